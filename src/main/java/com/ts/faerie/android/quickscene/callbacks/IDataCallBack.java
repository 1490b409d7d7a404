/*
 * Single-method callback handing action data over as an Android Bundle.
 */
package com.ts.faerie.android.quickscene.callbacks;

import android.os.Bundle;

public interface IDataCallBack {
    public void actionData(Bundle device);
}
