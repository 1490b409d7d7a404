/*
 * Keeps the single current boot-screen ad in memory and stores it through the DAO. It refreshes
 * the ad from the server and keeps one ad image file in a folder on external storage. The
 * constructor loads the first stored row into appBootScreen. queryBootScreen then updates or
 * inserts that row, or disables it, and makes sure the matching image is on disk. isNeedShowBootAd
 * and getAdBitmap read the same field and the static folderPath. folderPath is only set by
 * checkFolder, so call isNeedShowBootAd (or queryBootScreen) before getAdBitmap, otherwise the
 * path is built from an unset value.
 */
package com.bririrex.app.sdk.bz.bootscreenmgr.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.bririrex.app.sdk.bz.bootscreenmgr.db.AppBootScreenDao;
import com.bririrex.app.sdk.bz.bootscreenmgr.db.AppBootScreenNao;
import com.bririrex.app.sdk.bz.bootscreenmgr.model.AppBootScreen;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 开机引导页服务
 */
public class AppBootScreenService extends AbsService {
    public final static String tag = "AppBootScreenService";

    private static final String FOLDER_NAME = "adimage/";
    private static String folderPath;

    /**
     * Current ad record; stays null until a stored row is found in init or the server returns a
     * config.
     */
    public AppBootScreen appBootScreen;

    private AppBootScreenNao appBootScreenNao;
    private AppBootScreenDao appBootScreenDao;

    public AppBootScreenService(Context ctx) {
        super(ctx);
        init();
    }

    @Override
    public void init() {
        appBootScreenDao = new AppBootScreenDao(mContext);
        // Only the first row is used; the service expects at most one stored ad.
        List<AppBootScreen> bootScreens = appBootScreenDao.queryAll();
        if(bootScreens != null && bootScreens.size() > 0){
            appBootScreen = bootScreens.get(0);
        }
        appBootScreenNao = new AppBootScreenNao();
    }

    @Override
    public void initData() {

    }

    @Override
    public void preInit() {

    }

    /**
     * 查询开机引导页
     */
    public void queryBootScreen() {
        SvrRstWrapper svrRstCmd = appBootScreenNao.queryBootScreen();
        // A non-zero faultNo leaves both the in-memory record and the database untouched.
        if (svrRstCmd.faultNo == 0) {
            try {
                JSONObject rsp = new JSONObject((String) svrRstCmd.obj);
                // A missing or null error_code means the response carries a valid config, and a
                // fresh config is always marked enabled.
                if (rsp.isNull("error_code")) {
                    AppBootScreen bootScreen = new AppBootScreen();
                    bootScreen.showTime = rsp.optInt("showTime");
                    bootScreen.startTime = rsp.optLong("startTime");
                    bootScreen.endTime = rsp.optLong("endTime");
                    bootScreen.adLink = rsp.optString("adLink");
                    bootScreen.adImage = rsp.optString("adImage");
                    bootScreen.isUse = AppBootScreen.AD_SCREEN_USE;
                    bootScreen.resType = rsp.optInt("resType");
                    // Keeping the stored id makes update hit the existing row; when the contents
                    // are equal, nothing is written.
                    if(appBootScreen != null && !bootScreen.equals(appBootScreen)){
                        bootScreen.id = appBootScreen.id;
                        appBootScreen = bootScreen;
                        appBootScreenDao.update(appBootScreen);
                    }else if(appBootScreen == null){
                        appBootScreen = bootScreen;
                        appBootScreenDao.insert(appBootScreen);
                    }
                    // Runs even when the config is unchanged, so an image that is missing on disk
                    // is downloaded again.
                    deleteAdImageAndDownNewImage(appBootScreen);
                }else if(appBootScreen != null ){
                    appBootScreen.isUse = AppBootScreen.AD_SCREEN_NOT_USE;
                    appBootScreenDao.update(appBootScreen);

                    checkFolder();
                    String fileName = FileUtils.getFileName(appBootScreen.adImage);
                    String filePath = folderPath + fileName;
                    if(new File(filePath).exists()){
                        new File(filePath).delete();
                    }
                }

            }catch (Exception e){
                // JSON parsing errors are logged and swallowed, leaving the previous state in
                // place.
                VLog.e(tag, e.getStackTrace().toString());

            }
        }
    }

    /**
     * 删除开机引导页广告图片并下载新广告图片
     */
    private void deleteAdImageAndDownNewImage(AppBootScreen bootScreen) {
        // The folder is treated as holding at most one image. Only the first entry returned by
        // listFiles is checked: if its name differs (ignoring case) it is deleted and the new
        // image downloaded, and if it matches, nothing is done. listFiles returns null when the
        // folder does not exist, which also leads to a download.
        checkFolder();
        String fileName = FileUtils.getFileName(bootScreen.adImage);
        final String filePath = folderPath + fileName;
        File folder = new File(folderPath);
        File[] files = folder.listFiles();
        if (files != null && files.length != 0) {
            File imgFile = files[0];
            if (!imgFile.getName().equalsIgnoreCase(fileName)) {
                imgFile.delete();
                appBootScreenNao.startDownRemotePic(bootScreen.adImage, filePath, null);
            }
        } else {
            appBootScreenNao.startDownRemotePic(bootScreen.adImage, filePath, null);
        }
    }

    /**
     * 广告图片是否已存在本地
     */
    private boolean isAdImageExist() {
        checkFolder();
        String fileName = FileUtils.getFileName(appBootScreen.adImage);
        String filePath = folderPath + fileName;
        if(new File(filePath).exists()){
            return true;
        }else{
            return false;
        }
    }

    public Bitmap getAdBitmap(){
        // Relies on folderPath having been set by an earlier checkFolder call.
        String fileName = FileUtils.getFileName(appBootScreen.adImage);
        String filePath = folderPath + fileName;
        Bitmap bitmap = ImgUtils.getImageFromLocal(filePath);
       return bitmap;
    }


    public boolean isNeedShowBootAd(){
        // The checks run in order: the null check guards isNeedShow, and the disk check runs last,
        // only for an enabled ad inside its time window.
        if(appBootScreen != null && appBootScreen.isNeedShow() && isAdImageExist()){
            return true;
        }
        return false;
    }


    public void checkFolder() {
        // Recomputed on every call, so the storage root reported by StorageMgr at that moment is
        // used, giving <root>/Android/data/<package>/tmp/adimage/.
        folderPath = StorageMgr.getMaxAvailableRootPath() + "/Android/data/" + mContext.getPackageName() + "/tmp/" + FOLDER_NAME;
    }
}
