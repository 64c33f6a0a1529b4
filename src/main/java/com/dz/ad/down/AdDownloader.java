package com.dz.ad.down;

import android.content.Context;
import android.net.Uri;

import com.dz.ad.AdStorage;

import utils.DownloadManager;

/**
 * Downloads an advertised app's apk into AdStorage.getAdRootDir() on a background thread, then
 * opens the installer for it.
 */
public class AdDownloader {

    public static void download(Context context, String url) {
        DownloadManager.getInstance().download(url, AdStorage.getAdRootDir() + Uri.parse(url).getLastPathSegment(), true, 0);
    }
}
