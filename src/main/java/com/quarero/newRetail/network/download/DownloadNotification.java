/*
 * Shows a single progress notification for the app update download as soon as it is constructed,
 * then posts it again with new text and bar position each time upload is called. The constructor
 * sets up the channel and builder once, and upload reuses that builder and the same id, so each
 * post replaces the previous entry instead of adding another one.
 */
package com.quarero.newRetail.network.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.quarero.newRetail.R;

import java.util.UUID;

/**
 * 下载进度通知，更新app
 */
public class DownloadNotification {

    private Context mContext;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mManager;

    /**
     * 通知Id + 动态生成id
     */
    private static final int NOTIFICATION_ID = UUID.randomUUID().hashCode();
    /**
     * Channel ID
     */
    private static final String CHANNEL_ID = "JAC_DOWNLOAD_ID";
    /**
     * This name and the channel id above are only used on Android O and later, where the builder
     * has to be tied to the channel that init creates.
     */
    private static final String CHANNEL_NAME = "JAC_DOWNLOAD_NAME";

    public DownloadNotification(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // On O and later a notification can only appear on a channel that already exists, so the
        // channel is created before the builder that refers to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建通知通道
            createNotificationChannel(mManager);
            mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(mContext);
        }
        mBuilder.setContentTitle(mContext.getString(R.string.app_name)) // 设置标题
                .setContentText("下载进度：0%") // 设置内容
                .setTicker(mContext.getString(R.string.app_name) + ":下载进度：0%") //通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis()) //通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setDefaults(Notification.DEFAULT_ALL)  //设置声音 震动 闪光
                .setOnlyAlertOnce(true) //只在第一次提醒，后面更新都不提醒
                .setProgress(100, 0, false)
                .setSmallIcon(R.mipmap.ic_launcher); // 设置图标
        // The first post shows 0% at once; setOnlyAlertOnce keeps the later posts under the same
        // id from sounding or vibrating again.
        mManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel(NotificationManager manager) {
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(notificationChannel);
    }

    /**
     * 进度发生变化时通知
     *
     * @param progress 进度值
     */
    public void upload(int progress) {
        if (mBuilder != null) {
            // Only exactly 100 turns the entry into a finished state the user can dismiss; any
            // other value, such as 42, keeps it ongoing with the text showing 42%.
            if (progress == 100) {
                mBuilder.setContentText("下载完成，开始安装");
                mBuilder.setOngoing(false);
                mBuilder.setAutoCancel(true);
            } else {
                //覆盖之前的数据继续通知 发生进度变化的时候
                mBuilder.setContentText("下载进度：" + progress + "%");
                mBuilder.setOngoing(true);
                mBuilder.setAutoCancel(false);
            }
            // The maximum stays at 100, so the progress value is read directly as a percentage on
            // the bar.
            mBuilder.setProgress(100, progress, false);
            mManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }

}
