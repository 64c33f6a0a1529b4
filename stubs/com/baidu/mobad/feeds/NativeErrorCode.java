package com.baidu.mobad.feeds;

/** Stand-in for the Baidu feed SDK's error codes. */
public enum NativeErrorCode {
    LOAD_AD_FAILED, CONFIG_ERROR, INTERNAL_ERROR
}
