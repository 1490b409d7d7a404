/*
 * Routes payloads from an authenticated BLE data channel to the binding session and its service,
 * using the data id byte as the key. The base BleAuthDataTask looks at each payload first, and
 * only ids it does not claim reach the switch here. By id, a payload becomes a secure-session
 * failure event, ICCE data, a vehicle report, car operation data or vehicle data.
 */
package com.fennetix;

import com.fennetix.ble_sdk.ble.data.BleDevice;
import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public class CarDataReceiver extends BleAuthDataTask {
    public final BindingSession session;
    public final BleDeviceController info;


    public CarDataReceiver(BindingSession session, BleDevice device, BleConfig config, ProtocolConfig protocolConfig, BleSessionConfig sessionConfig, int authKeyId, BleDeviceController info) {
        super(device, config, protocolConfig, sessionConfig, authKeyId);
        this.session = session;
        this.info = info;
    }

    /**
     * Returns true on every path, so no id is reported as unhandled; an unknown id is only logged
     * as an error.
     */
    @Override
    public boolean handleResponse(byte dataId, byte[] result) {
        if (super.handleResponse(dataId, result)) {
            return true;
        }

        switch (dataId) {
            // Id -96 is 0xA0 as an unsigned byte. When the second byte is 34, secure session
            // building fails with code 10007001 and pending car operation data is cleared, so
            // result must hold at least two bytes.
            case -96:
                if (result[1] == (byte) 34) {
                    this.session.notifyBleEvent(this.info.device.getVin(), BleEventInterface.State.BUILD_SECURE_SESSION_FAILURE, new KPPException(10007001, "No valid image"));
                    BindingSession.getService(session).setBuildingSecureSession(false);
                    BindingSession.getService(session).clearCarOpData();
                }
                break;
            case 85:
                BindingSession.handleIcceData(session, info, result);
                break;
            case 5:
                if (result.length == 0) {
                    BindingSession.getService(session).logger.logDebugMessage(BindingSession.TAG, "receive empty data");
                } else if (result[0] == (byte) 30 || result[0] == (byte) 31) {
                    BindingSession.handleVehicleReport(session, result);
                } else {
                    BindingSession.getService(session).sendCarOpData(result);
                }
                break;
            case 15:
                // Id 15 takes only vehicle reports (first byte 30 or 31); anything else is logged
                // and dropped.
                if (result[0] == (byte) 30 || result[0] == (byte) 31) {
                    BindingSession.handleVehicleReport(session, result);
                } else {
                    BindingSession.getService(session).logger.logDebugMessage(BindingSession.TAG, "receive invalid vehicle status data");
                }
                break;
            // Ids 1 to 4 and 6 are accepted and ignored.
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                break;
            case 7:
                BindingSession.getService(session).sendVehicleData(result);
                break;
            default:
                KPPManager.getInstance().logImpl.logErrorMessage(BindingSession.TAG, "invalid data id!");
        }
        return true;
    }

}
