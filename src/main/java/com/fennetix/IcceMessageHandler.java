/*
 * Parses an incoming iCCE frame, where byte 0 is the message type, byte 1 the command and the rest
 * the payload. The frame is then handled in one of three ways: results go to the KPPService, reply
 * bytes are returned, or an exception is thrown with a status code. Command frames report car
 * operation results or request stored calibration data, and notification frames carry vehicle
 * status. The shared instance keeps state between calls: a sticky authenticated flag, the last
 * accepted notification counter, a sequence number and the last vehicle status byte. When service
 * or listener is null, the events meant for them are dropped.
 */
package com.fennetix;

import android.text.TextUtils;

import com.fennetix.ble_sdk.ble.icce.ICCECommandID;
import com.fennetix.ble_sdk.ble.icce.ICCEMessageID;
import com.fennetix.ble_sdk.ble.icce.ICCEStatus;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.digitalkey.icce.IcceResponseException;
import com.fennetix.kppsdkv2.service.KPPService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Handles iCCE messages received over BLE.
 */
public class IcceMessageHandler {

    /**
     * One shared instance, so every caller reads and updates the same counters and flags.
     */
    public static final IcceMessageHandler INSTANCE = new IcceMessageHandler();

    public KPPService service = null;
    public BindingSession listener = null;
    /**
     * Holds the last accepted status counter; a lower counter is rejected. It resets to 0 when a
     * kind-1 status segment has a use-info byte of 0.
     */
    public int notificationCount = 0;
    /**
     * Only ever set to true here, never set back to false.
     */
    public boolean authenticated = false;
    /**
     * -1 means no vehicle status byte has been stored yet.
     */
    public int vehicleStatus = -1;
    public int sequence = 0;

    public byte[] handleMessage(String deviceId, byte[] message, boolean authenticated) {
        // The flag only rises here, and the argument is still checked on its own below, so both
        // the flag and the argument must be true to pass.
        if (authenticated) {
            this.authenticated = true;
        }
        // A frame needs at least its type and command bytes; anything shorter fails with status
        // 18.
        if (message.length < 2) {
            throw new ICCEStatus(18);
        }

        // Masking reads the bytes as 0..255, so they compare correctly with the enum values.
        int type = message[0] & 0xff;
        int cmd = message[1] & 0xff;

        ICCEMessageID messageId = null;

        // Linear search of the message types for the type byte; an unknown type throws status 2.
        for (ICCEMessageID id : ICCEMessageID.values()) {
            if (id.value == type) {
                messageId = id;
                break;
            }
        }

        if (messageId == null) {
            throw new ICCEStatus(2);
        }

        ICCECommandID iccecmdId = new ICCECommandID(messageId, cmd);
        // The payload drops the two header bytes, so a 2-byte frame gives an empty payload.
        byte[] payload = Arrays.copyOfRange(message, 2, message.length);

        switch (messageId) {
            case COMMAND:
                if ((iccecmdId.code.getValue() == ICCECommandID.Command.OPERATION.getValue())) {
                    // The operation result must start with 0, 1, followed by the car's result
                    // code, where 0 means success. For example, {0,1,0} passes and {0,1,5} reports
                    // "Car return error 5". Errors in this branch are reported to the service
                    // rather than thrown, and null is returned.
                    if (payload.length < 3 || payload[0] != 0 || payload[1] != 1) {
                        if (this.service != null) {
                            this.service.notifyCarOpError(new KPPException(9001003, "Car response format error"));
                        }
                        return null;
                    }
                    if (payload[2] != 0) {
                        if (this.service != null) {
                            this.service.notifyCarOpError(new KPPException(9001003, "Car return error " + payload[2]));
                        }
                        return null;
                    }
                    // Even a successful result is refused unless both the sticky flag and this
                    // call's flag show an encrypted session.
                    if (!this.authenticated || !authenticated) {
                        if (this.service != null) {
                            this.service.notifyCarOpError(new KPPException(9001001, "Car response not encrypted"));
                        }
                        return null;
                    }
                    if (this.service != null) {
                        // An empty array completes the pending operation, and null means no reply
                        // bytes are returned.
                        this.service.completePendingCallback(new byte[0]);
                    }
                    return null;
                }
                else if (iccecmdId.code.getValue() == ICCECommandID.Command.PHONE_INFO.getValue()) {
                    if (!this.authenticated || !authenticated) {
                        throw new IcceResponseException("Not authenticated", 8);
                    }

                    if (payload.length < 3) {
                        throw new IcceResponseException("Invalid payload", 6);
                    }

                    // The expected request header is {1,1,1}: the tag bytes 1 and 1, then data
                    // type 1.
                    if (payload[0] != 1 || payload[1] != 1) {
                        throw new IcceResponseException("Invalid tag", 7);
                    }

                    if (payload[2] != 1) {
                        throw new IcceResponseException("Unknown data type", 32);
                    }

                    // Response calibration data
                    String dataHex = KppConstants.readCalibration(deviceId, BindingSession.CALIBRATION_FILE);
                    byte[] dataBytes = null;
                    // An empty stored value or the literal text "null" both count as missing and
                    // lead to code 33.
                    if (!TextUtils.isEmpty(dataHex) && !TextUtils.equals(dataHex, "null")) {
                        dataBytes = HexUtils.decode(dataHex);
                    }
                    if (dataBytes == null) {
                        throw new IcceResponseException("Calibration data not found", 33);
                    }
                    // The reply is tag 1, a single length byte, then the data. For example, 3 data
                    // bytes give {1,3,d0,d1,d2}.
                    return ByteUtils.concat(new byte[][]{{1, (byte) dataBytes.length}, dataBytes});
                }
                else {
                    throw new IcceResponseException("Command not supported", 3);
                }

            case NOTIFICATION:
                if (iccecmdId.code.getValue() == ICCECommandID.Notification.VEHICLE_EXTRA_INFO.getValue()) {
                    if (!this.authenticated || !authenticated) {
                        throw new IcceResponseException("Not authenticated", 8);
                    }

                    LinkedHashMap<Integer, byte[]> payloadSegmentMap = null;
                    try {
                        // The payload is parsed into segments keyed by tag, and any parse failure
                        // becomes response code 6.
                        payloadSegmentMap = ByteUtils.parseTlv(payload);
                    } catch (Exception ex) {
                        throw new IcceResponseException("Invalid payload", 6);
                    }

                    // Tag 1 holds the status segment, whose first byte selects its kind.
                    byte[] vehicleStatus = payloadSegmentMap.get(1);

                    if (vehicleStatus == null || vehicleStatus.length < 1) {
                        throw new IcceResponseException("Invalid payload", 6);
                    }

                    switch (vehicleStatus[0]) {
                        case 0:
                            // For kind 0, bytes 1 to 4 are a little-endian counter and the rest
                            // goes to the service. For example, {0,5,0,0,0,…} gives counter 5; if
                            // 7 was the last one accepted, 5−7 is negative and the segment is
                            // rejected. An equal counter is accepted.
                            if (vehicleStatus.length < 5) {
                                throw new IcceResponseException("Notification too short", 6);
                            }
                            int nc = ByteBuffer.wrap(vehicleStatus, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                            if (nc - this.notificationCount < 0) {
                                throw new IcceResponseException("Invalid notification count", 8);
                            }
                            this.notificationCount = nc;
                            if (service != null) {
                                service.onVehicleStatus(Arrays.copyOfRange(vehicleStatus, 5, vehicleStatus.length));
                            }
                            return null;
                        case 1:
                            if (vehicleStatus.length < 2) {
                                throw new IcceResponseException("Notification too short", 6);
                            }
                            // For kind 1, byte 1 is the use info. Only a value of 0 resets the
                            // counter and sequence, stores the optional byte 2 as vehicleStatus,
                            // and tells the listener the secure session was built. Other values
                            // are ignored.
                            int useInfo = vehicleStatus[1] & 0xff;

                            if (useInfo == 0) {
                                this.notificationCount = 0;
                                this.sequence = 0;
                                if (vehicleStatus.length > 2) {
                                    this.vehicleStatus = vehicleStatus[2] & 0xFF;
                                }
                                if (listener != null) {
                                    listener.notifyBleEvent(deviceId, BleEventInterface.State.BUILD_SECURE_SESSION_SUCCESS, null);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                else {
                    throw new IcceResponseException("Command not supported", 3);
                }
                break;

            default:
                throw new IcceResponseException("Message not supported", 2);
        }

        // Kind-1 and unknown-kind status segments end here with an empty array, while kind 0 and
        // the operation branch return null.
        return new byte[0];
    }
}
