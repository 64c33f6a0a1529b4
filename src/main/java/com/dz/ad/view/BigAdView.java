/*
 * Large ad view whose image fills the display width at half that height, a 360 by 180 shape. Its
 * focus check always passes, so AdView's rotation loads every material without waiting for window
 * focus.
 */
package com.dz.ad.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.dz.ad.R;

public class BigAdView extends AdView {
    /**
     * Filled lazily by getDisplayWidth and kept afterwards.
     */
    private DisplayMetrics displayMetrics;

    public BigAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean isWindowFocused() {
        return true;
    }

    @Override
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_ad_big
                , this, true);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected ImageView getImageView() {
        return findViewById(R.id.imageview);
    }

    @Override
    protected LayoutParams getDzAdLayoutParams() {
        return new LayoutParams(getImageWidth(), getBgImageHeight());
    }

    private int getDisplayWidth() {
        if (displayMetrics == null) {
            displayMetrics = getContext().getResources().getDisplayMetrics();
        }
        return displayMetrics.widthPixels;
    }

    private int getImageWidth() {
        return getDisplayWidth();
    }

    private int getBgImageHeight() {
        // Width times 180/360, truncated: a 1080 px display gives 540 px.
        return (int) (getImageWidth() * 180. / 360.);
    }
}
