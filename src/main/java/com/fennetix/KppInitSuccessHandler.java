/*
 * Success step that runs once the KPP service is obtained. It sets up the manager's log holder and
 * registers a LogForwarder, a DkdService and a VehicleStatusImplForwarder on the service. It then
 * binds a remote UAuth authenticator, with a KppInitCallbackAdapter for the result. A null service
 * skips all of this, and the step always yields null.
 */
package com.fennetix;

import android.os.RemoteException;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPSdkInitCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.uauth.RemoteUAuthApiImpl;

public class KppInitSuccessHandler implements SuccessHandler {
    public final KPPManager kppManager;
    public final KPPSdkInitCallback callback;

    public KppInitSuccessHandler(KPPManager kppManager, KPPSdkInitCallback kPPSdkInitCallback) {
        this.kppManager = kppManager;
        this.callback = kPPSdkInitCallback;
    }

    @Override
    public Object onSuccess(Object service) throws Exception {
        KppService kppService = (KppService) service;
        if (kppService != null) {
            try {
                // The holder is set to the manager's log implementation before the LogForwarder is
                // built from that same holder.
                KPPManager.getLogHolder(this.kppManager).value = this.kppManager.logImpl;
                kppService.registerRdListener(new LogForwarder(KPPManager.getLogHolder(this.kppManager), this.kppManager.logImpl));
                kppService.registerRcListener(new DkdService(this));
                kppService.registerBdListener(new VehicleStatusImplForwarder(this));
            } catch (RemoteException e) {
                // A registration failure is only printed; the authenticator is still bound below.
                e.printStackTrace();
            }
            try {
                kppService.bindAuthenticator(new RemoteUAuthApiImpl(KPPManager.getUAuthManager(this.kppManager)), new KppInitCallbackAdapter(this));
            } catch (RemoteException e) {
                e.printStackTrace();
                // Only a RemoteException during binding reaches the init callback here, as failure
                // code 515; other outcomes are left to the adapter passed above.
                this.callback.onKppSdkInitFailure(new KPPException(515, "remote exception", e));
            }
        }
        return null;
    }
}
