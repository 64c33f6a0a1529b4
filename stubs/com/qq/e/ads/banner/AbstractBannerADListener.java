package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

/** Stand-in for the Tencent GDT SDK's banner callback. */
public abstract class AbstractBannerADListener {

    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public void onADExposure() {
    }

    public void onADClosed() {
    }

    public void onADClicked() {
    }
}
