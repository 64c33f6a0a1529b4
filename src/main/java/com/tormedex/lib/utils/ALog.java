/*
 * Routes every call to android.util.Log at debug, info or error level. Most methods are aliases of
 * one another, and those without a tag argument use the fixed tag "ALog".
 */
package com.tormedex.lib.utils;

import android.util.Log;

/**
 * The app's log facade over android.util.Log.
 */
public class ALog {
    private static final String TAG = "ALog";

    /**
     * String.valueOf turns a null message into the text "null" instead of throwing.
     */
    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        d(msg);
    }

    public static void logDebug(String msg) {
        d(msg);
    }

    /**
     * log is overloaded: an Object becomes a debug line, while a Throwable goes to error with its
     * stack trace.
     */
    public static void log(Object msg) {
        d(msg);
    }

    public static void info(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg, int level) {
        info(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg, int level) {
        error(tag, msg);
    }

    public static void error(Throwable t) {
        // With an empty message, the log entry carries the throwable's class, message and stack
        // trace.
        Log.e(TAG, "", t);
    }

    public static void log(Throwable t) {
        error(t);
    }

    public static void logException(Throwable t) {
        error(t);
    }

    public static void printException(Throwable t) {
        error(t);
    }

    public static void printStackTrace(Throwable t) {
        error(t);
    }

    public static void printExceptionStackTrace(Throwable t) {
        error(t);
    }
}
