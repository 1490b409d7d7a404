package com.bririrex.app.sdk.bz.usermgr.service;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Base of the classes that call the vendor server: the JSON mapper and the logged-in user's
 * session cookie.
 */
public abstract class AbsSrvDao {
    protected static final String TAG = "AbsSrvDao";
    public ObjectMapper omapper = JsonUtils.getObjectMapper();

    /** Cookie of the logged-in user's session */
    protected String getCookie() {
        return AppLib.getInstance().userMgr.cookie;
    }
}
