/*
 * Small banner ad view: it inflates view_ad_banner_small and sizes the image full width by 48 dp,
 * while rotation, refresh and clicks come from AdView.
 */
package com.dz.ad.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.dz.ad.R;
import utils.DensityUtils;

public class BannerSmallAdView extends AdView {

    public BannerSmallAdView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout() {
        // Attaches the layout to this view; it must contain R.id.imageview for AdView's loading
        // and click handling.
        LayoutInflater.from(getContext()).inflate(R.layout.view_ad_banner_small,this,true);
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
        return new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getContext(),48));
    }

}
