/*
 * Reads an entire asset file through the app's AssetManager and decodes it as UTF-8, returning an
 * empty string on failure.
 */
package com.quarero.app.common.utils;

import com.quarero.app.common.BaseApp;

import java.io.InputStream;

public class AssetsUtils {

    /**
     * 从assets里返回内容
     */
    public static String getStringFromAssets(String fileName) {
        InputStream is = null;
        try {
            is = BaseApp.getInstance().getResources().getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            // An empty asset reads 0 bytes and also yields an empty string.
            if (is.read(buffer) != 0) {
                return new String(buffer, "utf-8");
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            CloseUtils.closeIOQuietly(is);
        }
        return "";
    }
}
