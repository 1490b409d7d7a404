package com.bririrex.app.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.video.VideoOperateListener;
import com.bririrex.app.sdk.bz.video.VideoOperateService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.ShareVideoCropActivity;
import com.bririrex.app.ui.handlerview.ShareThirdPlatformHandler;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The singleton carries mutable state between calls: the app lists, the last-used entries,
 * videoDuration, flag and the shared square listener. Each show call reads what earlier calls left
 * and changes what the next call sees, so calls are order-dependent.
 */
public class ShareUtils implements IMsgObserver {
    /**
     * Also used as the label of the clip placed on the clipboard by shareLink.
     */
    private static final String TAG = "ShareUtils";

    /**
     * Resource kinds passed as resType. shareThirdPlatform and doSharesForNative pick the MIME
     * type and extras by comparing against these; any other value sends an intent with no type and
     * no extras.
     */
    public static int SHARE_TYPE_IMG    = 0;
    public static int SHARE_TYPE_VIDEO  = 1;
    public static int SHARE_TYPE_TEXT   = 2;
    /**
     * MIME types used both to query installed share targets and to tell getShareAppList which of
     * the two full lists to append to.
     */
    public static String SHARE_TYPE_IMG_DES = "image/*";
    public static String SHARE_TYPE_VIDEO_DES = "video/*";

    /**
     * Compared with Platform.getName() in the OnekeyShare callback to choose which fcMgr counter
     * to update, so they have to equal the SDK's platform names exactly.
     */
    private static final String SHAREWX = "Wechat";// 微信好友
    private static final String SHAREWXMOMENTS = "WechatMoments";// 微信朋友圈
    private static final String SHARESINAWEIBO = "SinaWeibo";
    /**
     * Created on first getInstance call; nothing in this class clears it.
     */
    private static ShareUtils instance;
    private Context mContext;
    /**
     * Image and video targets with the customShares packages removed. Both are replaced by init's
     * background task, so right after init they may still be the empty lists created here.
     */
    private List<AppInfo> nativeImgShares = new ArrayList<AppInfo>();
    private List<AppInfo> nativeVideoShares = new ArrayList<AppInfo>();
    /**
     * Every resolved image/video target, including customShares packages. getShareAppList only
     * appends to them and never clears them.
     */
    private List<AppInfo> nativeAllImgShares = new ArrayList<AppInfo>();
    private List<AppInfo> nativeAllVideoShares = new ArrayList<AppInfo>();
    /**
     * Held by getShareAppList while it builds lists and by showShares while it reads them.
     */
    private Object listLock = new Object();
    /**
     * Set when the user taps an app entry. They are matched against the lists with contains(),
     * which for AppInfo means reference equality, so they only match objects that came out of
     * those same lists.
     */
    private AppInfo lastUsedImgInfo, lastUsedVideoInfo;
    /**
     * Given to the square entry; under AppInfo.compareTo a higher sortIndex sorts earlier, so this
     * value outranks the package bonuses of a sort pass.
     */
    public static int MAX_SORT_INDEX = 999999;
    /**
     * Entry for the square platform; its icon and label are reloaded on LANGUAGE_CHANGE in
     * msgArrival.
     */
    private AppInfo ddpSquareInfo;
    /**
     * Packages, compared case-insensitively, that getShareAppList leaves out of the filtered
     * lists. init's task fills this before building the lists, so the filter sees it.
     */
    private List<String> customShares = new ArrayList<String>();
    /**
     * All ShareSDK platforms, hidden by name in some panels. init's task replaces a null result
     * with an empty array.
     */
    private Platform [] singlePlatforms;
    private Platform [] mutilPlatforms;
    /**
     * One listener shared by every panel. Each show call overwrites its uris, oks, resType and
     * durations, so a tap always acts on the data of the most recent panel.
     */
    public SquareListener ddpSquareListener;
    /**
     * Reused buffer: cleared and refilled on each showShareInner call that runs with flag 0.
     */
    private List<AppInfo> otherShareList = new ArrayList<AppInfo>();

    /**
     * Prefix put before the link in makeSinaWeiboInfo; it is 3 chars long.
     */
    static private final String DETAIL_TEXT = "详情:";// 分享的资源的详情

    /**
     * Upper bound, in Java chars, of the text that makeSinaWeiboInfo composes once it has to
     * truncate.
     */
    static private final int SINAWEIBO_CONTENT_SIZE = 140;// 新浪微博内容长度
    static private final String SINAWEIBO_AT_OBJ = " [来自@示例相机] ";// 新浪微博content添加@对象
    static private final String SINAWEIBO_TOPIC = " #示例相机#";// 新浪微博topic

    /**
     * Shared by both transcoding flows: created in onStart, updated in onProgressChanged,
     * dismissed in onFinish or onError.
     */
    private WaitingDialog progressDlg = null;
    /**
     * -1 means no duration. Set by the duration overloads of showShare and reset to -1 after
     * showShareInner has used it.
     */
    private long videoDuration = -1;
    // 是否分享到其他平台
    private int flag = 1;

    /**
     * Double-checked lazy creation under the class lock. init has to run before any share method,
     * since mContext, ddpSquareListener and ddpSquareInfo are set only there.
     */
    public static ShareUtils getInstance(){
        if (instance == null) {
            synchronized (ShareUtils.class) {
                if (instance == null) {
                    instance = new ShareUtils();
                }
            }
        }

        return instance;
    }

    /**
     * The context kept here is later used to start activities and to show panels, so the share
     * flows work from whatever context init was given.
     */
    public void init(Context context){
        mContext = context;
        ddpSquareListener = new SquareListener(mContext);
        // The task starts as it is made (VTask's constructor starts it): the package lists and the
        // platform arrays are filled off the calling thread.
        new VTask<Object, Integer>(){
            @Override
            protected Integer doBackground(Object params) {
                // Filled before getShareAppList runs below, so the filtered lists already leave
                // these packages out.
                if(GlobalConfig.isSupportShareTencentMm()){
                    customShares.add("com.tencent.mm");
                }
                if(GlobalConfig.isSupportShareSinaWeibo()){
                    customShares.add("com.sina.weibo");
                }
                // Besides returning the filtered list, each call appends every resolved target to
                // nativeAllImgShares or nativeAllVideoShares.
                nativeImgShares = getShareAppList(SHARE_TYPE_IMG_DES);
                nativeVideoShares = getShareAppList(SHARE_TYPE_VIDEO_DES);
                mutilPlatforms = new Platform[0];
                try {
                    singlePlatforms = ShareSDK.getPlatformList();
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    singlePlatforms = ShareSDK.getPlatformList();
                }
                // Leaves the show methods, which loop over this array, an empty array rather than
                // null.
                if(singlePlatforms == null){
                    singlePlatforms = new Platform[0];
                }

                return null;
            }

            @Override
            protected void doPost(Integer result) {
            }

        };

        // Built on the calling thread, since the icon and label come from the context's resources.
        ddpSquareInfo = new AppInfo();
        ddpSquareInfo.appShowIcon = context.getResources().getDrawable(R.drawable.share_square_logo);
        ddpSquareInfo.appShowName = context.getString(R.string.upload_icon_name_square);
        ddpSquareInfo.sortIndex = MAX_SORT_INDEX;
        // 监听语言切换消息
        LanguageMgr.getInstance().register(GlobalMsgID.LANGUAGE_CHANGE, this);
    }

    /**
     * 根据时间限制检查允许分享。
     */
    public static boolean isAllowShare2OnroadByTime(){
        // The last share time is stored in ms and defaults to 0 when never set. The gap is turned
        // into seconds and compared with the user manager's span. Example: a share 100 s ago with
        // a span of 300 s gives a toast showing 200000 ms formatted, and false. Once past the
        // span, the result depends only on a user being logged on, and that case shows no toast.
        long lastTimeTag = (Long)VParams.getParam("onroad_share_last_time_taglong", 0l);
        long curTimeTag  = System.currentTimeMillis();
        long timeSpan = (curTimeTag-lastTimeTag)/1000;
        long andValidSpan = AppLib.getInstance().userMgr.getShareToOnroadTimeSpan();

        if(timeSpan<andValidSpan){
            String msg = VApplication.getContext().getString(R.string.onroad_msg_share_timespan_hint);
            msg = String.format(msg, TimeUtils.formatDurationTime((andValidSpan-timeSpan)*1000));
            VToast.makeShort(msg);
            return false;
        }
        User user = AppLib.getInstance().userMgr.getUser();
        return user!=null&& user.isLogon;
    }

    /**
     * Same time-span gate as isAllowShare2OnroadByTime. The login step is handed to
     * ServerUiUtils.checkLogonAndDoSomething with the callback, and its result is returned;
     * SquareListener relies on this before opening the crop screen.
     */
    public static boolean checkShareEnable(Activity activity, ServerUiUtils.OnLogonCallback callback){
        long lastTimeTag = (Long)VParams.getParam("onroad_share_last_time_taglong", 0l);
        long curTimeTag  = System.currentTimeMillis();
        long timeSpan = (curTimeTag-lastTimeTag)/1000;
        long andValidSpan = AppLib.getInstance().userMgr.getShareToOnroadTimeSpan();

        if(timeSpan<andValidSpan){
            String msg = VApplication.getContext().getString(R.string.onroad_msg_share_timespan_hint);
            msg = String.format(msg, TimeUtils.formatDurationTime((andValidSpan-timeSpan)*1000));
            VToast.makeShort(msg);
            return false;
        }
        return ServerUiUtils.checkLogonAndDoSomething(activity, callback);
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        // Only the square entry is refreshed. The app labels in the cached lists keep the text
        // loaded when they were built.
        if(what==GlobalMsgID.LANGUAGE_CHANGE){
            if(ddpSquareInfo!=null){
                ddpSquareInfo.appShowIcon = mContext.getResources().getDrawable(R.drawable.share_square_logo);
                ddpSquareInfo.appShowName = mContext.getString(R.string.upload_icon_name_square);
            }
        }
        // Returns false for every message, including the one handled.
        return false;
    }

    private List<ResolveInfo> getShareApps(Context context, String resType) {
        // Matches activities that accept ACTION_SEND with the DEFAULT category for the given MIME
        // type. Flag 0 adds no extra match filters.
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.setType(resType);
        return context.getPackageManager().queryIntentActivities(shareIntent, 0);
    }

    private List<AppInfo> getShareAppList(String appType) {
        // Runs under listLock. Each resolved activity becomes one AppInfo, put into the matching
        // full list and, unless its package is in customShares, into the returned list. The same
        // objects are therefore shared between the full and filtered lists, which is what lets
        // contains() on either list find a last-used entry.
        synchronized (listLock) {
            List<AppInfo> list = new ArrayList<AppInfo>();
            PackageManager packageManager = mContext.getPackageManager();
            List<ResolveInfo> resolveInfos = getShareApps(mContext, appType);

            // A null query result returns null, and the caller then stores null in place of the
            // list.
            if (resolveInfos == null) {
                return null;
            }

            for (ResolveInfo resolveInfo : resolveInfos) {
                String pkgName = resolveInfo.activityInfo.packageName;
                AppInfo info = new AppInfo();
                info.appPkgName = pkgName;
                info.appLauncherClassName = resolveInfo.activityInfo.name;
                info.appShowName = resolveInfo.loadLabel(packageManager).toString();
                info.appShowIcon = resolveInfo.loadIcon(packageManager);
                // Only the two known MIME types feed the full lists; any other type just builds
                // the returned list.
                if(appType.equals(SHARE_TYPE_IMG_DES)){
                    nativeAllImgShares.add(info);
                } else if(appType.equals(SHARE_TYPE_VIDEO_DES)){
                    nativeAllVideoShares.add(info);
                }

                boolean found = false;
                for(String pkg:customShares){
                    // Case-insensitive, so a resolved package differing only in letter case still
                    // counts as a customShares package.
                    if(pkg.equalsIgnoreCase(pkgName)){
                        found = true;
                        break;
                    }
                }
                if(!found){
                    list.add(info);
                }
            }

            // Both the full list and the returned list go through sortNativeApps, so the same
            // AppInfo objects may get the package bonus from each pass.
            if(appType.equals(SHARE_TYPE_IMG_DES)){
                sortNativeApps(nativeAllImgShares);
            } else if(appType.equals(SHARE_TYPE_VIDEO_DES)){
                sortNativeApps(nativeAllVideoShares);
            }
            sortNativeApps(list);
            return list;
        }
    }

    /**
     * Passes straight to the intent builder, with no support check and no transcoding; addAppInfo
     * calls this once any transcoding has finished.
     */
    public void doShareForNative(AppInfo appInfo, int resType, Uri fileUri, String content) {
        shareThirdPlatform(appInfo, resType, fileUri, content);
    }

    public void doSingleShareForNative(final AppInfo appInfo, final int resType, final Uri fileUri, final String filePath, final String content) {
        // The support check always uses the full video list, whatever resType is. A package that
        // accepts only images gets the no-client toast and nothing is sent.
        boolean supportVideo = false;
        for(AppInfo info:nativeAllVideoShares){
            if(info.appPkgName.equals(appInfo.appPkgName)){
                supportVideo = true;
                break;
            }
        }
        if(!supportVideo){
            VToast.makeShort(R.string.share_no_client);
            return;
        }
        // The check uses only the file name. A match is shared from the transcoded temp file
        // rather than the original.
        if(SportUtils.isH265VideoFile(FileUtils.getFileName(filePath))){
            final String outPutFile = VideoOperateService.getTempH264VideoTargetName(filePath, false);
            // A copy left by an earlier transcode of the same source is reused, skipping the
            // transcode and the progress dialog.
            if(new File(outPutFile).exists()){
                Uri targetFileUri = Uri.parse(VVideo.makeFileUrl(outPutFile));
                shareThirdPlatform(appInfo, resType, targetFileUri, content);
            } else{
                // Transcoding is asynchronous. Every callback that touches the dialog or starts
                // the share posts to globalUiHanlder, so that work runs through the app's UI
                // handler.
                VideoOperateService.getinstance(mContext).transcodingVideo(filePath, outPutFile, new VideoOperateListener() {

                    @Override
                    public void onStart(String sourceFile) {
                        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                            public void run() {
                                VLog.v(TAG, "onStart");
                                // The dialog belongs to whatever activity is current when onStart
                                // runs; the format argument is empty until progress arrives.
                                progressDlg = WaitingDialog.createGeneralDialog(VApplication.getApplication().curActivity,
                                            String.format(VApplication.getApplication().curActivity.getString(R.string.share_video_compressing), ""));
                                progressDlg.show(600);
                            }
                        });
                    }

                    @Override
                    public void onProgressChanged(String sourceFile, final int progress, Object ex) {
                        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                            public void run() {
                                VLog.v(TAG, "onProgressChanged progress = " +progress);
                                if(progressDlg != null){
                                    // Progress above 100 is clamped; for example 105 shows as
                                    // "100%".
                                    progressDlg.updateText(String.format(VApplication.getApplication().curActivity.getString(R.string.share_video_compressing), (progress>100?100:progress)+"%"));
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgressChagnedDetail(String sourceFile, int progress, long total, long additionLeft,
                            Object extraObj) {

                    }

                    @Override
                    public void onFinish(String targetFile) {
                        VLog.v(TAG, "onFinish targetFile = " +targetFile);
                        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                            public void run() {
                                if(progressDlg != null){
                                    progressDlg.dismiss();
                                }
                                // Shares outPutFile computed before the transcode, not the
                                // targetFile the callback passes.
                                Uri targetFileUri = Uri.parse(VVideo.makeFileUrl(outPutFile));
                                shareThirdPlatform(appInfo, resType, targetFileUri, content);
                            }
                        });
                    }

                    @Override
                    public void onEncodeEx(String sourceFile, String targetFile, String headInfo) {

                    }

                    @Override
                    public void onError(String targetFile) {
                        VLog.v(TAG, "onError targetFile = " +targetFile);
                        VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                            public void run() {
                                if(progressDlg != null){
                                    progressDlg.dismiss();
                                }
                                // On transcode failure, the original file is shared unchanged.
                                shareThirdPlatform(appInfo, resType, fileUri, content);
                            }
                        });
                    }

                    @Override
                    public void onInterrupt(String sourceFile) {

                    }

                    @Override
                    public boolean interrupt() {
                        return false;
                    }
                });
            }
        } else{
            shareThirdPlatform(appInfo, resType, fileUri, content);
        }
    }

    private void shareThirdPlatform(AppInfo appInfo, int resType, Uri fileUri, String content) {
        // Shared end point of every single-file share, including the transcoding paths.
        VLog.v(TAG, "shareThirdPlatform appInfo = "+appInfo+", resType = "+resType+", fileUri = "+fileUri+", content = "+content);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // An explicit component sends the intent straight to the chosen activity, so no system
        // chooser appears.
        intent.setComponent(new ComponentName(appInfo.appPkgName, appInfo.appLauncherClassName));
        if(resType == SHARE_TYPE_IMG){
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        } else if(resType == SHARE_TYPE_VIDEO){
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        } else if(resType == SHARE_TYPE_TEXT){
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        // NEW_TASK is needed because mContext may not be an activity; Android requires it to start
        // an activity from another context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    private void doSharesForNative(AppInfo appInfo, int resType, ArrayList<Uri> fileUris, String content) {
        // Multi-file variant used by the showShares panel; the URI list goes out as a parcelable
        // ArrayList under EXTRA_STREAM.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName(appInfo.appPkgName, appInfo.appLauncherClassName));
        if(resType == SHARE_TYPE_IMG){
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        } else if(resType == SHARE_TYPE_VIDEO){
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        } else if(resType == SHARE_TYPE_TEXT){
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }
        // Only NEW_TASK here; the single-file path also adds CLEAR_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * WECHAT
     * @param context
     * @param title：分享消息的标题
     * @param text：分享消息的描述
     * @param shareUrl：分享图片的网络地址或本地路径
     * @param shareLinkUrl：分享连接的打开url
     * @param listener
     */
    public void shareWechatMomentsLink(Context context, String title, String text, String shareUrl, String shareLinkUrl, ShareThirdPlatformHandler.OnShareListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Empty title or text becomes a single space; other values pass through
        // phraseStr2EmojiText first.
        title = (StringUtils.isEmpty(title)) ? " " : StringUtils.phraseStr2EmojiText(title).toString();
        sp.setTitle(title);

        text = (StringUtils.isEmpty(text)) ? " " : StringUtils.phraseStr2EmojiText(text).toString();
        sp.setText(text);

        // Webpage share type: the link in setUrl is what opens, and the image acts as its preview.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(shareLinkUrl);

        // A network URL goes to setImageUrl, anything else is treated as a local file path.
        if(StringUtils.isNetworkUrl(shareUrl)){
            sp.setImageUrl(shareUrl);
        } else{
            sp.setImagePath(shareUrl);
        }

        // The action listener is set on the platform object from ShareSDK.getPlatform, and only
        // when a listener is given.
        Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
        // 回调信息，可以在这里获取详细的分享过程信息
        if(listener!=null){
            // Errors are logged and not forwarded; the caller's listener only hears completion and
            // cancel.
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    VLog.e(TAG, platform + " " + i, throwable);
                }
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
                    listener.onComplete();
                }
                @Override
                public void onCancel(Platform platform, int i) {
                    listener.onCancel();
                }
            });
        }
        // 执行图文分享
        plat.share(sp);
    }

    /**
     * QQ
     * @param context
     * @param title：分享消息的标题
     * @param text：分享消息的描述
     * @param shareUrl：分享图片的网络地址或本地路径
     * @param shareLinkUrl：分享连接的打开url
     * @param listener
     */
    public void shareQQLink(Context context, String title, String text, String shareUrl, String shareLinkUrl, ShareThirdPlatformHandler.OnShareListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        title = (StringUtils.isEmpty(title)) ? " " : StringUtils.phraseStr2EmojiText(title).toString();
        sp.setTitle(title);

        text = (StringUtils.isEmpty(text)) ? " " : StringUtils.phraseStr2EmojiText(text).toString();
        sp.setText(text);

        // QQ takes the link through setTitleUrl and gets no share type, unlike the Wechat
        // variants.
        sp.setTitleUrl(shareLinkUrl);

        if(StringUtils.isNetworkUrl(shareUrl)){
            sp.setImageUrl(shareUrl);
        } else{
            sp.setImagePath(shareUrl);
        }

        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        // 回调信息，可以在这里获取详细的分享过程信息
        if(listener!=null){
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    VLog.e(TAG, platform + " " + i, throwable);
                    // Errors are forwarded with code 0, whatever code the SDK reported.
                    listener.onError(0, throwable);
                }
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
                    listener.onComplete();
                }
                @Override
                public void onCancel(Platform platform, int i) {
                    listener.onCancel();
                }
            });
        }
        // 执行图文分享
        plat.share(sp);
    }

    public void shareLink(Context context, String url){
        // A null or empty url leaves the clipboard as it was.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if(!TextUtils.isEmpty(url)){
            ClipData clip = ClipData.newPlainText(TAG, url);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * SINA WEIBO
     * @param context
     * @param title
     * @param content
     * @param location
     * @param shareUrl：分享图片的网络地址或本地路径
     * @param shareLinkUrl：分享连接的打开url
     * @param endStr
     * @param listener
     */
    public void shareWeiboLink(Context context, String title, String content, float location[], String shareUrl, String shareLinkUrl, String endStr, ShareThirdPlatformHandler.OnShareListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Empty content becomes "" here, not the single space used by the other link methods,
        // before makeSinaWeiboInfo adds the fixed parts.
        content = (StringUtils.isEmpty(content)) ? "" : StringUtils.phraseStr2EmojiText(content).toString();
        content = makeSinaWeiboInfo(content, shareLinkUrl, endStr);
        // Only text goes to SinaWeibo; the title argument is not placed in the share params.
        sp.setText(content);

        if(StringUtils.isNetworkUrl(shareUrl)){
            sp.setImageUrl(shareUrl);
        } else{
            sp.setImagePath(shareUrl);
        }

        // The array is read as latitude at index 0 and longitude at index 1, so it needs at least
        // two elements.
        if(location != null){
            sp.setLatitude(location[0]);
            sp.setLongitude(location[1]);
        }
        // Listener wiring works as in shareQQLink: errors reach the caller with code 0.
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        // 回调信息，可以在这里获取详细的分享过程信息
        if(listener!=null){
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    VLog.e(TAG, platform + " " + i, throwable);
                    listener.onError(0, throwable);
                }
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
                    listener.onComplete();
                }
                @Override
                public void onCancel(Platform platform, int i) {
                    listener.onCancel();
                }
            });
        }
        // 执行图文分享
        plat.share(sp);
    }

    /**
     * 新浪微博content格式：
     * [topic][content][@对象]详情:link  endStr
     * @param content
     * @param link
     * @param endStr 在最后添加的可变字符串 比如表示心得的字符串
     * @return
     */
    private String makeSinaWeiboInfo(String content, String link, String endStr){
        String parms [] = new String[5];
        // Topic and mention are added only in BelteTix mode; otherwise they are empty and add no
        // length.
        parms[0] = (GlobalConfig.appMode==GlobalConfig.APP_MODE.BelteTix)?SINAWEIBO_TOPIC:"";
        parms[1] = content;
        parms[2] = (GlobalConfig.appMode==GlobalConfig.APP_MODE.BelteTix)?SINAWEIBO_AT_OBJ:"";
        parms[3] = DETAIL_TEXT + link;
        // endStr is preceded by two spaces; null drops the part entirely.
        parms[4] = (endStr!=null)?"  "+endStr:"";

        // Example outside BelteTix: 200 chars of content, a 30-char link and null endStr give
        // fixed parts of 3 + 30 = 33 chars and a total of 233. That is over 140, so content is cut
        // to 140 - 33 - 3 = 104 chars, and the result is 104 + 3 + 33 = 140 chars.
        int totalSize = 0;
        for(String s: parms){
            totalSize += s.length();
        }

        // Truncation shortens only the content part, so the topic, mention, link and end string
        // stay whole. For example, fixed parts of 80 chars leave 140 - 80 - 3 = 57 chars of
        // content plus "...". If the fixed parts alone pass 137 chars, no content is kept and
        // only "..." stands in for it.
        if(totalSize > SINAWEIBO_CONTENT_SIZE){
            int remainedSize = 0;
            int contentSize = 0;
            remainedSize = parms[0].length() + parms[2].length() + parms[3].length() +parms[4].length();
            // Three chars are held back for the "..." so the result is exactly
            // SINAWEIBO_CONTENT_SIZE long after truncation, unless the fixed parts are too long.
            contentSize = Math.max(0, SINAWEIBO_CONTENT_SIZE - remainedSize - "...".length());
            // substring stays in range: truncation runs only when the total exceeds 140, so
            // content is longer than 140 minus the fixed parts, which is at least contentSize.
            String tmp =  parms[1].substring(0, contentSize) + "...";
            parms[1] = tmp;
        }

        // Parts are joined in the order topic, content, mention, link, end string.
        String res = "";
        for(String s: parms){
            res += s;
        }
        return res;
    }

    /**
     * WECHAT FRIENT
     * @param context
     * @param title：分享消息的标题
     * @param text：分享消息的描述
     * @param shareUrl：分享图片的网络地址或本地路径
     * @param shareLinkUrl：分享连接的打开url
     * @param listener
     */
    public void shareWechatFrientsLink(Context context, String title, String text, String shareUrl, String shareLinkUrl, ShareThirdPlatformHandler.OnShareListener listener) {
        // Same flow as shareWechatMomentsLink but for Wechat.NAME; errors are again only logged.
        Platform.ShareParams sp = new Platform.ShareParams();
        title = (StringUtils.isEmpty(title)) ? " " : StringUtils.phraseStr2EmojiText(title).toString();
        sp.setTitle(title);
        text = (StringUtils.isEmpty(text)) ? " " : StringUtils.phraseStr2EmojiText(text).toString();
        sp.setText(text);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(shareLinkUrl);

        if(StringUtils.isNetworkUrl(shareUrl)){
            sp.setImageUrl(shareUrl);
        } else{
            sp.setImagePath(shareUrl);
        }

        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        // 回调信息，可以在这里获取详细的分享过程信息
        if(listener!=null){
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    VLog.e(TAG, platform + " " + i, throwable);
                }
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
                    listener.onComplete();
                }
                @Override
                public void onCancel(Platform platform, int i) {
                    listener.onCancel();
                }
            });
        }
        // 执行图文分享
        plat.share(sp);
    }

    public void showShare(Context context, boolean silent, String content, Uri fileUri, long videoDuration, int resType){
        // Stored in the field because the video branch may read it later from a dialog click;
        // showShareInner resets it to -1 afterwards.
        this.videoDuration = videoDuration;
        showShare(context, silent, content, fileUri, resType);
    }

    public void showShareOther(Context context, boolean silent, String content, Uri fileUri, long videoDuration, int resType, int flag){
        // flag 0 switches the next showShareInner to the list of other apps without the square
        // entry; showShareInner sets it back to 1 after use.
        this.videoDuration = videoDuration;
        this.flag = flag;
        showShare(context, silent, content, fileUri, resType);
    }

    /**
     * For video that has a low-resolution copy, the user picks full or normal size in a dialog
     * first. Image or text content gets the topic and mention prefixed when in BelteTix mode.
     */
    public void showShare(final Context context, final boolean silent,final String content,final Uri fileUri,final int resType){
        // Only video is offered a size choice; image and text content go straight to the panel.
        if(resType == SHARE_TYPE_VIDEO){
            // VVideo.getThumbVideo gives the low-resolution copy's path, or null when there is
            // none, in which case the full file is shared directly.
            final String lowVideoPath = VVideo.getThumbVideo(fileUri.toString());
            if(lowVideoPath!=null){
                // 尝试低分辨率视频分享
                DialogInterface.OnClickListener lisen = new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the full-size file and item 1 the low-resolution copy,
                        // matching the order of strs below. videoDuration is read from the field
                        // when the user taps, not when the dialog opens.
                        switch (which) {
                        case 0:
                            showShareInner(context, silent, content, fileUri, videoDuration, resType);
                            videoDuration = -1;
                            break;
                        case 1:
                            showShareInner(context, silent, content, Uri.parse(VVideo.makeFileUrl(lowVideoPath)), videoDuration, resType);
                            videoDuration = -1;
                            break;
                        default:
                            break;
                        }
                    }
                };
                long fhdSize = new File(fileUri.toString().replace("file://", "")).length();
                long ndSize = new File(lowVideoPath).length();
                String strs [] = new String[2];
                strs[0] = String.format(context.getString(R.string.share_video_fhd), FileUtils.showFileSize(fhdSize));
                strs[1] = String.format(context.getString(R.string.share_video_nd), FileUtils.showFileSize(ndSize));
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setItems(strs, lisen);
                builder.show();
            } else{
                showShareInner(context, silent, content, fileUri, videoDuration, resType);
                videoDuration = -1;
            }
        } else{
            // In BelteTix mode the topic and mention are put before the content for image and text
            // shares, so every panel target gets them.
            String topic = (GlobalConfig.appMode==GlobalConfig.APP_MODE.BelteTix)?SINAWEIBO_TOPIC:"";
            String attion = (GlobalConfig.appMode==GlobalConfig.APP_MODE.BelteTix)?SINAWEIBO_AT_OBJ:"";
            showShareInner(context, silent, topic + attion + content, fileUri, resType);
        }
    }

    private void showShareInner(final Context context, final boolean silent, final String content, final Uri fileUri, final int resType) {
        // Builds one OnekeyShare panel per call and shows it only once the network check allows
        // it.
        VLog.v(TAG, "showShareInner GlobalConfig.isSupportShareBeltetixSquare() = "+GlobalConfig.isSupportShareBeltetixSquare() +", flag = " + flag );
        // 实例化
        OnekeyShare oks = new OnekeyShare();
        // The square entry is added only when flag is not 0 and the config supports it. Its data
        // is written into the shared ddpSquareListener, replacing what an earlier panel stored
        // there.
        if ((flag != 0) && GlobalConfig.isSupportShareBeltetixSquare()){
            List<Uri> fileUris = new ArrayList<Uri>();
            fileUris.add(fileUri);
            // The list is created as an ArrayList, so the cast holds.
            ddpSquareListener.uris = (ArrayList<Uri>) fileUris;
            ddpSquareListener.oks = oks;
            ddpSquareListener.resType = resType;
            // 添加一个自定义的平台,点击将开启拍车圈
            oks.setCustomerLogo(ImgUtils.drawableToBitmap(ddpSquareInfo.appShowIcon), ddpSquareInfo.appShowName, ddpSquareListener);
        }
        // For video, and for every resource in the custom version, all SDK platforms are hidden,
        // leaving only the custom entries added below.
        if(resType == SHARE_TYPE_VIDEO || GlobalConfig.isCustomVersion()){
            if(singlePlatforms!=null) {
                for(Platform plat:singlePlatforms){
                    oks.addHiddenPlatform(plat.getName());
                }
            }
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 分享图片 视频
        int shareType = SHARE_TYPE_IMG;

        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
        oks.setImagePath(fileUri.getEncodedPath());//确保SDcard下面存在此张图片
        // getEncodedPath returns the path still percent-encoded, unlike the getPath used by the
        // tap handlers.
        oks.setFilePath(fileUri.getEncodedPath());

        // 启动分享GUI
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                VLog.i(TAG, "分享错误" + platform.getName());
            }

            @Override
            public void onComplete(Platform platform, int action,
                    HashMap<String, Object> res) {
                VLog.i(TAG, "分享成功" + platform.getName());
                VLog.i(TAG, "分享的资源" + res.toString());
                // Successful SDK shares bump an fcMgr counter picked by resource kind and platform
                // name; platforms other than the three named ones update nothing.
                if(resType==SHARE_TYPE_VIDEO){
                    if(platform.getName().equals(SHAREWX)
                            ||platform.getName().equals(SHAREWXMOMENTS)){
                        AppLib.getInstance().fcMgr.updateData("weixinVideo");
                    } else if(platform.getName().equals(SHARESINAWEIBO)){
                        AppLib.getInstance().fcMgr.updateData("weiboVideo");
                    }
                } else{
                    if(platform.getName().equals(SHAREWX)
                            ||platform.getName().equals(SHAREWXMOMENTS)){
                        AppLib.getInstance().fcMgr.updateData("weixinImg");
                    } else if(platform.getName().equals(SHARESINAWEIBO)){
                        AppLib.getInstance().fcMgr.updateData("weiboImg");
                    }
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                VLog.i(TAG, "分享取消" + platform.getName());
            }
        });

        // 静默分享, 是否隐藏界面直接分享
        oks.setSilent(silent);
        // The last-used app is added before the loop below; the loop then skips it by launcher
        // class so it appears only once. The custom version checks the full image list, other
        // versions the filtered one.
        if(resType == SHARE_TYPE_IMG){
            if(GlobalConfig.isCustomVersion() && nativeAllImgShares.contains(lastUsedImgInfo)){
                addAppInfo(oks, lastUsedImgInfo, content, fileUri, resType);
            } else if(nativeImgShares.contains(lastUsedImgInfo)){
                addAppInfo(oks, lastUsedImgInfo, content, fileUri, resType);
            }
        } else{
            if(nativeAllVideoShares.contains(lastUsedVideoInfo)){
                addAppInfo(oks, lastUsedVideoInfo, content, fileUri, resType);
            }
        }
        // flag 0 lists every video-capable app except the three packages below, without last-used
        // skipping or the RoadEyes exclusion, whatever resType is.
        if(flag == 0) {
            Iterator iterator = nativeAllVideoShares.iterator();
            otherShareList.clear();
            while (iterator.hasNext()){
                AppInfo info = (AppInfo) iterator.next();
                if(info.appPkgName.equals("com.tencent.mm")||info.appPkgName.equals("com.sina.weibo")||info.appPkgName.equals("com.tencent.mobileqq")){
                    // 跳过微信、微博和QQ
                }else {
                    otherShareList.add(info);
                }
            }
            for(AppInfo info:otherShareList){
                addAppInfo(oks, info, content, fileUri, resType);
            }
            // Puts flag back to 1, so the other-apps mode applies to one panel only.
            flag = 1;
        } else {
            // Images use the full list in the custom version and the filtered list otherwise;
            // video always uses the full video list.
            for(AppInfo info:(resType == SHARE_TYPE_IMG)?((GlobalConfig.isCustomVersion())?nativeAllImgShares:nativeImgShares):nativeAllVideoShares){
                // Matched by launcher class name, since the last-used entry was already added
                // before this loop.
                if(resType == SHARE_TYPE_IMG && lastUsedImgInfo != null && info.appLauncherClassName.equals(lastUsedImgInfo.appLauncherClassName)){
                    continue;
                } else if(resType == SHARE_TYPE_VIDEO && lastUsedVideoInfo != null && info.appLauncherClassName.equals(lastUsedVideoInfo.appLauncherClassName)){
                    continue;
                } else if(GlobalConfig.isRoadEyesVersion() && (resType == SHARE_TYPE_VIDEO)
                        && "com.instagram.android".equalsIgnoreCase(info.appPkgName)){
                    // In the RoadEyes version, com.instagram.android is left out of video panels
                    // only.
                    continue;
                }
                addAppInfo(oks, info, content, fileUri, resType);
            }
        }

        // The panel is not shown directly: the network task decides through the callbacks below
        // when oks.show runs, always with mContext.
        AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {
            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public void onConnectResult(boolean connSucc, boolean isPreConn) {
                WaitingDialog.dismissGeneralDialog();
                if (connSucc) {
                    oks.show((mContext));
                } else{
                    VToast.makeShort(R.string.comm_msg_net_connected_fail);
                }
            }

            @Override
            public boolean onPreConn(boolean needConn, boolean needPromptLogin) {
                // When needConn is true the panel is shown at once and true is returned; otherwise
                // a waiting dialog is shown, which onConnectResult later dismisses before showing
                // the panel or a failure toast.
                if(needConn) {
                    oks.show((mContext));
                } else{
                    String tips = context.getString(R.string.comm_con_wait_internet_switch);
                    WaitingDialog.createGeneralDialog(context, tips).show(25);
                }
                return needConn;
            }

            @Override
            public void onException(int errorType) {
            }
        });
    }

    /**
     * Wraps the single duration in a one-element array so the square listener's durations line up
     * with its one-element uri list.
     */
    private void showShareInner(Context context, boolean silent,
            String content, Uri fileUri, long videoDuration, int resType) {
        if(GlobalConfig.isSupportShareBeltetixSquare()){
            ddpSquareListener.videoDurations = new long [] {videoDuration};
        }
        showShareInner(context, silent, content, fileUri, resType);
    }

    /**
     * Durations are stored only when the square entry is supported; they must line up index for
     * index with fileUris for the crop screen.
     */
    public void showShares(Context context, boolean silent,String content, ArrayList<Uri> fileUris, long[] videoDurations, int resType){
        if(GlobalConfig.isSupportShareBeltetixSquare()){
            ddpSquareListener.videoDurations = videoDurations;
        }
        showShares(context, silent, content, fileUris, resType);
    }

    /**
     * Multi-file panel. It always hides every SDK platform, ignores flag, and the BelteTix
     * prefixes are not added to the content.
     */
    public void showShares(final Context context, final boolean silent,final String content, final ArrayList<Uri> fileUris, final int resType){
        // 实例化
        OnekeyShare oks = new OnekeyShare();
        // Overwrites the shared square listener's data in the same way as showShareInner.
        if(GlobalConfig.isSupportShareBeltetixSquare()){
            ddpSquareListener.uris = fileUris;
            ddpSquareListener.oks = oks;
            ddpSquareListener.resType = resType;

            // 添加一个自定义的平台,点击将开启拍车圈
            oks.setCustomerLogo(ImgUtils.drawableToBitmap(ddpSquareInfo.appShowIcon), ddpSquareInfo.appShowName, ddpSquareListener);
        }
        if(singlePlatforms!=null) {
            for(Platform plat:singlePlatforms){
                oks.addHiddenPlatform(plat.getName());
            }
        }

        // 静默分享, 是否隐藏界面直接分享
        oks.setSilent(silent);

        // Lists are read under listLock so they do not change while getShareAppList holds the
        // lock. Only the full lists are used here, in every version.
        synchronized (listLock) {
            if(resType == SHARE_TYPE_IMG){
                if(nativeAllImgShares.contains(lastUsedImgInfo)){
                    addAppInfo(oks, lastUsedImgInfo, content, fileUris, resType);
                }
            } else{
                if(nativeAllVideoShares.contains(lastUsedVideoInfo)){
                    addAppInfo(oks, lastUsedVideoInfo, content, fileUris, resType);
                }
            }
            for(AppInfo info:(resType == SHARE_TYPE_IMG)?nativeAllImgShares:nativeAllVideoShares){
                if(resType == SHARE_TYPE_IMG && lastUsedImgInfo != null && info.appLauncherClassName.equals(lastUsedImgInfo.appLauncherClassName)){
                    continue;
                } else if(resType == SHARE_TYPE_VIDEO && lastUsedVideoInfo != null && info.appLauncherClassName.equals(lastUsedVideoInfo.appLauncherClassName)){
                    continue;
                } else if(GlobalConfig.isRoadEyesVersion() && (resType == SHARE_TYPE_VIDEO||resType == SHARE_TYPE_IMG)
                        && "com.instagram.android".equalsIgnoreCase(info.appPkgName)){
                    // In the RoadEyes version, com.instagram.android is skipped for both video and
                    // image panels here.
                    continue;
                }
                addAppInfo(oks, info, content, fileUris, resType);
            }
        }



        // Same network gate as showShareInner: the panel is shown from onPreConn or
        // onConnectResult.
        AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {
            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public void onConnectResult(boolean connSucc, boolean isPreConn) {
                WaitingDialog.dismissGeneralDialog();
                if (connSucc) {
                    oks.show((mContext));
                } else{
                    VToast.makeShort(R.string.comm_msg_net_connected_fail);
                }
            }

            @Override
            public boolean onPreConn(boolean needConn, boolean needPromptLogin) {
                if(needConn) {
                    oks.show((mContext));
                } else{
                    String tips = context.getString(R.string.comm_con_wait_internet_switch);
                    WaitingDialog.createGeneralDialog(context, tips).show(25);
                }
                return needConn;
            }

            @Override
            public void onException(int errorType) {
            }
        });
    }

    /**
     * Adds one custom panel entry whose tap sends the file to this app through an explicit intent.
     */
    private void addAppInfo(OnekeyShare oks, final AppInfo appInfo, final String content, final Uri fileUri, final int resType){
        // A null entry adds nothing, so callers can pass a last-used field that is still unset.
        if(appInfo == null){
            return;
        }
        oks.setCustomerLogo(ImgUtils.drawableToBitmap(appInfo.appShowIcon), appInfo.appShowName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	VLog.v(TAG, "fileUri.getPath() = " + fileUri.getPath());
            	// Before the share, video taps log a statistic picked by package prefix; image and
            	// text taps log nothing.
            	if(resType == SHARE_TYPE_VIDEO){
                    if(appInfo.appPkgName.startsWith("com.tencent.mm")){
                       AppLib.getInstance().statisticMgr
                        .addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_WECHAT_BEFORE));
                    }else if(appInfo.appPkgName.startsWith("com.tencent.mobileqq")){
                        AppLib.getInstance().statisticMgr
                        .addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_QQ_BEFORE));
                    }else if(appInfo.appPkgName.startsWith("com.sina.weibo")){
                        AppLib.getInstance().statisticMgr
                        .addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_WEIBO_BEFORE));
                    }else{
                        AppLib.getInstance().statisticMgr
                        .addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_OTHER_BEFORE));
                    }             
                }
                // Same transcoding path as doSingleShareForNative, but working on
                // fileUri.getPath() and finishing through doShareForNative.
                if(resType == SHARE_TYPE_VIDEO && SportUtils.isH265VideoFile(FileUtils.getFileName(fileUri.getPath()))){
                    final String outPutFile = VideoOperateService.getTempH264VideoTargetName(fileUri.getPath(), false);
                    if(new File(outPutFile).exists()){
                        Uri targetFileUri = Uri.parse(VVideo.makeFileUrl(outPutFile));
                        shareThirdPlatform(appInfo, resType, targetFileUri, content);
                    } else{
                        VideoOperateService.getinstance(mContext).transcodingVideo(fileUri.getPath(), outPutFile, new VideoOperateListener() {

                            @Override
                            public void onStart(String sourceFile) {
                                VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                                    public void run() {
                                        VLog.v(TAG, "onStart");
                                        progressDlg = WaitingDialog.createGeneralDialog(VApplication.getApplication().curActivity,
                                                    String.format(VApplication.getApplication().curActivity.getString(R.string.share_video_compressing), ""));
                                        progressDlg.show(600);
                                    }
                                });
                            }

                            @Override
                            public void onProgressChanged(String sourceFile, final int progress, Object ex) {
                                VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                                    public void run() {
                                        VLog.v(TAG, "onProgressChanged progress = " +progress);
                                        if(progressDlg != null){
                                            progressDlg.updateText(String.format(VApplication.getApplication().curActivity.getString(R.string.share_video_compressing), (progress>100?100:progress)+"%"));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onProgressChagnedDetail(String sourceFile, int progress, long total, long additionLeft,
                                    Object extraObj) {

                            }

                            @Override
                            public void onFinish(String targetFile) {
                                VLog.v(TAG, "onFinish targetFile = " +targetFile);
                                VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                                    public void run() {
                                        if(progressDlg != null){
                                            progressDlg.dismiss();
                                        }
                                        Uri targetFileUri = Uri.parse(VVideo.makeFileUrl(outPutFile));
                                        doShareForNative(appInfo, resType, targetFileUri, content);
                                    }
                                });
                            }

                            @Override
                            public void onEncodeEx(String sourceFile, String targetFile, String headInfo) {

                            }

                            @Override
                            public void onError(String targetFile) {
                                VLog.v(TAG, "onError targetFile = " +targetFile);
                                VApplication.getApplication().globalUiHanlder.post(new Runnable() {
                                    public void run() {
                                        if(progressDlg != null){
                                            progressDlg.dismiss();
                                        }
                                        doShareForNative(appInfo, resType, fileUri, content);
                                    }
                                });
                            }

                            @Override
                            public void onInterrupt(String sourceFile) {

                            }

                            @Override
                            public boolean interrupt() {
                                return false;
                            }
                        });
                    }
                } else{
                    doShareForNative(appInfo, resType, fileUri, content);
                }
                    // 保存最后使用的应用
                    if (resType == SHARE_TYPE_IMG) {
                        // Recorded at tap time, before any transcode finishes, so the next panel
                        // lists this app first even if sharing later fails.
                        lastUsedImgInfo = appInfo;

                    } else {
                        lastUsedVideoInfo = appInfo;
                    }
                    
                    // These counters use the Video keys for every resource kind, and only two
                    // package prefixes update them.
                    if(appInfo.appPkgName.startsWith("com.tencent.mm")){
                        AppLib.getInstance().fcMgr.updateData("weixinVideo");
                    }else if(appInfo.appPkgName.startsWith("com.sina.weibo")){
                        AppLib.getInstance().fcMgr.updateData("weiboVideo");
                    }                
            }
        });
    }

    /**
     * Multi-file entry: taps send ACTION_SEND_MULTIPLE straight away, with no transcoding and no
     * statistics.
     */
    private void addAppInfo(OnekeyShare oks, AppInfo appInfo, String content, ArrayList<Uri> fileUris, int resType){
        if(appInfo == null){
            return;
        }
        oks.setCustomerLogo(ImgUtils.drawableToBitmap(appInfo.appShowIcon), appInfo.appShowName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lambda-free closure captures the parameters, so the tap uses the uri list
                // and content from the panel it was added to.
                doSharesForNative(appInfo, resType, fileUris, content);
                if(resType == SHARE_TYPE_IMG){
                    lastUsedImgInfo = appInfo;
                } else{
                    lastUsedVideoInfo = appInfo;
                }
                if(appInfo.appPkgName.startsWith("com.tencent.mm")){
                    AppLib.getInstance().fcMgr.updateData("weixinVideo");
                }else if(appInfo.appPkgName.startsWith("com.sina.weibo")){
                    AppLib.getInstance().fcMgr.updateData("weiboVideo");
                }                  
            }
        });
    }


    /**
     * 重新排列应用顺序, 根据Package开头排序
     * @param listShares
     */
    private void sortNativeApps(List<AppInfo> listShares) {
        // 优先级优酷, 微信, 微博, QQZone, QQ
        for (AppInfo appShow : listShares) {
            // Bonuses add to the current sortIndex. A com.youku app starting at -1 gets 999 in one
            // pass. Because com.tencent.mm is checked before com.tencent, com.tencent.mobileqq
            // gets only +600, and com.qzone is checked before com.tencent as well.
            if (appShow.appPkgName.startsWith("com.youku")) {
                appShow.sortIndex += 1000;
            }
            if (appShow.appPkgName.startsWith("com.tencent.mm")) {
                appShow.sortIndex += 900;
            } else if (appShow.appPkgName.startsWith("com.sina.weibo")) {
                appShow.sortIndex += 800;
            } else if (appShow.appPkgName.startsWith("com.qzone")) {
                appShow.sortIndex += 700;
            } else if (appShow.appPkgName.startsWith("com.tencent")) {
                appShow.sortIndex += 600;
            } else if (appShow.appPkgName.startsWith("com.alibaba")) {
                appShow.sortIndex += 500;
            } else if (appShow.appPkgName.startsWith("im.yixin")) {
                appShow.sortIndex += 400;
            }
        }

        // Collections.sort is stable, so apps with equal sortIndex keep the order the package
        // manager returned.
        Collections.sort(listShares);
    }

    public boolean isSupportSingleShareForNative(AppInfo appInfo) {
        // Same package check as doSingleShareForNative against the full video list, with the same
        // toast, but it only reports the result.
        boolean supportVideo = false;
        for(AppInfo info:nativeAllVideoShares){
            if(info.appPkgName.equals(appInfo.appPkgName)){
                supportVideo = true;
                break;
            }
        }
        if(!supportVideo){
            VToast.makeShort(R.string.share_no_client);
        }
        return supportVideo;
    }

    /**
     * Keeps Object's equals and hashCode, so list lookups such as contains() match the same
     * instance only.
     */
    public static class AppInfo implements Comparable<AppInfo> {
        public String appPkgName;// PackageName
        public String appLauncherClassName;// LauncherClass Name
        public String appShowName;
        public Drawable appShowIcon;
        /**
         * Starts at -1; sortNativeApps adds package bonuses to it.
         */
        public int sortIndex = -1;//Comparable order

        @Override
        public String toString() {
            return "AppInfo [appPkgName=" + appPkgName + ", appLauncherClassName=" + appLauncherClassName + ", appShowName=" + appShowName + ", appShowIcon="
                    + appShowIcon + "]";
        }

        @Override
        public int compareTo(AppInfo another) {
            // Orders by sortIndex descending. For example 899 against 599 returns -1, so the 899
            // entry sorts first.
            if(sortIndex > another.sortIndex){
                return -1;
            } else if(sortIndex < another.sortIndex){
                return 1;
            }
            return 0;
        }
    }

    /**
     * Shared click target of the square entry; the show methods fill its public fields before each
     * panel opens.
     */
    public static class SquareListener implements android.view.View.OnClickListener{
        public Context mContext;
        public OnekeyShare oks;
        public ArrayList<Uri> uris;
        public long[] videoDurations;
        public int resType;

        public SquareListener(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(final View v) {
            // The time-span and login gate runs first, against the current activity. onViewClick
            // runs only from the logon callback, so a blocked share shows the gate's toast
            // instead.
            checkShareEnable(VApplication.getApplication().curActivity, new ServerUiUtils.OnLogonCallback() {
                @Override
                public void onLogon(boolean localPrompt) {
                    onViewClick(v);
                }
            });
        }

        public void onViewClick(View v) {
            // At most 9 files go on. Example: 12 uris keep the first 9 and a toast names the
            // limit. subList is a view, so its items are copied into a new ArrayList before uris
            // is replaced.
            if(uris.size()>9){
                String message = mContext.getString(R.string.svr_sync_max_img);
                message = MessageFormat.format(message, 9);
                VToast.makeShort(message);
                List<Uri> newUris = uris.subList(0, 9);
                uris = new ArrayList<Uri>();
                uris.addAll(newUris);
            }

            // getPath gives the decoded local path of each uri, in the same order as the durations
            // array.
            String [] localPaths = new String[uris.size()];
            for(int i=0;i<uris.size();i++){
                localPaths[i] = uris.get(i).getPath();
            }

            // Video opens the crop screen with the paths, the durations and a video flag as
            // extras.
            if(resType == SHARE_TYPE_VIDEO){
                // 跳转到圈子页面
                AppLib.getInstance().statisticMgr
                .addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.MAIN_FUNCTION_SHARE_ONROAD_BEFORE));
                Intent intent = new Intent(mContext, ShareVideoCropActivity.class);
                intent.putExtra("all_res_list", localPaths);
                intent.putExtra("all_duration_list", videoDurations);
                intent.putExtra("extra_video_share", true);
                // NEW_TASK is needed because mContext is the context given to init, which need not
                // be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }
}
