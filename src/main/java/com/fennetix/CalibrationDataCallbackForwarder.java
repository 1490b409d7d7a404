/*
 * Bridges a calibration-data listener stub to the app's DownloadCalibrationDataCallbackV2. Each
 * success or failure is passed straight through to it.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.DownloadCalibrationDataCallbackV2;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class CalibrationDataCallbackForwarder extends CalibrationListener.Stub {
    public final DownloadCalibrationDataCallbackV2 callback;

    public CalibrationDataCallbackForwarder(KPPManager kppManager, DownloadCalibrationDataCallbackV2 downloadCalibrationDataCallbackV2) {
        this.callback = downloadCalibrationDataCallbackV2;
    }

    @Override
    public void onFailure(KPPException e) throws RemoteException {
        // The KPPException reaches the app's callback as it is, so its code and message are what
        // the app sees.
        this.callback.onFailure(e);
    }

    @Override
    public void onSuccess() throws RemoteException {
        this.callback.onSuccess();
    }
}
