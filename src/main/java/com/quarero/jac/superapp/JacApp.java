/*
 * Application subclass that, after the parent's setup, runs a local adaptation hook and
 * initializes SPTool; initFau starts FUApplication only when called.
 */
package com.quarero.jac.superapp;

import com.quarero.me.FUApplication;
import com.quarero.newRetail.application.TimaApplication;
import com.quarero.newRetail.utils.SPTool;

public class JacApp extends TimaApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        customAdaptForExternal();
        SPTool.init(this);
    }

    public void initFau(){
        new FUApplication(getInstance()).init();
    }

    private void customAdaptForExternal() {
    }
}
