package com.bririrex.app.sdk.utils.function;

import android.content.Context;

import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Per-build switches of features: one properties file per module in the assets folder given to
 * initFunction ("app" for the app, or a camera model), each line "function_xxx=true|false".
 * A feature that no file names is neither supported nor unsupported.
 */
public class FunctionUtils {
    private static final String TAG = "FunctionUtils";
    private static final Map<String, Properties> modules = new HashMap<String, Properties>();

    public static void initFunction(String assetsPath, Context context) {
        modules.clear();
        try {
            String[] files = context.getAssets().list(assetsPath);
            if (files == null) {
                return;
            }
            for (String file : files) {
                InputStream in = null;
                try {
                    in = context.getAssets().open(assetsPath + "/" + file);
                    Properties p = new Properties();
                    p.load(in);
                    modules.put(FileUtils.getFileNameNoEx(file), p);
                } finally {
                    IoUtils.closeSilently(in);
                }
            }
        } catch (IOException e) {
            VLog.e(TAG, e);
        }
    }

    /** true only when the module's file marks the feature true */
    public static boolean isSupprotFunction(String module, String function) {
        return "true".equalsIgnoreCase(value(module, function));
    }

    /** true only when the module's file marks the feature false */
    public static boolean isNotSupprotFunction(String module, String function) {
        return "false".equalsIgnoreCase(value(module, function));
    }

    private static String value(String module, String function) {
        Properties p = module == null ? null : modules.get(module);
        return p == null ? null : p.getProperty(function);
    }
}
