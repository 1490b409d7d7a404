/*
 * Receives Bluetooth status, command and procedure-status notifications from the wallet BLE
 * service through a binder stub, and routes each one to every VIN whose mapped MAC address equals
 * the notifying address. All state lives in the shared BleIcceManager. Its VIN-to-MAC map picks
 * the targets, per-VIN DeviceState records the latest Bluetooth state and procedure statuses, and
 * pending connect and disconnect callbacks are taken from their maps. Connection changes reach
 * KPPService as state reports only when the VIN's wallet pass is reported active. Incoming
 * commands are decoded from hex and handled by the ICCE handler, and one command type is answered
 * through the wallet service.
 */
package com.fennetix;

import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

import com.huawei.wallet.ble.service.BleProcedureStatus;
import com.huawei.wallet.ble.service.CommandInfo;
import com.huawei.wallet.ble.service.IBleWalletListener;
import com.huawei.wallet.ble.service.PassCardInfo;
import com.huawei.wallet.ble.service.PassResponse;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.icce.IcceResponseException;
import com.fennetix.kppsdkv2.service.KPPService;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class BleWalletListener extends IBleWalletListener.Stub {
    /**
     * Source of all per-VIN state that the handlers read and write; the listener keeps no state of
     * its own beyond this reference.
     */
    public final BleIcceManager manager;

    public BleWalletListener(BleIcceManager manager) {
        this.manager = manager;
    }

    /**
     * Runs its body once for each VIN mapped to address, so two VINs sharing a MAC are each
     * updated. Status 1, 2 and 3 lead to CONNECTING, CONNECTED and DISCONNECTED handling below,
     * and 11 sets a pairing PIN on the remote device.
     */
    public void notifyBluetoothStatus(String address, int status) throws RemoteException {
        AppLogger.logInfo("BleIcceManager", "notifyBluetoothStatus:" + status);
        for (Map.Entry<String, String> entry : BleIcceManager.getVinToMac(this.manager).entrySet()) {
            if (entry.getValue().equals(address)) {
                String key = entry.getKey();
                if (!BleIcceManager.getVinToDeviceState(this.manager).containsKey(key)) {
                    // Creates the per-VIN state lazily so that the first notification for a VIN
                    // can still record its Bluetooth state.
                    BleIcceManager.getVinToDeviceState(this.manager).put(key, new BleIcceManager.DeviceState());
                }
                ((BleIcceManager.DeviceState) BleIcceManager.getVinToDeviceState(this.manager).get(key)).bluetoothState = status;
                IConnectCallback connectCallback;
                // Both pending callbacks are removed under their map's lock before the status is
                // examined, so each one is handed out at most once and a later notification for
                // the same VIN finds none. With no active pass and status 1 or 2, the removed
                // connect callback is not invoked.
                synchronized (BleIcceManager.getVinToSessions(this.manager)) {
                    connectCallback = (IConnectCallback) BleIcceManager.getVinToSessions(this.manager).get(key);
                    BleIcceManager.getVinToSessions(this.manager).remove(key);
                }
                IDisconnectCallback disconnectCallback;
                synchronized (BleIcceManager.getVinToCallbacks(this.manager)) {
                    disconnectCallback = (IDisconnectCallback) BleIcceManager.getVinToCallbacks(this.manager).get(key);
                    BleIcceManager.getVinToCallbacks(this.manager).remove(key);
                }
                // -1: no wallet service, 0: pass missing or not active, 1: pass active
                int hasPass;
                // The pass check runs in this order: no wallet service gives -1 with no remote
                // call, a VIN with no recorded passId gives 0, and otherwise the pass status is
                // fetched live from the wallet.
                if (manager.walletService == null) {
                    KPPService kppService = manager.kppService;
                    if (kppService != null) {
                        ServiceLogger logger = kppService.logger;
                        if (logger.enabled) {
                            logger.logger.logInfoMessage("BleIcceManager", "mIBleWalletService is null, just return null");
                        }
                    }
                    hasPass = -1;
                } else if (!manager.vinToPassId.containsKey(key)) {
                    KPPService kppService = manager.kppService;
                    if (kppService != null) {
                        ServiceLogger logger = kppService.logger;
                        if (logger.enabled) {
                            logger.logger.logInfoMessage("BleIcceManager", "Pass not found");
                        }
                    }
                    hasPass = 0;
                } else {
                    ServiceLogger vinLogger = manager.kppService.logger;
                    String vinMessage = "Local vin " + key + " passId " + manager.vinToPassId.get(key);
                    if (vinLogger.enabled) {
                        vinLogger.logger.logInfoMessage("BleIcceManager", vinMessage);
                    }
                    List<PassCardInfo> cardInfoList;
                    if (manager.walletService == null) {
                        KPPService kppService = manager.kppService;
                        if (kppService != null) {
                            ServiceLogger logger = kppService.logger;
                            if (logger.enabled) {
                                logger.logger.logInfoMessage("BleIcceManager", "mIBleWalletService is null, just return null");
                            }
                        }
                        cardInfoList = null;
                    } else {
                        try {
                            KPPService kppService = manager.kppService;
                            if (kppService != null) {
                                ServiceLogger logger = kppService.logger;
                                if (logger.enabled) {
                                    logger.logger.logErrorMessage("BleIcceManager", "call queryPassCardInfo");
                                }
                            }
                            // Asks the wallet for the status of every card of
                            // manager.walletTypeId; the loop below only logs the cards that have a
                            // passId.
                            PassResponse response = manager.walletService.queryPassCardInfo(manager.walletTypeId, "STATUS");
                            KPPService resultService = manager.kppService;
                            if (resultService != null) {
                                ServiceLogger logger = resultService.logger;
                                String resultMessage = "queryPassCardInfo resultCode: " + response.getResultCode();
                                if (logger.enabled) {
                                    logger.logger.logErrorMessage("BleIcceManager", resultMessage);
                                }
                            }
                            cardInfoList = response.getCardInfoList();
                            if (cardInfoList != null) {
                                for (PassCardInfo info : cardInfoList) {
                                    if (info.getPassId() != null) {
                                        KPPService infoService = manager.kppService;
                                        if (infoService != null) {
                                            ServiceLogger logger = infoService.logger;
                                            String infoMessage = "PassCardInfo passId " + info.getPassId() + ", status " + info.getStatus();
                                            if (logger.enabled) {
                                                logger.logger.logInfoMessage("BleIcceManager", infoMessage);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (RemoteException e) {
                            // A failed remote call is treated like an empty wallet: the cached
                            // list becomes null and the pass reads as inactive.
                            e.printStackTrace();
                            cardInfoList = null;
                        }
                    }
                    // Overwrites the manager's cached card list on every status notification for a
                    // VIN with a passId, including with null after a failure.
                    manager.passCards = cardInfoList;
                    String passId = manager.vinToPassId.get(key);
                    String passStatus;
                    if (passId == null) {
                        passStatus = null;
                    } else {
                        passStatus = null;
                        List<PassCardInfo> passCardInfos = manager.passCards;
                        if (passCardInfos != null) {
                            // The first card whose passId equals the VIN's passId wins; if no card
                            // matches, passStatus stays null.
                            for (PassCardInfo info : passCardInfos) {
                                if (info.getPassId() != null && info.getPassId().equals(passId)) {
                                    passStatus = info.getStatus();
                                    break;
                                }
                            }
                        }
                        KPPService kppService = manager.kppService;
                        if (kppService != null) {
                            ServiceLogger logger = kppService.logger;
                            String statusMessage = "Wallet pass status " + passStatus;
                            if (logger.enabled) {
                                logger.logger.logErrorMessage("BleIcceManager", statusMessage);
                            }
                        }
                    }
                    // Only the exact status string "1" counts as active, so "0", null or a missing
                    // card all give hasPass 0.
                    if (passStatus != null && passStatus.equals("1")) {
                        hasPass = 1;
                    } else {
                        hasPass = 0;
                    }
                }
                // With an active pass, 1 fires the connect callback and reports CONNECTING, 2
                // fires it and reports CONNECTED, and 3 reports DISCONNECTED. Statuses other than
                // these and 11 only update DeviceState.
                if (status != 1) {
                    if (status != 2) {
                        if (status != 3) {
                            if (status == 11) {
                                if (BleIcceManager.getKppService(this.manager) != null) {
                                    // BLUETOOTH_CONNECT is a runtime permission only from Android
                                    // 12 (API S), so earlier versions skip the check and go
                                    // straight to setPin.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || BleIcceManager.getKppService(this.manager).checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED) {
                                        BleIcceManager.getKppService(this.manager).getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice(address).setPin("666666".getBytes(StandardCharsets.UTF_8));
                                    } else {
                                        AppLogger.logWarn("BleIcceManager", "need permission BLUETOOTH_CONNECT");
                                        // Returning here leaves the whole method, so further VIN
                                        // entries for the same address get nothing from this
                                        // notification.
                                        return;
                                    }
                                } else {
                                    AppLogger.logWarn("BleIcceManager", "kppService is null");
                                }
                            }
                        } else {
                            if (BleIcceManager.getKppService(this.manager) != null) {
                                // clearConnection always runs first on a disconnect, before the
                                // disconnect callback and the state report, whatever the pass
                                // state is.
                                BleIcceManager.getKppService(this.manager).clearConnection();
                            }
                            // Exceptions from the callback are swallowed so that the KPPService
                            // notification below still happens.
                            if (disconnectCallback != null) {
                                try {
                                    disconnectCallback.onDisconnected();
                                } catch (Exception e) {
                                }
                            }
                            // Without an active pass the disconnect goes to onDeviceDisconnected
                            // instead of a DISCONNECTED state report.
                            if (hasPass == -1 || hasPass == 0) {
                                AppLogger.logInfo("BleIcceManager", "Wallet ble disconnected, but pass unavailable");
                                if (BleIcceManager.getKppService(this.manager) != null) {
                                    BleIcceManager.getKppService(this.manager).onDeviceDisconnected(entry.getKey());
                                }
                            } else if (BleIcceManager.getKppService(this.manager) != null) {
                                BleIcceManager.getKppService(this.manager).notifyBleState(entry.getKey(), BleEventInterface.State.DISCONNECTED, null);
                            }
                        }
                    } else if (hasPass == -1 || hasPass == 0) {
                        // Connected without an active pass: the notification is dropped and the
                        // return ends the loop for any other VIN on this address.
                        AppLogger.logInfo("BleIcceManager", "Wallet ble connected, ignore this notification");
                        return;
                    } else {
                        if (connectCallback != null) {
                            try {
                                connectCallback.onConnected();
                            } catch (Exception e2) {
                            }
                        }
                        if (BleIcceManager.getKppService(this.manager) != null) {
                            BleIcceManager.getKppService(this.manager).notifyBleState(entry.getKey(), BleEventInterface.State.CONNECTED, null);
                        }
                    }
                } else if (hasPass == -1 || hasPass == 0) {
                    AppLogger.logInfo("BleIcceManager", "Wallet ble connecting, ignore this notification");
                    return;
                } else {
                    // The connect callback fires on whichever of status 1 or 2 arrives first with
                    // an active pass. It was removed above, so the later status finds none.
                    if (connectCallback != null) {
                        try {
                            connectCallback.onConnected();
                        } catch (Exception e3) {
                        }
                    }
                    if (BleIcceManager.getKppService(this.manager) != null) {
                        BleIcceManager.getKppService(this.manager).notifyBleState(entry.getKey(), BleEventInterface.State.CONNECTING, null);
                    }
                }
            }
        }
    }

    /**
     * Returns "OK" once the first VIN mapped to address has handled the command, even if handling
     * threw IcceResponseException, and returns "" when no VIN matches. commandStr must be hex text
     * of at least four characters, because its first four characters are the command type and
     * substring throws on shorter input.
     */
    public String notifyCommand(String address, String commandStr) throws RemoteException {
        AppLogger.logInfo("BleIcceManager", "notifyCommand(" + address + "):" + commandStr.substring(0, 4));
        for (Map.Entry<String, String> entry : BleIcceManager.getVinToMac(this.manager).entrySet()) {
            if (entry.getValue().equals(address)) {
                String commandType = commandStr.substring(0, 4);
                try {
                    // handleMessage receives the VIN and the hex-decoded bytes. Its reply is sent
                    // back only for type "0206", and a null reply sends nothing.
                    byte[] bytes = KPPService.getIcceHandler(BleIcceManager.getKppService(this.manager)).handleMessage(entry.getKey(), HexUtils.hexToBytes(commandStr), true);
                    if (commandType.equals("0206") && bytes != null) {
                        String hexRet = HexUtils.bytesToHex(bytes);
                        CommandInfo cmdInfo = new CommandInfo();
                        cmdInfo.setMacAddress(address);
                        cmdInfo.setDirection(0);
                        cmdInfo.setEncrypt(true);
                        // The reply data is the command type, the fixed text "000100" and the
                        // reply in hex, so reply bytes 0x12 0x34 give "02060001001234". It is sent
                        // encrypted with direction 0.
                        cmdInfo.setCommandData(commandType + "000100" + hexRet);
                        // A RemoteException from sendMessage is not caught here and propagates out
                        // of notifyCommand.
                        BleIcceManager.getWalletService(this.manager).sendMessage(cmdInfo);
                    }
                    return "OK";
                } catch (IcceResponseException e) {
                    AppLogger.logErrorWithCause("BleIcceManager", "handle notify command failed", e);
                    if (commandType.equals("0206")) {
                        CommandInfo cmdInfo = new CommandInfo();
                        cmdInfo.setMacAddress(address);
                        cmdInfo.setDirection(0);
                        cmdInfo.setEncrypt(false);
                        // The status is formatted as at least two uppercase hex digits after
                        // "0001", so status 26 gives "020600011A" and values above 255 widen to
                        // three or more digits. This reply is sent unencrypted.
                        cmdInfo.setCommandData(commandType + String.format("0001%02X", Integer.valueOf(e.getStatus())));
                        BleIcceManager.getWalletService(this.manager).sendMessage(cmdInfo);
                    }
                    return "OK";
                }
            }
        }
        return "";
    }

    /**
     * Stores the status under its procedure name for every VIN mapped to address. A later status
     * with the same name replaces the earlier one, and nothing is forwarded to KPPService.
     */
    public void notifyProcedureStatus(String address, BleProcedureStatus bleProcedureStatus) throws RemoteException {
        AppLogger.logInfo("BleIcceManager", "notifyProcedureStatus, name=" + bleProcedureStatus.getName() + ", value=" + bleProcedureStatus.getValue() + ", status=" + bleProcedureStatus.getExecuteStatus());
        for (Map.Entry<String, String> entry : BleIcceManager.getVinToMac(this.manager).entrySet()) {
            if (entry.getValue().equals(address)) {
                String key = entry.getKey();
                if (!BleIcceManager.getVinToDeviceState(this.manager).containsKey(key)) {
                    BleIcceManager.getVinToDeviceState(this.manager).put(key, new BleIcceManager.DeviceState());
                }
                ((BleIcceManager.DeviceState) BleIcceManager.getVinToDeviceState(this.manager).get(key)).procedureStatuses.put(bleProcedureStatus.getName(), bleProcedureStatus);
            }
        }
    }
}
