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

    public static AppContext getApp() {
        return app;
    }

    public static Context getAppContext() {
        return app;
    }

    public static Context getContext() {
        return app;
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
