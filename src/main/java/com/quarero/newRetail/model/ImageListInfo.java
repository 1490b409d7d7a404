/*
 * Answer with an int status and a list of entries, each with a fileUrl and a fileNewName. It has
 * no setters, so only reflective parsing fills it. data is null when absent.
 */
package com.quarero.newRetail.model;

import java.util.List;

public class ImageListInfo {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String fileUrl;
        private String fileNewName;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFileNewName() {
            return fileNewName;
        }
    }
}
