package com.bririrex.app.sdk.bz.phone.bs;

import android.content.Context;

import com.bririrex.app.sdk.bz.phone.PhoneMgr;

/**
 * Sub-manager of the phone's capabilities. The decoding ability comes from the server
 * (PhoneMgr.queryPhoneAbility), so there is nothing to register or release here.
 */
public class CapacityMgr extends AbsMgr {
    private PhoneMgr phoneMgr;
    private Context context;

    public CapacityMgr(PhoneMgr phoneMgr, Context context) {
        this.phoneMgr = phoneMgr;
        this.context = context;
    }

    /**
     * Empty: the decoding ability is queried from the server, so nothing is registered or released
     * here.
     */
    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }
}
