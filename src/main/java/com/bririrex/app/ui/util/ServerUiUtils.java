/*
 * Defers an action until the user is logged in. checkLogonAndDoSomething runs the callback at once
 * when the user is logged in; otherwise it stores the callback under a key built from the activity
 * and shows a login toast. onLogonDo later removes that callback and runs it with true, while
 * onLogonCancel and removeOnLogonCallback drop it.
 */
package com.bririrex.app.ui.util;

import android.app.Activity;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;

import java.util.HashMap;

/**
 * 服务端的接口 UI操作
 */
public class ServerUiUtils {

    /**
     * Holds at most one pending callback, because each check clears the map before it stores
     * anything.
     */
    private static final HashMap<String,OnLogonCallback> callbackHashMap = new HashMap();

    /**
     * Description 执行检查判断， 供外界调用，如果用户未登陆，则会弹出登陆的toast提示
     *
     * @param activity
     * @param callback
     * @return true:登陆ok; false:用户未登陆,或者无效的activity
     */
    public static boolean checkLogonAndDoSomething(Activity activity, OnLogonCallback callback) {
        if(activity==null){
            return false;
        }
        // Clearing here discards any callback left by an earlier check, even one from another
        // activity.
        callbackHashMap.clear();

        boolean logon = AppLib.getInstance().userMgr.isLogon();
        if (logon) {
            if(callback!=null){
                callback.onLogon(false);
            }
            return true;
        } else {
            callbackHashMap.put(generateKey(activity), callback);
            VToast.makeShort(R.string.user_need_logon);
            return false;
        }
    }

    /**
     * 登陆完毕后，再执行指定的任务。比如之前操作关注，未登陆跳转到登陆进行登陆，登陆完毕，会执行关注
     *
     * @param activityClassName
     */
    public static void onLogonDo(String activityClassName) {
        // Only a key in the form class name plus "_" plus hashCode, as built by generateKey, can
        // match a stored callback.
        if(activityClassName==null) return;
        OnLogonCallback callback = callbackHashMap.remove(activityClassName);
        if(callback!=null){
            callback.onLogon(true);
        }
    }

    /**
     * 登陆取消
     * @param activityClassName
     */
    public static void onLogonCancel(String activityClassName){
        if(activityClassName==null) return;
        callbackHashMap.remove(activityClassName);
    }

    /**
     * Description 清除登陆之后任务（如点赞，转发，关注等等。关闭对应Activity的时候，可对应清理）
     *
     * @param activity
     */
    public static void removeOnLogonCallback(Activity activity) {
        onLogonCancel(generateKey(activity));
    }

    /**
     * The hashCode gives two instances of the same activity class separate keys.
     */
    private static String generateKey(Activity activity){
        return activity.getClass().getName()+"_"+activity.hashCode();
    }

    /**
     * 登陆回调
     */
    public static abstract class OnLogonCallback {
        public abstract void onLogon(boolean isLogon);
    }

}
