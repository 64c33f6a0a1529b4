/*
 * Gives the ad root directory: the helper's cache directory plus a fixed subfolder, ending in a
 * slash so file names can be appended directly.
 */
package com.dz.ad;

import com.dz.ad.utils.CacheDirHelper;

public class AdStorage {
    public static String getAdRootDir() {
        return CacheDirHelper.getInstance().getCacheDir() + "/xgyd/";
    }
}
