/*
 * Maps one page of default scene background pictures from JSON: page number, page size, page count
 * and total, plus the rows of that page. Each row holds its id, file id, file name, URL and sort
 * number, and a selection flag that has no @SerializedName key.
 */
package com.ts.faerie.android.quickscene.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *
 * Description 默认的场景背景
 */
public class SceneDefaultBgPicsBean {
    @SerializedName("pageNo")
    private int mPageNo;
    @SerializedName("totalPages")
    private int mTotalPages;
    @SerializedName("pageSize")
    private int mPageSize;
    @SerializedName("total")
    private int mTotal;
    /**
     * Null when the JSON has no "rows" key, because Gson leaves absent fields at their defaults,
     * so check it before iterating.
     */
    @SerializedName("rows")
    private List<DefaultSceneBgBean> mRows;


    public int getPageNo() {
        return mPageNo;
    }

    public void setPageNo(int pageNo) {
        this.mPageNo = pageNo;
    }

    public int getTotalPages() {
        return mTotalPages;
    }

    public void setTotalPages(int totalPages) {
        this.mTotalPages = totalPages;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

    public List<DefaultSceneBgBean> getRows() {
        return mRows;
    }

    public void setRows(List<DefaultSceneBgBean> rows) {
        this.mRows = rows;
    }


    public static class DefaultSceneBgBean {
        @SerializedName("id")
        private int mId;
        @SerializedName("fileId")
        private int mFileId;
        @SerializedName("fileName")
        private String mFileName;
        @SerializedName("url")
        private String mUrl;

        private boolean mSelected;
        /**
         * Kept as a String exactly as the JSON supplies it, not as a number.
         */
        @SerializedName("sortNo")
        private String mSortNo;

        public int getId() {
            return mId;
        }

        public void setId(int id) {
            this.mId = id;
        }

        public int getFileId() {
            return mFileId;
        }

        public void setFileId(int fileId) {
            this.mFileId = fileId;
        }

        public String getFileName() {
            return mFileName;
        }

        public void setFileName(String fileName) {
            this.mFileName = fileName;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            this.mUrl = url;
        }

        public String getSortNo() {
            return mSortNo;
        }

        public void setSortNo(String sortNo) {
            this.mSortNo = sortNo;
        }

        public boolean isSelected() {
            return mSelected;
        }

        public void setSelected(boolean selected) {
            this.mSelected = selected;
        }
    }
}
