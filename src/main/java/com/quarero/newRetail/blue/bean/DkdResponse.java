/*
 * Answer body whose data is a single string.
 */
package com.quarero.newRetail.blue.bean;

public class DkdResponse {

    private String data;

    public String getData() {
        return data;
    }
}
