/*
 * Feeds accelerometer readings through Robolectric's sensor manager to the shake listener. A
 * change of 1 on the x axis starts nothing, while a jump from 1 to 60 starts DebugActivity from
 * the application. Readings are spaced by advancing the main looper 100 ms between them.
 */
package com.quarero.newRetail.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * In a process of its own (an own sandbox: the router and the listener are per process), with the
 * listener instrumented so that its clock is the main looper's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.quarero.newRetail.debug")
public class ShakeListenerTest {

    private static SensorEvent event(Sensor sensor, float x) {
        // Only the x axis carries a value; y and z stay 0, so the readings differ on one axis
        // alone.
        return SensorEventBuilder.newBuilder(sensor, new float[]{x, 0f, 0f}).build();
    }

    @Test
    public void shakingOpensTheDebugScreenByItsRoute() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(manager).addSensor(sensor);
        ShakeListener.getInstance().start();

        ShadowSensorManager shadow = shadowOf(manager);
        shadow.sendSensorEventToListeners(event(sensor, 0f));
        // Spaces the readings 100 ms apart on the looper clock the listener reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadow.sendSensorEventToListeners(event(sensor, 1f));
        shadowOf(Looper.getMainLooper()).idle();
        // The change from 0 to 1 is not taken as a shake, so no activity has started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadow.sendSensorEventToListeners(event(sensor, 60f));
        shadowOf(Looper.getMainLooper()).idle();
        // The jump from 1 to 60 counts as a shake, and the debug screen is started through the
        // application's context.
        assertEquals(DebugActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
