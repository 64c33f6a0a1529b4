package com.tormedex.lib.utils;

public class TimeUtils {

    /** Milliseconds since the epoch, as the request's timestamp parameter. */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
