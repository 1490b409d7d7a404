/*
 * Relaunches the app at its splash screen and then ends the process. Starting the service runs
 * reboot 10 ms after onCreate; that opens the splash activity in a new task and stops the service,
 * and onDestroy then schedules System.exit one second later through the same handler. The static
 * reboot can also be called on its own, copying optional extras into the launch intent by their
 * runtime type.
 */
package com.bririrex.app.ui.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;

import com.bririrex.app.ui.activity.SplashActivity;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * 重新启动应用（打开启动页）
 */
public class RebootService extends Service{
    
    Handler handler;
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Created here because onDestroy posts the exit through this handler; it is bound to the
        // main thread, where onCreate runs.
        handler = new Handler();
        
        // 使用runnable运行
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                reboot();
            }
        }, 10);
        
        
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 使用runnable运行
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                // Ends the whole process one second after destroy, by which time reboot has
                // already sent the splash launch request.
                System.exit(0);
            }
        }, 1000);
    }
    
    private void reboot(){
        reboot(this, null);
        // Stopping here triggers onDestroy, which is what schedules the process exit.
        RebootService.this.stopSelf();
    }
    
    public static void reboot(Context context, Map<String,Object> params) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required when the context is not an activity, as with this service;
        // CLEAR_TOP removes activities above the splash screen if it is already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final ComponentName cn = new ComponentName(context.getPackageName(), SplashActivity.class.getName());
        intent.setComponent(cn);
        // Null params adds no extras; values of other types, including null values, are skipped
        // without error.
        if (params != null) {
            Iterator<Map.Entry<String, Object>> entries = params.entrySet().iterator();
            Object val;
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                val = entry.getValue();
                if (val instanceof Integer) {
                    intent.putExtra(entry.getKey(), (Integer) val);
                } else if (val instanceof Short) {
                    intent.putExtra(entry.getKey(), (Short) val);
                } else if (val instanceof Long) {
                    intent.putExtra(entry.getKey(), (Long) val);
                } else if (val instanceof Byte) {
                    intent.putExtra(entry.getKey(), (Byte) val);
                } else if (val instanceof Boolean) {
                    intent.putExtra(entry.getKey(), (Boolean) val);
                } else if (val instanceof String) {
                    intent.putExtra(entry.getKey(), (String) val);
                } else if (val instanceof Parcelable) {
                    intent.putExtra(entry.getKey(), (Parcelable)val);
                } else if (val instanceof Parcelable) {
                    intent.putExtra(entry.getKey(), (Parcelable)val);
                } else if (val instanceof Serializable) {
                    intent.putExtra(entry.getKey(), (Serializable) val);
                }
            }
        }
        context.startActivity(intent);
    }

    public static void startRebootService(Context context) {
        if (context == null) {
            return;
        }
        context.startService(new Intent(context, RebootService.class));
    }

    public static void stopRebootService(Context context) {
        if (context == null) {
            return;
        }
        context.stopService(new Intent(context, RebootService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
