package com.ixlero.utils;

/** The channel code that statistics carry: the app's channel id. */
public class ChannelUtils {

    public static String getChannelCode() {
        return AppInfo.getChannelId();
    }
}
