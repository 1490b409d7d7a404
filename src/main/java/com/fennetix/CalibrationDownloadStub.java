package com.fennetix;

import android.os.Build;
import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.DownLoadCalibrationDataCallback;

import java.util.List;

/**
 * AIDL stub implementation that forwards calibration download requests
 * to a {@link DownLoadCalibrationDataCallback}, passing results back through
 * {@link IGetCalibrationDataCallback} callbacks.
 */
public class CalibrationDownloadStub extends IDownloadCalibrationData.Stub {

    /** The calibration download callback requests are forwarded to. */
    public final DownLoadCalibrationDataCallback callback;

    /**
     * Constructs a new CalibrationDownloadStub with the specified KPP manager and download callback.
     *
     * @param kppManager The {@link KPPManager} instance (not used).
     * @param callback   The {@link DownLoadCalibrationDataCallback} to forward requests to.
     */
    public CalibrationDownloadStub(KPPManager kppManager, DownLoadCalibrationDataCallback callback) {
        this.callback = callback;
    }

    /**
     * Requests the vehicle list for the device model from {@link Build#MODEL}.
     *
     * @param listener The callback to receive the results
     *                 via {@link VehicleListCallback}.
     * @throws RemoteException If a remote communication error occurs.
     */
    @Override
    public void downloadCalibrationData(IGetCalibrationDataCallback listener) throws RemoteException {
        // The listener is wrapped so replies from the download callback return through it; this
        // stub passes itself in too.
        callback.downloadVehicleList(new VehicleListCallback(this, listener),
                Build.MODEL);
    }

    /**
     * Downloads calibration data for the given list and the device model from {@link Build#MODEL}.
     *
     * @param modelList The list passed on to the download callback.
     * @param listener  The callback to receive the downloaded calibration data results
     *                  via {@link com.fennetix.CalibrationDataCallback}.
     * @throws RemoteException If a remote communication error occurs.
     */
    @Override
    public void downloadCalibrationDataList(List<String> modelList, IGetCalibrationDataCallback listener) throws RemoteException {
        // The model list is forwarded as given, with Build.MODEL added as a further argument.
        callback.downloadCalibrationData(new CalibrationDataCallback(this, listener), modelList, Build.MODEL);
    }
}
