/*
 * Walks a list of DKD certificates one at a time. For each one it asks the app, over
 * IDKListInterface, for matching DK ids, checks them, then asks for the DKs themselves and
 * installs them. Each request is asynchronous and goes out with dkListCallback, whose answers
 * enter through the static hooks into verifyDkIds or installDks. Those methods then advance the
 * run through processNextDk or failCurrentDk. index, currentDkd and hasFailure carry state between
 * these callbacks, and each run ends with a single success or failure report.
 */
package com.fennetix;

import android.os.RemoteException;
import android.util.Base64;

import com.fennetix.dkfjava.api.DkfBase;
import com.fennetix.dkfjava.utils.KppException;
import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.service.KPPService;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class DkListUpdater {
    public static final String TAG = "Rf";
    public KPPService service;
    public IDKListInterface dkListInterface = null;
    public List<String> dkdList = null;
    /**
     * Position in dkdList of the certificate being processed; it is -1 before the first
     * processNextDk call increments it.
     */
    public int index = -1;
    public String currentDkd = null;
    public UpdateCallback callback;
    /**
     * Set when any certificate fails; the run still visits the remaining entries but then ends in
     * failure.
     */
    public boolean hasFailure;
    /**
     * Cleared whenever a run reports its result; volatile, so a write on one thread is seen by
     * reads on others.
     */
    public volatile boolean updating = false;
    public DkListCallback dkListCallback;

    public DkListUpdater(KPPService service) {
        this.service = service;
        this.dkListCallback = new DkListUpdaterCallback(this);
    }

    /**
     * Static entry points that forward to the instance steps: received ids go to verifyDkIds, a
     * failure goes to failCurrentDk, and a received DK list goes to installDks.
     */
    public static void onDkIdsReceived(DkListUpdater updater, List list) {
        updater.verifyDkIds(list);
    }

    public static void onDkFailed(DkListUpdater updater) {
        updater.failCurrentDk();
    }

    public static int getIndex(DkListUpdater updater) {
        return updater.index;
    }

    public static void onDkListReceived(DkListUpdater updater, List list) {
        updater.installDks(list);
    }

    /**
     * Clears updating and, if a callback is registered, logs the code and description and reports
     * the failure; a RemoteException from the callback is dropped.
     */
    public void onUpdateError(KPPException exception) {
        this.updating = false;
        try {
            if (this.callback != null) {
                StringBuilder sb = StringHelper.newStringBuilder("update dk list failed ");
                sb.append(exception.getCode());
                sb.append(", ");
                sb.append(exception.getDescription());
                AppLogger.logError(TAG, sb.toString());
                this.callback.onUpdateFailure(exception);
            }
        } catch (RemoteException e) {
        }
    }

    public final void processNextDk() {
        // Moving past the last entry ends the run: with two DKDs, calls see index 0, then 1, then
        // 2, and the third call reports either error 3003001 or success.
        this.index++;
        if (this.index >= this.dkdList.size()) {
            if (this.hasFailure) {
                onUpdateError(new KPPException(3003001, "Update dk list fail"));
                return;
            }
            this.updating = false;
            try {
                if (this.callback != null) {
                    AppLogger.logDebug(TAG, "update dk list success");
                    this.callback.onUpdateSuccess();
                }
                // The BLE reconnect runs even when no callback is registered; any exception here
                // is only printed.
                this.service.reconnectBle();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        this.currentDkd = this.dkdList.get(this.index);
        try {
            KPPManager.getInstance().logImpl.logDebugMessage("local_dkdCert", this.currentDkd);
            // The DKD is a Base64-encoded certificate; its serial number, in uppercase hex,
            // identifies it to the app.
            X509Certificate x509Certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(Base64.decode(this.currentDkd, Base64.DEFAULT)));
            AppLogger.logDebug(TAG, "Waiting for App get dk id list");
            // Nothing advances here; the run resumes when the app answers through dkListCallback.
            this.dkListInterface.sendCommand(x509Certificate.getSerialNumber().toString(16).toUpperCase(), this.dkListCallback);
        } catch (Exception e2) {
            StringBuilder sb = StringHelper.newStringBuilder("update index ");
            sb.append(this.index);
            sb.append(" fail: ");
            sb.append(e2.getMessage());
            AppLogger.logError(TAG, sb.toString());
            // A parse or send failure marks this entry as failed and moves on to the next one.
            failCurrentDk();
        }
    }

    /**
     * Starts a new run. The missing-interface check comes before the null-dkd check, and both
     * report through onUpdateError to the newly stored callback.
     */
    public void updateDkList(List<String> dkd, List<String> dkIds, UpdateCallback callback) {
        this.callback = callback;
        if (this.dkListInterface == null) {
            onUpdateError(new KPPException(3003001, "DKListInterface is not initialized!"));
            return;
        }
        if (dkd == null) {
            onUpdateError(new KPPException(3001001, "dkd is not exists"));
            return;
        }
        StringBuilder sb = StringHelper.newStringBuilder("Update dk list with dkd size: ");
        sb.append(dkd.size());
        AppLogger.logDebug(TAG, sb.toString());
        this.dkdList = dkd;
        if (dkIds != null) {
            dkIds.isEmpty();
        }
        // Resetting index to -1 and clearing hasFailure makes processNextDk start at entry 0 with
        // a clean result.
        this.index = -1;
        this.hasFailure = false;
        processNextDk();
    }

    /**
     * Records the failure and continues, so one bad certificate does not stop the remaining ones.
     */
    public final void failCurrentDk() {
        StringBuilder sb = StringHelper.newStringBuilder("update dk list fail ");
        sb.append(this.index);
        AppLogger.logError(TAG, sb.toString());
        this.hasFailure = true;
        processNextDk();
    }

    /**
     * Tries to install every returned DK, even after one fails, and keeps only the first
     * KppException for the log.
     */
    public final void installDks(List<String> dkIds) {
        AppLogger.logInfo(TAG, "call verifyDK");
        boolean success = true;
        KppException exception = null;
        for (String dkid : dkIds) {
            byte[] b = null;
            try {
                b = Base64.decode(dkid, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                StringBuilder sb = StringHelper.newStringBuilder("update index ");
                sb.append(this.index);
                sb.append(" fail: DK invalid");
                AppLogger.logError(TAG, sb.toString());
            }
            try {
                DkfBase.dkInstall(b);
            } catch (KppException e2) {
                KPPManager.getInstance().logImpl.logErrorMessage(TAG, "Install DK " + dkid + " failed");
                if (exception == null) {
                    exception = e2;
                }
                success = false;
            }
        }
        // The run moves on as a success only when every install succeeded; otherwise the first
        // error's message is logged and the entry fails.
        if (success) {
            StringBuilder sb2 = StringHelper.newStringBuilder("update index ");
            sb2.append(this.index);
            sb2.append(" success");
            AppLogger.logError(TAG, sb2.toString());
            processNextDk();
            return;
        }
        StringBuilder sb3 = StringHelper.newStringBuilder("update index ");
        sb3.append(this.index);
        sb3.append(" fail: install dk failed: ");
        sb3.append(exception.getMessage());
        AppLogger.logError(TAG, sb3.toString());
        failCurrentDk();
    }

    /**
     * Checks the DK ids the app returned for currentDkd. It packs the ids, passes them to
     * DkfBase.dkIdCheck along with the certificate hash, and requests DKs for the ids that come
     * back.
     */
    public final void verifyDkIds(List<String> dkIds) {
        X509Certificate X509Cert;
        byte[] b;
        byte[] hashArray;
        String tag = TAG;
        AppLogger.logInfo(tag, "call verifyDKId");
        try {
            // A null id list from the app fails this entry.
            if (dkIds == null) {
                StringBuilder sb = StringHelper.newStringBuilder("update index ");
                sb.append(this.index);
                sb.append(" fail: dk id list is null");
                AppLogger.logError(tag, sb.toString());
                failCurrentDk();
                return;
            }
            // The ids are packed back to back at 16 bytes each; for example, three ids fill a
            // 48-byte buffer.
            byte[] packedDkIds = new byte[dkIds.size() * 16];
            ByteBuffer bb = ByteBuffer.wrap(packedDkIds);
            for (String srcDkId : dkIds) {
                byte[] dkIdBytes = HexUtils.decodeHex(srcDkId.toCharArray());
                // A single id of the wrong length fails the whole entry before anything is
                // checked.
                if (dkIdBytes.length != 16) {
                    StringBuilder sb2 = StringHelper.newStringBuilder("update index ");
                    sb2.append(this.index);
                    sb2.append(" fail: Found bad DKID ");
                    sb2.append(srcDkId);
                    AppLogger.logError(tag, sb2.toString());
                    failCurrentDk();
                    return;
                }
                bb.put(dkIdBytes);
            }
            try {
                b = Base64.decode(this.currentDkd, Base64.DEFAULT);
                byte[] certBytes = Base64.decode(this.currentDkd, Base64.DEFAULT);
                X509Cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(b));
                // The SHA-256 of the decoded certificate bytes is passed to dkIdCheck together
                // with the packed ids.
                MessageDigest sha = MessageDigest.getInstance("SHA-256");
                sha.update(certBytes);
                hashArray = sha.digest();
            } catch (Exception e) {
                StringBuilder sb5 = StringHelper.newStringBuilder("update index ");
                sb5.append(this.index);
                sb5.append(" fail: Parse DKD cert failed: ");
                sb5.append(this.currentDkd);
                AppLogger.logError(tag, sb5.toString());
                failCurrentDk();
                return;
            }
            try {
                byte[] dkIdArray = DkfBase.dkIdCheck(hashArray, packedDkIds);
                // The result must consist of whole 16-byte ids; it is split back into hex strings.
                if (dkIdArray.length % 16 != 0) {
                    AppLogger.logError(tag, "update index " + this.index + " fail: Found bad dk id");
                    failCurrentDk();
                    return;
                }
                List<String> dkIdList = new ArrayList<>();
                ByteBuffer dkIdBuffer = ByteBuffer.wrap(dkIdArray);
                byte[] dkidBytes = new byte[16];
                while (dkIdBuffer.hasRemaining()) {
                    dkIdBuffer.get(dkidBytes);
                    String dkid = HexUtils.encodeHex(dkidBytes);
                    dkIdList.add(dkid);
                }
                // An empty result counts as success for this entry, and no DK list is requested.
                if (dkIdList.size() == 0) {
                    StringBuilder sb7 = StringHelper.newStringBuilder("update index ");
                    sb7.append(this.index);
                    sb7.append(" success");
                    AppLogger.logError(tag, sb7.toString());
                    processNextDk();
                    return;
                }
                AppLogger.logDebug(tag, "Waiting for App get dk list");
                // The answer is expected through dkListCallback; onDkListReceived forwards the
                // list to installDks.
                this.dkListInterface.sendCommandList(X509Cert.getSerialNumber().toString(16).toUpperCase(), dkIdList, this.dkListCallback);
            } catch (Exception e3) {
                AppLogger.logError(tag, "update index " + this.index + " fail: " + e3.getMessage());
                failCurrentDk();
            }
        } catch (Exception e2) {
            // Any other exception also fails this entry and moves on to the next one.
            StringBuilder sb8 = StringHelper.newStringBuilder("update index ");
            sb8.append(this.index);
            sb8.append(" fail: ");
            sb8.append(e2.getMessage());
            AppLogger.logError(tag, sb8.toString());
            failCurrentDk();
        }
    }
}
