package com.bririrex.app.sdk.utils.thumb;

import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.IoUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 解压资源包
 */
public class CompressUtils {

    /**
     * Unpacks a tar archive ("tar"), gzip-compressed or not, into outDir; false when it cannot
     * be read. The archive is kept.
     */
    public static boolean unTargzFile(String type, String archivePath, String outDir) {
        if (!"tar".equalsIgnoreCase(type)) {
            return false;
        }
        return isGzip(archivePath) ? CommonUtil.doUnTarGz(null, archivePath, outDir, false)
                : CommonUtil.unTar(archivePath, outDir, false);
    }

    private static boolean isGzip(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return in.read() == 0x1f && in.read() == 0x8b;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeSilently(in);
        }
    }
}
