package com.dz.ad.utils;

import app.ad.config.AdConfig;

/** The app's cache folder, under which the own ads keep their files. */
public class CacheDirHelper {
    private static final CacheDirHelper INSTANCE = new CacheDirHelper();

    public static CacheDirHelper getInstance() {
        return INSTANCE;
    }

    public String getCacheDir() {
        return AdConfig.getContext().getCacheDir().getAbsolutePath();
    }
}
