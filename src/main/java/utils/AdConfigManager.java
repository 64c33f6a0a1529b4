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

    public int getStatusBarHeight() {
        return StatusBarUtils.getStatusBarHeight(AppContext.getContext());
    }
}
