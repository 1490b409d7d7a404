package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.entity.CalibrationData;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;

import java.util.List;

/**
 * Receives calibration results and downloads the calibration data that is still missing.
 * The result may be a failure or some successful downloads.
 */
public class CalibrationServiceCallback extends GetCalibrationDataCallback2.Stub {
    public final KPPService kppService;
    public final CalibrationDataManager calibrationManager;

    public CalibrationServiceCallback(CalibrationDataManager calibrationDataManager,
                                             KPPService kppService) {
        this.calibrationManager = calibrationDataManager;
        this.kppService = kppService;
    }

    @Override
    public void onCalibrationListSuccess(List<CalibrationData> appReadyCalibration) throws RemoteException {
        List<String> needDownList = CalibrationDataManager.findMissing(calibrationManager,
            appReadyCalibration);
        kppService.logger.logInfoMessage(CalibrationDataManager.TAG,
            "need download list1 " + needDownList);
        List<String> needDownList2 = kppService.getCalibrationList(appReadyCalibration);
        kppService.logger.logInfoMessage(CalibrationDataManager.TAG,
            "need download list2 " + needDownList2);

        for (String str : needDownList2) {
            if (!needDownList.contains(str)) {
                needDownList.add(str);
            }
        }
        if (needDownList.size() < 1) {
            if (CalibrationDataManager.getCallback(calibrationManager) != null) {
                CalibrationDataManager.getCallback(calibrationManager).onSuccess();
                CalibrationDataManager.setCallback(calibrationManager, null);
            }
        } else {
            CalibrationDataManager.downloadCalibrations(calibrationManager, needDownList);
        }
    }

    @Override
    public void onCalibrationDataSuccess(List<CalibrationData> result) throws RemoteException {
        CalibrationDataManager.saveCalibrations(calibrationManager,
            result, "Calibrated");
        if (CalibrationDataManager.getCallback(calibrationManager) != null) {
            CalibrationDataManager.getCallback(calibrationManager).onSuccess();
            CalibrationDataManager.setCallback(calibrationManager, null);
        }
    }

    @Override
    public void onCalibrationListFailure(KPPException e) throws RemoteException {
        if (CalibrationDataManager.getCallback(calibrationManager) != null) {
            CalibrationListener tempCallback = CalibrationDataManager
                .getCallback(calibrationManager);
            CalibrationDataManager.setCallback(calibrationManager, null);
            tempCallback.onFailure(e);
        }
    }

    @Override
    public void onCalibrationDataFailure(KPPException e) throws RemoteException {
        if (CalibrationDataManager.getCallback(calibrationManager) != null) {
            CalibrationListener tempCallback = CalibrationDataManager
                .getCallback(calibrationManager);
            CalibrationDataManager.setCallback(calibrationManager, null);
            tempCallback.onFailure(e);
        }
    }
}
