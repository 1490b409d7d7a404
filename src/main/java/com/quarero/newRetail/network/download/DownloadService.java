/*
 * Downloads the app update package in a started service and installs it only when its signature
 * matches the installed app. onCreate posts the progress notification, registers for Aria
 * callbacks and clears the stored record for the URL. onStartCommand then either installs a
 * package that was already verified or starts the download. During the download, onTaskRunning
 * updates the notification, and onTaskComplete checks the package, saves the flag and installs it.
 * The saved flag connects the two paths, so a later start can install the saved package without
 * downloading it again.
 */
package com.quarero.newRetail.network.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTarget;
import com.arialyy.aria.core.download.DownloadTask;
import com.quarero.app.common.utils.AppUtils;
import com.quarero.app.common.utils.FileUtils;
import com.quarero.newRetail.utils.CacheUtils;
import com.quarero.newRetail.utils.SPVersion;

import java.io.File;
import java.util.Arrays;

import timber.log.Timber;

/**
 * 版本更新下载服务
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    /**
     * The base address can be changed through the jac.update.url system property; every Aria call
     * in this service loads this same URL.
     */
    private static final String DOWNLOAD_URL = System.getProperty("jac.update.url", "http://updates.example") + "/appstore/app_release.apk";

    private String apkName;

    private DownloadNotification mNotify;

    public static void startDownload(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotify = new DownloadNotification(getApplicationContext());
        Aria.download(this).register();
        // The stored record for this URL is removed on each service creation, before any start, so
        // the task is not continued from an earlier record.
        Aria.download(this).load(DOWNLOAD_URL).removeRecord();
        // The file name depends on the target version, so a package saved for one version is not
        // picked up when a different version is targeted; a target of 2.1.0, for example, gives
        // jacSuper_v2.1.0.apk.
        this.apkName = "jacSuper_v" + SPVersion.getTargetVersionName() + ".apk";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadTarget downloadTarget = Aria.download(this).load(DOWNLOAD_URL);
        Timber.tag("版本更新 onStartCommand").w("任务状态：%s; 任务进度：%s", downloadTarget.getTaskState(), downloadTarget.getPercent());

        // The flag is only saved after a completed download has passed the signature check, but
        // the file is still checked again before installing; a file that fails is deleted and the
        // code falls through to a new download.
        if (SPVersion.getDownApkFlag()) {
            String downApkUrl = CacheUtils.getDownloadCache() + File.separator + apkName;
            if (FileUtils.isFileExists(downApkUrl)) {
                if (isSignedLikeThisApp(downApkUrl)) {
                    AppUtils.installApp(downApkUrl, getApplicationInfo().packageName + ".fileProvider");
                    return super.onStartCommand(intent, flags, startId);
                }
                Timber.tag(TAG).w("%s，安装包签名不一致", downApkUrl);
                new File(downApkUrl).delete();
            }
        }

        Aria.download(this).load(DOWNLOAD_URL)      //读取下载地址
                .setFilePath(CacheUtils.getDownloadCache() + File.separator + apkName) //设置文件保存的完整路径
                .start();   //启动下载
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消所有注册
        Aria.download(this).unRegister();
    }

    public void onNoSupportBreakPoint(DownloadTask task) {
        Timber.tag(TAG).w("该下载链接不支持断点");
    }

    public void onTaskStart(DownloadTask task) {
        Timber.tag(TAG).w("%s，开始下载", task.getDownloadEntity().getFileName());
    }

    public void onTaskStop(DownloadTask task) {
        Timber.tag(TAG).w("%s，停止下载", task.getDownloadEntity().getFileName());
    }

    public void onTaskCancel(DownloadTask task) {
        Timber.tag(TAG).w("%s，取消下载", task.getDownloadEntity().getFileName());
    }

    public void onTaskFail(DownloadTask task) {
        Timber.tag(TAG).w("%s，下载失败", task.getDownloadEntity().getFileName());
    }

    //在这里处理任务完成的状态
    public void onTaskComplete(DownloadTask task) {
        String apkPath = task.getDownloadPath();
        // A package that fails the check is deleted, and neither the flag nor the notification
        // changes, so the next start downloads it again.
        if (!isSignedLikeThisApp(apkPath)) {
            Timber.tag(TAG).w("%s，安装包签名不一致", task.getDownloadEntity().getFileName());
            new File(apkPath).delete();
            return;
        }
        Timber.tag(TAG).w("%s，下载完成，开始安装", task.getDownloadEntity().getFileName());
        mNotify.upload(100);
        // With the flag set, a later onStartCommand installs this saved file directly instead of
        // downloading it.
        SPVersion.saveDownApkFlag(true);
        AppUtils.installApp(apkPath, getApplicationInfo().packageName + ".fileProvider");
    }

    /**
     * Returns true only when the archive can be parsed, has this app's package name, and carries
     * signatures equal, element by element and in the same order, to the installed app's non-empty
     * set; a parse failure or a missing package returns false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && installed.signatures.length > 0
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //在这里处理任务执行中的状态，如进度进度条的刷新
    public void onTaskRunning(DownloadTask task) {
        long len = task.getFileSize();
        // 文件大小未知时进度按0处理
        int progress = len > 0 ? (int) (task.getCurrentProgress() * 100 / len) : 0;
        Timber.tag(TAG).w("%s，下载进度：getPercent：%s -- Progress：%s", task.getDownloadEntity().getFileName(), task.getPercent(), progress);
        mNotify.upload(progress);
    }

}
