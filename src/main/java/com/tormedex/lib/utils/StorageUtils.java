package com.tormedex.lib.utils;

import com.tormedex.AppContext;

/** The app's own files folder (imported covers are kept under it). */
public class StorageUtils {
    private static final StorageUtils INSTANCE = new StorageUtils();

    public static StorageUtils getInstance() {
        return INSTANCE;
    }

    public String getAppDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath();
    }
}
