/*
 * Holds one page of the user's scene list as Gson reads it: page number, page count, page size,
 * total count and the SceneDetailBean rows, each bound to its JSON key. Unlike PresetScenesBean,
 * it does not implement Serializable.
 */
package com.ts.faerie.android.quickscene.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <Obtenir la liste des bean sous ma page de bibliothèque de scènes>
 */
public class MineScenesBean {

    @SerializedName("pageNo")
    private int mPageNo;

    @SerializedName("totalPages")
    private int mTotalPages;

    @SerializedName("pageSize")
    private int mPageSize;

    @SerializedName("total")
    private int mTotal;

    /**
     * Null when the rows key is missing, so check it before iterating. An empty page arrives as an
     * empty list only if the JSON sends [].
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
