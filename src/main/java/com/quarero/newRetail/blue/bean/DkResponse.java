/*
 * Answer body whose data is a list of entries, each holding only a dkId.
 */
package com.quarero.newRetail.blue.bean;

import java.util.List;

public class DkResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String dkId;

        public String getDkId() {
            return dkId;
        }
    }
}
