package com.tormedex.model;

import android.app.Activity;

/** Leaves the app: every screen of its task is closed. */
public class AppExitHelper {

    /** killProcess: also end the process once the screens are closed. */
    public static void exitApp(Activity activity, boolean killProcess) {
        activity.finishAffinity();
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
