/*
 * Java front end for native key management: creating, checking, deleting, exporting and importing
 * keys, plus the two-step key download calls. Every method forwards to a matching native method
 * and, with enum arguments reduced to their int codes, returns the native status. exportKey and
 * the prepare methods instead hand back an object the native side fills in place: exportKey
 * signals failure with null, and the prepare methods throw CryptoException. The constructor's
 * native setup must succeed first, or the object never exists.
 */
package com.fennetix.crypto;

import com.fennetix.crypto.params.KeyType;
import com.fennetix.crypto.params.OperationPurpose;

public class CryptoKeyManager extends CryptoCore {
    public static final String TAG = "CryptoKeyManager";

    private native int nativeDeleteKey(String localId);

    private native int nativeDownloadApplicationKey(String localId);

    private native int nativeDownloadBusinessKey(String localId);

    private native int nativeExportKey(
            int keyType,
            String authKeyId,
            String operatingKeyId,
            String localId,
            CryptoKeyExportationParam cryptoKeyExportationParam);

    private native byte[] nativeExportWrapperKey(String operatingKeyId, String localId);

    private native int nativeGenerateKey(
            int Type,
            int keyLength,
            int keyPurpose,
            String maxUsageCount,
            String nowUsageCount,
            String expirationDate,
            String localId,
            String createTime);

    private native int nativeHasKey(String localId);

    private native int nativeImportWrapperKey(String authKeyId, String operatingKeyId, String localId, byte[] deviceId);

    private native int nativePrepareDownloadApplicationKey(CryptoKeyInstallRequest request);

    private native int nativePrepareDownloadBusinessKey(CryptoKeyInstallRequest request);

    public CryptoKeyManager(String spId) {
        super(spId);
    }

    /**
     * Returns the native status code unchanged; 0 marks success in the other methods of this
     * class.
     */
    public int deleteKey(String localId) {
        return nativeDeleteKey(localId);
    }

    /**
     * Passes the string straight to the native download call and returns its status code.
     */
    public int downloadApplicationKey(String certificate) {
        return nativeDownloadApplicationKey(certificate);
    }

    public int downloadBusinessKey(String certificate) {
        return nativeDownloadBusinessKey(certificate);
    }

    /**
     * Unlike the prepare methods, a failed export returns null instead of throwing, so callers
     * must check for null.
     */
    public CryptoKeyExportationParam exportKey(
            KeyType keyType,
            String authKeyId,
            String operatingKeyId,
            String localId) {
        // A fresh empty holder is handed to native code, which writes key_data and auth_key_id
        // into it.
        CryptoKeyExportationParam cryptoKeyExportationParam = new CryptoKeyExportationParam();
        // keyType becomes its int code, for example RSA_PUBLIC gives 2.
        int result = nativeExportKey(keyType.getValue(), authKeyId, operatingKeyId, localId, cryptoKeyExportationParam);
        if (result == 0)
            return cryptoKeyExportationParam;
        else
            return null;
    }

    /**
     * The two strings map by position onto the native operatingKeyId and localId parameters.
     */
    public byte[] exportWrapperKey(String wrapperKeyId, String moduleHash) {
        return nativeExportWrapperKey(wrapperKeyId, moduleHash);
    }

    /**
     * Arguments are forwarded in order, with the enums reduced to their codes, for example
     * ECC_PRIVATE to 3 and KEY_PURPOSE_SIGN to 2.
     */
    public int generateKey(
            KeyType keyType,
            int maxUsageCount,
            OperationPurpose keyPurpose,
            String nowUsageCount,
            String expirationDate,
            String serviceProviderId,
            String localId,
            String createTime) {
        return nativeGenerateKey(keyType.getValue(), maxUsageCount, keyPurpose.getValue(), nowUsageCount, expirationDate, serviceProviderId, localId, createTime);
    }

    /**
     * True only when the native call returns 0; any nonzero code, error or not, reads as false.
     */
    public boolean haskey(String localId) {
        return nativeHasKey(localId) == 0;
    }

    public int importWrapperKey(String localId,
                                String businessId,
                                String wrapperKeyId,
                                byte[] wrapperInfo) {
        // Arguments go to the native method by position, so their order here decides which native
        // parameter each fills.
        return nativeImportWrapperKey(localId, businessId, wrapperKeyId, wrapperInfo);
    }

    /**
     * A nonzero native result throws a CryptoException carrying that code, so a returned request
     * is always one the native side reported as filled.
     */
    public CryptoKeyInstallRequest prepareDownloadApplicationKey() {
        CryptoKeyInstallRequest installRequest = new CryptoKeyInstallRequest();
        int result = nativePrepareDownloadApplicationKey(installRequest);
        if (result == 0)
            return installRequest;
        else
            throw new CryptoException(result);
    }

    public CryptoKeyInstallRequest prepareDownloadBusinessKey() {
        CryptoKeyInstallRequest installRequest = new CryptoKeyInstallRequest();
        int result = nativePrepareDownloadBusinessKey(installRequest);
        if (result == 0)
            return installRequest;
        else
            throw new CryptoException(result);
    }
}
