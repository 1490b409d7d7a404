/*
 * Turns proximity sensor readings into near and far events for the bound vehicle session.
 * onSensorChanged stores the latest distance and, using nearState as an edge flag, sends one event
 * per transition; sendEvent queues it as an ExecuteTask with command byte 0x0d only while a device
 * is connected and its transport is ready.
 */
package com.fennetix;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ProximitySensorListener implements SensorEventListener {
    public static final String TAG = "com.fennetix.gi";
    public float lastDistance;
    public float threshold;
    public SensorManager sensorManager;
    public Sensor proximitySensor;
    public BindingSession owner;
    public boolean nearState;

    public ProximitySensorListener(Context context, BindingSession transport) {
        this.lastDistance = -1F;
        this.threshold = 0.0F;
        this.nearState = false;
        this.owner = transport;
        this.sensorManager = (SensorManager) context.getSystemService("sensor");
        this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * Events are dropped, not kept for later, when no device is connected or its transport is not
     * ready.
     */
    public final void sendEvent(byte[] data) {
        if (this.owner.connectedDevice != null && ((BleAuthDataTask) this.owner.connectedDevice.connection).transport.isReady()) {
            this.owner.kppService.addTask(new ExecuteTask(this.owner, (byte) 0x0d, data));
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            this.lastDistance = event.values[0];
            AppLogger.logDebug(TAG,
                    StringHelper.newStringBuilder("Distance").append(this.lastDistance).toString()
            );
        }

        // Runs for every event using the last stored distance; {3} is sent on entering near and
        // {2} on leaving it, so repeated readings on the same side send nothing.
        if (this.lastDistance < this.threshold) {
            if (!this.nearState) {
                this.sendEvent(new byte[]{3});
                this.nearState = true;
            }
        } else if (this.lastDistance >= this.threshold && this.nearState) {
            this.sendEvent(new byte[]{2});
            this.nearState = false;
        }

    }
}
