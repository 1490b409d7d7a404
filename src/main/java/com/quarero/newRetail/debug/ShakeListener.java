/*
 * Turns accelerometer readings into a shake event. Once start() registers for the default
 * accelerometer, each reading that comes at least 70 ms after the last accepted one is compared
 * with it, and a large enough change fires the callback. The singleton uses the application
 * context and a callback that opens the debug screen and then stops listening. The public
 * constructor sets only a context, so there is no callback until setOnShakeListener is called.
 */
package com.quarero.newRetail.debug;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarero.newRetail.application.TimaApplication;

/**
 * 摇一摇类
 */

public class ShakeListener implements SensorEventListener {
    private static final int SPEED_SHRESHOLD = 3000;    //速度阈值，当摇晃速度达到这值后产生作用
    private static final int UPTATE_INTERVAL_TIME = 70; //两次检测的最小间隔时间
    private Context mContext = null;
    private SensorManager sensorManager = null;       //传感器管理对象
    private Sensor sensor = null;        //传感器对象
    private float lastX;            //х轴方向的加速度，向右为正
    private float lastY;            //y轴方向的加速度，向前为正
    private float lastZ;            //z轴方向的加速度，向上为正

    private long lastUpdateTime;        //上次检测时间

    //摇晃监听接口  
    private OnShakeListenerCallBack onShakeListener;

    /**
     * 获取单例
     */
    public static ShakeListener getInstance() {
        return g_instance;
    }

    private ShakeListener() {
        mContext = TimaApplication.getInstance();

        //设置监听器，摇晃时跳转调试页  
        setOnShakeListener(new OnShakeListenerCallBack() {

            @Override
            public void onShake() {
                jumpDebug();
            }
        });
    }

    public ShakeListener(Context c) {
        mContext = c;
    }

    //开始  
    public void start() {
        //获得传感器管理器  
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        // If the service or the accelerometer is missing, nothing is registered and no shake is
        // reported.
        if (sensorManager != null) {
            //获得加速度传感器  
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        //注册  
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    //停止检测  
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    //传感器信息改变时执行该方法  
    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        // lastUpdateTime starts at 0, so the first reading's interval is huge and its speed is
        // near zero. That reading only seeds the stored axes.
        long timeInterval = currentUpdateTime - lastUpdateTime;

        //确保每次的时间间隔  
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            // Readings that come too soon are dropped without updating the stored axes, so the
            // next delta spans the whole gap.
            return;
        }

        //更新检测时间  
        lastUpdateTime = currentUpdateTime;

        //获得x,y,z坐标  
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        //计算偏移量  
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        //更新  
        lastX = x;
        lastY = y;
        lastZ = z;

        //计算速度  
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / timeInterval * 10000;

        //达到速度阀值，发出提示  
        if (speed >= SPEED_SHRESHOLD) {
            // The change in acceleration is divided by the elapsed ms and multiplied by 10000. At
            // exactly 70 ms the change must reach 21 (3000 × 70 / 10000) to fire, and at 140 ms it
            // must reach 42.
            if (null != onShakeListener)
                onShakeListener.onShake();
        }
    }

    //精度改变时执行该方法  
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void jumpDebug() {
        ARouter.getInstance().build("/app/DebugActivity").navigation();
        // Unregistering right after navigating stops further shakes from opening more debug
        // screens.
        stop();
    }

    public void setOnShakeListener(OnShakeListenerCallBack onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    public interface OnShakeListenerCallBack {
        public void onShake();
    }

    private static final ShakeListener g_instance = new ShakeListener();
}
