package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Stand-in for a Toutiao feed ad: a native ad that reports its app download. */
public class TTFeedAd extends TTNativeAd {
    private TTAppDownloadListener downloadListener;

    public TTFeedAd(String title, String description, List<TTImage> images, int interactionType) {
        super(title, description, images, interactionType);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public TTAppDownloadListener getDownloadListener() {
        return downloadListener;
    }
}
