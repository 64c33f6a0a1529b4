package com.ixlero.utils;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Layout params of a partner's banner inside an ad slot: full width, its own height. */
public class ScreenUtils {
    private static final ScreenUtils INSTANCE = new ScreenUtils();

    public static ScreenUtils getInstance() {
        return INSTANCE;
    }

    public FrameLayout.LayoutParams getBannerParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
