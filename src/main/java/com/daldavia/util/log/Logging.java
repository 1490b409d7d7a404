/*
 * Wraps xlog as a static logger. init builds a LogConfig from defaults, lets the listener edit it,
 * clamps retention and file size, opens xlog and installs it as the Log implementation;
 * mInitialized makes it run once. The v/d/i/w/e helpers forward to Log, adding the throwable's
 * stack trace text, and longE/longD split long messages into pieces. flush writes app details and
 * a timestamped banner, then asks xlog to write buffered entries to file.
 */
package com.daldavia.util.log;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Logging
{
    private static final String TAG = "Logging";
    /**
     * 默认日志名称前缀
     */
    private static final String DEFAULT_NAME_PREFIX = "ktlog";

    /**
     * Passed to Xlog.open as the key unless the listener replaces it in onInitConfig.
     */
    private static final String DEFAULT_PUBLIC_KEY = "71663b237f72193ad170c9e4fd282e0a59d8d09d516e821c1b02aebd89dd858a70cb6333cccce1492e3f189cffc4af274e94d89b38785e0d864e59d16d3d55a6";
    /**
     * Int handle passed to setMaxAliveTime, setMaxFileSize and setConsoleLogOpen; no code here
     * assigns it, so it holds the int default 0.
     */
    private static int mLogInstancePtr;
    /**
     * Never reset, so once set, every later init call returns early and cannot reconfigure the
     * logger.
     */
    private static boolean mInitialized;

    /**
     * 初始化
     *
     */
    public static void init(Context context, ILoggingListener listener)
    {
        // A repeated call only logs and returns; the listener is not called again.
        if (mInitialized)
        {
            Log.d(TAG, "init: logging is already initialized");
            return;
        }

        // The listener receives the filled defaults and must be non-null, since it is called with
        // no check.
        LogConfig logConfig = defaultConfig(context);
        // 可重写LogConfig默认配置
        listener.onInitConfig(logConfig);
        mInitialized = true;
        // Console output is on when either debug mode or showConsoleLog is set.
        boolean isOpenConsole = logConfig.isDebug() || logConfig.isShowConsoleLog();
        // 日志级别
        int logLevel = convertLogLevelToXlogLevel(logConfig.getLogLevel());
        // 缓存路径
        String cachePath = TextUtils.isEmpty(logConfig.getCachePath()) ?
                defaultCachePath(context) : logConfig.getCachePath();
        // 日志存放路径
        String logPath = cachePath + "/log";
        // 日志文件名称前缀
        String namePrefix = logConfig.getNamePrefix();
        // 日志加密秘钥
        String publicKey = logConfig.getPublicKey();

        // The instance receives the size and retention limits and is then installed; Xlog.open
        // itself is a static call.
        Xlog xLog = new Xlog();
        // Opens the appender with the converted level, the cache directory, the log directory
        // (cachePath + "/log"), the prefix and the key, before the limits below are applied.
        Xlog.open(true, logLevel, 0,
                cachePath, logPath, namePrefix, publicKey);

        // 日志文件过期时间
        long maxAliveSeconds = logConfig.getAliveSeconds();
        // 3天
        maxAliveSeconds = maxAliveSeconds <= 0 ? LogConfig.MAX_ALIVE_TIME_SECONDS : maxAliveSeconds;
        // 日志文件最大容量,b,不超过100KB时使用默认的512KB
        long maxFileSize = logConfig.getSingleFileMaxByte();
        // Example: a configured 0 seconds becomes 259200, and 102400 bytes becomes 524288 because
        // the test uses <=.
        maxFileSize = maxFileSize <= 102400 ? LogConfig.MAX_FILE_SIZE_B : maxFileSize;

        xLog.setMaxAliveTime(mLogInstancePtr, maxAliveSeconds);
        xLog.setMaxFileSize(mLogInstancePtr, maxFileSize);

        // From here on, Log calls, including the wrappers below, go through xLog.
        Log.setLogImp(xLog);
        // Applied after setLogImp, and also callable later on its own to switch console output.
        setConsoleLogOpen(isOpenConsole);

        Log.d(TAG, "init: logging is init complete");
    }

    /**
     * 默认配置
     *
     * @return
     */
    public static LogConfig defaultConfig(Context context)
    {
        // Fields not set here keep LogConfig defaults: debug and console off, retention 259200
        // seconds, file size 524288 bytes.
        LogConfig logConfig = new LogConfig();
        logConfig.setLogLevel(Constant.LogLevel.ALL);
        logConfig.setCachePath(defaultCachePath(context));
        logConfig.setNamePrefix(DEFAULT_NAME_PREFIX);
        logConfig.setPublicKey(DEFAULT_PUBLIC_KEY);
        return logConfig;
    }

    /**
     * /storage/emulated/0/Android/data/包名/cache/kt_log/
     *
     * @param context
     * @return
     */
    private static String defaultCachePath(Context context)
    {
        // The result ends with a slash, e.g. <external cache>/kt_log/, to which init appends
        // "/log".
        String cacheDir = context.getExternalCacheDir().getPath();
        return cacheDir + "/" + "kt_log/";
    }

    /**
     * 将LogLevel转换为对应的xLog(c/c++)的日志级别
     *
     * @param logLevel
     * @return
     */
    private static int convertLogLevelToXlogLevel(Constant.LogLevel logLevel)
    {
        // ALL and VERBOSE have no case and keep 0; DEBUG through NONE map to 1 through 6, so
        // WARNING becomes 3.
        int xLogLevel = 0;
        switch (logLevel)
        {

            case DEBUG:
                xLogLevel = 1;
                break;
            case INFO:
                xLogLevel = 2;
                break;
            case WARNING:
                xLogLevel = 3;
                break;
            case ERROR:
                xLogLevel = 4;
                break;
            case FATAL:
                xLogLevel = 5;
                break;
            case NONE:
                xLogLevel = 6;
                break;
        }
        return xLogLevel;
    }

    public static void setConsoleLogOpen(boolean need)
    {
        Log.setConsoleLogOpen(mLogInstancePtr, need);
    }

    /**
     * 将当前日志立即更新到文件里面
     *
     * @param context
     * @param flushSync
     */
    public static void flush(Context context, boolean flushSync)
    {
        // With a null context the app details are skipped, but the banner and flush still happen.
        if (context != null)
        {
            printAppBaseInfo(context);
        }

        // A new formatter per call; the pattern yields year/month/day-hour:minute:second in local
        // time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        Log.d(TAG, "<<<<<<<<<<---------- %s ---------->>>>>>>>>>", simpleDateFormat.format(date));
        Log.d(TAG, "<<<<<<<<<<---------- the log has been flushed here ---------->>>>>>>>>>");
        // Three blank entries separate this flush point from later entries; appenderFlushSync then
        // writes the buffer, synchronously when flushSync is true.
        Log.d(TAG, "\n");
        Log.d(TAG, "\n");
        Log.d(TAG, "\n");
        // 将当前日志立即更新到文件里面
        Log.appenderFlushSync(flushSync);
    }

    /**
     * 获取app信息
     *
     * @param context
     */
    public static void printAppBaseInfo(Context context)
    {
        Log.d(TAG, "printAppBaseInfo: ");
        PackageInfo packageInfo;
        final PackageManager pm = context.getPackageManager();
        try
        {
            // Looks up the app's own package, and any NameNotFoundException is rethrown unchecked.
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new RuntimeException(e);
        }
        if (packageInfo == null)
        {
            Log.d(TAG, "printAppBaseInfo: packageInfo is null");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        String versionName = packageInfo.versionName;
        long versionCode;
        // From API 28, getLongVersionCode also carries the major version code; older releases
        // expose only the int versionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            versionCode = packageInfo.getLongVersionCode();
        }
        else
        {
            versionCode = packageInfo.versionCode;
        }

        Intent intent = pm.getLaunchIntentForPackage(packageInfo.packageName);


        ApplicationInfo ai = packageInfo.applicationInfo;
        String appName = ai.loadLabel(pm).toString();
        // 应用程序的图标(即应用程序在安装后显示的图标)
        ai.loadIcon(pm);
        // 通常，由于应用程序从设备中获得一个唯一的Linux用户ID，这是一个唯一的标识符规范应用程序
        int uid = ai.uid;
        // 安装包(apk)路径
        String apkPath = ai.sourceDir;
        // 得到分配数据存储目录
        String dataDir = ai.dataDir;
        //nativeLaunchLibrary地址
        String libPath = ai.nativeLibraryDir;
        // 标记
        int flags = ai.flags;
        // 是否系统应用
        boolean isSystemApp = (ai.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
        // 是否可调试
        boolean isDebuggable = (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;

        // Entries go into a HashMap, so the order of fields in the logged JSON is not fixed.
        params.put("packageName", packageInfo.packageName);
        // getLaunchIntentForPackage returns null when there is no launcher activity, and the
        // class name is then left out.
        if (intent != null)
        {
            params.put("componentClassName", intent.getComponent().getClassName());
        }
        params.put("versionName", versionName);
        params.put("versionCode", versionCode);
        params.put("appName", appName);
        params.put("uid", uid);
        params.put("apkPath", apkPath);
        params.put("dataDir", dataDir);
        params.put("nativeLibraryDir", libPath);
        params.put("flags", flags);
        params.put("isSystemApp", isSystemApp);
        params.put("debuggable", isDebuggable);

        // The map becomes one JSON object, logged as a single debug entry.
        Log.d(TAG, "printAppBaseInfo: appInfo = " + new JSONObject(params).toString());
    }

    /**
     * 日志监听
     */
    public interface ILoggingListener
    {
        /**
         * 初始化配置
         *
         * @param logConfig
         */
        void onInitConfig(LogConfig logConfig);
    }

    /**
     * Each wrapper forwards to the same-level Log method; the Throwable variants log
     * android.util.Log.getStackTraceString, which is empty for a null throwable.
     */
    public static void v(String TAG, String msg)
    {
        Log.v(TAG, msg);
    }

    public static void v(String TAG, Throwable tr)
    {
        Log.v(TAG, android.util.Log.getStackTraceString(tr));
    }

    /**
     * The message and the stack trace are joined with no separator, so "failed" is followed
     * directly by the trace's first line.
     */
    public static void v(String TAG, String msg, Throwable tr)
    {
        Log.v(TAG, msg + android.util.Log.getStackTraceString(tr));
    }

    /**
     * Debug-level forms of the three v variants above.
     */
    public static void d(String TAG, String msg)
    {
        Log.d(TAG, msg);
    }

    public static void d(String TAG, Throwable tr)
    {
        Log.d(TAG, android.util.Log.getStackTraceString(tr));
    }

    public static void d(String TAG, String msg, Throwable tr)
    {
        Log.d(TAG, msg + android.util.Log.getStackTraceString(tr));
    }

    /**
     * Info-level forms of the same three variants.
     */
    public static void i(String TAG, String msg)
    {
        Log.i(TAG, msg);
    }

    public static void i(String TAG, Throwable tr)
    {
        Log.i(TAG, android.util.Log.getStackTraceString(tr));
    }

    public static void i(String TAG, String msg, Throwable tr)
    {
        Log.i(TAG, msg + android.util.Log.getStackTraceString(tr));
    }

    /**
     * Warning-level forms; the order of the overloads differs, not their behavior.
     */
    public static void w(String TAG, String msg)
    {
        Log.w(TAG, msg);
    }

    public static void w(String TAG, String msg, Throwable tr)
    {
        Log.w(TAG, msg + android.util.Log.getStackTraceString(tr));
    }

    public static void w(String TAG, Throwable tr)
    {
        Log.w(TAG, android.util.Log.getStackTraceString(tr));
    }

    /**
     * Error-level forms of the same three variants.
     */
    public static void e(String TAG, String msg)
    {
        Log.e(TAG, msg);
    }

    public static void e(String TAG, String msg, Throwable tr)
    {
        Log.e(TAG, msg + android.util.Log.getStackTraceString(tr));
    }

    public static void e(String TAG, Throwable tr)
    {
        Log.e(TAG, android.util.Log.getStackTraceString(tr));
    }

    /**
     * Splits msg into error entries of at most 2001 minus the tag length chars, logging the
     * remainder last.
     */
    public static void longE(String TAG, String msg)
    {

        // Example: tag "Net" gives 1998, so a 5000-char message logs as 1998, 1998 and 1004 chars.
        int max_len = 2001 - TAG.length();
//超过单条最大长度时分段输出
        while (msg.length() > max_len)
        {
            Log.e(TAG, msg.substring(0, max_len));
            msg = msg.substring(max_len);
        }
//剩余部分

        Log.e(TAG, msg);
    }

    /**
     * Same splitting as longE, logged at debug level.
     */
    public static void longD(String TAG, String msg)
    {

        int max_len = 2001 - TAG.length();
//超过单条最大长度时分段输出
        while (msg.length() > max_len)
        {
            Log.d(TAG, msg.substring(0, max_len));
            msg = msg.substring(max_len);
        }
//剩余部分

        Log.d(TAG, msg);
    }
}
