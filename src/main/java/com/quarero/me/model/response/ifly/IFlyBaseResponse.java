/*
 * Status block of IFly replies, with both fields defaulting to empty strings.
 */
package com.quarero.me.model.response.ifly;

public class IFlyBaseResponse {

    public String ret_desc = "";
    public String ret_code = "";
}
