/*
 * Shares openid, clientType and the sign field among request subclasses, which fill sign and build
 * the maps.
 */
package com.quarero.me.model.request.ifly;

import java.util.Map;

public abstract class IFlyBase {

    public String openid = "YOUR_APP_ID";
    public int clientType = 2;
    public String sign;

    public abstract String sign();

    public abstract Map<String, String> getMap();
}
