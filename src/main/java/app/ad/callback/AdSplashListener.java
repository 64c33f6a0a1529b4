/*
 * Splash ad callbacks: click, dismissal, readiness with a countdown value, each tick, and failure.
 */
package app.ad.callback;

public interface AdSplashListener extends AdFailListener {
    void onAdClick();

    void onAdDismissed();

    void onAdReady(int countDown);

    void onAdTick();
}
