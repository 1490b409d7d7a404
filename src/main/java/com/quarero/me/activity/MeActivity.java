/*
 * Shows a waiting screen while the avatar bundles listed by the server are fetched and unpacked to
 * disk, then opens MeOrnActivity with the full list. onCreate starts a fake progress ticker and
 * the request chain: getDefaultAvatar fills mListAll with default avatars, getUserAllAvatars
 * appends the user's own, and downloadAllAvatars runs one pool task per item. mRunning holds items
 * not yet settled and mErrorList those that failed; when mRunning empties, the screen either moves
 * on or offers a retry dialog. release, reached from finish, back and onDestroy, cancels the
 * manager and clears the handler.
 */
package com.quarero.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.faceunity.pta_art.constant.Constant;
import com.faceunity.pta_art.ui.NormalDialog;
import com.faceunity.pta_art.utils.FileUtil;
import com.quarero.me.R;
import com.quarero.me.bundle.AIAvatarManager;
import com.quarero.me.bundle.DownloadListener;
import com.quarero.me.http.HttpCallback;
import com.quarero.me.http.HttpHelper;
import com.quarero.me.model.response.avatar.AllAvatarDefaultRes;
import com.quarero.me.model.response.avatar.AllAvatarRes;
import com.quarero.me.model.response.avatar.AvatarDefaultItem;
import com.quarero.me.model.response.avatar.AvatarItem;
import com.quarero.me.net.AvatarHttpClient;
import com.quarero.me.utils.ZipUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeActivity extends AppCompatActivity {
    public static final String TAG = "MeActivity";
    private ImageView backView;
    private TextView downloadHint;
    private List<AvatarItem> mErrorList = new ArrayList<>();
    private List<AvatarItem> mListAll = new ArrayList<>();
    /**
     * Items whose cache check or download has not finished; pool threads remove from it
     * concurrently, and the removal that leaves it empty triggers the final step.
     */
    private CopyOnWriteArrayList<AvatarItem> mRunning = new CopyOnWriteArrayList<>();
    private AIAvatarManager mAIAvatarManager;
    private int progress = 0;
    /**
     * Created without a Looper argument, so it posts to the thread that constructs the activity,
     * the main thread; pool threads use it to reach the views.
     */
    private Handler handler = new Handler();
    /**
     * Shows the current value, then if below 90 reschedules itself after 0 to 999 ms and adds 0 or
     * 1, because the random double times 2 truncates to 0 or 1. At 89 it may step to 90, the next
     * run shows 90 and stops.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            downloadHint.setText("即将为你开启... (" + progress + "%)");
            if (progress < 90) {
                handler.postDelayed(this, (long) (Math.random() * 1000));
                progress += (int) (Math.random() * 2);
            }
        }
    };
    /**
     * Set by the back icon and by release; once true, startNextPage returns early, so a screen
     * being left does not launch the next page.
     */
    boolean isBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_me);
        initView();
        // The application context is stored in the static field, so it does not hold this activity
        // alive.
        AvatarHttpClient.context = getApplicationContext();
        handler.post(run);
        mAIAvatarManager = new AIAvatarManager();
        //获取默认形象
        getDefaultAvatar();
    }


    private void getDefaultAvatar() {
        HttpHelper.exc(HttpHelper.getService().getDefaultAvatars(), new HttpCallback<AllAvatarDefaultRes>() {
            @Override
            public void onSuccess(AllAvatarDefaultRes res) {
                // The response may arrive after the user has left; nothing is touched then.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // Both lists are cleared so a retry that restarts here does not append to the
                // previous round's items.
                mErrorList.clear();
                mListAll.clear();
                final List<AvatarDefaultItem> result = res.result;
                if (result != null) {
                    for (AvatarDefaultItem item : result) {
                        // Only entries whose zip URL passes isEnableAvatarZip are kept; isDefault
                        // set here later selects the default storage directory.
                        if (AIAvatarManager.isEnableAvatarZip(item.defaultAvatarFileUrl)) {
                            AvatarItem avatarItem = new AvatarItem();
                            avatarItem.isDefault = true;
                            avatarItem.id = item.id;

                            avatarItem.bundleFileId = item.defaultAvatarFileId;
                            avatarItem.bundleFileName = item.defaultAvatarFileName;
                            avatarItem.bundleFileUrl = item.defaultAvatarFileUrl;
                            mListAll.add(avatarItem);
                        }
                    }
                }
                // User avatars are requested only after defaults succeed, so mListAll holds
                // defaults first, then the user's own.
                getUserAllAvatars();
            }

            @Override
            public void onError(int type, String message) {
                handler.removeCallbacks(null);
                showError(message);
            }
        });
    }

    /**
     * 获取用户生成的所有头像数据
     */
    private void getUserAllAvatars() {
        HttpHelper.exc(HttpHelper.getService().getAllAvatars(), new HttpCallback<AllAvatarRes>() {
            @Override
            public void onSuccess(AllAvatarRes res) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // Like the default list, a missing result adds nothing.
                if (res.result != null) {
                    for (AvatarItem item : res.result) {
                        if (AIAvatarManager.isEnableAvatarZip(item.bundleFileUrl))
                            mListAll.add(item);
                    }
                }
                // mListAll itself is the list later passed to the next page.
                downloadAllAvatars(mListAll);
            }

            @Override
            public void onError(int type, String message) {
                handler.removeCallbacks(null);
                showError(message);
            }
        });
    }

    private void updateProgress(int percent) {
        // Posted to the handler so pool threads can call it safely for the view.
        handler.post(() -> downloadHint.setText("即将为你开启... (" + percent + "%)"));
    }

    /**
     * 开始下载
     */
    private void downloadAllAvatars(List<AvatarItem> listAll) {
        // A null list returns at once; an empty list submits no task, so neither startNextPage nor
        // downloadError is reached from here.
        if (listAll == null) {
            return;
        }
        // mRunning is filled before any task is submitted, so an early finishing task cannot find
        // it empty while others are still queued.
        mRunning.clear();
        mRunning.addAll(listAll);
        mAIAvatarManager.resetDownloadList();
        for (int i = 0, size = listAll.size(); i < size; i++) {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            final AvatarItem avatarItem = listAll.get(i);
            AIAvatarManager.POOL.execute(() -> {
                // Checked again because the task may start long after it was queued.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // 判断本地形象是否存在，不存在则执行下载
                final String bundleZipUrl = avatarItem.bundleFileUrl;
                final String rootPath;
                // Default avatars get a subfolder named by bundleFileName, user avatars use their
                // root directly; for bundleFileId 7 and name a, a default item gets
                // modelRootDefPath+"7/a/" and a user item modelRootPath+"7/". The zip path is
                // rootPath plus what FileUtil.getEndString takes from the URL.
                if (avatarItem.isDefault) {
                    rootPath = Constant.modelRootDefPath + avatarItem.bundleFileId + File.separator;
                    avatarItem.bundleDir = rootPath + avatarItem.bundleFileName + File.separator;
                } else {
                    rootPath = Constant.modelRootPath + avatarItem.bundleFileId + File.separator;
                    avatarItem.bundleDir = rootPath;
                }
                final String finalPath = rootPath + FileUtil.getEndString(bundleZipUrl, "/");
                Log.e(TAG, "当前形象文件目录：" + avatarItem.bundleDir);
                // A bundleDir that exists with content counts as cached and skips the download,
                // which is why failed unzips and downloads delete rootPath.
                if (FileUtil.isExistFileAndHaveFile(avatarItem.bundleDir)) {// 如果存在，则直接使用缓存
                    Log.e(TAG, "缓存形象：" + finalPath);
                    mRunning.remove(avatarItem);
                    if (mRunning.isEmpty()) {
                        startNextPage();
                    }
                } else {// 如果不存在则进行数据下载
                    Log.e(TAG, "下载形象：" + finalPath);
                    FileUtil.createFile(rootPath);

                    // The download is aimed at finalPath plus ".temp"; on success the path
                    // reported in message is renamed to finalPath before unzipping.
                    mAIAvatarManager.downloadFileUrl(avatarItem.bundleFileId, bundleZipUrl, finalPath + ".temp",
                            new DownloadListener() {
                                @Override
                                public void onProgress(int percent) {
                                }

                                @Override
                                public void onResult(boolean isSuccess, String message) {
                                    if (isDestroyed() || isFinishing()) {
                                        return;
                                    }
                                    // Removed before the outcome is handled, so the empty checks
                                    // below treat this item as settled either way.
                                    mRunning.remove(avatarItem);
                                    if (isSuccess) {// 下载成功以后先解压
                                        Log.e(TAG, "形象数据下载成功：" + finalPath);
                                        FileUtil.renameFile(message, finalPath);
                                        boolean unzipSuccess = true;
                                        try {
                                            // Extracts into rootPath; on any exception the whole
                                            // rootPath is deleted so a partial result is not taken
                                            // as a cache next time, and the item joins mErrorList.
                                            ZipUtils.UnZipFolder(finalPath, rootPath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            unzipSuccess = false;
                                            FileUtil.deleteDirAndFile(rootPath);
                                            Log.e(TAG, "解压形象模型失败");
                                        } finally {
                                            Log.e(TAG, "删除：" + finalPath);
                                            // The zip is removed whether or not extraction worked;
                                            // only unpacked files stay.
                                            FileUtil.deleteFile(finalPath);
                                            if (!unzipSuccess) mErrorList.add(avatarItem);
                                        }
                                        // Only the task that empties mRunning decides: with no
                                        // failures the ticker stops and the next page opens,
                                        // otherwise the retry dialog is posted to the main thread.
                                        if (mRunning.isEmpty()) {
                                            if (mErrorList.isEmpty()) {
                                                handler.removeCallbacks(run);
                                                startNextPage();
                                            } else {
                                                handler.post(() -> downloadError());
                                            }
                                        }
                                    } else {// 下载失败的去要添加错误列表
                                        Log.e(TAG, "形象下载失败：" + finalPath);
                                        if (isDestroyed() || isFinishing()) {
                                            return;
                                        }
                                        // Removing leftovers makes the cache check download this
                                        // item again on retry.
                                        FileUtil.deleteDirAndFile(rootPath);
                                        mErrorList.add(avatarItem);
                                        if (mRunning.isEmpty()) {
                                            handler.post(() -> downloadError());
                                        }
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * Otherwise shows 100%, hands mListAll to MeOrnActivity under AVATAR_DATA_LIST, and finishes,
     * which sets isBack through release so later calls return early.
     */
    private void startNextPage() {
        if (isBack) {
            return;
        }
        updateProgress(100);
        Log.e(TAG, "形象全部下载完成");
        Intent intent = new Intent(this, MeOrnActivity.class);
        intent.putExtra("AVATAR_DATA_LIST", (Serializable) mListAll);
        startActivity(intent);
        finish();
    }

    /**
     * Used when a list request fails; both buttons close the screen.
     */
    private void showError(String msg) {
        NormalDialog dialog = new NormalDialog();
        dialog.setNormalDialogTheme(R.style.FullScreenTheme);
        dialog.setMessageStr(msg);
        dialog.setNegativeStr("取消");
        dialog.setPositiveStr("确定");
        dialog.show(getSupportFragmentManager(), NormalDialog.TAG);
        dialog.setOnClickListener(new NormalDialog.OnSimpleClickListener() {
            @Override
            public void onPositiveListener() {
                finish();
            }

            @Override
            public void onNegativeListener() {
                finish();
            }
        });
    }


    private void downloadError() {
        Log.e(TAG, "下载失败：" + mErrorList.size());
        NormalDialog dialog = new NormalDialog();
        dialog.setNormalDialogTheme(R.style.FullScreenTheme);
        dialog.setMessageStr("下载模型失败，是否重新下载？");
        dialog.setNegativeStr("取消");
        dialog.setPositiveStr("确定");
        dialog.show(getSupportFragmentManager(), NormalDialog.TAG);
        dialog.setOnClickListener(new NormalDialog.OnSimpleClickListener() {

            @Override
            public void onPositiveListener() {
                // Resets the shown percentage to 0. An empty mErrorList restarts from the
                // default-avatar request; otherwise a copy of the failed items is downloaded again
                // with mErrorList cleared first, so this round collects only new failures while
                // mListAll still holds every item for the next page.
                progress = 0;
                updateProgress(0);
                if (mErrorList.isEmpty()) {// 默认形象获取失败从重新获取默认形象开始
                    getDefaultAvatar();
                } else {// 下载失败的形象获取列表下载
                    List<AvatarItem> retryList = new ArrayList<>(mErrorList);
                    mErrorList.clear();
                    downloadAllAvatars(retryList);
                }
            }

            @Override
            public void onNegativeListener() {
                finish();
            }
        });
    }

    private void initView() {
        downloadHint = findViewById(R.id.downloadHint);
        backView = findViewById(R.id.iv_skip1_back);
        backView.setOnClickListener(view -> {
            // Marks the exit before finishing so an in-flight download cannot open the next page.
            isBack = true;
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // release only sets isBack, sets the manager's cancel flag and clears the handler queue,
        // steps that can run again after super.onBackPressed.
        super.onBackPressed();
        release();
        finish();
    }


    @Override
    public void finish() {
        super.finish();
        release();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    private void release() {
        isBack = true;
        // Passes cancellation to the manager, and the handler call below drops run plus any queued
        // progress or dialog posts.
        mAIAvatarManager.setCancel(true);
        handler.removeCallbacksAndMessages(null);
    }

}
