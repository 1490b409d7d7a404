/*
 * Single-method listener receiving a selected execution action as a Bundle.
 */
package com.ts.faerie.android.quickscene.callbacks;

import android.os.Bundle;

/**
 * Describe: 设备选择接口回调Listener
 */
public interface IExecActionCallBack {

    void selectExecAction(Bundle bundle);
}
