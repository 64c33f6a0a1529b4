package com.tormedex;

import android.app.Application;
import android.content.Context;

import app.ad.config.AdConfig;
import app.ad.request.AdUrlConfig;

import com.dzpush.core.PushClient;
import com.tormedex.push.PushReceiver;

/**
 * The Application: the app's start, and the context that the rest of the code asks for.
 */
public class AppContext extends Application {
    private static AppContext app;
    /** The ad mode the app was given (0 to 2); -1: none, so AdManager decides. */
    private static int adMode = -1;

    public static AppContext getApp() {
        return app;
    }

    public static Context getAppContext() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    public static boolean isAdModeSet() {
        return adMode >= 0;
    }

    public static int getAdMode() {
        return adMode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        AdConfig.init(this);
        AdUrlConfig.loadTestConfig(this);
        PushClient.register(new PushReceiver());
    }
}
