/*
 * User-service answer whose data is one plain String, not an object.
 */
package com.quarero.newRetail.model;

public class UserSerialNoResponse extends UserBaseResponse {

    private String data;

    public String getData() {
        return data;
    }
}
