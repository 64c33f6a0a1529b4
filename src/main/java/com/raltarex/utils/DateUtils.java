package com.raltarex.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * A new formatter on every call, using the default locale and time zone.
     */
    public static String formatDate(String formatRule) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatRule);
        Date date = new Date();
        return sdf.format(date);
    }

    /** The day of the given time as yyyyMMdd, in the default time zone. */
    public static String formatDay(long millis) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(millis));
    }

}
