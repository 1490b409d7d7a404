/*
 * Builds and posts one local notification with a title and text. The constructor gets the system
 * NotificationManager and, on Android 8.0 and later, creates a default-importance channel. It then
 * prepares a builder with defaults. setContentTitle and setContentText update that builder and
 * return this for chaining, and start() posts the current state. All instances share one
 * notification id, so each post replaces the previous one.
 */
package com.quarero.newRetail.mananger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quarero.newRetail.R;

import java.util.UUID;

public class NotificationMananger {

    private static final String CHANNEL_ID = "JAC_NOTIFICATION_ID";
    private static final String CHANNEL_NAME = "JAC_NOTIFICATION_NAME";
    /**
     * Random, but fixed once per process at class load. Every instance and every start() reuses
     * it, so posts overwrite rather than stack.
     */
    private static final int NOTIFICATION_ID = UUID.randomUUID().hashCode();

    private Context mContext;
    private NotificationManager mManager;
    private NotificationCompat.Builder mBuilder;


    private String mContentText = "";
    private String mContentTitle = "提示";

    public NotificationMananger(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0
            // Creating a channel that already exists with the same id does not add a second one,
            // so doing this in every constructor is harmless.
            createNotificationChannel(mManager);
            mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
        } else {
            // Builders without a channel id are used only below Android 8.0, where channels don't
            // exist.
            mBuilder = new NotificationCompat.Builder(mContext);
        }
        mBuilder.setContentTitle(mContentTitle)     //设置标题
                .setContentText(mContentText)       //设置正文
                .setTicker(mContentTitle + ":" + mContentText)//通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setDefaults(Notification.DEFAULT_ALL)//设置通知方式 声音，震动，呼吸灯等效果，这里通知方式为默认
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.mipmap.ic_launcher);//设置通知小ICON
    }

    private void createNotificationChannel(NotificationManager manager) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);
    }


    /**
     * 设置消息
     *
     * @param contentText
     * @return
     */
    public NotificationMananger setContentText(String contentText) {
        // The field and the builder are updated together; changes appear only on the next start().
        mContentText = contentText;
        mBuilder.setContentText(contentText);
        return this;
    }

    /**
     * 设置标题
     *
     * @param contentTitle
     * @return
     */
    public NotificationMananger setContentTitle(String contentTitle) {
        mContentTitle = contentTitle;
        mBuilder.setContentTitle(contentTitle);
        return this;
    }

    /**
     * 发送
     */
    public void start() {
        // Each call builds from the builder's current state and replaces any notification already
        // showing under this id.
        mManager.notify(NOTIFICATION_ID, mBuilder.build());//构建一个通知对象并发送通知，id是通知的身份标识
    }

}
