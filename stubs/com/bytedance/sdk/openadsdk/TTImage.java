package com.bytedance.sdk.openadsdk;

/** Stand-in for a Toutiao ad image: its address. */
public class TTImage {
    private final String url;

    public TTImage(String url) {
        this.url = url;
    }

    public boolean isValid() {
        return url != null && !url.isEmpty();
    }

    public String getImageUrl() {
        return url;
    }
}
