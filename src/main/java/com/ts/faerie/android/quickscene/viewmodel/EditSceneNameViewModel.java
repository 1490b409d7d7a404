/*
 * Backs the screen that edits a scene's name and background. It reads starting values from the
 * launching Intent, filters the typed name through a regex from resources and caps it at eight
 * characters, and resolves a gallery pick to a file path. It then copies or rotates that picture
 * into the app's image folder and launches the clip screen for a result. Background entries
 * collect in mDataList, the optional cropped image first and then the server defaults, and go to
 * the callback. setEditSceneNameCallback must come before handleSceneName, handleSceneNameChanged
 * or handleBgPicsData, and initPicDataList before handleBgPicsData.
 */
package com.ts.faerie.android.quickscene.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;

import androidx.lifecycle.LiveData;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.activitys.ClipImageActivity;
import com.ts.faerie.android.quickscene.base.BaseViewModel;
import com.ts.faerie.android.quickscene.base.RepositoryImpl;
import com.ts.faerie.android.quickscene.base.basebean.ParamsBuilder;
import com.ts.faerie.android.quickscene.base.basebean.Resource;
import com.ts.faerie.android.quickscene.callbacks.EditSceneNameCallback;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.model.bean.SceneDefaultBgPicsBean;
import com.ts.faerie.android.quickscene.utils.DataUtil;
import com.ts.faerie.android.quickscene.utils.ImageUtil;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.utils.QuickSceneToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.RequestBody;

/**
 * EditSceneNameActivity的ViewModel
 */
public class EditSceneNameViewModel extends BaseViewModel<RepositoryImpl> {
    /**
     * Appended to the DATA column name to form a selection with one bound argument, the file's
     * absolute path.
     */
    private static final String QUERY_CONDITION = "=? ";
    private static final String TAG = "EditSceneNameViewModel";
    /**
     * The name starts with a slash and is joined straight onto ImageUtil.DEFAULT_FILE_PATH, both
     * for the saved copy and for the clip output path.
     */
    private static final String TEMP_PICTURE_NAME = "/quickscene-bgimage_";
    private static final String AUTHORITY_MEDIA = "com.android.providers.media.documents";
    public static final int MAX_NAME_LENGTH = 8;
    private static final String SPLIT_COLON = ":";
    private static final String CONTENT = "content";
    /**
     * Default for the bgType extra and the type handleGalleryResult passes; onTakePhoto only makes
     * a local copy when picType equals this value.
     */
    private static final int PICTURE_TYPE = 1;
    private static final String EQUAL = "=";
    private static final String AUTHORITY_DOWNLOAD = "com.android.providers.downloads.documents";
    /**
     * Base content URI that a numeric download document id is appended to.
     */
    private static final String CONTENT_DOWNLOAD = "content://downloads/public_downloads";
    private ExecutorService mThreadPool;
    /**
     * 场景名称输入框绑定名称
     */
    public String mSceneName;
    /**
     * 场景背景值
     */
    public String mImageUrl;
    /**
     * 场景背景类型
     */
    public String mSceneBgType;
    /**
     * 场景背景FileId
     */
    public int mSceneBgFileId;
    /**
     * 编辑场景名称的原始场景名称
     */
    public String mOriginSceneName;
    /**
     * 是否正在创建
     */
    public boolean mIsCreate;
    /**
     * 场景背景列表数据
     */
    public ArrayList<SceneDefaultBgPicsBean.DefaultSceneBgBean> mDataList;
    /**
     * Filled from the "crop_image_key" extra by handleSceneName; initPicDataList(true) makes it
     * the first list entry, so handleSceneName has to run first.
     */
    public String mCropImagePath;
    private EditSceneNameCallback mEditSceneNameCallback;

    public EditSceneNameViewModel(Application application) {
        super(application);
        mThreadPool = Executors.newFixedThreadPool(1);
    }

    /**
     * 设置回调
     *
     * @param editSceneNameCallback 回调
     */
    public void setEditSceneNameCallback(EditSceneNameCallback editSceneNameCallback) {
        this.mEditSceneNameCallback = editSceneNameCallback;
    }

    /**
     * 初始化背景列表，可先加入裁剪的图片
     */
    public void initPicDataList(boolean isAdd) {
        // Each call replaces the list, discarding earlier entries, including defaults added by
        // handleBgPicsData.
        mDataList = new ArrayList<>();
        if (isAdd) {
            SceneDefaultBgPicsBean.DefaultSceneBgBean bean = new SceneDefaultBgPicsBean.DefaultSceneBgBean();
            bean.setUrl(mCropImagePath);
            LogUtils.debug(TAG + "mCropImagePath" + mCropImagePath);
            mDataList.add(bean);
        }
    }

    /**
     * 处理场景名称
     *
     * @param intent 意图
     */
    public void handleSceneName(Intent intent) {
        if (intent != null) {
            // A missing "is_create_key" extra counts as creating, and a missing "bgType" falls
            // back to PICTURE_TYPE.
            mIsCreate = intent.getBooleanExtra("is_create_key", true);
            mOriginSceneName = intent.getStringExtra("originSceneName");
            mSceneName = intent.getStringExtra("sceneName");
            mImageUrl = intent.getStringExtra("bgValue");
            int sceneBgType = intent.getIntExtra("bgType", PICTURE_TYPE);
            LogUtils.debug(TAG + ": sceneBgType : " + sceneBgType);
            setSceneBgType(sceneBgType);
            mCropImagePath = intent.getStringExtra("crop_image_key");
            // Null names become empty strings before the callback sees them; mImageUrl and
            // mCropImagePath may stay null.
            mSceneName = null == mSceneName ? "" : mSceneName;
            mOriginSceneName = null == mOriginSceneName ? "" : mOriginSceneName;
            mEditSceneNameCallback.updateSceneName(mOriginSceneName, mSceneName);
        }
    }

    /**
     * 设置场景背景类型
     *
     * @param bgType 场景背景类型
     */
    public void setSceneBgType(int bgType) {
        // Stored as its decimal text, so a type of 1 becomes "1"; getScnenBgType returns this
        // string.
        this.mSceneBgType = bgType + "";
        LogUtils.info(TAG + " SceneBgType= " + bgType + " setSceneBgType= " + mSceneBgType);
    }

    /**
     * 设置场景背景FileId
     *
     * @param sceneBgFileId FileId
     */
    public void setSceneBgFileId(int sceneBgFileId) {
        this.mSceneBgFileId = sceneBgFileId;
    }

    /**
     * 获取场景背景类型
     *
     * @return 场景背景类型
     */
    public String getScnenBgType() {
        return mSceneBgType;
    }

    /**
     * 场景名字发生改变
     *
     * @param editable Editable
     */
    public void handleSceneNameChanged(Editable editable) {
        // The regex removes its matches and trims, then all spaces are removed, then the rest is
        // capped. For filtered text "ab cd efgh ij", removing spaces gives "abcdefghij" (10
        // chars), which is cut to "abcdefgh" and sent with false; text of eight chars or fewer is
        // sent unchanged with true.
        String validName = checkValidString(editable.toString());
        String destStr = validName.replaceAll(" ", "");
        LogUtils.debug(TAG + "destStrSize" + destStr.length());
        if (destStr.length() > MAX_NAME_LENGTH) {
            mSceneName = destStr.subSequence(0, MAX_NAME_LENGTH).toString();
            mEditSceneNameCallback.resetInputText(mSceneName, false);
        } else {
            mSceneName = destStr;
            mEditSceneNameCallback.resetInputText(mSceneName, true);
        }
    }

    /**
     * Returns an empty string when the pattern from R.string.reg_ex fails to compile, so that case
     * clears the whole input.
     */
    private String checkValidString(String str) {
        Pattern p;
        Matcher m;
        String res = "";
        try {
            String regEx = getApplication().getString(R.string.reg_ex);
            p = Pattern.compile(regEx);
            m = p.matcher(str);
            res = m.replaceAll("").trim();

        } catch (PatternSyntaxException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Handle the album of the returned pictures
     *
     * @param data     data
     * @param activity activity
     */
    public void handleGalleryResult(Intent data, Activity activity) {
        // Copies the "is_load_complete" flag from the result onto the activity's own intent,
        // defaulting to false.
        activity.getIntent().putExtra("is_load_complete", data.getBooleanExtra(
                "is_load_complete", false));
        String handleImage = handleImage(data, activity);
        LogUtils.debug(TAG + " output album pictures:"
                + handleImage);
        onTakePhoto(handleImage, PICTURE_TYPE, activity);
    }

    /**
     * Turns a picked image Uri into a file path; the result is null when no branch matches, such
     * as a document from another authority or a non-content scheme on KITKAT and above.
     */
    private String handleImage(Intent data, Activity activity) {
        String imagePath = null;
        Uri uri = data.getData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //如果是document类型的uri，则通过document id进行处理
            if (DocumentsContract.isDocumentUri(activity, uri)) {
                //获得图片的ID为数字
                String docId = DocumentsContract.getDocumentId(uri);
                // A media document id has the form "type:number", and the part after the colon is
                // the row _ID; for "image:42" the selection becomes "_id=42".
                if (AUTHORITY_MEDIA.equals(uri.getAuthority())) {
                    //截取id部分
                    String id = docId.split(SPLIT_COLON)[1];
                    //获取获取图片路径的约束条件-where
                    String selection = MediaStore.Images.Media._ID + EQUAL + id;
                    //根据图片uri和获取图片路径的约束条件，获取图片的真实路径
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, activity);
                } else if (AUTHORITY_DOWNLOAD.equals(uri.getAuthority())) {
                    //解析出id
                    if (docId.startsWith("raw:")) {
                        // Ids with the "raw:" prefix carry the file path itself, so it is used
                        // without a query.
                        imagePath = docId.substring("raw:".length());
                    } else {
                        try {
                            // Numeric ids are appended to the public downloads URI; a non-numeric
                            // id makes parseLong throw, and the original uri is queried instead.
                            Uri idUri = ContentUris.withAppendedId(Uri.parse(CONTENT_DOWNLOAD), Long.parseLong(docId));
                            imagePath = getImagePath(idUri, null, activity);
                        } catch (NumberFormatException e) {
                            imagePath = getImagePath(uri, null, activity);
                        }
                    }
                }
            } else if (CONTENT.equals(uri.getScheme())) {
                imagePath = getImagePath(uri, null, activity);
            }
        } else {
            imagePath = getImagePath(uri, null, activity);
        }
        return imagePath;
    }

    private String getImagePath(Uri uri, String selection, Activity activity) {
        String path = null;
        // The path is the DATA column of the first row; a null cursor or an empty result leaves it
        // null, and a non-null cursor is closed either way.
        Cursor cursor = activity.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                //获得图片的路径
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 拍完照， Set up the image and put it on the ImageView，The picture is cropped
     *
     * @param shotImagePath path of shot
     * @param picType       type of picture
     * @param activity      activity
     */
    private void onTakePhoto(String shotImagePath, int picType, Activity activity) {
        //Recheck whether the folder exists
        String imageName = TEMP_PICTURE_NAME + DataUtil.generateRandomNumber() + ".jpg";
        // The folder must exist before a rotated or copied image is written into it.
        File directory = new File(ImageUtil.DEFAULT_FILE_PATH);
        if (!directory.exists()) {
            ImageUtil.makeRootDirectory(directory.getPath());
        }
        if (shotImagePath != null && picType == PICTURE_TYPE) {
            //If the picture is rotated, save a rotated copy and use that instead
            if (0 != ImageUtil.readPictureDegree(shotImagePath)) {
                // The rotated copy uses the same file name later given as the clip output path, so
                // the clip screen overwrites its own input; ClipImageViewModel builds its bitmap
                // before opening the output stream for that reason.
                String rotatedPath = ImageUtil.DEFAULT_FILE_PATH + imageName;
                Bitmap bitmap = BitmapFactory.decodeFile(shotImagePath);
                int degree = ImageUtil.readPictureDegree(shotImagePath);
                Bitmap rotaBitmap = ImageUtil.rotateImageView(degree, bitmap);
                File file = ImageUtil.saveBitmapFile(rotaBitmap, rotatedPath);
                shotImagePath = file.getPath();
            } else {
                try {
                    //Resolve the file through the media database and save a copy to disk
                    File file = new File(shotImagePath);
                    Uri uri = getImageContentUri(file, activity);
                    // Only a result of 1 switches to the saved copy; any other result keeps the
                    // original gallery path as the clip input.
                    int result = ImageUtil.saveImgToDisk(imageName,
                            BitmapFactory.decodeFile(
                                    ImageUtil.getRealFilePath(activity, uri)));
                    if (result == 1) {
                        shotImagePath = ImageUtil.DEFAULT_FILE_PATH + imageName;
                    }
                    LogUtils.error(TAG + " reclamation:" + shotImagePath);
                } catch (NullPointerException e) {
                    // After this toast, execution still reaches the clip launch below with
                    // whatever path shotImagePath holds.
                    LogUtils.error(TAG + " onTakePhoto:error:" + e.toString());
                    QuickSceneToast.showQuickSceneToast(activity.getResources().getString(R.string.file_is_damage));
                }
            }
        }
        try {
            // The clip output always goes to DEFAULT_FILE_PATH plus imageName, and the result
            // comes back under Constants.REQUEST_SYSTEM_CROP.
            ClipImageActivity.prepare()
                    .aspectRatio(0.41F)
                    .inputPath(shotImagePath)
                    .outputPath(ImageUtil.DEFAULT_FILE_PATH + imageName)
                    .startForResult(activity, Constants.REQUEST_SYSTEM_CROP);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the MediaStore _ID whose DATA equals the file's absolute path and appends it to the
     * external images URI, so id 42 gives that URI plus "/42". With no matching row, an existing
     * file is inserted as a new row and its URI returned; a null or missing file gives null.
     */
    public Uri getImageContentUri(File imageFile, Activity activity) {
        if (imageFile == null) {
            return null;
        }
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + QUERY_CONDITION,
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri contentUri = null;
            LogUtils.debug("EXTERNAL_CONTENT_URI : " + baseUri);
            cursor.close();
            contentUri = Uri.withAppendedPath(baseUri, "" + id);
            return contentUri;
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return activity.getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 处理背景数据
     *
     * @param data 背景数据
     */
    public void handleBgPicsData(List<SceneDefaultBgPicsBean.DefaultSceneBgBean> data) {
        // Defaults are appended after any cropped entry that initPicDataList(true) put first, and
        // the whole list is then pushed to the callback.
        mDataList.addAll(data);
        mEditSceneNameCallback.updateSceneBgDataView(mDataList);
    }


    /**
     * 根据场景名称比较
     *
     * @param route   route
     * @param builder 参数
     * @return Resource<Map < String, Boolean>>
     */
    public LiveData<Resource<Map<String, Boolean>>> getMineScenesByName(RequestBody route, ParamsBuilder builder) {
        // Passes the request straight to the repository and returns its LiveData unchanged.
        return getRepository().getMineScenesByName(route, builder);
    }

    /**
     * 获取默认背景图片
     *
     * @param route   route
     * @param builder 参数
     * @return Resource<List < DefaultSceneBgBean>>
     */
    public LiveData<Resource<List<SceneDefaultBgPicsBean.DefaultSceneBgBean>>> getDefaultBgPics(RequestBody route, ParamsBuilder builder) {
        return getRepository().getDefaultBgPics(route, builder);
    }

    /**
     * Like the other request methods, this forwards the route and parameters to the repository and
     * returns its LiveData.
     */
    public LiveData<Resource<String>> deletePicture(RequestBody route, ParamsBuilder builder) {
        return getRepository().deletePicture(route, builder);
    }
}
