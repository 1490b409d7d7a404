/*
 * downPic starts a thread that picks a destination file. It fills the file either by decoding the
 * Base64 part of a data URL or by streaming an OkHttp GET response. It then reports through the
 * listener. On any failure the partial file is deleted before the listener gets 1. Only a
 * completed write leads to the scan broadcast and 0.
 */
package com.quarero.newRetail.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a picture of a web page (an http(s) address or a data: URL) to the app's pictures folder
 * and tells the media scanner. Runs off the main thread; the listener gets 0 when it is saved,
 * 1 when not, on that thread.
 */
public class DownWebviewPicUtil {

    public interface DownFinishListener {
        void onFinish(int type);
    }

    public static void downPic(Context context, String url, DownFinishListener listener) {
        new Thread(() -> {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The current millisecond time names each file. Without an external pictures folder,
            // the internal files folder is used.
            File file = new File(dir != null ? dir : context.getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                if (url.startsWith("data:")) {
                    // Everything after the first comma is taken as the Base64 payload. The
                    // media-type header before it is ignored, so the file is named .jpg whatever
                    // the format.
                    out.write(Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT));
                } else {
                    try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                        if (!response.isSuccessful()) {
                            // A status outside 2xx throws, so the catch deletes the empty file and
                            // reports 1.
                            throw new java.io.IOException("HTTP " + response.code());
                        }
                        try (InputStream in = response.body().byteStream()) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                file.delete();
                listener.onFinish(1);
                return;
            }
            // This is reached only after the output stream has closed without error, so the
            // scanner is pointed at a complete file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            listener.onFinish(0);
        }).start();
    }
}
