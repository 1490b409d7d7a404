package com.quarero.me.bundle;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.faceunity.pta_art.entity.AvatarPTA;
import com.faceunity.pta_art.utils.ToastUtil;
import com.quarero.me.http.HttpCallback;
import com.quarero.me.http.HttpHelper;
import com.quarero.me.model.request.avatar.DownloadFileReq;
import com.quarero.me.model.request.avatar.UpdateUseImageReq;
import com.quarero.me.model.request.avatar.UpdateUseImageRes;
import com.quarero.me.model.response.avatar.UploadFileRes;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The avatar part's files on the avatar server: the avatars the editor shows (mRemoteList),
 * downloads of avatar and ornament files through the file service, uploads of thumbnails and
 * avatar zips, and the user's head picture.
 */
public class AIAvatarManager {
    public static final String TAG = "AIAvatarManager";
    /** The avatars of the user, defaults first, as the editor shows them. */
    public static final List<AvatarPTA> mRemoteList = new CopyOnWriteArrayList<>();
    /**
     * Shared by every instance: at most six downloads run at once, the rest queue.
     */
    public static final ExecutorService POOL = Executors.newFixedThreadPool(6);

    /**
     * calls holds requests not yet answered, runs the files being written; setCancel stops both.
     */
    private final List<Call<ResponseBody>> calls = new CopyOnWriteArrayList<>();
    private final List<FileDownloadRun> runs = new CopyOnWriteArrayList<>();
    /**
     * volatile so that a change made on one thread is seen at once on the others.
     */
    private volatile boolean cancelTag;

    /** Avatars come as zip files; anything else cannot be unpacked. */
    public static boolean isEnableAvatarZip(String url) {
        // Case is ignored, so "A.ZIP" passes; null or empty fails.
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".zip");
    }

    /** Uploads the picture and makes it the user's head picture. */
    public static void pushPicture(Activity activity, String path) {
        // A fresh manager for this one upload; its cancel flag is never set.
        new AIAvatarManager().uploadImageAvatar(new File(path), new HttpCallback<UploadFileRes>() {
            @Override
            public void onSuccess(UploadFileRes res) {
                UpdateUseImageReq req = new UpdateUseImageReq();
                // The uploaded file's URL becomes the head picture.
                req.headUrl = res.result.url;
                HttpHelper.exc(HttpHelper.getService().updateUserBaseInformation(req), new HttpCallback<UpdateUseImageRes>() {
                    @Override
                    public void onSuccess(UpdateUseImageRes result) {
                        ToastUtil.showCenterToast(activity, "头像已更新");
                    }
                });
            }
        });
    }

    public void resetDownloadList() {
        // Only forgets the lists; downloads under way go on and can no longer be cancelled.
        calls.clear();
        runs.clear();
    }

    /** Only the flag: downloads started after it is set report failure at once. */
    public void setCancelTag(boolean cancelTag) {
        this.cancelTag = cancelTag;
    }

    /** Sets the flag and stops the downloads under way. */
    public void setCancel(boolean cancel) {
        cancelTag = cancel;
        if (cancel) {
            // A cancelled call throws in execute, so its download reports (false, message).
            for (Call<ResponseBody> call : calls) call.cancel();
            for (FileDownloadRun run : runs) run.setRunning(false);
        }
    }

    /**
     * Downloads the file to dstPath on the pool; the listener gets (true, dstPath) or
     * (false, reason).
     */
    public void downloadFileUrl(int fileId, String url, String dstPath, DownloadListener listener) {
        // This result comes on the caller's thread; all others arrive on a pool thread.
        if (cancelTag) {
            listener.onResult(false, "cancel");
            return;
        }
        Call<ResponseBody> call = HttpHelper.getService().downloadFileUrl(new DownloadFileReq(fileId, url));
        // Added before the pool runs it, so a cancel in between still reaches it.
        calls.add(call);
        POOL.execute(() -> {
            Response<ResponseBody> response;
            try {
                response = call.execute();
            } catch (Exception e) {
                Log.e(TAG, "download " + url + ": " + e);
                // String.valueOf turns a null exception message into "null".
                listener.onResult(false, String.valueOf(e.getMessage()));
                return;
            } finally {
                // Removed whether the call answered or threw.
                calls.remove(call);
            }
            // A non-2xx answer fails as, for example, "HTTP 404"; its body is not read.
            if (!response.isSuccessful()) {
                listener.onResult(false, "HTTP " + response.code());
                return;
            }
            // The file is written on this pool thread; while it is listed in runs, setCancel can
            // stop it.
            FileDownloadRun run = new FileDownloadRun(response, dstPath, listener);
            runs.add(run);
            run.run();
            runs.remove(run);
        });
    }

    public void uploadImageAvatar(File file, HttpCallback<UploadFileRes> callback) {
        upload(file, "image/png", callback);
    }

    public void uploadZIPAvatar(File file, HttpCallback<UploadFileRes> callback) {
        upload(file, "application/zip", callback);
    }

    private void upload(File file, String type, HttpCallback<UploadFileRes> callback) {
        // Form field "file" carrying the file's own name; the body is read from disk when sent.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse(type), file));
        HttpHelper.exc(HttpHelper.getFileService().uploadAvatar(part), callback);
    }
}
