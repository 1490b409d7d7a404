/*
 * Reads an NFC card for card binding. The constructor validates the user and the adapter and
 * prepares a PendingIntent, intent filters and tech lists for the activity. onTagDiscovered opens
 * the tag as IsoDep and asks the bind-card implementation for remote commands, chaining
 * NfcBindCallback with the same IsoDep onto that request. Static helpers forward to selectApplet,
 * sendCommand and getRemoteCommands, and card failures are reported with 12001xxx codes.
 */
package com.fennetix;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.os.Build;
import android.util.Log;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.promise.Promise;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NfcReader {
    public String clientId;
    public IntentFilter[] intentFilters;
    public NfcAdapter mNfcAdapter;
    public PendingIntent mPendingIntent;
    public NfcListener mNfcListener;
    public String userId;
    public String[][] mTechLists;
    public String cardId;
    public static final String TAG = "";

    /**
     * Checks run in order: a null userId throws 1001002 before the adapter is examined, a missing
     * adapter throws 12001001, and a disabled adapter throws 12001002.
     */
    public NfcReader(String clientId, String userId, Activity activity) throws KPPException {
        this.intentFilters = null;
        this.mPendingIntent = null;
        this.mTechLists = (String[][]) null;
        this.mNfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        this.clientId = clientId;
        this.userId = userId;
        if (userId == null) {
            Log.e(TAG, "");
            throw new KPPException(1001002, "");
        }
        if (this.mNfcAdapter == null) {
            Log.e(TAG, "");
            throw new KPPException(12001001, "");
        }
        if (!this.mNfcAdapter.isEnabled()) {
            Log.e(TAG, "");
            throw new KPPException(12001002, "");
        }
        // From API level S, a PendingIntent must state its mutability. FLAG_MUTABLE lets the
        // system add the discovered tag extras, and SINGLE_TOP delivers the intent to the running
        // activity instead of starting a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.mPendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
        } else {
            this.mPendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }
        IntentFilter ndefFilter = new IntentFilter("android.nfc.action.NDEF_DISCOVERED");
        IntentFilter tagFilter = new IntentFilter("android.nfc.action.TAG_DISCOVERED");
        try {
            // Matches NDEF messages of any MIME type; a MalformedMimeTypeException only prints a
            // trace, and the filter is still added.
            ndefFilter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
        this.intentFilters = new IntentFilter[]{ndefFilter, tagFilter};
        // Each inner array is a separate alternative, so a tag that supports only IsoDep, only
        // NfcA or only NfcB matches.
        this.mTechLists = new String[][]{new String[]{IsoDep.class.getName()}, new String[]{NfcA.class.getName()}, new String[]{NfcB.class.getName()}};
    }

    public void onTagDiscovered(Intent intent) {
        // The tag extra must be present. The card id is the tag's id bytes in hex and is set here
        // because getRemoteCommands sends it.
        Tag tag = (Tag) intent.getParcelableExtra("android.nfc.extra.TAG");
        this.cardId = HexUtils.toHex(tag.getId());
        String[] techArr = tag.getTechList();
        for (String str : techArr) {
            Log.e(TAG, "" + str);
        }
        // IsoDep.get returns null for tags without IsoDep; the resulting exception, like any
        // connect or request error, is caught and reported as 12001004 "NFC read fail!".
        IsoDep isoDep = IsoDep.get(tag);
        try {
            isoDep.setTimeout(10000);
            Log.e(TAG, "timeout: " + isoDep.getTimeout());
            isoDep.connect();
            if (isoDep.isConnected()) {
                getRemoteCommands(isoDep, null).addCallback(new CardReadResultHandler(this));
            } else {
                // mNfcListener must be a BindCardFailureRelay, whose kppManager supplies the
                // bind-card implementation that receives the failure.
                KPPManager.getNfcBindCardImpl(((BindCardFailureRelay) this.mNfcListener).kppManager).onBindCardFailure(new KPPException(12001007, "NFC connect fail!"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            KPPManager.getNfcBindCardImpl(((BindCardFailureRelay) this.mNfcListener).kppManager).onBindCardFailure(new KPPException(12001004, "NFC read fail!"));
        }
    }

    public final Promise<List<String>> getRemoteCommands(IsoDep isoDep, String applet) throws KPPException {
        Log.e(TAG, "getRemoteCommands");
        Promise promise = new Promise<>();
        NfcListener listener = this.mNfcListener;
        // The request always carries cardId, clientId and userId. data is added only for a
        // non-null applet, so the first request from onTagDiscovered has none.
        HashMap<String, String> map = new HashMap<>();
        map.put("cardId", this.cardId);
        map.put("", this.clientId);
        map.put("userId", this.userId);
        if (applet != null) {
            map.put("data", applet);
        }
        NfcGetCommandAdapter adapter = new NfcGetCommandAdapter(this, promise);
        BindCardFailureRelay nfcListener = (BindCardFailureRelay) listener;
        if (KPPManager.getNfcBindCardImpl(nfcListener.kppManager) != null) {
            KPPManager.getNfcBindCardImpl(nfcListener.kppManager).getNfcCommand(map, adapter);
        }
        // Chains NfcBindCallback, which holds the same IsoDep, and PromiseFailureHandler onto the
        // request's promise, and returns the chained promise.
        return promise.chain(true, new NfcBindCallback(this, isoDep), new PromiseFailureHandler(this));
    }

    public final void selectApplet(IsoDep isoDep) throws KPPException {
        try {
            byte[] buffer = buildSelectCommand();
            byte[] result = isoDep.transceive(buffer);
            String resultHex = HexUtils.toHex(result);
            Log.e(TAG, "selectResult: " + resultHex);
            // The whole reply must equal the hex text "9000"; any other reply, including one with
            // data in front of those bytes, throws 12001003. That KPPException is not an
            // IOException, so it is not converted into 12001004.
            if (!resultHex.equals("9000")) {
                throw new KPPException(12001003, "NFC select fail!");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new KPPException(12001004, "NFC read fail!");
        }
    }

    public final byte[] sendCommand(IsoDep isoDep, String remoteCommand) throws IOException {
        Log.e(TAG, "send command: " + remoteCommand);
        byte[] bytes = HexUtils.hexToBytes(remoteCommand);
        byte[] collected = {};
        // Trace: a first reply of D1 D2 0x61 0x05 stores D1 D2 and sends a follow-up whose last
        // byte is 0x05. If that reply is D3 D4 S1 S2 with S1 not 0x61, the result is D1 D2 D3 D4
        // S1 S2, so only the final reply keeps its two status bytes.
        byte[] responseBytes = isoDep.transceive(bytes);
        // keep reading while the status word reports more data (SW1 = 0x61)
        while (true) {
            if (responseBytes.length < 2 || responseBytes[responseBytes.length - 2] != 97) {
                break;
            }
            byte[] chunk = Arrays.copyOfRange(responseBytes, 0, responseBytes.length - 2);
            collected = ByteUtils.concat(new byte[][]{collected, chunk});
            // The follow-up request takes the last byte of the previous reply as its own final
            // byte.
            responseBytes = isoDep.transceive(new byte[]{0, -64, 0, 0, responseBytes[responseBytes.length - 1]});
        }
        byte[] result = ByteUtils.concat(new byte[][]{collected, responseBytes});
        Log.e(TAG, "commandResult: " + HexUtils.toHex(result));
        return result;
    }

    public static byte[] sendCommandFor(NfcReader reader, IsoDep isoDep, String command) throws IOException {
        return reader.sendCommand(isoDep, command);
    }

    public static void selectAppletFor(NfcReader reader, IsoDep isoDep) throws KPPException {
        reader.selectApplet(isoDep);
    }

    public static Promise getRemoteCommandsFor(NfcReader reader, IsoDep isoDep, String applet) throws KPPException {
        return reader.getRemoteCommands(isoDep, applet);
    }

    public static NfcListener getListener(NfcReader reader) {
        return reader.mNfcListener;
    }

    public final byte[] buildSelectCommand() {
        // The command is the entire 15-byte buffer, and positions that are not written stay zero.
        ByteBuffer bb = ByteBuffer.allocate(15);
        bb.put((byte) 0).put((byte) -92).put((byte) 4).put((byte) 0).put((byte) 9).put(new byte[0]).put((byte) 0);
        return bb.array();
    }

    /**
     * Declares no members; the code here casts it to BindCardFailureRelay to reach kppManager.
     */
    public interface NfcListener {
    }
}
