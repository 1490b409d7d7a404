/*
 * Static entry point to the dkf_java native library. initialize runs native init once with an app
 * key and keeps the returned handle, release runs native destroy, and the remaining native methods
 * build and parse request and response byte packets for device keys, vehicle operations,
 * heartbeats and encrypted data exchange. inited is shared state that makes initialize and release
 * run their native call at most once until the other is called.
 */
package com.fennetix.dkfjava.api;

import android.util.Log;

import com.fennetix.dkfjava.utils.EnumClass;
import com.fennetix.dkfjava.utils.KppException;

public class DkfBase {
    public static boolean inited;
    /**
     * Holds the value from native init; it stays 0 until initialize has run.
     */
    public static long handle;

    static {
        // Loading happens when the class loads, so the native methods resolve before any of them
        // is called.
        System.loadLibrary("dkf_java");
        inited = false;

    }

    /**
     * Synchronized so concurrent callers cannot both run native init; once inited, later calls
     * return at once and their appKey is ignored.
     */
    public static synchronized void initialize(byte[] appKey) throws KppException {
        if (inited) {
            return;
        }
        // The local variable shadows the static field, which is why the assignment below writes
        // DkfBase.handle.
        long handle = init(appKey);
        // Logs the handle value at error level on each successful init.
        Log.e("init Method", "handle addr" + handle);
        DkfBase.handle = handle;
        inited = true;
    }


    public static native long init(byte[] appKey);

    public static native byte[] dkIdCheck(byte[] dkId, byte[] rootHash) throws KppException;

    public static native byte[] dkdCertGet(byte[] pubKeyHash);

    public static native void dkdInstall(byte[] mReq);

    public static native void dkInstall(byte[] mReq) throws KppException;

    public static native void kssInstall(byte[] mReq) throws KppException;

    public static native byte[] dkIdGet(int lockTyoe, byte[] hmacKey, byte[] msg) throws KppException;

    public static native byte[] deviceIdGet();


    public static native void deviceDataRemove(byte[] hmacKey);

    public static native int bleAuthDataGen(int lockId, byte[] hmacKey);

    public static native void skGenEndParse(byte[] resp) throws KppException;

    public static native byte[] reqCertifyVehicle(int lockId, byte[] mkHmacKey, byte[] dnKeyHash) throws KppException;

    public static native void rspCertifyVehicle(byte[] resp) throws KppException;

    public static native byte[] parseVehicleRequest(byte[] pack);

    public static native byte[] reqVehicleOp(byte[] mReq);

    public static native byte[] rspVehicleOp(byte[] pack) throws KppException;

    public static native byte[] reqKeepHeart();

    public static native long rspHeart(byte[] resp) throws KppException;

    public static native byte[] icceEncrypt(int lockId, byte[] plain);

    public static native byte[] icceDecrypt(int lockId, byte[] EncryptedData);


    public static native byte[] processIcceApdu(int lockId, int maxRespSize, byte[] apduCmd, byte[] pubKeyHash);

    public static native byte[] reqContinueVehicleOp(byte[] respToken);

    public static native byte[] skDestroy();

    public static native void destroy();

    public static native byte[] skGenEndPack(byte[] dhPubKey, byte[] signedDhPubKey, byte[] skRes, byte[] skId);

    /**
     * Runs native destroy only when initialized and then clears inited, so a later initialize
     * calls native init again; the handle field keeps its old value.
     */
    public static synchronized void release() {
        if (!inited) {
            return;
        }
        Log.e("Destroy handle: ", "do Finalize");
        destroy();
        inited = false;
    }

    public static native byte[] skGenBeginPack(EnumClass.DHAlgType dhAlg,EnumClass.EcCurve ecCurve, byte[] dkId);

    public static native byte[] skGenBeginParse(int lockId, byte[] pack, byte[] pubKeyHash) throws KppException;

    /**
     * Returns the stored field without checking inited, and logs at error level on every call.
     */
    public static long getHandle() {
        Log.e("Call Method", "have called get handle " + handle);
        return handle;
    }


}
