/*
 * Full-screen ad view that stops rotating once an image has loaded. Its focus check turns false
 * after a successful load, so AdView keeps posting 5 second retries without loading until
 * cancelPending clears the loaded flag.
 */
package com.dz.ad.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.dz.ad.R;

public class SplashAdView extends AdView {



    public SplashAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean isWindowFocused() {
        return !isLoaded() && super.isWindowFocused();
    }

    @Override
    protected void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ad_splash
                ,this,true);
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
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
