/*
 * Rewrites remote resource URLs from old CDN hosts to the current ones and builds storage keys and
 * dated paths for uploads. It also asks the server to transcode a video. checkCdnChanged fills the
 * static sCdn list of old hosts. It also saves the current image, video and data CDN hosts and the
 * image clip rule in the "cdn" SharedPreferences. replaceCdnPath reads both the list and the saved
 * values. Until checkCdnChanged has run with a non-null oldHost list, sCdn is empty, and replaced
 * paths come back unchanged apart from image clipping.
 */
package com.bririrex.app.sdk.bz.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.cloud.model.CdnModel;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.sharedata.VSDK;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 阿里云接口
 */
public class CloudService extends AbsService {

    public static final String APPID_TEST = "APP_ID_PLACEHOLDER";
    
  //CDN接入的sp通用名称
    private static final String SHARED_PREFS = "cdn";
    //图片cdn地址
    private static final String CDN_IMG = "imgCdn";
    //cdn裁剪规则
    private static final String IMG_CLIP = "imgClip";
    //视频cdn地址
    private static final String CDN_VIDEO = "videoCdn";
    //数据网关cdn地址
    private static final String CDN_DATA = "dataCdn";
    
    //是否是测试的bucket
    public static boolean isTest = false;

    /**
     * Reassigned from the context on each save2Sp or getFromSp call, so it never needs setting up
     * beforehand.
     */
    private SharedPreferences sp;
    //需要替换的旧的cdn地址
    public static List<String> sCdn = new ArrayList<>();

    public CloudService(Context ctx) {
        super(ctx);
    }

    @Override
    public void preInit() {
        initALiYunMgr(mContext);
    }

    @Override
    public void init() {

    }

    @Override
    public void initData() {

    }

    private void initALiYunMgr(Context ctx) {
        String endpoint = VSDK.ALIYUN_CLOUD_ENDPOINT;
        String endpointVideo = VSDK.ALIYUN_CLOUD_ENDPOINT_VIDEO;
        String bucketImg = VSDK.BUCKET_IMG_HW;
        String bucketVideo = VSDK.BUCKET_VIDEO_HW;
        String bucketData = VSDK.BUCKET_DATA_HW;
        String imgCdn = VSDK.ALI_OSS_IMG_CDNURL_HW;
        String videoCdn = VSDK.ALI_OSS_VIDEO_CDNURL_HW;
        String dataCdn = VSDK.ALI_OSS_DATA_CDNURL_HW;

        if (ServerApiPre.isOnAbroad()) {
            if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Youmera) {
                endpoint = VSDK.ALIYUN_CLOUD_ENDPOINT;
                endpointVideo = VSDK.ALIYUN_CLOUD_ENDPOINT_VIDEO;
                bucketImg = VSDK.BUCKET_IMG_YOUMERA;
                bucketVideo = VSDK.BUCKET_VIDEO_YOUMERA;
                bucketData = VSDK.BUCKET_DATA_YOUMERA;
                imgCdn = VSDK.ALI_OSS_IMG_CDNURL_YOUMERA;
                videoCdn = VSDK.ALI_OSS_VIDEO_CDNURL_YOUMERA;
                dataCdn = VSDK.ALI_OSS_DATA_CDNURL_YOUMERA;
            }
        } else {
            endpoint = VSDK.ALIYUN_CLOUD_ENDPOINT;
            endpointVideo = VSDK.ALIYUN_CLOUD_ENDPOINT;
            bucketImg = VSDK.BUCKET_IMG;
            bucketVideo = VSDK.BUCKET_VIDEO;
            bucketData = VSDK.BUCKET_DATA;
            imgCdn = VSDK.ALI_OSS_IMG_CDNURL;
            videoCdn = VSDK.ALI_OSS_VIDEO_CDNURL;
            dataCdn = VSDK.ALI_OSS_DATA_CDNURL;
        }
    }

    public static String doCreateCommRelativePath(String bucketDirPrexName, String fileName) {
        // Creates a new formatter on each call and uses UTC, so the date folder does not depend on
        // the device time zone; prefix "img" and file "a.jpg" give "img/yyyy/MM/dd/a.jpg" with
        // today's UTC date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String newPath = bucketDirPrexName + "/" + dateFormat.format(new Date()) + "/" + fileName;
        return newPath;
    }

    /**
     * 生成云存储资源的KEY
     *
     * @param includeUser 是否在Key前加上用户信息
     */
    public static String getKey(UploadInfo info, boolean includeUser) {
        // Builds 7 random characters + "_" + the app version with dots turned into underscores +
        // "_resType_" + resType + "_" + name. For example, version "2.1.0", resType 1 and the name
        // "a.jpg" give "XXXXXXX_2_1_0_resType_1_a.jpg". A non-empty srcVideoName is used as the
        // name in preference to the one taken from localPath.
        String appVerSuffix = AppLib.getInstance().appVer.replace(".", "_");
        String flag = StringUtils.getRandomString(7) + "_" + appVerSuffix + "_";
        flag += "resType_" + info.resType + "_";

        String key = flag + (StringUtils.isEmpty(info.srcVideoName) ? FileUtils.getFileName(info.localPath) : info.srcVideoName);

        if (!includeUser) {
            return key;
        }

        StringBuilder sb = new StringBuilder();
        User curUser = AppLib.getInstance().userMgr.getUser();
        // Without a logged-in user, the current time in milliseconds takes the place of the user
        // flag, giving "<millis>/<typePath>/<key>".
        if (curUser == null) {
            sb.append(System.currentTimeMillis());
            sb.append("/");
        } else {
            sb.append(curUser.getFlag());
            sb.append("/");
        }

        sb.append(UploadInfo.getTypePath(info.resType));
        sb.append("/").append(key);
        return sb.toString();

    }
    
    /**
     * 检查cdn地址是否更新
     *
     * @param update
     */
    public void checkCdnChanged(CdnModel update){
        //当前的地址
        String imgCdn = update.imgCdn;
        // The clip rule is saved only when it is non-empty, so an empty value keeps the previously
        // stored rule.
        String imgClip = update.imgClip;
        String videoCdn = update.videoCdn;
        String dataCdn = update.dataCdn;
        
        VLog.v(TAG, "new img cdn = "+imgCdn);
        VLog.v(TAG, "new video cdn = "+videoCdn);
        VLog.v(TAG, "new data cdn = "+dataCdn);

        if (!StringUtils.isEmpty(imgClip)) {
            save2Sp(CloudService.IMG_CLIP, imgClip);
        }
        
       // Host updates happen only when the server sends an oldHost list, which then fully replaces
       // sCdn.
       if(update.oldHost != null){
           VLog.v(TAG, "new oldHost = "+update.oldHost.toString());
           //比较是否有更新
           sCdn.clear();
           sCdn.addAll(update.oldHost);

           updateCdn(CDN_IMG, imgCdn, update.oldHost);
           updateCdn(CDN_VIDEO, videoCdn, update.oldHost);
           updateCdn(CDN_DATA, dataCdn, update.oldHost);
       }
    }
    
    /**
     * The new address is stored only when it is not already one of the old hosts, or when no
     * address was saved before for this type. A new value equal to an old host otherwise keeps
     * the earlier saved value. cdnNew must not be null.
     */
    private void updateCdn(String key, String cdnNew, List<String> cdnOld) {
        boolean change = true;
        for (String cdn : cdnOld) {
            if (cdnNew.equals(cdn)) {
                change = false;
                break;
            }
        }
        
        VLog.v(TAG, "is cdn changed = "+change+", type = "+key+", update after cdn = "+cdnNew);
        
        // An empty stored value forces a save, so every type has some host after the first update.
        if (change || StringUtils.isEmpty(getFromSp(key))) {
            save2Sp(key, cdnNew);
        }
    }
    
    /**
     * 替换图片地址
     *
     * @param remotePath
     */
    public String replaceImgCdnPath(String remotePath) {
        return replaceCdnPath("img", remotePath, 0, 0);
    }

    /**
     * 替换视频地址
     *
     * @param remotePath
     */
    public String replaceVideoCdnPath(String remotePath) {
        return replaceCdnPath("video", remotePath, 0, 0);
    }

    /**
     * 替换数据地址
     *
     * @param remotePath
     */
    public String replaceDataCdnPath(String remotePath) {
        return replaceCdnPath("data", remotePath, 0, 0);
    }
    
    /**
     * 替换地址
     *
     * @param type       图片或是视频
     * @param remotePath 网络路径
     * @param width      宽度，如果是视频就传0
     * @param height     高度，如果是视频就传0
     */
    public String replaceCdnPath(String type, String remotePath, int width, int height) {
        // TextUtils.isEmpty also returns true for null, so both checks reject the same inputs.
        if (remotePath == null || TextUtils.isEmpty(remotePath)) {
            return null;
        }

        String key = "";
        //裁剪规则
        String clipStr = "";
        
        // Any other type leaves key and clipStr empty.
        switch (type) {
            case "img":
                key = CDN_IMG;
                clipStr = getFromSp(IMG_CLIP);
                break;
            case "video":
                key = CDN_VIDEO;
                break;
            case "data": //数据
                key = CDN_DATA;
                break;
        }
        
        //这是更新地址
        String currentCdn = getFromSp(key);
        //中文/港版地址还是old cdn地址
        String cdnUrl = getCdnPath(remotePath, currentCdn);

        // Clipping happens only when both width and height are non-zero; the three public wrappers
        // pass 0, 0 and so do host replacement only.
        if (width != 0 && height != 0) { //图片的时候
            // Falls back to RemoteUtils.getImgUrls when no old host matched and the path does not
            // contain the current CDN, or when no clip rule is stored.
            if ((remotePath.equals(cdnUrl) && !remotePath.contains(currentCdn))//用原来的阿里云地址 || 裁剪规则为空
                    || (clipStr == null || TextUtils.isEmpty(clipStr))) {
                cdnUrl = RemoteUtils.getImgUrls(remotePath, width, height);
                VLog.v(TAG, "remote path = "+remotePath+"currentCdn = "+currentCdn+", old change cdn path = "+cdnUrl);
            } else {
                // The rule's @p1 and @p2 placeholders become width and height; for example, a rule
                // "?w=@p1&h=@p2" with 200x100 appends "?w=200&h=100".
                clipStr = clipStr.replace("@p1", width + "");
                clipStr = clipStr.replace("@p2", height + "");
                cdnUrl = cdnUrl + clipStr;
                VLog.v(TAG, "remote path = "+remotePath+",new change cdn path = "+cdnUrl);
            }
        }

        return cdnUrl;
    }
    
    /**
     * 获取cdn地址
     *
     * @param path
     */
    private String getCdnPath(String path, String cdnUpdateAfter) {
        if (!StringUtils.isEmpty(path)) {
            List<String> cdns = new ArrayList<>();
            cdns.addAll(sCdn);
            //替换第一个匹配到的旧地址
            for (String host : cdns) {
                if (!StringUtils.isEmpty(host)) {
                    if (path.contains(host)) {
                        return path.replace(host, cdnUpdateAfter);
                    }
                }
            }
        }
        
        return path;
    }

    /**
     * 插入到SP
     *
     * @param key
     * @param value
     */
    private void save2Sp(String key, String value) {
        sp = mContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply writes to disk in the background, while later reads in this process already see
        // the new value.
        editor.apply();
    }

    /**
     * 从SP查询
     *
     * @param key
     */
    private String getFromSp(String key) {
        sp = mContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // A missing key yields "", which the callers treat as "nothing saved".
        return sp.getString(key, "");
    }
    
    /**
     * 视频转码
     *
     * @param bucketName 原文件所在的bucket
     * @param inputKey   原文件的key
     * @param codec      编码方案
     * @param bitrate    视频码率
     */
    public String transcodingVideo(String bucketName, String inputKey, String codec, int bitrate) {
        // Sends a JSON POST with bitrate as a string. It returns the response's outputKey ("" if
        // that field is absent) only for status 200 with a non-empty body. Any other status, or
        // any exception, returns null.
        HttpRequest request = HttpRequest.post(ServerApiV1.TRANS_CODING_VIDEO);
        request.contentType("application/json");
        try {
            JSONObject reqObj = new JSONObject();
            reqObj.put("bucketName", bucketName);
            reqObj.put("inputKey", inputKey);
            reqObj.put("codec", codec);
            reqObj.put("bitrate", "" + bitrate);
            request.send(reqObj.toString());

            int satus = request.code();
            String rspStr = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.TRANS_CODING_VIDEO, reqObj.toString(), satus, rspStr));
            if (satus == 200 && !StringUtils.isEmpty(rspStr)) {
                JSONObject rspObj = new JSONObject(rspStr);
                return rspObj.optString("outputKey");
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }
}
