package com.sogou.feedads.api;

import android.content.Context;

/** Stand-in for a Sogou feed ad: its template, images and texts; clicks and impressions are counted. */
public class AdData {
    private final int templateId;
    private final String[] images;
    private final String title;
    private final String client;
    public int clicks;
    public int impressions;

    public AdData(int templateId, String[] images, String title, String client) {
        this.templateId = templateId;
        this.images = images;
        this.title = title;
        this.client = client;
    }

    public int getTemplateid() {
        return templateId;
    }

    public String[] getImglist() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public String getClient() {
        return client;
    }

    /**
     * Both only increment counters here; the real SDK reports them to its ad service.
     */
    public void onAdClick(Context context) {
        clicks++;
    }

    public void onAdImpression(Context context) {
        impressions++;
    }
}
