/*
 * Thin service that forwards updates to a FunctionCountDao. preInit must run before init or
 * updateData, because it is the only place dao is created and either call would otherwise throw
 * NullPointerException.
 */
package com.bririrex.app.sdk.bz.statistic.service;

import android.content.Context;

import com.bririrex.app.sdk.bz.statistic.db.FunctionCountDao;
import com.bririrex.app.sdk.framework.AbsService;

public class FunctionCountService extends AbsService {

    private String TAG = "FunctionCountService";
    private FunctionCountDao dao;

    public FunctionCountService(Context context) {
        super(context);
    }

    public void updateData(String code) {
        dao.updateData(code);
    }

    @Override
    public void preInit() {
        dao = new FunctionCountDao(mContext);
    }

    @Override
    public void initData() {

    }

    @Override
    public void init() {
        // The DAO's own initData runs here, in init.
        dao.initData();
    }
}
