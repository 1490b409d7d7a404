/*
 * A debug screen with three buttons that open vehicle-control screens. The first starts the summon
 * screen using the main activity held by Android2Js. The other two route through ARouter to the
 * remote drive and remote park screens, passing the VIN saved under APP_VIN. Closing the screen
 * turns shake detection back on.
 */
package com.quarero.newRetail.debug;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarero.newRetail.R;
import com.quarero.newRetail.blue.digital_key.BluetoothCarSummon;
import com.quarero.newRetail.jsinteraction.Android2Js;
import com.quarero.newRetail.utils.SPUtil;

public class DebugActivity extends AppCompatActivity {
    private static final String TAG = "DebugActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        findViewById(R.id.tv_old_control_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: tv_old_control_car");
                BluetoothCarSummon.actionStart(Android2Js.getInstance().getMainActivity());
            }
        });
        findViewById(R.id.tv_new_control_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: tv_new_control_car");
                // When no VIN has been saved, an empty string is passed, so the target screen gets
                // an empty vin rather than none.
                ARouter.getInstance().build("/new_retail/RemoteControlDriveActivity")
                        .withString("vin", SPUtil.getString("APP_VIN",""))
                        .navigation();
            }
        });
        findViewById(R.id.tv_new_control_car_park).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: tv_new_control_car");
                ARouter.getInstance().build("/new_retail/RemoteControlParkActivity")
                        .withString("vin", SPUtil.getString("APP_VIN",""))
                        .navigation();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ShakeListener stops itself after opening this screen, so restarting it here lets a later
        // shake reopen the screen.
        ShakeListener.getInstance().start();
    }
}
