/*
 * Logs an OkHttp request and its response for debugging. The request body is copied into a Buffer
 * and printed with the URL and headers. The whole response body is then buffered and cloned, and
 * the clone is decoded as gzip, zlib or plain text in the declared charset. Only the clone is
 * read, so the response body can still be consumed after logging.
 */
package com.quarero.newRetail.mananger;

import com.quarero.app.common.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import timber.log.Timber;

public class HttpIntercept {

    public static void logHandle(Request request, Response response) throws IOException {
        Buffer requestBuffer = new Buffer();
        if (request.body() != null) {
            // The body is written into a separate Buffer, and readUtf8 below drains only that
            // copy, never the request itself.
            request.body().writeTo(requestBuffer);
        } else {
            Timber.tag("Request").w("request.body() == null");
        }
        Timber.tag("Request").w("Sending Request %s on %n Params --->  %s%n Connection ---> %s%n Headers ---> %s",
                request.url(),
                request.body() != null ? requestBuffer.readUtf8() : "null",
                "--",
                request.headers());

        long t1 = System.nanoTime();
        long t2 = System.nanoTime();
        Timber.tag("Response").w("Received response  in %.1fms%n%s",
                (t2 - t1) / 1e6d,
                response.headers());
        // The response is assumed to carry a body; no null check is done here.
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Requesting Long.MAX_VALUE bytes pulls the full body into the source's buffer without
        // consuming it.
        source.request(Long.MAX_VALUE); // Buffer the entire body.

        Buffer buffer = source.buffer();
        String responseBodyString = "";
        //若返回数据为 gzip 或 zlib 压缩过的 则解压
        String isGZip = response.headers().get("Content-Encoding");
        // Reading the clone leaves the original buffer intact for whoever reads the response next.
        Buffer cloneBuffer = buffer.clone();
        // Content-Encoding is compared case-insensitively; gzip and zlib go through ZipHelper, and
        // anything else is read as text.
        if (isGZip != null && isGZip.equalsIgnoreCase("gzip")) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            cloneBuffer.writeTo(baos);
            byte[] data = baos.toByteArray();
            responseBodyString = ZipHelper.decompressForGzip(data);
            baos.close();
        } else if (isGZip != null && isGZip.equalsIgnoreCase("zlib")) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            cloneBuffer.writeTo(baos);
            byte[] data = baos.toByteArray();
            responseBodyString = ZipHelper.decompressToStringForZlib(data);
            baos.close();
        } else {
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // UTF-8 is the default, replaced by the charset from Content-Type when one is
                // declared.
                charset = contentType.charset(charset);
            }
            responseBodyString = cloneBuffer.readString(charset);
        }
        Timber.tag("Result").w(StringUtils.jsonFormat(responseBodyString));
    }

}
