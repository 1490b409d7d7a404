/*
 * Exposes a single bridge object whose JavascriptInterface methods let the home screen's H5 pages
 * drive MainActivity. Most methods forward to the activity method of the same name: some wrap the
 * call in runOnUiThread, while the recording, tab-bar and "my index" calls run directly on the
 * calling thread. getUserInfo instead builds the stored session from Config into a JSON string for
 * the page, refreshing Config.uuid as it does. init must run before getInstance returns anything
 * but null, and each init replaces the previous instance.
 */
package com.quarero.newRetail.jsinteraction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quarero.newRetail.activity.LoginActivity;
import com.quarero.newRetail.activity.MainActivity;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.model.JSUserInfo;
import com.quarero.newRetail.model.VehicleInfo;
import com.quarero.newRetail.utils.DeviceUtils;
import com.quarero.newRetail.utils.GsonUtil;

import timber.log.Timber;

/**
 * The home screen's JS bridge, "js2android" on its WebView: the H5 pages call these methods on the
 * bridge's own thread; whatever touches the screen is handed to the main thread.
 */
@SuppressLint("JavascriptInterface")
public class Android2Js {

    /** Request code of pages opened from the H5 for a result; on return the H5 gets the user id. */
    public static final int WEBVIEW_CODE = 0x1201;

    /**
     * Set only by init. It stays null until then, and a later init replaces it, so code still
     * holding an older instance keeps that instance's activity.
     */
    private static Android2Js instance;

    private final MainActivity mActivity;
    /** The popup the H5 asked for last (voice recording), closed when the home screen returns. */
    public PopupWindow popupWindow;

    private Android2Js(MainActivity activity) {
        mActivity = activity;
    }

    /** Binds the bridge to the home screen; the WebView is the one it is added to. */
    public static void init(MainActivity activity, WebView webView) {
        instance = new Android2Js(activity);
    }

    public static Android2Js getInstance() {
        return instance;
    }

    public MainActivity getMainActivity() {
        return mActivity;
    }

    /**
     * Does nothing when no popup was ever set or the popup is already closed.
     */
    public void hideDialog() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @JavascriptInterface
    public void login() {
        // Starts the login screen straight from the calling thread, without runOnUiThread.
        mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
    }

    @JavascriptInterface
    public String getUserInfo() {
        // a page of another site, reached by a link, gets no session from the bridge
        if (!mActivity.isOwnPage()) {
            return null;
        }
        // Every field is read from Config on each call, so the JSON reflects the session as it
        // stands at the moment of the call.
        JSUserInfo userInfo = new JSUserInfo();
        userInfo.setMobile(Config.getMobile());
        userInfo.setUserCode(Config.getUserCode());
        userInfo.setUserName(Config.getUserName());
        userInfo.setNo(Config.getNo());
        userInfo.setUserId(Config.getUserId());
        userInfo.setUserType(Config.getUserType());
        userInfo.setToken(Config.getToken());
        userInfo.setRefreshToken(Config.getRefreshToken());
        userInfo.setVin(Config.getVin());
        userInfo.setBrandId(Config.getBrandID());
        userInfo.setBrandName(Config.getBrandName());
        userInfo.setBrandNo(Config.getBrandNo());
        userInfo.setSeries_no(Config.getSeriesNo());
        // Each call writes a new sign into the shared Config.uuid: the device IMEI string with the
        // current millisecond time appended, so two calls a millisecond apart produce different
        // signs.
        Config.uuid = DeviceUtils.getIMEI(mActivity) + System.currentTimeMillis();
        userInfo.setSign(Config.uuid);
        // An empty VehicleInfo is the fallback both when no default vehicle is stored and when its
        // JSON fails to parse; a parse failure is only logged.
        VehicleInfo defaultVehicle = new VehicleInfo();
        if (!TextUtils.isEmpty(Config.getDefaultVehicle())) {
            try {
                defaultVehicle = GsonUtil.gsonToBean(Config.getDefaultVehicle(), VehicleInfo.class);
            } catch (JsonParseException e) {
                Timber.tag("get default vehicle ").w("default vehicle data json parse exception...%s", e.toString());
            }
        }
        userInfo.setDefaultVehicle(defaultVehicle);
        // By default Gson leaves out fields that are null, so the page may get fewer keys than the
        // setters above fill.
        return new Gson().toJson(userInfo);
    }

    @JavascriptInterface
    public void gotoDDP() {
        mActivity.runOnUiThread(mActivity::gotoDDP);
    }

    @JavascriptInterface
    public void checkVersion() {
        mActivity.runOnUiThread(mActivity::checkVersion);
    }

    @JavascriptInterface
    public void startRecordAudio() {
        // The three recording calls reach the activity on the bridge's own thread; unlike the
        // runOnUiThread calls, they are not posted.
        mActivity.startRecordAudio();
    }

    @JavascriptInterface
    public void stopRecordAudio() {
        mActivity.stopRecordAudio();
    }

    @JavascriptInterface
    public void cancelRecordAudio() {
        mActivity.cancelRecordAudio();
    }

    @JavascriptInterface
    public void changeTagBar(int tagBarType) {
        // Passes the page's int through unchanged, also on the bridge's thread.
        mActivity.changeTagBar(tagBarType);
    }

    @JavascriptInterface
    public void gotoMyIndex() {
        mActivity.gotoMyIndex();
    }

    @JavascriptInterface
    public void missTabBar() {
        mActivity.runOnUiThread(mActivity::missTabBar);
    }

    @JavascriptInterface
    public void seeTagBar() {
        mActivity.runOnUiThread(mActivity::seeTagBar);
    }

    @JavascriptInterface
    public void syncVehicleList() {
        mActivity.runOnUiThread(mActivity::syncVehicleList);
    }

    @JavascriptInterface
    public void syncMain() {
        mActivity.runOnUiThread(mActivity::syncMain);
    }

    @JavascriptInterface
    public void logout() {
        mActivity.runOnUiThread(mActivity::logout);
    }

    @JavascriptInterface
    public void loadJavascript(String js) {
        // The lambda captures the page's script string and hands it to the activity unchanged on
        // the main thread.
        mActivity.runOnUiThread(() -> mActivity.loadJavascript(js));
    }

    @JavascriptInterface
    public void showBlueToothInitFailDialog() {
        mActivity.runOnUiThread(mActivity::showBlueToothInitFailDialog);
    }

    @JavascriptInterface
    public void reloadTab(int currentTab) {
        // Passes the tab index from the page through unchanged.
        mActivity.runOnUiThread(() -> mActivity.reloadTab(currentTab));
    }

    @JavascriptInterface
    public void showFragmentPage(boolean isCarnetPage) {
        mActivity.runOnUiThread(() -> mActivity.showFragmentPage(isCarnetPage));
    }
}
