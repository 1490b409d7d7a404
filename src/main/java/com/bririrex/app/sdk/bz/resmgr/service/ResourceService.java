/*
 * Manages a downloadable skin pack of images and a theme color, and turns its files into bitmaps,
 * drawables and colors for the UI. downloadResTar fetches a tar archive and unpacks it under a
 * beltetix_resource folder. It then copies the unpacked folder into old_resource, or into
 * new_resource when an update is staged, and records the folder name, color and upload time in the
 * "resource" SharedPreferences. updateResource later promotes a staged new_resource folder into
 * old_resource, and the getters and existence checks read from old_resource by the folder name
 * stored in preferences. checkResUpdate switches which launcher component is enabled depending on
 * whether unpacked files are present.
 */
package com.bririrex.app.sdk.bz.resmgr.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.resmgr.ResConst;
import com.bririrex.app.sdk.bz.resmgr.db.ResourceNao;
import com.bririrex.app.sdk.bz.resmgr.model.ResourceModel;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.thumb.CompressUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 资源服务管理类
 **/
public class ResourceService extends AbsService {

    /**
     * Log tag shared by every VLog call in this class.
     */
    private static final String TAG = "ResourceService";
    /**
     * Name of the SharedPreferences file that holds the four keys below; it is opened in private
     * mode (0) wherever it is read or written.
     */
    private static final String SHARED_PREFS = "resource";
    /**
     * Key for the theme color string copied from ResourceModel.color on each successful download.
     */
    private static final String UPDATE_COLOR = "updateColor";
    /**
     * Key for the name of the folder under old_resource that all the getters read from.
     */
    private static final String OLD_RES_DIR = "oldResDir";
    /**
     * Key for the name of the folder staged under new_resource until updateResource promotes it.
     */
    private static final String NEW_RES_TEMP_DIR = "newResTempDir";
    /**
     * Key for the server upload time of the installed pack; it is compared by
     * isTarFileShouldUpdate to decide whether to download again.
     */
    private static final String UPLOAD_TIME = "uploadTime";

    /**
     * Loaded from preferences in init, so it reflects the color saved by the last completed
     * download, not one still in progress.
     */
    public String mResColor;// 资源颜色值
    private ResourceNao mResNao; // 资源nao
    /**
     * Set only by init and only when the active old_resource folder exists; otherwise it stays
     * null.
     */
    public Drawable mActionBarDrawable;// 顶部导航图
    public boolean isShouldUpdate;// 是否需要更新资源包
    private HttpDownloader mHttpDownloader; // 资源下载
    /**
     * Reassigned by several methods from getSharedPreferences; every call uses the same file name
     * and mode.
     */
    private SharedPreferences mSharedPrefs; // 轻量级存储

    /**
     * Runs init during construction, so the preferences, downloader and navigation bar image are
     * ready as soon as the object exists.
     */
    public ResourceService(Context context) {
        super(context);
        init();
    }

    @Override
    public void preInit() {

    }

    /**
     * Creates the network helpers, loads the navigation bar background if the active pack folder
     * exists, and caches the saved theme color.
     */
    @Override
    public void init() {
        mResNao = new ResourceNao();
        mHttpDownloader = new HttpDownloader();

        // getResDirName is called before mSharedPrefs is assigned below; it opens the preferences
        // itself, so this order works.
        String actionBarFilePath = StorageMgr.getMaxAvailableRootPath() + "/Android/data/"
                + mContext.getPackageName() + "/tmp/resource/old_resource/" + getResDirName()
                + "/";
        File actionPathFile = new File(actionBarFilePath);
        // Only the folder is checked, not the png, so a missing image file still reaches
        // getDrawable.
        if (actionPathFile.exists()) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // 转换成dp
            int actionWidth = (int) (dm.widthPixels / dm.density + 0.5f);
            // Width is screen width in dp, rounded, for example 1080 px at density 3.0 gives 360.5
            // and then 360 dp; height is a fixed 48 dp, and getDrawable converts both back to
            // pixels.
            int actionHeight = 48;
            // 获取图片
            actionBarFilePath = actionBarFilePath + "navBar_background" + ".png";
            mActionBarDrawable = getDrawable(mContext, actionBarFilePath, actionWidth, actionHeight);
        }

        // Default is the empty string, so getColor takes its fallback branch until a pack has been
        // downloaded.
        mSharedPrefs = mContext.getSharedPreferences(SHARED_PREFS, 0);
        mResColor = mSharedPrefs.getString(UPDATE_COLOR, "");
    }

    @Override
    public void initData() {

    }

    /**
     * 查询资源包
     *
     * @return resourceModel
     */
    public ResourceModel queryResource() {
        // Synchronous call through ResourceNao, so callers should run it off the main thread;
        // checkResUpdate does the same query inside a background task.
        SvrRstWrapper rstWrapper = mResNao.queryResource();
        // A faultNo of 0 means success, and obj then holds the ResourceModel; any other value
        // yields null.
        if (rstWrapper.faultNo == 0) {
            return ((ResourceModel) rstWrapper.obj);
        } else {
            return null;
        }
    }

    /**
     * 资源包是否存在
     */
    public boolean isResTarExist(String resourceUrl) {
        VLog.v(TAG, "tarUrl = " + resourceUrl);
        // Looks in CACHE_TEMP_RESOURCE for the last path segment of the URL, which is the same
        // place downloadResTar saves the archive.
        File resFile = new File(StorageMgr.CACHE_TEMP_RESOURCE + FileUtils.getFileName(resourceUrl));
        boolean isTarExist = resFile.exists();
        VLog.v(TAG, "tar file path = " + resFile.getAbsolutePath());
        VLog.v(TAG, "is tar file exist = " + isTarExist);
        return isTarExist;
    }

    /**
     * 资源文件夹是否存在
     */
    public boolean isResDirExist() {
        // True as soon as the old_resource parent exists, even if it holds no pack folder.
        File dirFile = new File(StorageMgr.getMaxAvailableRootPath() + "/Android/data/"
                + mContext.getPackageName() + "/tmp/resource/old_resource/");
        return dirFile.exists();
    }

    /**
     * 解压文件夹是否存在
     */
    public boolean isUnTargzDirExist() {
        // Presence of the unpack folder is what checkResUpdate uses to choose between the two
        // launcher components, and what updateResource requires before it keeps old_resource.
        File dirFile = new File(StorageMgr.getMaxAvailableRootPath() + "/Android/data/" + mContext.getPackageName()
                + "/tmp/resource/beltetix_resource/");
        boolean isUnTarDirExist = dirFile.exists();
        VLog.v(TAG, "unTargz dir path = " + dirFile.getAbsolutePath());
        VLog.v(TAG, "is unTargz dir exist = " + isUnTarDirExist);
        return isUnTarDirExist;
    }

    /**
     * 资源包启动图是否存在
     */
    public boolean isSplashPicExists() {
        // Same path that getSplashPic decodes, so calling this first avoids decoding a missing
        // file.
        File picFile = new File(StorageMgr.getMaxAvailableRootPath() + "/Android/data/"
                + mContext.getPackageName() + "/tmp/resource/old_resource/" + getResDirName() + "/launchImage.png");
        boolean isSplashPicExists = picFile.exists();
        VLog.v(TAG, "splash pic path = " + picFile.getAbsolutePath());
        VLog.v(TAG, "is splash pic exists = " + isSplashPicExists);
        return isSplashPicExists;
    }

    /**
     * True only when the active pack folder holds exactly the names listed in ResConst.iconNames
     * and nothing else.
     */
    public boolean isAllIconsExists() {
        File sdResource = new File(StorageMgr.CACHE_TEMP_RESOURCE + "old_resource/"
                + getResDirName());
        boolean isAllIconsExists = false;
        // A missing folder, a plain file or an empty listing all leave the result false.
        if (sdResource.exists() && sdResource.isDirectory()) {
            File[] resFiles = sdResource.listFiles();
            if (null != resFiles && resFiles.length > 0) {
                List<String> existsIconList = new ArrayList<String>();
                for (File file : resFiles) {
                    VLog.v(TAG, "local already download file name = " + file.getName());
                    existsIconList.add(file.getName());
                }

                VLog.v(TAG, "local res file size = " + existsIconList.size());
                String[] iconNamesArray = ResConst.iconNames;
                VLog.v(TAG, "icon names size = " + iconNamesArray.length);
                List<String> iconNames = Arrays.asList(iconNamesArray);
                // Equal size plus containsAll means the two name sets match, because directory
                // entries cannot repeat; for example, four listed names with one extra file
                // present gives sizes 5 and 4 and returns false.
                if (!iconNames.isEmpty() && existsIconList.size() == iconNames.size()
                        && iconNames.containsAll(existsIconList)) {
                    isAllIconsExists = true;
                }

            }
        }

        VLog.v(TAG, "is all icon exists " + isAllIconsExists);
        return isAllIconsExists;
    }

    /**
     * 是否需要更新资源
     */
    public boolean isTarFileShouldUpdate(long newUploadTime) {
        boolean isShouldUp = false;
        // Stored time defaults to 0, so before the first download any non-zero server time asks
        // for an update.
        long localUploadTime = mSharedPrefs.getLong(UPLOAD_TIME, 0);
        // Any difference counts, including a server time older than the local one.
        if (localUploadTime != newUploadTime) {
            isShouldUp = true;
        }

        VLog.v(TAG, "local upload time = " + mSharedPrefs.getLong(UPLOAD_TIME, 0) + ", new upload time = " + newUploadTime);
        VLog.v(TAG, "is tar file should update = " + isShouldUp);

        return isShouldUp;
    }

    /**
     * 获取启动图
     */
    public Bitmap getSplashPic(int width, int height) {
        // Decoded through ImgUtils.getImageThumbnail at the requested pixel size; the result comes
        // from that helper, so callers should handle a missing image.
        File picFile = new File(StorageMgr.getMaxAvailableRootPath() + "/Android/data/"
                + mContext.getPackageName() + "/tmp/resource/old_resource/" + getResDirName() + "/launchImage.png");
        VLog.v(TAG, "get splash pic path = " + picFile.getAbsolutePath());
        return ImgUtils.getImageThumbnail(picFile.getAbsolutePath(), width, height);
    }

    /**
     * 获取一个在sharedPrefs表中已经保存好的资源文件夹名称
     */
    public String getResDirName() {
        // Reads preferences fresh on every call, so a value saved by downloadResTar or
        // updateResource is seen without reloading.
        mSharedPrefs = mContext.getSharedPreferences(SHARED_PREFS, 0);
        return mSharedPrefs.getString(OLD_RES_DIR, "");
    }

    /**
     * 获取新资源文件夹名称
     */
    public String getNewResTempDirName() {
        mSharedPrefs = mContext.getSharedPreferences(SHARED_PREFS, 0);
        return mSharedPrefs.getString(NEW_RES_TEMP_DIR, "");
    }

    /**
     * 根据colorStr转换成颜色值
     *
     * @param colorStr 0xff545454 / #f36858
     */
    public int getColor(String colorStr) {
        // Accepts "0x"-prefixed hex or "#"-prefixed strings; anything else, including the empty
        // saved color, returns the fixed fallback color.
        int colorInt;
        if (colorStr.startsWith("0x")) {
            colorInt = parseColor(colorStr);
            // parseColor can overflow into a negative int, but the bits are preserved, so for
            // example "0xff545454" becomes the hex string "ff545454".
            colorStr = Integer.toHexString(colorInt);
            // formatColor drops the first two hex digits of an eight-digit value, so "ff545454"
            // becomes "#545454" and is parsed as an opaque color.
            return Color.parseColor(formatColor(colorStr));
        } else if (colorStr.startsWith("#")) {
            return Color.parseColor(colorStr);
        } else {
            // Fallback is fully opaque with red 243, green 104, blue 88, matching the "#f36858"
            // example in the doc comment.
            return Color.argb(255, 243, 104, 88);
        }

    }

    /**
     * 格式化颜色值
     */
    private String formatColor(String colorStr) {
        // Strings longer than six characters lose their first two, which is the alpha byte for
        // eight-digit input; shorter ones are only prefixed with "#".
        String _colorStr;
        if (colorStr.length() > 6) {
            _colorStr = colorStr.substring(2, colorStr.length());
            VLog.v(TAG, "format color = " + "#" + _colorStr);
            return "#" + _colorStr;
        } else {
            VLog.v(TAG, "format color = " + "#" + colorStr);
            return "#" + colorStr;
        }
    }

    /**
     * Converts the hex digits after the first two characters into an int; callers must strip
     * nothing else, since the loop starts at index 2.
     */
    private int parseColor(String colorString) {

        int result = 0;
        int startIndex = 2;
        // Each digit shifts the total left by one hex place; for example "0x1a" gives 1, then
        // 1*16+10 = 26.
        for (int i = startIndex; i < colorString.length(); i++) {
            //逐位取出16进制字符，转成10进制并累加
            char cc = colorString.charAt(i);
            int unit = 0;
            switch (cc) {
                case '0': {
                    unit = 0;
                    break;
                }
                case '1': {
                    unit = 1;
                    break;
                }
                case '2': {
                    unit = 2;
                    break;
                }
                case '3': {
                    unit = 3;
                    break;
                }
                case '4': {
                    unit = 4;
                    break;
                }
                case '5': {
                    unit = 5;
                    break;
                }
                case '6': {
                    unit = 6;
                    break;
                }
                case '7': {
                    unit = 7;
                    break;
                }
                case '8': {
                    unit = 8;
                    break;
                }
                case '9': {
                    unit = 9;
                    break;
                }
                case 'A':
                case 'a': {
                    unit = 10;
                    break;
                }
                case 'B':
                case 'b': {
                    unit = 11;
                    break;
                }
                case 'C':
                case 'c': {
                    unit = 12;
                    break;
                }
                case 'D':
                case 'd': {
                    unit = 13;
                    break;
                }
                case 'E':
                case 'e': {
                    unit = 14;
                    break;
                }
                case 'F':
                case 'f': {
                    unit = 15;
                    break;
                }
                default: {
                    // Any character that is not a hex digit stops parsing with an exception that
                    // getColor does not catch.
                    throw new NumberFormatException();
                }

            }

            // int arithmetic wraps, so eight digits such as ff545454 produce a negative value with
            // the same bit pattern.
            result = result * 16 + unit;

        }
        VLog.v(TAG, "parse color = " + result);
        return result;
    }

    /**
     * 删除资源包
     */
    public boolean deleteResDir() {
        // Removes the whole cached resource tree except entries named ".nomedia".
        return FileUtils.DeleteFolder(StorageMgr.CACHE_TEMP_RESOURCE,
                new String[]{".nomedia"});
    }

    /**
     * 判断对象为null
     */
    public boolean isDrawablesNotNull(Drawable... drawables) {
        // Returns false on the first null; an empty argument list returns true.
        for (Drawable drawable : drawables) {
            if (drawable == null) {
                VLog.v(TAG, "have drawable null");
                return false;
            }
        }
        VLog.v(TAG, "drawables not null");
        return true;
    }

    /**
     * Same rule as isDrawablesNotNull, applied to bitmaps.
     */
    public boolean isBitmapsNotNull(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null) {
                VLog.v(TAG, "have bitmap null");
                return false;
            }
        }
        VLog.v(TAG, "bitmaps not null");
        return true;
    }

    /**
     * 设置selector样式
     */
    public Drawable getSelectorDrawable(Context context, String normalPath, String pressedPath) {
        // Both images are scaled to 30 dp square; at density 2.0 that is 30*2+0.5 = 60.5,
        // truncated to 60 px.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // dp转换成px
        int width = (int) (30 * dm.density + 0.5f);
        int height = (int) (30 * dm.density + 0.5f);
        // 获取图片
        Bitmap picNormalBitmap = ImgUtils.getImageThumbnail(normalPath, width, height);
        Bitmap picPressedBitmap = ImgUtils.getImageThumbnail(pressedPath, width, height);

        // The StateListDrawable is returned even when decoding fails, in which case it has no
        // states and draws nothing.
        StateListDrawable sd = new StateListDrawable();
        // StateListDrawable picks the first state set that matches, so order matters: focused and
        // pressed shows the normal image, pressed without focus shows the pressed image, focus
        // alone shows the pressed image, and neither shows the normal image.
        if (picNormalBitmap != null && picPressedBitmap != null) {
            Drawable picNormalDrawable = new BitmapDrawable(context.getResources(),
                    picNormalBitmap);

            // 按下状态图片
            Drawable picPressedDrawable = new BitmapDrawable(context.getResources(),
                    picPressedBitmap);

            // 焦点按下状态
            sd.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_pressed},
                    picNormalDrawable);

            // 非焦点按下状态
            sd.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_pressed},
                    picPressedDrawable);

            // 焦点状态
            sd.addState(new int[]{android.R.attr.state_focused}, picPressedDrawable);

            // 默认状态
            sd.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed},
                    picNormalDrawable);

            // Both branches return the same object; only whether states were added differs.
            return sd;

        }
        return sd;
    }

    /**
     * 设置selector样式
     */
    public Drawable getOnRoadSelectorDrawable(Context context, String normalPath, String pressedPath) {
        // Same sizing as getSelectorDrawable: 30 dp square, rounded to pixels.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // dp转换成px
        int width = (int) (30 * dm.density + 0.5f);
        int height = (int) (30 * dm.density + 0.5f);
        // 获取图片
        Bitmap picNormalBitmap = ImgUtils.getImageThumbnail(normalPath, width, height);
        Bitmap picPressedBitmap = ImgUtils.getImageThumbnail(pressedPath, width, height);

        StateListDrawable sd = new StateListDrawable();
        if (picNormalBitmap != null && picPressedBitmap != null) {
            Drawable picNormalDrawable = new BitmapDrawable(context.getResources(),
                    picNormalBitmap);

            // 按下状态图片
            Drawable picPressedDrawable = new BitmapDrawable(context.getResources(),
                    picPressedBitmap);

            // 焦点按下状态
            sd.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_pressed},
                    picPressedDrawable);

            // Unlike getSelectorDrawable, every pressed or focused combination maps to the pressed
            // image, and only the idle state shows the normal one.
            sd.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_pressed},
                    picPressedDrawable);

            // 焦点状态
            sd.addState(new int[]{android.R.attr.state_focused}, picPressedDrawable);

            // 默认状态
            sd.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed},
                    picNormalDrawable);

            return sd;

        }
        return sd;
    }

    /**
     * Convenience overload for a 30 dp square image.
     */
    public Drawable getDrawable(Context context, String drawablePath) {
        return getDrawable(context, drawablePath, 30);
    }

    /**
     * Square overload: the one size is used for both width and height.
     */
    public Drawable getDrawable(Context context, String drawablePath, int drawableWidthInDp) {
        return getDrawable(context, drawablePath, drawableWidthInDp, drawableWidthInDp);
    }


    /**
     * 获取一个Drawable
     *
     * @param path                drawable的资源路径
     * @param drawableWidthInDp   宽度（Dp）
     * @param drawableHeightInDp  高度（Dp）
     */
    public Drawable getDrawable(Context context, String path, int drawableWidthInDp, int drawableHeightInDp) {
        // Converts dp to px with round-half-up and wraps whatever getImageThumbnail returns,
        // without a null check.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // dp转换成px
        int width = (int) (drawableWidthInDp * dm.density + 0.5f);
        int height = (int) (drawableHeightInDp * dm.density + 0.5f);

        // 获取图片
        Bitmap picNormalBitmap = ImgUtils.getImageThumbnail(path, width, height);

        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), picNormalBitmap);
        return bitmapDrawable;
    }

    public Bitmap getBitmap(Context context, String path, int drawableWidthInDp) {
        return getBitmap(context, path, drawableWidthInDp, drawableWidthInDp);
    }


    /**
     * 获取一个Bitmap
     *
     * @param path                drawable的资源路径
     * @param drawableWidthInDp   宽度（Dp）
     * @param drawableHeightInDp  高度（Dp）
     */
    public Bitmap getBitmap(Context context, String path, int drawableWidthInDp, int drawableHeightInDp) {
        // Same dp-to-px conversion as getDrawable, but returns the raw bitmap, which may be null
        // if decoding yields none.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // dp转换成px
        int width = (int) (drawableWidthInDp * dm.density + 0.5f);
        int height = (int) (drawableHeightInDp * dm.density + 0.5f);

        // 获取图片
        return ImgUtils.getImageThumbnail(path, width, height);

    }


    public Drawable getShareDrawable(Context context, String normalPath, String pressedPath) {
        // Sizes images at 30 dp like the other selectors, but focus is ignored here.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // dp转换成px
        int width = (int) (30 * dm.density + 0.5f);
        int height = (int) (30 * dm.density + 0.5f);
        // 获取图片
        Bitmap picNormalBitmap = ImgUtils.getImageThumbnail(normalPath, width, height);
        Bitmap picPressedBitmap = ImgUtils.getImageThumbnail(pressedPath, width, height);

        StateListDrawable sd = new StateListDrawable();
        if (picNormalBitmap != null && picPressedBitmap != null) {
            Drawable picNormalDrawable = new BitmapDrawable(context.getResources(),
                    picNormalBitmap);

            // 按下状态图片
            Drawable picPressedDrawable = new BitmapDrawable(context.getResources(),
                    picPressedBitmap);

            // Pressed shows the second image, and the non-pressed entry below covers every other
            // state.
            sd.addState(new int[]{android.R.attr.state_pressed},
                    picPressedDrawable);

            sd.addState(new int[]{-android.R.attr.state_pressed},
                    picNormalDrawable);

            return sd;

        }

        return sd;
    }


    /**
     * 下载 && 解压数据包
     */
    public void downloadResTar(final ResourceModel resModel, final boolean isNewResUpdate) {
        // Runs the whole download, unpack and install pipeline on a background thread; every exit
        // returns null, so callers learn the outcome only from files and preferences.
        AsyncTask<Object, Void, File[]> downloadTask = new AsyncTask<Object, Void, File[]>() {
            @Override
            protected File[] doInBackground(Object... params) {

                try {

                    String resUrl = resModel.url;
                    VLog.v(TAG, "start download res tar....." + resUrl);
                    // The archive keeps its URL file name, which is also what isResTarExist
                    // checks.
                    String targzName = FileUtils.getFileName(resUrl);


                    // 先删除原来存在的数据包
                    File targzFile = new File(StorageMgr.CACHE_TEMP_RESOURCE + targzName);
                    // A leftover archive is removed first so that the existence check after the
                    // download reflects only this download.
                    if (targzFile.exists()) {
                        targzFile.delete();
                    }

                    // 下载资源包
                    mHttpDownloader.downloadFile(resUrl, targzFile, null, false);

                    // Success is judged only by the file existing after downloadFile returns.
                    if (!targzFile.exists()) {
                        VLog.v(TAG, "res tar download failed, tar file = "
                                + targzFile.getAbsolutePath());
                        return null;
                    }

                    // 解压
                    File unTarTempDir = new File(StorageMgr.CACHE_TEMP_RESOURCE + "beltetix_resource/");
                    // mkdirs failing aborts before unpacking; an existing folder is reused as is.
                    if (!unTarTempDir.exists()) {
                        if (!unTarTempDir.mkdirs()) {
                            VLog.v(TAG, "unTar dir create failed");
                            return null;
                        }
                    }
                    // Unpacks into beltetix_resource; the archive is expected to contain one
                    // top-level folder named after the archive.
                    CompressUtils.unTargzFile("tar", StorageMgr.CACHE_TEMP_RESOURCE + targzName,
                            unTarTempDir.getAbsolutePath());

                    // 资源包解压后文件夹名称
                    String[] temps = targzName.split("\\.");
                    // The folder name is the text before the first dot, so "pack1.tar.gz" becomes
                    // "pack1"; the array is empty only when the name is all dots.
                    if (temps.length > 0) {
                        // If the archive did not unpack into that folder, nothing is copied and no
                        // preference changes.
                        File resDir = new File(StorageMgr.CACHE_TEMP_RESOURCE + "beltetix_resource/" + temps[0]);
                        if (!resDir.exists()) {
                            VLog.v(TAG, "res dir no exists");
                            return null;
                        }
                    } else {
                        return null;
                    }

                    // All four preference writes go through one editor, so they are committed
                    // together by apply at the end.
                    mSharedPrefs = mContext.getSharedPreferences(SHARED_PREFS, 0);
                    Editor editor = mSharedPrefs.edit();

                    // 资源包名及颜色值存储及文件夹创建
                    if (isNewResUpdate) {
                        // Update path: files are staged in new_resource so the active old_resource
                        // pack keeps serving until updateResource swaps them.
                        File resTempDir = new File(StorageMgr.CACHE_TEMP_RESOURCE + "new_resource/");
                        if (!resTempDir.exists()) {
                            if (!resTempDir.mkdirs()) {
                                VLog.v(TAG, "new res temp dir create failed");
                                return null;
                            }
                        }

                        // The result of mkdirs is not checked here; copyFiles returns without
                        // copying if the target folder is missing.
                        File file = new File(StorageMgr.CACHE_TEMP_RESOURCE + "new_resource/" + temps[0]);
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        copyFiles(StorageMgr.CACHE_TEMP_RESOURCE + "beltetix_resource/" + temps[0],
                                file.getAbsolutePath());

                        // Records the staged folder name that updateResource later reads through
                        // getNewResTempDirName.
                        editor.putString(NEW_RES_TEMP_DIR, temps[0]);
                    } else {
                        // First-install path: files go straight into old_resource and become
                        // active once OLD_RES_DIR is saved.
                        File resTempDir = new File(StorageMgr.CACHE_TEMP_RESOURCE + "old_resource/");
                        if (!resTempDir.exists()) {
                            if (!resTempDir.mkdirs()) {
                                VLog.v(TAG, "old res dir create failed");
                                return null;
                            }
                        }
                        File file = new File(StorageMgr.CACHE_TEMP_RESOURCE + "old_resource/" + temps[0]);
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        copyFiles(StorageMgr.CACHE_TEMP_RESOURCE + "beltetix_resource/" + temps[0],
                                file.getAbsolutePath());

                        editor.putString(OLD_RES_DIR, temps[0]);
                    }

                    // Color and upload time are saved for both paths, so isTarFileShouldUpdate
                    // sees the new time even while the pack is only staged.
                    editor.putString(UPDATE_COLOR, resModel.color);
                    editor.putLong(UPLOAD_TIME, resModel.uploadTime);
                    // apply writes asynchronously, but the in-memory preferences are updated
                    // immediately for later reads.
                    editor.apply();

                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };

        // Executed through SystemUtils, which decides the executor used.
        SystemUtils.asyncTaskExec(downloadTask);
    }

    /**
     * 拷贝文件
     *
     * @param sourceDirPath 源文件夹路径
     * @param targetDirPath 目标文件夹路径
     */
    private void copyFiles(String sourceDirPath, String targetDirPath) {
        // Copies the direct children of the source folder into the target folder, keeping their
        // names.
        File sourceDir = new File(sourceDirPath);
        File targetDir = new File(targetDirPath);
        // Returns quietly if either side is missing or is not a folder, so callers get no signal
        // that nothing was copied.
        if (!sourceDir.exists() || !sourceDir.isDirectory() || !targetDir.exists()
                || !targetDir.isDirectory()) {
            return;
        }

        File[] sourceFiles = sourceDir.listFiles();

        if (sourceFiles.length > 0) {
            // Each file goes through FileUtils.copyFile using the same name on both sides.
            for (File file : sourceFiles) {
                VLog.v(TAG, "file = " + sourceDirPath + File.separator + file.getName()
                        + ", target file = " + targetDirPath + File.separator + file.getName());
                FileUtils.copyFile(sourceDirPath + File.separator + file.getName(),
                        targetDirPath + File.separator + file.getName());
            }
        }
    }


    /**
     * 更新资源包
     */
    public void updateResource() {
        // Builds the tmp/resource root from the largest storage root and the package name; the
        // subfolder names match those written by downloadResTar.
        String resourcePath = StorageMgr.getMaxAvailableRootPath()
                + "/Android/data/" + mContext.getPackageName()
                + "/tmp/resource/";

        File afterUnTargzDir = new File(resourcePath + "beltetix_resource/");

        // 若是解压文件夹不存在，删除oldResourceDir文件夹
        if (!afterUnTargzDir.exists()) {
            // With no unpacked files, the active pack is removed, so the getters will find nothing
            // until a new download finishes.
            FileUtils.DeleteFolder(resourcePath + "old_resource/", null);
            return;
        }

        File newResourceDir = new File(resourcePath + "new_resource/");
        // A swap happens only when both a staged and an active folder exist; otherwise nothing
        // changes.
        File oldResourceDir = new File(resourcePath + "old_resource/");

        // 旧资源删除，新资源移动
        if (newResourceDir.exists() && oldResourceDir.exists()) {

            // The old pack is deleted before the new one is put in place, so if a later step
            // fails, no pack is left in old_resource.
            if (FileUtils.DeleteFolder(resourcePath + "old_resource/", null)) {
                String newResTempDirName = getNewResTempDirName();
                // Recreates old_resource with the staged folder name, reusing the name that
                // downloadResTar saved.
                File tempNewResourceDir = new File(resourcePath + "old_resource/" + newResTempDirName);
                if (tempNewResourceDir.mkdirs()) {
                    // The active folder name is saved before the copy, so getResDirName points to
                    // the new folder even while files are still being copied.
                    mSharedPrefs = mContext.getSharedPreferences(SHARED_PREFS, 0);
                    Editor editor = mSharedPrefs.edit();
                    editor.putString(OLD_RES_DIR, newResTempDirName);
                    editor.apply();

                    // 拷贝文件
                    copyFiles(resourcePath + "new_resource/" + newResTempDirName, resourcePath
                            + "old_resource/" + newResTempDirName);

                    // 删除new_resource文件夹
                    FileUtils.DeleteFolder(resourcePath + "new_resource/", null);
                }
            }
        }
    }


    /**
     * 检查更新资源
     */
    public void checkResUpdate(final PackageManager pm, final String startUpClassname,
                                final String mainEntryClassname) {
        // Queries the resource service in the background, then decides on the main side which
        // launcher component should be active.
        new VTask<Void, ResourceModel>() {
            @Override
            protected ResourceModel doBackground(Void params) {
                // 查询资源地址及颜色
                SvrRstWrapper rstWrapper = mResNao.queryResource();
                // Same success rule as queryResource: faultNo 0 carries the model, anything else
                // gives null and doPost does nothing.
                if (rstWrapper.faultNo == 0) {
                    return (ResourceModel) rstWrapper.obj;
                } else {
                    return null;
                }
            }

            @Override
            protected void doPost(ResourceModel result) {
                if (result == null) {
                    return;
                }
                // errorCode is the server-side result inside the model, separate from the
                // transport-level faultNo checked earlier.
                if (result.errorCode == 0) {
                    // 需判断资源包最低版本号是否支持当前版本号
                    String resMinVersion = result.androidMinVersion;
                    String currentAppVersion = (String) VParams.getParam(
                            "app_last_version_tagstring", "v1.0.0.1");

                    // Null or empty versions leave the components as they are.
                    if (resMinVersion == null || currentAppVersion == null) {
                        return;
                    }

                    if (TextUtils.isEmpty(resMinVersion) || TextUtils.isEmpty(currentAppVersion)) {
                        return;
                    }

                    VLog.v(TAG, "current version = " + currentAppVersion
                            + ", resource update version = " + resMinVersion);
                    // Switches components only in the app mode checked here, and only when
                    // versionCompare does not return -1 for the current version against the pack's
                    // minimum.
                    if (GlobalConfig.appMode == GlobalConfig.APP_MODE.BelteTix
                            && CommonUtil
                            .versionCompare(currentAppVersion, resMinVersion) != -1) {
                        ComponentName startUpCp = new ComponentName(mContext, startUpClassname);
                        ComponentName mainEntryCp = new ComponentName(mContext,
                                mainEntryClassname);
                        // With unpacked files present the main entry is enabled and the startup
                        // component disabled; without them the opposite pair is set.
                        if (isUnTargzDirExist()) {
                            enableComponentName(pm, mainEntryCp);
                            disableComponentName(pm, startUpCp);
                        } else {
                            enableComponentName(pm, startUpCp);
                            disableComponentName(pm, mainEntryCp);
                        }
                    }

                } else {
                    // 错误码非0时使用默认组件
                    ComponentName startUpCp = new ComponentName(mContext, startUpClassname);
                    // A non-zero errorCode always restores the startup component, whatever the app
                    // mode or version.
                    ComponentName mainEntryCp = new ComponentName(mContext, mainEntryClassname);

                    enableComponentName(pm, startUpCp);
                    disableComponentName(pm, mainEntryCp);
                }

            }
        };

    }


    /**
     * 还原组件
     *
     * @param pm
     * @param defaultClassname 默认组件名
     * @param newClassName     新组件名
     * @param lastClassName    上次使用的组件名
     */
    public void resetComponentName(PackageManager pm, String defaultClassname,
                                    String newClassName, String lastClassName) {

        // Start time for the duration logged at the end.
        long s = System.currentTimeMillis();
        try {
            ComponentName defaultCp = new ComponentName(mContext, defaultClassname);
            ComponentName newCp = new ComponentName(mContext, newClassName);
            // 上次使用的组件
            ComponentName lastCp = new ComponentName(mContext, lastClassName);

            // Enable happens before the two disables, so if lastClassName equals defaultClassname,
            // the later disable wins and the default ends up disabled.
            enableComponentName(pm, defaultCp);
            disableComponentName(pm, newCp);
            disableComponentName(pm, lastCp);
        } catch (Exception e) {
            // Any failure, such as a null class name or an unknown component, is logged and stops
            // the remaining calls.
            VLog.e(TAG, e.toString());
        }
        VLog.v(TAG, "resetComponentName cost = " + (System.currentTimeMillis() - s));

    }


    /**
     * DONT_KILL_APP keeps the running process alive while the component state changes.
     */
    private void disableComponentName(PackageManager pm, ComponentName cp) {
        pm.setComponentEnabledSetting(cp, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Enables the component without killing the app, mirroring disableComponentName.
     */
    private void enableComponentName(PackageManager pm, ComponentName cp) {
        pm.setComponentEnabledSetting(cp, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
