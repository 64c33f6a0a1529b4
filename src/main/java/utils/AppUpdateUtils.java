package utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/** Helpers of the app update: the apk's file name and whether it is already downloaded. */
public class AppUpdateUtils {

    /** The last part of the url's path; "update.apk" when the url names none. */
    public static String getApkName(String url) {
        String name = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? "update.apk" : name;
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
