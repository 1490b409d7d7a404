/*
 * Launcher screen that, one second after creation, routes to the test screen through ARouter and
 * logs each navigation callback. No layout is set, so the activity only schedules the delayed
 * route. A toast appears as soon as the navigation call returns.
 */
package com.quarero.jac.superapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Handler is built on the main thread here, so the runnable executes there after the
        // 1000 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each callback only logs the postcard; onLost and onInterrupt neither retry nor
                // tell the user.
                ARouter.getInstance().build("/TEST/TestActivity").navigation(MainActivity.this, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {
                        Log.d("Arouter to: ", "onFound() " + postcard.toString());
                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        Log.d("Arouter to: ", "onLost() " + postcard.toString());
                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        Log.d("Arouter to: ", "onArrival() " + postcard.toString());
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        Log.d("Arouter to: ", "onInterrupt() " + postcard.toString());
                    }
                });

                // Shown whether the route was found, lost or interrupted.
                Toast.makeText(MainActivity.this, "Arouter to ", Toast.LENGTH_SHORT).show();
            }
        }, 1000);

    }
}
