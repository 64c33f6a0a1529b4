/*
 * Shows the splash ad of slot 1011001 and then opens MainActivity. That happens on dismissal, on
 * failure, or after 3000 ms if onAdReady has not arrived. The left flag lets openMain act only on
 * its first call, so these competing paths open the main screen a single time.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ishugui.R;
import com.ixlero.view.SplashView;

import app.ad.callback.AdSplashListener;

/**
 * The launcher: the splash ad of its slot; when the ad is dismissed, fails, or has not come within
 * the time limit, the main screen opens.
 */
public class SplashActivity extends Activity implements AdSplashListener {
    public static final String SPLASH_LOCATION = "1011001";
    public static final long TIMEOUT_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;
    private boolean left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ((SplashView) findViewById(R.id.splash_view)).loadAd(SPLASH_LOCATION, this);
        // Once onAdReady has set ready, the timer no longer leaves the screen; the ad's dismissal
        // or failure decides instead.
        handler.postDelayed(() -> {
            if (!ready) {
                openMain();
            }
        }, TIMEOUT_MILLIS);
    }

    private void openMain() {
        if (left) {
            return;
        }
        left = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onAdFailed(String message) {
        // The callbacks are moved to the main thread with runOnUiThread, so openMain and its left
        // flag are only touched there, like the timer that runs on the main looper.
        runOnUiThread(this::openMain);
    }

    @Override
    public void onAdDismissed() {
        runOnUiThread(this::openMain);
    }

    @Override
    public void onAdReady(int countDown) {
        ready = true;
    }

    @Override
    public void onAdTick() {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    protected void onDestroy() {
        // Removes the pending timeout so it cannot start MainActivity after this screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
