/*
 * Tracks the progress flags of one secure session together with a single pending operation. That
 * operation is a payload whose non-null presence marks work waiting, plus a task paired with the
 * callback for its result. Every field is public and also has a getter or setter, so both paths
 * read and change the same state, and nothing here synchronizes access between threads.
 */
package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.ResultCallback;

public class SecureSession {

    public ResultCallback<Void> dataCallback;
    public byte[] data;
    public Runnable run;
    public boolean hasSecureSession = false;
    public boolean isBuildingSecureSession = false;
    public boolean isSkEndReady = false;
    public boolean isVehicleInit = false;

    /**
     * Drops only the task; the data callback and any payload are kept.
     */
    public void clear() {
        this.run = null;
    }

    public void clearOperationData() {
        this.data = null;
    }

    public ResultCallback<Void> getDataCallback() {
        return dataCallback;
    }

    public byte[] getOperationData() {
        return data;
    }

    public Runnable getTaskHandler() {
        return run;
    }

    public boolean hasSecureSession() {
        return hasSecureSession;
    }

    public boolean isBuildingSecureSession() {
        return isBuildingSecureSession;
    }

    /**
     * True for any stored array, even an empty one; only clearOperationData or storing null makes
     * it false.
     */
    public boolean isHasOperation() {
        return this.data != null;
    }

    public boolean isSkEndReady() {
        return isSkEndReady;
    }

    public boolean isVehicleInit() {
        return isVehicleInit;
    }

    public void setBuildingSecureSession(boolean buildingSecureSession) {
        isBuildingSecureSession = buildingSecureSession;
    }

    public void setHasSecureSession(boolean hasSecureSession) {
        this.hasSecureSession = hasSecureSession;
    }

    public void setOperationData(byte[] data) {
        this.data = data;
    }

    public void setSkEndReady(boolean skEndReady) {
        isSkEndReady = skEndReady;
    }

    /**
     * Replaces task and callback together so they stay a matched pair.
     */
    public void setTaskHandler(Runnable run, ResultCallback<Void> dataCallback) {
        clear();
        this.run = run;
        this.dataCallback = dataCallback;
    }

    public void setVehicleInit(boolean vehicleInit) {
        isVehicleInit = vehicleInit;
    }

}
