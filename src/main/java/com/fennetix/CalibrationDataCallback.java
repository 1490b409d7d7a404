/*
 * Adapts the SDK's calibration callback to an IGetCalibrationDataCallback. Vehicle list results
 * are ignored. A calibration data list is turned into CalibrationData objects and sent through
 * onUpdate, and a failure is sent through onError. A RemoteException from the remote side is
 * swallowed in both cases.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.callback.GetCalibrationDataCallback;
import com.fennetix.kppsdkv2.digitalkey.entity.CalibrationData;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SDK internal callback to notify result of getting calibration data.
 */
public class CalibrationDataCallback extends GetCalibrationDataCallback {
    public final IGetCalibrationDataCallback remoteCallback;

    public CalibrationDataCallback(CalibrationDownloadStub stub,
                                     IGetCalibrationDataCallback remoteCallback) {
        this.remoteCallback = remoteCallback;
    }

    @Override
    public void onGetVehicleListSuccess(List<Map<String, String>> dataList) {
    }

    @Override
    public void onGetVehicleListFailure(KPPException e) {
    }

    /**
     * For each map, the value under the empty-string key becomes the first field, then
     * "vehicleCode", a null third field, then "data". An entry lacking one of these keys yields a
     * null field rather than an error.
     */
    @Override
    public void onGetCalibrationDataSuccess(List<Map<String, String>> dataList) {
        try {
            List<CalibrationData> resultList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                resultList.add(new CalibrationData(
                    dataList.get(i).get(""),
                    dataList.get(i).get("vehicleCode"),
                    null,
                    dataList.get(i).get("data")));
            }
            // The remote callback is called once with the whole list, after every entry has been
            // converted; an empty input list sends an empty list.
            remoteCallback.onUpdate(resultList);
        } catch (RemoteException o) {
            // ignored
        }
    }

    @Override
    public void onGetCalibrationDataFailure(KPPException e) {
        try {
            remoteCallback.onError(e);
        } catch (RemoteException e1) {
            // ignored
        }
    }
}
