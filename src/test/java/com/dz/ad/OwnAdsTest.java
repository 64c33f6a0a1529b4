/*
 * Exercises the own banner ad view and its H5Activity landing page against a local AppServer
 * serving the stub data folder. adInActivity hosts a BannerSmallAdView in a focused plain activity
 * and records its listener callbacks, in order, into the shared events list. Tests either let the
 * view request the server itself or feed it responses through reponse(), then move the looper and
 * wall clocks and check requests, callbacks and started intents.
 */
package com.dz.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dz.ad.activity.H5Activity;
import com.dz.ad.view.BannerSmallAdView;
import com.tormedex.AppContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ad.request.AdUrlConfig;
import at.DzAdListener;
import okhttp3.mockwebserver.RecordedRequest;
import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OwnAdsTest {
    private AppServer server;
    private String base;
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // FileProvider keeps the paths of the first test's data folder; each test has its own.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        server = new AppServer(new File("stubs/data"));
        base = server.start();
        // Test mode routes the ad requests to this server's base URL.
        AdUrlConfig.setTestMode(AppContext.getApp(), base, true);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * Builds a bare activity, gives its window focus, sets the ad view as its content and attaches
     * a listener that appends "start", "show", "failed" or "click".
     */
    private BannerSmallAdView adInActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.windowFocusChanged(true);
        BannerSmallAdView view = new BannerSmallAdView(controller.get());
        controller.get().setContentView(view);
        view.setADListener(new DzAdListener() {
            public void onLoadStart(String imgUrl) {
                events.add("start");
            }

            public void onAdShow(String imgUrl) {
                events.add("show");
            }

            public void onAdFailed(Object reason) {
                events.add("failed");
            }

            public void onAdClick(String imgUrl) {
                events.add("click");
            }
        });
        return view;
    }

    /**
     * Polls for up to 200 rounds of 50 ms (about 10 s), idling the main looper each round. It does
     * not fail by itself; the assertion that follows it does.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void anOwnAdIsRequestedShownAndRequestedAgainAfterItsInterval() throws Exception {
        BannerSmallAdView view = adInActivity();
        view.requestAd("dz-banner");
        assertEquals(0, server.getServer().getRequestCount());
        // the request that came too soon is asked again once 30 s have passed
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 30_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        RecordedRequest request = server.getServer().takeRequest(10, TimeUnit.SECONDS);
        assertTrue(request.getPath().startsWith("/glory/free/1132?"));
        JSONObject body = new JSONObject(request.getBody().clone().readUtf8());
        assertEquals("dz-banner", body.getString("adid"));
        assertEquals(0, body.getLong("lastMaterialId"));
        assertTrue(body.has("utdid") && body.has("width") && body.has("height"));
        waitFor(2);
        assertEquals("[start, show]", events.toString());
        assertEquals(11, view.lastMaterialId);

        // The 300 s jump triggers the view's next request; requests that do not start with
        // /glory/, such as image downloads, are skipped while polling up to 40 times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        RecordedRequest again = null;
        for (int i = 0; i < 40 && again == null; i++) {
            again = server.getServer().takeRequest(50, TimeUnit.MILLISECONDS);
            if (again != null && !again.getPath().startsWith("/glory/")) {
                again = null;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(again);
        assertEquals(11, new JSONObject(again.getBody().clone().readUtf8()).getLong("lastMaterialId"));
    }

    @Test
    public void aFailedRequestAndMaterialsWithoutImagesDoNotBreakTheView() throws Exception {
        BannerSmallAdView view = adInActivity();
        view.reponse("u", null, null);
        view.reponse("u", "{\"retCode\":0,\"data\":{\"adId\":\"x\",\"materialList\":[{\"id\":1,\"imgUrl\":\"\"}]}}", null);
        assertEquals("[]", events.toString());
    }

    @Test
    public void aClickOpensAnIntentAnApkOrAPage() throws Exception {
        BannerSmallAdView view = adInActivity();
        Activity activity = (Activity) view.getContext();
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        click(view, "intent:#Intent;action=android.intent.action.VIEW;component=x.y/.Z;end");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(opened.getComponent());

        click(view, base + "/page.html");
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(base + "/page.html", opened.getStringExtra("url"));

        new File("stubs/data/files").mkdirs();
        click(view, base + "/files/ad_banner.png?x=app.apk");
        Intent install = null;
        // The download and the install intent come asynchronously, so this polls up to 100 times
        // at 50 ms each.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(AppContext.getApp()).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(3, java.util.Collections.frequency(events, "click"));
    }

    /**
     * Feeds a one-material response whose image is served by the stub server and whose target is
     * the given URL, idles 1 s so the image can show, and taps it. It then removes one "start" and
     * one "show", so that events ends up holding only the clicks.
     */
    private void click(BannerSmallAdView view, String url) throws Exception {
        view.reponse("u", "{\"retCode\":0,\"data\":{\"adId\":\"x\",\"materialList\":[{\"id\":1,\"imgUrl\":\"" + base
                + "/files/ad_banner.png\",\"url\":\"" + url + "\"}]}}", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.findViewById(com.dz.ad.R.id.imageview).performClick();
        events.remove("start");
        events.remove("show");
    }

    @Test
    public void theLandingPageLoadsItsUrlAndFollowsThePage() {
        Intent intent = new Intent(AppContext.getApp(), H5Activity.class).putExtra("url", "http://127.0.0.1:1/landing");
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        WebView web = activity.findViewById(com.dz.ad.R.id.webview_ad);
        assertEquals("http://127.0.0.1:1/landing", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Landing");
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "about:blank");
        assertEquals("Landing", findTitle(activity).getText().toString());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        ProgressBar bar = activity.findViewById(com.dz.ad.R.id.progressbar_loading);
        assertEquals(100, bar.getProgress());
        ((android.view.ViewGroup) activity.findViewById(com.dz.ad.R.id.title)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Child 1 of the title bar is the title text.
     */
    private static TextView findTitle(Activity activity) {
        return (TextView) ((android.view.ViewGroup) activity.findViewById(com.dz.ad.R.id.title)).getChildAt(1);
    }
}
