/*
 * Base for the native-backed crypto classes. Loading the class loads the crypto_sdk library and
 * runs nativeClassInit once. Each constructor runs nativeInit and throws on failure, and dispose
 * or finalize later runs nativeDestroy at most once.
 */
package com.fennetix.crypto;

public class CryptoCore {
    public String spid;
    public static final String TAG = "CryptoCore";
    public static boolean inited = false;
    public boolean handleInited;
    public long nativeHandle;

    private native int nativeInit();

    private native void nativeDestroy();

    public static native void nativeClassInit();

    static {
        System.loadLibrary("crypto_sdk");
        nativeClassInit();
    }

    public CryptoCore(String spId){
        spid = spId;
        handleInited = false;
        // handleInited stays false if nativeInit fails, so a later dispose or finalize skips
        // nativeDestroy.
        nativeHandle = -1;
        int result = nativeInit();
        if (result != 0) {
            throw new CryptoException(result);
        }
        handleInited = true;
    }

    /**
     * Synchronized, and the flag is cleared after nativeDestroy, so an explicit dispose followed
     * by finalize destroys only once.
     */
    public synchronized void dispose(){
        if (handleInited) {
            nativeDestroy();
            handleInited = false;
        }
    }

    @Override
    public void finalize(){
        dispose();
    }
}
