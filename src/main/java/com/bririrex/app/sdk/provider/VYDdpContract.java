/*
 * Holds the content provider authority and its base URI, and picks the file provider authority for
 * photos from the global app mode, which is read on each call.
 */
package com.bririrex.app.sdk.provider;

import android.net.Uri;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.VLog;

public class VYDdpContract {

    public static final String CONTENT_AUTHORITY = "com.jac_sh_xny_app.apps.camera.c05";

    /**
     * Built once at class load by prefixing the content scheme to the authority.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static String getPhotoAuthority(){
        // Default when the mode matches no branch below; the first branch sets the same value.
        String photo_rui = "com.quarero.jac.superapp.fileProvider";
        if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_jac_app){
            photo_rui = "com.quarero.jac.superapp.fileProvider";
        }else if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_ami_app) {
            photo_rui = "com.ym.ecpark.obd.fileProvider";
        }else if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_tuhu_app){
            photo_rui = "cn.TuHu.android.fileProvider";
        }else if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_suning_app){
            photo_rui = "com.suning.driverecorder.fileProvider";
        } else if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_jac_sh_cyc_app){
            photo_rui = "com.jac.superapp.sh.cyc.fileProvider";
        }else if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_jac_sh_xny_app){
            photo_rui = "com.jac.superapp.sh.xny.fileProvider";
        }else if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_sdk_app){
            // Derived from the host package name, so package "a.b" yields "a.b.fileProvider".
            photo_rui = GlobalConfig.thirdPackageName+".fileProvider";
        }
        VLog.v("VYDdpContract","photo_rui:"+photo_rui);
        return  photo_rui;
    }
}
