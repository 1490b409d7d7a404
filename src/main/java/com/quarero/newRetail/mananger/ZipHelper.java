/*
 * Each entry point wraps the bytes in a decompressing stream and shares read(). read() drains the
 * stream in 4 KB chunks and decodes the result as UTF-8.
 */
package com.quarero.newRetail.mananger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * Unpacks a gzip or zlib response body for the log.
 */
public class ZipHelper {

    public static String decompressForGzip(byte[] data) throws IOException {
        return read(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    public static String decompressToStringForZlib(byte[] data) throws IOException {
        return read(new InflaterInputStream(new ByteArrayInputStream(data)));
    }

    private static String read(InputStream in) throws IOException {
        // Try-with-resources closes the decompressing stream even when corrupt data makes a read
        // throw.
        try (InputStream is = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding only after all bytes are collected keeps multibyte characters that are
            // split across chunk edges intact.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
