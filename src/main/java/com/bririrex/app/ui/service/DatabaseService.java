/*
 * Service that ends itself on every start request and allows no binding, so starting it only
 * creates and then stops it; startDatabaseService does nothing for a null context.
 */
package com.bririrex.app.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 后台数据库服务
 */
public class DatabaseService extends Service {
   
    Handler handler;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        stopSelf();
    }
    
    
    public static void startDatabaseService(Context context) {
        if (context == null) {
            return;
        }
        context.startService(new Intent(context, DatabaseService.class));
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
