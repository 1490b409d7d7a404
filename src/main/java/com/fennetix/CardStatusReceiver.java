/*
 * Handles wallet card-status broadcasts for the BleIcceManager given at construction. It reads the
 * event type, pass number and result code from the intent and logs them, then changes the
 * manager's pass maps and settles its pending wallet or wearable callback. A cancel event removes
 * matching entries from both maps, saving after each removal, and fails whichever pending add has
 * that pass number. A receive event with result 0 stores the pass under the saved mac, saves, and
 * then completes the matching callback.
 */
package com.fennetix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.Map;

public class CardStatusReceiver extends BroadcastReceiver {

    public final BleIcceManager cardManager;

    public CardStatusReceiver(BleIcceManager cardManager) {
        this.cardManager = cardManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String eventType = intent.getStringExtra("eventType");
        String cardId = intent.getStringExtra("passNumber");
        // A missing eventResult reads as -1, so a RECEIVE_CARD broadcast without it is dropped at
        // the result check below.
        int result = intent.getIntExtra("eventResult", -1);
        AppLogger.logInfo("HuaweiWallet", "Received card status broadcast " + eventType);
        AppLogger.logInfo("HuaweiWallet", "pass id " + cardId);
        AppLogger.logInfo("HuaweiWallet", "result " + result);
        // Broadcasts with no event type are logged and then dropped. Types other than the two
        // handled below fall through both branches and change nothing.
        if (eventType == null) return;

        if (eventType.equals("USER_CANCEL_BIND_CARD")) {
            // remove from DB
            Map<String, String> vinToCardId = BleIcceManager.getVinToPassId(cardManager);
            String vinKey = null;
            // The map is searched by value and stops at the first match. If several keys hold the
            // same pass number, only the first one found is removed.
            for (Map.Entry<String, String> entry : vinToCardId.entrySet()) {
                if (entry.getValue().equals(cardId)) {
                    vinKey = entry.getKey();
                    break;
                }
            }
            // The save happens only when an entry was actually removed, so a cancel for an unknown
            // pass never writes the device DB.
            if (vinKey != null) {
                BleIcceManager.getVinToPassId(cardManager).remove(vinKey);
                BleIcceManager.persistDeviceDb(cardManager);
            }

            Map<String, String> vinToWearCardId = BleIcceManager.getVinToWearPassId(cardManager);
            String wearVinKey = null;
            for (Map.Entry<String, String> entry : vinToWearCardId.entrySet()) {
                if (entry.getValue().equals(cardId)) {
                    wearVinKey = entry.getKey();
                    break;
                }
            }
            if (wearVinKey != null) {
                BleIcceManager.getVinToWearPassId(cardManager).remove(wearVinKey);
                BleIcceManager.persistDeviceDb(cardManager);
            }

            // callback
            if (cardId != null) {
                // The wallet pass id is checked before the pending wearable id. If both equal the
                // pass number, only the wallet side is failed.
                if (cardId.equals(BleIcceManager.getPassId(cardManager))) {
                    AppLogger.logInfo("HuaweiWallet",
                                      "User cancel add pass " + BleIcceManager.getPassId(cardManager) +
                                      ", update next");
                    BleIcceManager.notifyPassFailure(cardManager, new KPPException(11001011,
                                                                          "User cancel add pass"));
                } else if (cardId.equals(BleIcceManager.getPendingDeviceId(cardManager))) {
                    AppLogger.logInfo("HuaweiSport",
                                      "User cancel add pass " + BleIcceManager.getPendingDeviceId(cardManager));
                    BleIcceManager.notifyWearFailure(cardManager, new KPPException(11001011,
                                                                          "User cancel add pass"));
                }
            }
        } else if (eventType.equals("RECEIVE_CARD")) {
            // Any nonzero result, including the -1 default, returns here before a map or callback
            // is touched.
            if (result != 0) {
                AppLogger.logInfo("HuaweiWallet",
                                  "Result is " + result + ", ignore this notification");
                return;
            }

            if (cardId != null) {
                if (cardId.equals(BleIcceManager.getPassId(cardManager))) {
                    AppLogger.logInfo("HuaweiWallet",
                                      "Pass " + BleIcceManager.getPassId(cardManager) + " added");
                    // The new entry is saved before completePassCallback runs, so the stored
                    // mapping already exists when the callback fires. The wearable branch below
                    // keeps the same order.
                    BleIcceManager.getVinToPassId(cardManager).put(BleIcceManager.getPassMac(cardManager),
                                                           BleIcceManager.getPassId(cardManager));
                    BleIcceManager.persistDeviceDb(cardManager);
                    BleIcceManager.completePassCallback(cardManager);
                } else if (cardId.equals(BleIcceManager.getPendingDeviceId(cardManager))) {
                    AppLogger.logInfo("HuaweiSport",
                                      "Pass " + BleIcceManager.getPendingDeviceId(cardManager) + " added");
                    BleIcceManager.getVinToWearPassId(cardManager).put(BleIcceManager.getWearMac(cardManager),
                                                              BleIcceManager.getPendingDeviceId(cardManager));
                    BleIcceManager.persistDeviceDb(cardManager);
                    BleIcceManager.completeWearCallback(cardManager);
                }
            }
        }
    }
}
