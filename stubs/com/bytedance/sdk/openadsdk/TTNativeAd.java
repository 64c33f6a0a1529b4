/*
 * getAdLogo always returns null, setActivityForDownloadApp does nothing, and
 * registerViewForInteraction only keeps the listener and ignores its views, so nothing here ever
 * reports a click or show.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Stand-in for a Toutiao native ad: the texts and images it is made with. */
public class TTNativeAd {
    public static final int INTERACTION_DOWNLOAD = 4;

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final String title;
    private final String description;
    private final List<TTImage> images;
    private final int interactionType;
    private AdInteractionListener listener;

    public TTNativeAd(String title, String description, List<TTImage> images, int interactionType) {
        this.title = title;
        this.description = description;
        this.images = images;
        this.interactionType = interactionType;
    }

    public List<TTImage> getImageList() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        this.listener = listener;
    }

    public AdInteractionListener getInteractionListener() {
        return listener;
    }
}
