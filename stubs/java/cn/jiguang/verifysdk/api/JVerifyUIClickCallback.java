package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

/** Stand-in for the JVerification SDK's custom-view click callback (not served by any registry). */
public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
