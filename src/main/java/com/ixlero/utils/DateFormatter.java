/*
 * Formats the current time with a new SimpleDateFormat per call, in the default time zone.
 */
package com.ixlero.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateFormatter {

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
