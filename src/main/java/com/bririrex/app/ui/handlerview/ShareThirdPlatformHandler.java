/*
 * Shows a pop-up of share targets for a resource fragment or an event, then sends the chosen link
 * to a third-party share service. doShareFrag or doShareEvent builds the platform table and the
 * matching name and icon arrays on the first call, stores the item and the caller's callback in
 * fields, and opens the pop-up. A tap runs onItemListener: it closes the pop-up, checks off the
 * main thread whether the fragment is still stored, passes that result to the callback and, if the
 * fragment exists, builds the title, description and link and calls the static doShare. doShare
 * records a statistic, sets up a listener that submits a task on success, and dispatches by
 * platform to the share utility.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.paiyouq.model.EventInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.logonshare.Platform;
import com.bririrex.app.ui.logonshare.VWhatsAppMgr;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.PopMenuView;
import com.bririrex.app.ui.widget.PopUpDownView;

import java.text.MessageFormat;
import java.util.HashMap;

public class ShareThirdPlatformHandler extends AbsHandler {

    private static final String TAG = "ShareThirdPlatformHandler";
    // 视图
    private Object showIngView;
    /**
     * Maps a pop-up row position to its platform. Keys run from 0 in the same order as names and
     * icons, so row i's label, icon and target line up.
     */
    private HashMap<Integer, Platform> platformMap;
    /**
     * String resource ids for the row labels; kept parallel to icons and platformMap, so changing
     * one list means changing all three.
     */
    private int[] names;
    private int[] icons;
    /**
     * Fragment being shared, set by each doShare* call and read later when a row is tapped.
     */
    private Resfrag resFrag;
    /**
     * Set only by doShareEvent; null while a plain fragment share is in progress.
     */
    private EventInfo eventInfo;
    /**
     * Callback from the latest doShare* call; it receives whether the fragment still exists. When
     * it is null the existence check is skipped.
     */
    private VCallBack callBack;

    public ShareThirdPlatformHandler(Context context, View rootView) {
        super(context, rootView);
    }

    /**
     * Row tap handler shared by every pop-up this handler opens. It reads resFrag, eventInfo and
     * callBack as they stand at tap time, so a newer doShare* call changes what an earlier pop-up
     * would share.
     */
    private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position,
                                long id) {
            dimissPopView();
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Object... params) {
                    // With no callback the storage lookup is skipped and the share goes ahead as
                    // if the fragment existed.
                    if (callBack == null) {
                        return true;
                    } else {
                        // Runs on a background thread because it queries the fragment table; true
                        // only if a fragment with resFrag.id is stored.
                        return AppLib.getInstance().userMgr.storageMgr.fragDao
                                .isResFragmentExist(resFrag.id);
                    }
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (callBack != null) {
                        callBack.callBack(result);
                    }
                    // A missing fragment stops here, after the callback has already been told
                    // false, so nothing is shared.
                    if (!result) {
                        return;
                    }
                    String url = resFrag.getWebLink();
                    // An event's link wins over the fragment's. doShareFrag clears eventInfo, so
                    // only a share started by doShareEvent uses the event's link.
                    if (eventInfo != null) {
                        url = eventInfo.getWebLink();
                    }
                    // position indexes platformMap. On a domestic phone, tapping row 0 gives
                    // WeChat_Friend, so the title and description come from the WeChat_Friend
                    // branches of getTitle and getDes.
                    String title = getTitle(platformMap.get(position), resFrag);
                    String des = getDes(platformMap.get(position), resFrag);
                    // The fragment's share cover goes in as the icon, and the account is empty.
                    doShare(platformMap.get(position), title, des, url, resFrag.getShareCover(), "");
                }
            });
        }
    };

    /**
     * Same as the four-argument form with popOption false.
     */
    public void doShareFrag(Resfrag data, View clickView, VCallBack callBack) {
        doShareFrag(data, clickView, callBack, false);
    }

    /**
     * 分享
     *
     * @param fragInfo
     * @param clickView 为空时不分享
     * @param callBack
     * @param popOption 传给弹出窗口的选项
     */
    public void doShareFrag(Resfrag fragInfo, View clickView, VCallBack callBack,
                            boolean popOption) {
        // Nothing happens, and no field changes, without a valid fragment and an anchor view.
        if (fragInfo == null || !fragInfo.isDataOk() || clickView == null) {
            return;
        }
        // The table and arrays are built only while no view exists. Later calls keep them and only
        // dismiss the open pop-up, so the platform list chosen on the first call stays for the
        // life of this handler.
        if (showIngView == null) {
            // 分享平台
            platformMap = new HashMap<>();
            // Abroad phones get six rows with Facebook, Twitter and WhatsApp first; other phones
            // get five, starting with the two WeChat targets.
            if (GlobalConfig.IS_ABROAD_PHONE) {
                showIngView = new PopUpDownView();
                // 分享平台
                platformMap.put(0, Platform.Facebook);
                platformMap.put(1, Platform.Twitter);
                platformMap.put(2, Platform.WhatsApp);
                platformMap.put(3, Platform.WeChat_Friend);
                platformMap.put(4, Platform.WeChat);
                platformMap.put(5, Platform.OsCopy);
                names = new int[] {R.string.onroad_share_facebook, R.string.onroad_share_twitter, R.string.onroad_share_whatsapp,
                        R.string.onroad_share_wechat_frient, R.string.onroad_share_wechat_quan,
                        R.string.onroad_share_link};
                icons = new int[] {R.drawable.onroad_share_facebook, R.drawable.onroad_share_twitter,
                        R.drawable.onroad_share_whatsapp, R.drawable.wx_frient_menu,
                        R.drawable.share_moments_menu, R.drawable.icon_share_copy_link};
            } else {

                showIngView = new PopUpDownView();
                // 分享平台
                platformMap.put(0, Platform.WeChat_Friend);
                platformMap.put(1, Platform.WeChat);
                platformMap.put(2, Platform.WeiBo);
                platformMap.put(3, Platform.QQ);
                platformMap.put(4, Platform.OsCopy);
                names = new int[] {R.string.onroad_share_wechat_frient, R.string.onroad_share_wechat_quan,
                        R.string.onroad_share_sinaweibo, R.string.share_qq, R.string.onroad_share_link};
                icons = new int[] {R.drawable.icon_share_weixin, R.drawable.icon_share_weixinquan,
                        R.drawable.icon_share_weibo, R.drawable.icon_share_qq, R.drawable.icon_share_copy_link};
            }
        } else {
            dimissPopView();
        }
        resFrag = fragInfo;
        // Clearing eventInfo makes the tap handler use the fragment's own link.
        eventInfo = null;
        this.callBack = callBack;
        showPopView(clickView, popOption);
    }

    /**
     * 分享
     *
     * @param eventInfo
     * @param clickView 为空时不分享
     * @param callBack
     * @param popOption 传给弹出窗口的选项
     * @param wechatOnly 只分享微信
     */
    public void doShareEvent(EventInfo eventInfo, View clickView, VCallBack callBack,
                             boolean popOption, boolean wechatOnly) {
        if (eventInfo == null) {
            return;
        }
        // The event's embedded fragment supplies the title, description, cover and existence
        // check; only the link comes from the event.
        Resfrag resfrag = eventInfo.resfrag;
        if (resfrag == null || !resfrag.isDataOk() || clickView == null) {
            return;
        }
        if (showIngView == null) {
            // 分享平台
            platformMap = new HashMap<>();
            if (GlobalConfig.IS_ABROAD_PHONE) {
                showIngView = new PopUpDownView();
                // 分享平台
                platformMap.put(0, Platform.Facebook);
                platformMap.put(1, Platform.Twitter);
                platformMap.put(2, Platform.WhatsApp);
                platformMap.put(3, Platform.WeChat_Friend);
                platformMap.put(4, Platform.WeChat);
                platformMap.put(5, Platform.OsCopy);
                names = new int[] {R.string.onroad_share_facebook, R.string.onroad_share_twitter, R.string.onroad_share_whatsapp,
                        R.string.onroad_share_wechat_frient, R.string.onroad_share_wechat_quan,
                        R.string.onroad_share_link};
                icons = new int[] {R.drawable.onroad_share_facebook, R.drawable.onroad_share_twitter,
                        R.drawable.onroad_share_whatsapp, R.drawable.wx_frient_menu,
                        R.drawable.share_moments_menu, R.drawable.icon_share_copy_link};
            } else {
                showIngView = new PopUpDownView();
                // wechatOnly cuts the list to the two WeChat rows. It applies only on domestic
                // phones, and only when this call is the one that builds the view.
                if(wechatOnly){
                    // 分享平台
                    platformMap.put(0, Platform.WeChat_Friend);
                    platformMap.put(1, Platform.WeChat);
                    names = new int[] {R.string.onroad_share_wechat_frient, R.string.onroad_share_wechat_quan};
                    icons = new int[] {R.drawable.icon_share_weixin, R.drawable.icon_share_weixinquan};
                } else {
                    // 分享平台
                    platformMap.put(0, Platform.WeChat_Friend);
                    platformMap.put(1, Platform.WeChat);
                    platformMap.put(2, Platform.WeiBo);
                    platformMap.put(3, Platform.QQ);
                    platformMap.put(4, Platform.OsCopy);
                    names = new int[] {R.string.onroad_share_wechat_frient, R.string.onroad_share_wechat_quan,
                            R.string.onroad_share_sinaweibo, R.string.share_qq, R.string.onroad_share_link};
                    icons = new int[] {R.drawable.icon_share_weixin, R.drawable.icon_share_weixinquan,
                            R.drawable.icon_share_weibo, R.drawable.icon_share_qq, R.drawable.icon_share_copy_link};
                }
            }
        } else {
            dimissPopView();
        }
        this.eventInfo = eventInfo;
        this.resFrag = resfrag;
        this.callBack = callBack;
        showPopView(clickView, popOption);
    }

    /**
     * 调用第三方分享服务分享链接
     */
    public static void doShare(final Platform platform, String title, String des, String url,
            String icon, final String account) {
        // Same as the full form with statistics enabled.
        doShare(platform, title, des, url, icon, account, true);
    }

    public static void doShare(final Platform platform, String title, String des, String url,
                               String icon, final String account, boolean isStatistic) {
        // The statistic is recorded before the share starts, so a cancelled or failed share is
        // still counted.
        statisticThirdShare(platform, isStatistic);
        VApplication.getApplication();
        Context context = VApplication.getContext();
        // The fallback title is used only when both title and description are empty; if either has
        // text, both are passed on as given.
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(des)) {
            title = context.getString(R.string.comm_onroad_story_title);
        }
        OnShareListener listener = new OnShareListener() {
            @Override
            public void onError(int error, Throwable errMsg) {
                // Only the not-installed error shows a message; other errors and onCancel do
                // nothing.
                if (error == OnShareListener.ERROR_UNINSTALLED) {
                    VToast.makeLong(R.string.share_no_client);
                }
            }

            @Override
            public void onComplete() {
                submitTaskComplete(platform);
                VLog.v(TAG, "share platform :" + platform);
            }

            @Override
            public void onCancel() {
            }



            private void submitTaskComplete(final Platform platform) {
                // Task 1029 is submitted on a background thread, and only after a successful share
                // to WeChat, WeChat_Friend or WeiBo.
                if (platform == Platform.WeChat || platform == Platform.WeChat_Friend
                        || platform == Platform.WeiBo) {
                    SystemUtils.asyncTaskExec(new AsyncTask() {

                        @Override
                        protected Object doInBackground(Object[] params) {
                            AppLib.getInstance().userMgr.taskMgr
                                    .completeTask(1029);
                            return null;
                        }
                    });
                }

            }
        };
        // Facebook and Twitter have no case here, so for them the switch does nothing.
        switch (platform) {
            case WeChat:
                ShareUtils.getInstance().shareWechatMomentsLink(context, title, des, icon, url, listener);
                break;
            case QQ:
                ShareUtils.getInstance().shareQQLink(context, title, des, icon, url, listener);
                break;
            case WeChat_Friend:
                ShareUtils.getInstance().shareWechatFrientsLink(context, title, des, icon, url, listener);
                break;
            case WeiBo:
                // WeiBo is the only target that receives the account, with null in its extra
                // argument.
                ShareUtils.getInstance().shareWeiboLink(context, title, des, null, icon, url, account, listener);
                break;
            case WhatsApp:
                VWhatsAppMgr.doShare(title, des, url, icon, listener);
                break;
            case OsCopy:
                // The toast is shown before the link is handed to shareLink.
                VToast.makeShort(R.string.string_cpoy);
                ShareUtils.getInstance().shareLink(context, url);
                break;
        }
    }

    /**
     * Adds one count event per platform; WhatsApp, Facebook and Twitter fall to default and add
     * none. When isStatistic is false it only logs.
     */
    private static void statisticThirdShare(Platform platform, boolean isStatistic){
        if (!isStatistic){
            VLog.v(TAG, "no need 2 statistic thirdShare");
            return;
        }

        switch (platform) {
            case WeChat:
                AppLib.getInstance().statisticMgr.addStatisticEvent(
                        new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.SHARE_FRIEND_CIRCLE));
                break;
            case QQ:
                AppLib.getInstance().statisticMgr.addStatisticEvent(
                        new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.SHARE_QQ));
                break;
            case WeChat_Friend:
                AppLib.getInstance().statisticMgr.addStatisticEvent(
                        new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.SHARE_FRIEND));
                break;
            case WeiBo:
                AppLib.getInstance().statisticMgr.addStatisticEvent(
                        new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.SHARE_WEIBO));
                break;
            case OsCopy:
                AppLib.getInstance().statisticMgr.addStatisticEvent(
                        new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.SHARE_URL));
                break;
            default:
                break;
        }

    }


    /**
     * WeChat gets a single space. WeChat_Friend gets a generic text when the fragment has no
     * description; otherwise the nickname is formatted into a resource string (empty if there is
     * no user), which replaces the fragment's own description. Other platforms keep fragInfo.des.
     */
    private String getDes(Platform platform, Resfrag fragInfo) {
        String des = fragInfo.des;
        if (fragInfo == null||platform==null) {
            return des;
        }
        switch (platform) {
            case WeChat:
                des=" ";
                break;
            case WeChat_Friend:
                if (StringUtils.isEmpty(fragInfo.des)) {
                    des = getString(R.string.share_wechat_des);
                } else {
                    String nickName = fragInfo.user != null ? fragInfo.user.getShowNickName() : "";
                    des = MessageFormat.format(getString(R.string.share_wechat_user_des), nickName);
                }
                break;
            default:
                break;
        }
        return des;
    }

    /**
     * Starts from the fragment's share title. For WeChat and WeChat_Friend a non-empty description
     * becomes the title; for example, des "Sunset" on WeChat gives title "Sunset" and description
     * " ". With no description, the nickname is formatted into a per-platform string. WeiBo, QQ
     * and the rest keep the share title.
     */
    private String getTitle(Platform platform, Resfrag fragInfo) {
        String title = fragInfo.getShareTitle();
        if (fragInfo ==null||platform==null) {
            return title;
        }
        switch (platform) {
            case WeiBo:
                break;
            case WeChat:
                if (StringUtils.isEmpty(fragInfo.des)) {
                    String nickName = fragInfo.user != null ? fragInfo.user.getShowNickName() : "";
                    title = MessageFormat.format(getString(R.string.share_wechat_title), safeNickname(nickName));
                } else {
                    title = fragInfo.des;
                }
                break;
            case WeChat_Friend:
                if (StringUtils.isEmpty(fragInfo.des)) {
                    String nickName = fragInfo.user != null ? fragInfo.user.getShowNickName() : "";
                    title = MessageFormat.format(getString(R.string.share_wechat_friend_title),safeNickname(nickName));
                } else {
                    title = fragInfo.des;
                }
                break;
            case QQ:
                break;
            default:
                break;
        }
        return title;
    }

    private String safeNickname(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            return nickName;
        }

        return nickName;
    }
    
    /**
     * Chooses by the runtime type of showIngView. Both pop-up kinds get the same names, icons and
     * row listener; PopMenuView receives 2 in place of popOption.
     */
    private void showPopView(View clickView, boolean popOption) {
        if (showIngView == null) {
            return;
        }
        if (showIngView instanceof PopUpDownView) {
            ((PopUpDownView) showIngView).showPopWindow(context, clickView, names, icons,
                    onItemListener, popOption);
        }
        if(showIngView instanceof PopMenuView){
            ((PopMenuView) showIngView).showMenuPop(context, clickView, names, icons,
                    onItemListener, 2);
        }
    }
    
    /**
     * Closes whichever kind of pop-up is showing; does nothing before the first doShare* call has
     * created the view.
     */
    private void dimissPopView() {
        if (showIngView == null) {
            return;
        }
        if (showIngView instanceof PopUpDownView) {
            ((PopUpDownView) showIngView).dismissPopwindow();
        }
        if(showIngView instanceof PopMenuView){
            ((PopMenuView) showIngView).dismiss();
        }
    }

    @Override
    public void onResume() {
        
        
    }

    @Override
    public void onPause() {
        
        
    }

    @Override
    public void refreshUI() {
        
        
    }

    @Override
    public void onDestroy() {
        
        
    }

    /**
     * Results reported by the share utilities; the ERROR_* codes are passed as the first argument
     * of onError.
     */
    public interface OnShareListener {
        // Unknown error
        public static final int ERROR_UNKNOWN = 0;
        // Network unavailable
        public static final int ERROR_NETWORK = 1;
        // The client is not installed
        public static final int ERROR_UNINSTALLED = 2;
        public void onError(int error, Throwable e);

        public void onComplete();

        public void onCancel();
    }

}
