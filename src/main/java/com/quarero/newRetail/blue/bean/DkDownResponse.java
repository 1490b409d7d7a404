/*
 * Answer body whose data is a list of strings.
 */
package com.quarero.newRetail.blue.bean;

import java.util.List;

public class DkDownResponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
