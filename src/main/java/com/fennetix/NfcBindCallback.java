/*
 * Handles a command list returned for card binding. An empty or null list gives a rejected promise
 * with a KPPException, and a first entry of "9000" ends binding with a resolved promise. Otherwise
 * it selects the applet, sends every entry to the card over IsoDep, joins the hex responses with
 * commas, and returns the promise from NfcReader.getRemoteCommandsFor, which carries the next
 * round.
 */
package com.fennetix;

import android.nfc.tech.IsoDep;
import android.text.TextUtils;
import android.util.Log;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.promise.Promise;

import java.util.ArrayList;
import java.util.List;

/**
 * Continues card binding with the command list received for the card.
 */
public class NfcBindCallback implements SuccessHandler {
    public final NfcReader bindHelper;
    public final IsoDep isoDep;

    public NfcBindCallback(NfcReader bindHelper, IsoDep isoDep) {
        this.bindHelper = bindHelper;
        this.isoDep = isoDep;
    }

    @Override
    public Object onSuccess(Object o) throws Exception {
        List list = (List) o;
        Promise promise;

        // An empty result is treated as a network failure rather than as completion.
        if(list == null || list.size() == 0) {
            promise = Promise.fromError(new KPPException(12001008, "NFC network fail!"));
        } else {
            String sw = (String) list.get(0);
            // Only the first entry is compared; when it matches, none of the entries are sent to
            // the card.
            if (sw.equals("9000")) {
                Log.e(NfcReader.TAG, "Finish bind card! ");
                promise = Promise.fromValue(null);
            } else {
                // send each command to the card
                try{
                    NfcReader.selectAppletFor(bindHelper, isoDep);
                    final ArrayList<String> resultList = new ArrayList<>();
                    // Every entry, including the first, is sent in list order, and the responses
                    // keep that order.
                    for (String s : (List<String>) list) {
                        byte[] command = NfcReader.sendCommandFor(bindHelper, isoDep, s);
                        String res = HexUtils.toHex(command);
                        resultList.add(res);
                    }
                    Log.e(NfcReader.TAG, "resultList: " + resultList);

                    // report the card responses
                    String result = TextUtils.join(",", resultList);
                    promise = NfcReader.getRemoteCommandsFor(bindHelper, isoDep, result);
                } catch (Exception e) {
                    promise = Promise.fromError(e);
                }
            }
        }
        return promise;
    }
}
