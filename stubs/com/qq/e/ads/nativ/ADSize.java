package com.qq.e.ads.nativ;

/** Stand-in for the Tencent GDT SDK's ad size (-1 is the full width). */
public class ADSize {
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
