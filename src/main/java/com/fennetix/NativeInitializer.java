/*
 * Initialisation step that builds the service's runtime objects in a fixed order: constants, the
 * user data store, the native library, the BLE binding session and ICCE handler, a persisted
 * device id, the vehicle registry and the task manager. A native failure ends the sequence with a
 * KPPException and leaves the later objects unset.
 */
package com.fennetix;

import com.fennetix.dkfjava.api.DkfBase;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;

public class NativeInitializer implements InitializationStep {
    public final InitActionRunner owner;

    public NativeInitializer(InitActionRunner initActionRunner) {
        this.owner = initActionRunner;
    }

    public void init() throws KPPException {
        this.owner.service.logger.debugEnabled = true;
        KppConstants.init(this.owner.service.getApplicationContext());
        this.owner.service.dkdStore = new UserDataStore();
        this.owner.service.dkdStore.setContext(this.owner.service.getApplication());
        // The auth manager shares this same store instance.
        this.owner.service.authManager.authStore = this.owner.service.dkdStore;
        try {
            DkfBase.initialize(new byte[4]);
            this.owner.service.logger.logInfoMessage(KPPService.LOG_TAG, "Native init success!");
        } catch (Exception e) {
            this.owner.service.logger.logErrorMessage(KPPService.LOG_TAG, "Native init fail: " + e.toString());
            // Any exception from native init is logged and rethrown as a KPPException with code
            // 1001001 and the cause's message.
            throw new KPPException(1001001, e.getMessage());
        }
        this.owner.service.dkListUpdater = new DkListUpdater(this.owner.service);
        this.owner.service.bleManager = new BindingSession(this.owner.service);
        this.owner.service.bleManager.listener = new BindingSessionListener(this);
        KPPService.setIcceHandler(this.owner.service, IcceMessageHandler.INSTANCE);
        // link the handler back to the service, then hand it the BLE session
        KPPService.getIcceHandler(KPPService.getIcceHandler(this.owner.service).service = this.owner.service).listener = this.owner.service.bleManager;
        KPPService.setOwnerId(this.owner.service, KppConstants.getString("DeviceId"));
        // When no id is stored, one is taken from the native layer, decoded with the platform
        // default charset and saved, so later runs reuse it.
        if(KPPService.getOwnerId(this.owner.service) == null) {
            KPPService.setOwnerId(this.owner.service, new String(DkfBase.deviceIdGet()));
            KppConstants.putString("DeviceId", KPPService.getOwnerId(this.owner.service));
        }
        KPPService.setVehicleRegistry(this.owner.service, new ScanRecordStore());
        KPPService.getVehicleRegistry(this.owner.service).load();
        // A task manager and its pass-through executor are created only when none exists, so a
        // repeated init keeps the existing one.
        if(KPPService.getTaskManager(this.owner.service) == null) {
            KPPService.setTaskManager(this.owner.service, new TaskManager());
            KPPService.passThroughTask(this.owner.service, new TaskExecutor(KPPService.getTaskManager(this.owner.service)));
        }
        return;
    }
}
