/*
 * Holds one page of preset scenes as Gson reads it, with the same keys and field types as
 * MineScenesBean: page number, page count, page size, total and SceneDetailBean rows. It
 * implements Serializable so the page can be passed through Java serialization, which also needs
 * each row to be serializable.
 */
package com.ts.faerie.android.quickscene.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 *  <Obtenir la page de bibliothèque des scènes preset abilityListbean>
 */
public class PresetScenesBean implements Serializable {

    @SerializedName("pageNo")
    private int mPageNo;
    @SerializedName("totalPages")
    private int mTotalPages;
    @SerializedName("pageSize")
    private int mPageSize;
    @SerializedName("total")
    private int mTotal;
    /**
     * Null when the rows key is missing, so callers must check it before iterating.
     */
    @SerializedName("rows")
    private List<SceneDetailBean> mRows;

    public int getPageNo() {
        return mPageNo;
    }

    public void setPageNo(int pageNo) {
        mPageNo = pageNo;
    }

    public int getTotalPages() {
        return mTotalPages;
    }

    public void setTotalPages(int totalPages) {
        mTotalPages = totalPages;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public List<SceneDetailBean> getRows() {
        return mRows;
    }

    public void setRows(List<SceneDetailBean> rows) {
        mRows = rows;
    }



}
