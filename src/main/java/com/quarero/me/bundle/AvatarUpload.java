/*
 * Uploads an avatar to the platform through a chain of asynchronous steps. First the thumbnail is
 * uploaded. Then, on a pool thread, dependent bundles are copied, Avatar.json is written and the
 * bundle directory is zipped. The zip is uploaded, and finally the avatar record is saved with
 * both returned file ids. Each step starts only inside the previous step's success callback, so
 * the shared AvatarSaveReq fills up in order. On a successful save, the shared
 * AIAvatarManager.mRemoteList is updated, the local history row is removed for local avatars,
 * syncToCar optionally runs, and the listener is notified.
 */
package com.quarero.me.bundle;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.faceunity.pta_art.constant.FilePathFactory;
import com.faceunity.pta_art.entity.Avatar;
import com.faceunity.pta_art.entity.AvatarPTA;
import com.faceunity.pta_art.entity.DBHelper;
import com.faceunity.pta_art.utils.ToastUtil;
import com.quarero.me.http.HttpBaseRes;
import com.quarero.me.http.HttpCallback;
import com.quarero.me.http.HttpHelper;
import com.quarero.me.model.bean.avatar.SaveAvatarNotifyReq;
import com.quarero.me.model.request.avatar.AvatarSaveReq;
import com.quarero.me.model.request.avatar.AvatarSaveRes;
import com.quarero.me.model.response.avatar.UploadFileRes;
import com.quarero.me.utils.FileUtils;
import com.quarero.me.utils.ZipUtils;
import com.quarero.me.view.RecordHintDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AvatarUpload {

    private AIAvatarManager mAIAvatarManager;
    private RecordHintDialog mLoadingDialog;
    private Activity activity;

    /**
     * The activity is also used later for the success toast and for the DBHelper that deletes
     * local history rows.
     */
    public AvatarUpload(Activity activity) {
        this.activity = activity;
        mAIAvatarManager = new AIAvatarManager();
        mLoadingDialog = new RecordHintDialog(activity);
        mLoadingDialog.setMsg("正在同步形象到平台...");
    }

    /**
     * uploadAvatar also calls show on this same dialog when it starts.
     */
    public void showLoading() {
        mLoadingDialog.show();
    }

    /**
     * position indexes AIAvatarManager.mRemoteList for the entry to refresh after a save, and
     * synCar adds the syncToCar step. The listener hears 0 only when the save succeeds, and 1 from
     * syncToCar. Failures in any step reach the user only through the dialog, logs and toasts.
     */
    public void uploadAvatar(AvatarPTA avatarPTA, int position, boolean synCar, AvatarUploadListener listener) {
        mLoadingDialog.show();
        // Filled step by step: thumbnailFileId after the first upload, name before zipping,
        // bundleFileId after the zip upload, and id only when editing.
        AvatarSaveReq avatar = new AvatarSaveReq();

        Log.e("upload", "上传形象开始 bundleId：" + avatarPTA.bundleId);
        Log.e("upload", "上传形象>>>>：第一步上传缩略图");
        //形象缩略图
        String thumbnailFileName = avatarPTA.getOriginPhotoThumbNail();
        mAIAvatarManager.uploadImageAvatar(new File(thumbnailFileName), new HttpCallback<UploadFileRes>() {
            @Override
            public void onError(int httpCode, String message) {
                super.onError(httpCode, message);
                mLoadingDialog.dismiss();
                Log.e("upload", "上传形象开始：第一步上传缩略图失败");
            }

            @Override
            public void onSuccess(UploadFileRes result) {
                // The save request references the server id of the uploaded thumbnail, not its
                // local path.
                avatar.thumbnailFileId = result.result.id;
                Log.e("upload", "上传形象开始：第一步上传缩略图成功：" + result.result.id);
                Log.e("upload", "上传形象>>>>：第2步 开始将将形象打包成zip");
                //形象资源
                String bundleDir = avatarPTA.getBundleDir();
                // Example: "/x/avatar1/" splits to ["", "x", "avatar1"] because String.split drops
                // trailing empty strings, so bundleFileName is "avatar1".
                String[] split = bundleDir.split("/");
                String bundleFileName = split[split.length - 1];
                // Drops the last character and so relies on bundleDir ending in a separator:
                // "/x/avatar1/" gives the sibling archive "/x/avatar1.zip".
                String zipPath = bundleDir.substring(0, bundleDir.length() - 1) + ".zip";
                avatar.name = bundleFileName;
                Log.e("upload", "zipPath:" + zipPath);
                Log.e("upload", "bundleDir:" + bundleDir);
                Log.e("upload", "bundleFileName:" + bundleFileName);
                // File copying, JSON writing and zipping run on the shared pool rather than in the
                // HTTP callback, and the later steps continue from this worker's callbacks.
                AIAvatarManager.POOL.execute(new Runnable() {
                    @Override
                    public void run() {
                        //复制依赖
                        avatarPTA.bodyFile = FilePathFactory.bodyBundleByClothes(avatarPTA);
                        AvatarManager.copyBundle(avatarPTA, bundleDir);
                        try {
                            //生成描述文件
                            Avatar avatar = AvatarManager.convert(avatarPTA);
                            // Reflection collects the string form of every non-null declared field
                            // of the converted Avatar. Those values are passed with the ".bundle"
                            // suffix to FileUtils.deleteFileNameLikeStr on the bundle directory,
                            // and then Avatar.json is written.
                            Field[] fields = avatar.getClass().getDeclaredFields();
                            List<String> keyList = new ArrayList<>();
                            for (Field field : fields) {
                                field.setAccessible(true); // 设置属性是可以访问的
                                if (null != field.get(avatar)) {
                                    keyList.add(field.get(avatar) + "");
                                    String name = field.getName();
                                    Object o = field.get(avatar);
                                    System.out.println("属性名:" + name + " 属性值:" + o);
                                }
                            }
                            File dir = new File(bundleDir);
                            FileUtils.deleteFileNameLikeStr(dir, keyList, ".bundle");
                            AvatarManager.writeAvatar(avatar, bundleDir, "Avatar.json");

                        } catch (IOException | IllegalAccessException e) {
                            e.printStackTrace();
                            mLoadingDialog.dismiss();
                            ToastUtil.showCenterToast("保存形象失败（Avatar文件失败）");
                            return;
                        }
                        try {
                            //zip
                            ZipUtils.zip(bundleDir, zipPath);
                            Log.e("upload", "上传形象>>>>：第2步 开始将将形象打包成zip，成功");
                            Log.e("upload", "zipPath:" + zipPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mLoadingDialog.dismiss();
                            Log.e("upload", "上传形象>>>>：第2步 开始将将形象打包成zip，失败");
                            ToastUtil.showCenterToast("保存形象失败（压缩文件失败）");
                            return;
                        }
                        Log.e("upload", "上传形象>>>>：第3步 开始形象zip上传：" + zipPath);
                        mAIAvatarManager.uploadZIPAvatar(new File(zipPath), new HttpCallback<UploadFileRes>() {
                            @Override
                            public void onSuccess(UploadFileRes result) {
                                mLoadingDialog.dismiss();
                                // Here avatar is the outer AvatarSaveReq again, now carrying the
                                // zip's server id.
                                avatar.bundleFileId = result.result.id;
                                Log.e("upload", "上传形象>>>>：第3步 形象zip上传成功，bundleId:" + result.result.id);

                                Log.e("upload", "上传形象>>>>：第4步 开始保存形象数据,是否是编辑形象:" + avatarPTA.isNetDefaultAvatar());
                                boolean isAdd = false;
                                // An existing avatarItem that is not a network default means an
                                // edit: its server id is copied so the save updates that record.
                                // Any other case, network defaults included, creates a new record.
                                if (avatarPTA.avatarItem != null && !avatarPTA.isNetDefaultAvatar()) {
                                    Log.e("upload", "上传形象>>>>：第4步 编辑形象");
                                    avatar.id = avatarPTA.avatarItem.id;
                                } else {
                                    isAdd = true;
                                    Log.e("upload", "上传形象>>>>：第4步 新增形象");
                                }
                                // Copied into an effectively final local so that the anonymous
                                // callback below can read it.
                                boolean finalIsAdd = isAdd;
                                HttpHelper.exc(HttpHelper.getFileService().savedAvatar(avatar), new HttpCallback<AvatarSaveRes>() {
                                    @Override
                                    public void onSuccess(AvatarSaveRes result) {
                                        ToastUtil.showCenterToast(activity, "保存形象成功");
                                        Log.e("upload", "上传形象成功，yyds ： " + result.result.id);
                                        avatarPTA.bundleId = result.result.id;
                                        //存一份上传数据实体
                                        AvatarPTA uploadAvatarPTA = avatarPTA.clone();
                                        uploadAvatarPTA.avatarItem = result.result;

                                        //更新列表
                                        try {
                                            // Overwrites the list entry at position with the
                                            // uploaded data. An invalid position throws, and the
                                            // exception is caught and printed so the rest of the
                                            // success path still runs.
                                            AvatarPTA pta = AIAvatarManager.mRemoteList.get(position);
                                            AvatarManager.copy(pta, avatarPTA);
                                            pta.avatarItem = result.result;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // For local avatars, the clone joins mRemoteList and the
                                        // history row keyed by bundleDir is deleted. For network
                                        // avatars, each list entry whose item id equals the old
                                        // item id gets a copy of the uploaded data, and then the
                                        // item is replaced with the server result.
                                        if (!avatarPTA.isNetAvatar()) {
                                            //删除本地形象
                                            Log.e("upload", "上传形象成功，yyds :删除本地");
                                            //更新数据
                                            avatarPTA.avatarItem = result.result;
                                            AIAvatarManager.mRemoteList.add(uploadAvatarPTA);
                                            DBHelper dbHelper = new DBHelper(activity);
                                            dbHelper.deleteHistoryByDir(avatarPTA.bundleDir);
                                        } else {
                                            //数据回调,更新原始数据
                                            if (null != avatarPTA.avatarItem) {
                                                for (AvatarPTA listPta : AIAvatarManager.mRemoteList) {
                                                    if (null != listPta.avatarItem && !TextUtils.isEmpty(listPta.avatarItem.id) && listPta.avatarItem.id.equals(avatarPTA.avatarItem.id)) {
                                                        AvatarManager.copy(listPta, avatarPTA);
                                                        Log.e("upload", "上传形象成功，yyds : 更新数据");
                                                    }
                                                }
                                            }
                                            avatarPTA.avatarItem = result.result;
                                        }



                                        //同步到车机
                                        if(synCar){
                                            if (null != uploadAvatarPTA.avatarItem) {
                                                // A newly added record passes its server id, and an
                                                // edit passes an empty id.
                                                String id = finalIsAdd ? uploadAvatarPTA.avatarItem.id : "";
                                                syncToCar(avatarPTA, id, uploadAvatarPTA.avatarItem.name, uploadAvatarPTA.avatarItem.code, uploadAvatarPTA.avatarItem.thumbnailFileId, uploadAvatarPTA.avatarItem.bundleFileId + "", listener);
                                            } else {
                                                ToastUtil.showCenterToast("同步到司机端失败");
                                            }
                                        }

                                        // Reports 0 right after the sync request is sent, so with
                                        // synCar the listener can be called again with 1 when the
                                        // sync succeeds.
                                        if (null != listener) {
                                            listener.onUploadSuccess(0);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        // Dismisses the dialog whether the save succeeded or
                                        // failed.
                                        super.onComplete();
                                        mLoadingDialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onError(int httpCode, String message) {
                                super.onError(httpCode, message);
                                mLoadingDialog.dismiss();
                                Log.e("upload", "上传形象>>>>：第3步 形象zip上传失败");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Sends the ids and metadata in one request. On success it marks avatarPTA.notifyStatusCode as
     * 1 and reports 1 to the listener. On error only a toast is shown, and neither the status nor
     * the listener is touched.
     */
    public void syncToCar(AvatarPTA avatarPTA, String id, String name, String code, String thumbnailId, String bundleId, AvatarUploadListener listener) {
        SaveAvatarNotifyReq req = new SaveAvatarNotifyReq();
        req.id = id;
        req.name = name;
        req.code = code;
        req.thumbnailFileId = thumbnailId;
        req.bundleFileId = bundleId;
        HttpHelper.exc(HttpHelper.getService().saveAvatarInfoAndNotify(req), new HttpCallback<HttpBaseRes>() {
            @Override
            public void onSuccess(HttpBaseRes result) {
                avatarPTA.notifyStatusCode = 1;
                ToastUtil.showCenterToast("已保存到车机！");
                if (null != listener) {
                    listener.onUploadSuccess(1);
                }
            }

            @Override
            public void onError(int resultCode, String message) {
                ToastUtil.showCenterToast("保存到车机失败");
            }
        });
    }

    public interface AvatarUploadListener {
        void onUploadSuccess(int notifyStatusCode);
    }
}
