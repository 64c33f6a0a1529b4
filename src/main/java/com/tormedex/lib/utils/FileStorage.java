package com.tormedex.lib.utils;

import android.os.Environment;

/** The shared storage root that downloads (the update apk) go under. */
public class FileStorage {
    private static final FileStorage INSTANCE = new FileStorage();

    public static FileStorage getInstance() {
        return INSTANCE;
    }

    public String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
