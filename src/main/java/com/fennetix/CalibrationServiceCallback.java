/*
 * Reacts to calibration results for a BindingSession and settles its one-shot calibration
 * listener. On success it merges two lists of outdated entries, one from the session and one from
 * KPPService, and either reports success at once or asks the session to download them. Downloaded
 * data is persisted with the status "Calibrated" before the listener is told of success. Every
 * outcome clears the listener after notifying it, so a listener is notified at most once.
 */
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
public class CalibrationServiceCallback extends IGetCalibrationDataCallback.Stub {
    public final KPPService kppService;
    public final BindingSession calibrationManager;

    public CalibrationServiceCallback(BindingSession calibrationDataManager,
                                             KPPService kppService) {
        this.calibrationManager = calibrationDataManager;
        this.kppService = kppService;
    }

    @Override
    public void onSuccess(List<CalibrationData> appReadyCalibration) throws RemoteException {
        // This list must be mutable, because entries from the second list are appended to it
        // below.
        List<String> needDownList = BindingSession.collectOutdatedVins(calibrationManager,
            appReadyCalibration);
        kppService.logger.logInfoMessage(BindingSession.TAG,
            "need download list1 " + needDownList);
        List<String> needDownList2 = kppService.getCalibrationList(appReadyCalibration);
        kppService.logger.logInfoMessage(BindingSession.TAG,
            "need download list2 " + needDownList2);

        // Merges without duplicates while keeping order: list1 [A] and list2 [A, B] give [A, B].
        for (String str : needDownList2) {
            if (!needDownList.contains(str)) {
                needDownList.add(str);
            }
        }
        // Nothing needs downloading, so success is reported directly; with a non-empty list,
        // success waits for onUpdate after the download.
        if (needDownList.size() < 1) {
            if (BindingSession.getCalibrationListener(calibrationManager) != null) {
                BindingSession.getCalibrationListener(calibrationManager).onSuccess();
                BindingSession.setCalibrationListener(calibrationManager, null);
            }
        } else {
            BindingSession.requestCalibrationDownload(calibrationManager, needDownList);
        }
    }

    @Override
    public void onUpdate(List<CalibrationData> result) throws RemoteException {
        // The data is stored before the listener is notified, so the listener sees the persisted
        // state.
        BindingSession.persistCalibrationData(calibrationManager,
            result, "Calibrated");
        if (BindingSession.getCalibrationListener(calibrationManager) != null) {
            BindingSession.getCalibrationListener(calibrationManager).onSuccess();
            BindingSession.setCalibrationListener(calibrationManager, null);
        }
    }

    @Override
    public void onFailure(KPPException e) throws RemoteException {
        if (BindingSession.getCalibrationListener(calibrationManager) != null) {
            CalibrationListener tempCallback = BindingSession
                .getCalibrationListener(calibrationManager);
            // The listener is cleared before it is called, so it stays cleared even if its
            // onFailure throws.
            BindingSession.setCalibrationListener(calibrationManager, null);
            tempCallback.onFailure(e);
        }
    }

    @Override
    public void onError(KPPException e) throws RemoteException {
        if (BindingSession.getCalibrationListener(calibrationManager) != null) {
            CalibrationListener tempCallback = BindingSession
                .getCalibrationListener(calibrationManager);
            // Same handling as onFailure: clear first, then report the error to the saved
            // listener.
            BindingSession.setCalibrationListener(calibrationManager, null);
            tempCallback.onFailure(e);
        }
    }
}
