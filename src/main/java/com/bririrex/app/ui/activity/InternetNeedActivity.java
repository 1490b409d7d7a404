package com.bririrex.app.ui.activity;

import android.os.Bundle;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;

/**
 * A screen that needs the internet (server subtitles, maps): on creation the phone is brought
 * back from the camera's Wi-Fi to a network with internet, and inntenetResult tells the screen,
 * on its main thread, whether that worked.
 */
public abstract class InternetNeedActivity extends AbsActionbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(new NetworkConnectListener() {
            @Override
            public boolean onPreConn(boolean retry, boolean ignoreHistoryFailed) {
                return !isFinishing();
            }

            @Override
            public boolean onConnecting() {
                return !isFinishing();
            }

            @Override
            public void onConnectResult(final boolean success, boolean retry) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            inntenetResult(success);
                        }
                    }
                });
            }

            @Override
            public void onException(int uCode) {
                onConnectResult(false, false);
            }
        });
    }

    /** Whether the phone reached the internet; called once, on the main thread. */
    protected abstract void inntenetResult(boolean isSuccess);
}
