package com.qq.e.ads.banner;

/** Stand-in for the Tencent GDT SDK's banner sizes. */
public enum ADSize {
    BANNER
}
