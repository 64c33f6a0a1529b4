package utils;

import com.tormedex.AppContext;

import display.StatusBarUtils;

/** Screen sizes that place the shelf rows and the reader's ads, in px. */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public int getScreenHeight() {
        return AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /** The height the reader's ad may take: the screen's. */
    public int getMaxHeight() {
        return getScreenHeight();
    }

    /** The least margin around the reader's ad: 16dp. */
    public int getMinMargin() {
        return DensityUtils.dip2px(AppContext.getContext(), 16);
    }

    public int getStatusBarHeight() {
        return StatusBarUtils.getStatusBarHeight(AppContext.getContext());
    }
}
