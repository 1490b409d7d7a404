/*
 * Declares the ordered log levels, from ALL to NONE, that LogConfig stores and Logging maps to
 * xlog levels.
 */
package com.daldavia.util.log;

public class Constant
{
    /**
     * 日志级别
     */
    public enum LogLevel
    {
        ALL,
        VERBOSE,
        DEBUG,
        INFO,
        WARNING,
        ERROR,
        FATAL,
        NONE
    }
}
