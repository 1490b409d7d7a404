package com.bririrex.app.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（小写十六进制）
 */
public class MD5Utils {

    public static String Md5(String str) {
        return md5hash(str);
    }

    public static String md5hash(String str) {
        if (str == null) {
            return null;
        }
        // getBytes() uses the platform default charset, while getSHA256Str names UTF-8 explicitly.
        return toHex(digest().digest(str.getBytes()));
    }

    public static String getFileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest md = digest();
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            // Returns null on any failure, including a missing or null file.
            return toHex(md.digest());
        } catch (Exception e) {
            VLog.e("MD5Utils", e);
            return null;
        } finally {
            IoUtils.closeSilently(in);
        }
    }

    /**
     * A new instance is made on each call, because MessageDigest holds state and is not shared.
     */
    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes to two digits, so -1 gives "ff" rather than
            // "ffffffff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
