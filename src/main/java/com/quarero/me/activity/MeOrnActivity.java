/*
 * Downloads every ornament through the shared ornaments manager, showing the percentage, then
 * turns each avatar item received in the launching intent into an avatar object and opens the
 * avatar main screen. The items arrive as a serialized list under AVATAR_DATA_LIST and are
 * converted on a background pool into the shared remote list. startPage then runs on this
 * activity's handler 500 ms later, after which the camera, storage and audio permissions are
 * checked. A failed download opens a retry dialog. release() raises isBack, cancels the manager
 * and drops pending handler posts, so a late startPage returns without acting once the page is
 * leaving.
 */
package com.quarero.me.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.faceunity.pta_art.constant.ColorConstant;
import com.faceunity.pta_art.constant.FUPTAClient;
import com.faceunity.pta_art.core.FUPTARenderer;
import com.faceunity.pta_art.core.client.PTAClientWrapper;
import com.faceunity.pta_art.entity.Avatar;
import com.faceunity.pta_art.entity.AvatarPTA;
import com.faceunity.pta_art.ui.NormalDialog;
import com.quarero.me.R;
import com.quarero.me.bundle.AIAvatarManager;
import com.quarero.me.bundle.AvatarManager;
import com.quarero.me.bundle.DownloadListener;
import com.quarero.me.bundle.OrnamentsManager;
import com.quarero.me.model.response.avatar.AvatarItem;

import java.util.ArrayList;
import java.util.List;

public class MeOrnActivity extends AppCompatActivity {
    public static final String TAG = "MeOrnActivity";
    private ProgressBar mDownProgress;//下载进度条
    private TextView mProgressHint;//下载进度提示语
    /**
     * Created while the activity is built, so its posts run on that thread; setMyProgress and the
     * delayed startPage rely on this to touch views from any caller.
     */
    private Handler mHandler = new Handler();
    private OrnamentsManager mOrnamentsManager = OrnamentsManager.getInstance();
    private List<AvatarItem> mListAll = new ArrayList<>();
    /**
     * Held for each item's conversion in startNext; only that loop takes it.
     */
    private Object lock = new Object();

    public static final String AVATAR_DATA_LIST = "AVATAR_DATA_LIST";
    private ImageView backIv;
    /**
     * Set by release; startPage reads it to skip navigating after the page has been left.
     */
    boolean isBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip2);
        mDownProgress = findViewById(R.id.orn_progress);
        mProgressHint = findViewById(R.id.orn_progress_hint);
        backIv = findViewById(R.id.iv_skip1_back);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves mListAll empty, so startNext then adds nothing and goes
            // straight to startPage.
            List<AvatarItem> listTemp = (List<AvatarItem>) intent.getSerializableExtra(AVATAR_DATA_LIST);
            mListAll.clear();
            if (listTemp != null) {
                mListAll.addAll(listTemp);
            }
        }

        download();
    }

    private void download() {
        // Reset before every attempt, including retries from the error dialog, because release
        // switches cancelling on.
        mOrnamentsManager.setCancelTag(false);
        mOrnamentsManager.getAllOrnaments(this, new DownloadListener() {
            @Override
            public void onProgress(int percent) {
                // Callbacks arriving after finish or destroy are dropped, so no view is touched
                // and no dialog is shown on a dead page.
                if (!isDestroyed() && !isFinishing()) {
                    setMyProgress(percent);
                }
            }

            @Override
            public void onResult(boolean isSucces, String reason) {
                if (!isDestroyed() && !isFinishing()) {
                    if (isSucces) {
                        setMyProgress(100);
                        startNext();
                    } else {
                        downloadError();
                    }
                }
            }
        });
    }

    public void startNext() {
        // Cleared here and again on the pool thread, so each run starts from an empty shared list.
        AIAvatarManager.mRemoteList.clear();
        AIAvatarManager.POOL.execute(() -> {
            AIAvatarManager.mRemoteList.clear();
            for (AvatarItem item : mListAll) {
                synchronized (lock) {
                    try {
                        // bundleDir is joined to file names with no separator, so it must already
                        // end with one.
                        Avatar mAvatar = AvatarManager.readAvatar(item.bundleDir + "Avatar.json");
                        AvatarPTA pta = AvatarManager.convert(item.bundleDir, mAvatar);
                        pta.avatarItem = item;
                        pta.bundleId = item.id;
                        pta.bundleDir = item.bundleDir;
                        pta.notifyStatusCode = item.notifyStatusCode;
                        // Non-default items use their thumbnail file as both origin photo and
                        // thumbnail. Default items instead lower a positive lipgloss value by one,
                        // so 3 becomes 2, while 0 stays 0.
                        if (!item.isDefault) {
                            pta.originPhoto = item.bundleDir + item.thumbnailFileName;
                            pta.originPhotoThumbNail = item.bundleDir + item.thumbnailFileName;
                        } else if (pta.lipglossColorValue > 0) {
                            pta.lipglossColorValue -= 1;
                        }
                        AIAvatarManager.mRemoteList.add(pta);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Posted from the pool thread but run on the activity's thread; release removes it if
            // the page closes within the 500 ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPage();
                }
            }, 500);
        });
    }

    private void startPage() {
        Log.e(TAG, "startPage>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + isBack);
        if (isBack) {
            return;
        }
        int cameraperm = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writeperm = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int recodeperm = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        // All three permissions are needed. Otherwise they are requested and this page waits for
        // the answer in onRequestPermissionsResult.
        if (cameraperm == PackageManager.PERMISSION_GRANTED && writeperm == PackageManager.PERMISSION_GRANTED && recodeperm == PackageManager.PERMISSION_GRANTED) {
            // Core setup runs only while the client flag reports it is not yet initialised.
            if (!FUPTAClient.isCoreInit) {
                FUPTARenderer.initFURenderer(getApplicationContext());
                PTAClientWrapper.setupData(getApplicationContext());
                PTAClientWrapper.setupStyleData(getApplicationContext());
                ColorConstant.init(getApplicationContext());
            }
            startActivity(new Intent(this, com.faceunity.pta_art.MainActivity.class));
            finish();
        } else {
            // Request code 0 is the one onRequestPermissionsResult accepts; other codes are
            // ignored there.
            ActivityCompat.requestPermissions(MeOrnActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 0);
            Toast.makeText(MeOrnActivity.this, "请开启权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 0) {
            return;
        }
        // An empty result array, as from a cancelled request, counts as denied. Any single denial
        // also closes the page.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            // Calling startPage again re-checks all three permissions before navigating.
            startPage();
        } else {
            finish();
        }
    }

    private void downloadError() {
        NormalDialog dialog = new NormalDialog();
        dialog.setNormalDialogTheme(R.style.FullScreenTheme);
        dialog.setMessageStr("下载模型配饰失败，是否重新下载？");
        dialog.setNegativeStr("取消");
        dialog.setPositiveStr("确定");
        dialog.show(getSupportFragmentManager(), NormalDialog.TAG);
        dialog.setOnClickListener(new NormalDialog.OnSimpleClickListener() {
            @Override
            public void onPositiveListener() {
                // A retry resets the bar to 0 and starts the whole download again.
                setMyProgress(0);
                download();
            }

            @Override
            public void onDismissListener() {
                // Closing the dialog by any route that reaches this listener ends the page.
                finish();
            }
        });
    }

    /**
     * 自定义设置进度条
     *
     * @param progress
     */
    private void setMyProgress(int progress) {
        // Posted so the bar and its hint update on the activity's thread whatever thread reports
        // progress; a value of 45 shows as 45%.
        mHandler.post(() -> {
            mDownProgress.setProgress(progress);
            mProgressHint.setText(progress + "%");
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // release is reached from back, finish and onDestroy, and each call sets the same state
        // again.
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
        mOrnamentsManager.setCancel(true);
        mHandler.removeCallbacksAndMessages(null);
    }
}
