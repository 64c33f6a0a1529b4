package com.ixlero.utils;

/** The hot patch that is applied: none in this build, so tag and code are "". */
public class TinkerInfo {

    public static String getTag() {
        return "";
    }

    public static String getCode() {
        return "";
    }
}
