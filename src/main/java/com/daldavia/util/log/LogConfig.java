/*
 * Holds the settings that Logging.init reads once to open xlog: console switches, minimum level,
 * directories, file name prefix, key, file retention and per-file size. Logging.defaultConfig
 * fills level, cache path, prefix and key; the init listener may then change any field, and init
 * copies the values into locals, so later edits to this object do not reach an open logger.
 */
package com.daldavia.util.log;

public class LogConfig
{
    /**
     * 文件过期时间为3天
     */
    public static final long MAX_ALIVE_TIME_SECONDS = 259200;
    /**
     * 日志最大容量，单位：b，此处默认为512KB
     */
    public static final long MAX_FILE_SIZE_B = 524288;
    /**
     * debug模式
     */
    private boolean isDebug = false;
    /**
     * 是否开启将日志打印到控制台
     */
    private boolean showConsoleLog = false;
    /**
     * 日志级别
     */
    private Constant.LogLevel logLevel = Constant.LogLevel.ALL;
    /**
     * 日志文件存放的缓存路径
     */
    private String cachePath;
    /**
     * 日志文件名称前缀
     */
    private String namePrefix;
    /**
     * 日志加密秘钥
     */
    private String publicKey;
    /**
     * 过期时间
     */
    private long aliveSeconds = MAX_ALIVE_TIME_SECONDS;
    /**
     * 日志最大容量，默认为512KB
     */
    private long singleFileMaxByte = MAX_FILE_SIZE_B;

    public boolean isDebug()
    {
        return isDebug;
    }

    /**
     * Either this flag or showConsoleLog being true turns console output on in Logging.init.
     */
    public void setDebug(boolean debug)
    {
        isDebug = debug;
    }

    public boolean isShowConsoleLog()
    {
        return showConsoleLog;
    }

    public void setShowConsoleLog(boolean showConsoleLog)
    {
        this.showConsoleLog = showConsoleLog;
    }

    public Constant.LogLevel getLogLevel()
    {
        return logLevel;
    }

    public void setLogLevel(Constant.LogLevel logLevel)
    {
        this.logLevel = logLevel;
    }

    public String getCachePath()
    {
        return cachePath;
    }

    /**
     * A null or empty value makes init fall back to the app's external cache directory plus
     * "kt_log/".
     */
    public void setCachePath(String cachePath)
    {
        this.cachePath = cachePath;
    }

    public String getNamePrefix()
    {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix)
    {
        this.namePrefix = namePrefix;
    }

    public String getPublicKey()
    {
        return publicKey;
    }

    public void setPublicKey(String publicKey)
    {
        this.publicKey = publicKey;
    }

    public long getAliveSeconds()
    {
        return aliveSeconds;
    }

    /**
     * Values of zero or below are replaced by MAX_ALIVE_TIME_SECONDS in init.
     */
    public void setAliveSeconds(long aliveSeconds)
    {
        this.aliveSeconds = aliveSeconds;
    }

    public long getSingleFileMaxByte()
    {
        return singleFileMaxByte;
    }

    /**
     * Values up to 102400 are replaced by MAX_FILE_SIZE_B in init; for example, 200000 is kept but
     * 100000 becomes 524288.
     */
    public void setSingleFileMaxByte(long singleFileMaxByte)
    {
        this.singleFileMaxByte = singleFileMaxByte;
    }
}
