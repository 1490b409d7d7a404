package com.bririrex.jni.sruntar;

import com.bririrex.app.sdk.utils.CommonUtil;

/**
 * Stand-in for the native unpacker of a camera's sport-recording archive (libsruntar.so, not in
 * the tree): unpacks a plain tar archive into destDir, 0 on success and -1 when the file is no
 * tar archive it can read.
 */
public class SrUntarMgr {

    public static int doSrUntar(String archivePath, String destDir) {
        return CommonUtil.unTar(archivePath, destDir, false) ? 0 : -1;
    }
}
