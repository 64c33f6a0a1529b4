package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for a Toutiao splash ad: the view it was made with and its interaction listener. */
public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View view;
    private AdInteractionListener listener;

    public TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public AdInteractionListener getSplashInteractionListener() {
        return listener;
    }
}
