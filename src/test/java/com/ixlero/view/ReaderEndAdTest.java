/*
 * Tests ReaderEndAdView's rotation over the partner list in AdPrefs' reader config, and its
 * download button text. showWith clears AdPrefs' static caches, writes slot 1016004 and copies the
 * sample ad list and image into the temporary folder served by AppServer, then stores the config
 * and attaches the view. It waits for the first server request, runs the main looper and reloads
 * once. After that, each reloadAd that gets no ad from the current partner moves
 * ad.advertiser.current on by one, which the tests read back from AdPrefs.
 */
package com.ixlero.view;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import com.raltarex.utils.AdPrefs;
import com.ixlero.utils.AppPrefs;
import com.tormedex.AppContext;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import app.ad.request.AdUrlConfig;
import app.dialog.ReaderEndAdView;
import server.AppServer;
import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReaderEndAdTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private AppServer server;

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** Starts the server stand-in with the reader slot, stores the partner list and shows the view. */
    private ReaderEndAdView showWith(String advertisers) throws Exception {
        // AdPrefs keeps static maps of values it has read. Clearing them by reflection makes each
        // test read the preferences again, so an advertiser index from an earlier test cannot leak
        // in.
        for (String cache : new String[]{"boolCache", "longCache", "intCache", "stringCache"}) {
            ((Map<?, ?>) ReflectionHelpers.getStaticField(AdPrefs.class, cache)).clear();
        }
        Files.write(new File(data.getRoot(), "adslots.json").toPath(),
                "[{\"locationId\":\"1016004\",\"adId\":\"r1\",\"adPartnerId\":\"3\",\"apiInterval\":300}]".getBytes());
        Files.copy(new File("stubs/data/dzads.json").toPath(), new File(data.getRoot(), "dzads.json").toPath());
        data.newFolder("files");
        Files.copy(new File("stubs/data/files/ad_big.png").toPath(), new File(data.getRoot(), "files/ad_big.png").toPath());
        server = new AppServer(data.getRoot());
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
        AppPrefs.getInstance(AppContext.getApp()).putLoadAd("1016004", "");
        // The caller passes the list entries, the list's closing bracket and anything after it,
        // such as defaultAd; only the outer closing brace is added here. For example, "{...}]"
        // becomes {"adSwitch":true,"adList":[{...}]}.
        AdPrefs.setReaderConfig(AppContext.getApp(), "{\"adSwitch\":true,\"adList\":[" + advertisers + "}");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderEndAdView view = new ReaderEndAdView(activity, null);
        activity.setContentView(view);
        // The server answers on another thread; the short sleep and the idle let the reply's work
        // posted to the main looper run before the first reload.
        Wait.until(() -> server.getServer().getRequestCount() > 0);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // After this reload the rotation stands at index 0, which the first test checks.
        view.reloadAd();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void aFailedPartnerMovesTheRotationOnToTheNext() throws Exception {
        ReaderEndAdView view = showWith("{\"advertiserId\":\"4\",\"adid\":[\"tt1\"],\"maxShowTime\":-1,\"maxClickTime\":-1},"
                + "{\"advertiserId\":\"9\",\"adid\":[\"sg1\"],\"maxShowTime\":-1,\"maxClickTime\":-1}],"
                + "\"defaultAd\":{\"advertiserId\":\"3\",\"adid\":[\"d1\"]}");
        Context activity = view.getContext();
        assertTrue(AdPrefs.isAdvertiserChanged(activity));
        assertEquals(0, AdPrefs.getInt(activity, "ad.advertiser.current", -1));

        // Both rotation tests keep more than a second of wall time between reloads before asking
        // for the next partner.
        Thread.sleep(1100);
        view.reloadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AdPrefs.getInt(activity, "ad.advertiser.current", -1));
    }

    @Test
    public void withNoPartnerAdTheRotationReachesGdtThenTheOwnAdWhichShowsAndEventsReachTheServer() throws Exception {
        // the own ad asks its server at most every 30 s of uptime
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        // None of these five partners serves an ad, so each reload steps the index from 1 to 5,
        // and index 5 is the own ad, advertiser 3 with adid dz-big, appended last.
        String[] partners = {"4", "10", "1", "9", "2"};
        StringBuilder list = new StringBuilder();
        for (String partner : partners) {
            list.append("{\"advertiserId\":\"").append(partner).append("\",\"adid\":[\"p").append(partner).append("\"],\"maxShowTime\":-1,\"maxClickTime\":-1},");
        }
        ReaderEndAdView view = showWith(list + "{\"advertiserId\":\"3\",\"adid\":[\"dz-big\"],\"maxShowTime\":-1,\"maxClickTime\":-1}]");
        for (int index = 1; index <= partners.length; index++) {
            Thread.sleep(1100);
            view.reloadAd();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(index, AdPrefs.getInt(view.getContext(), "ad.advertiser.current", -1));
        }
        android.widget.ImageView image = view.findViewById(com.dz.ad.R.id.imageview);
        // The image view comes from the ad library's resources; the own ad shows once its picture
        // has loaded from the server.
        Wait.until(() -> image != null && image.getDrawable() != null && image.isShown());
        assertTrue(image.getDrawable() != null && image.isShown());
        Wait.until(() -> !server.kept("/applog.php").isEmpty());
        // The first event the server keeps for /applog.php must carry tag 103.
        assertEquals(103, server.kept("/applog.php").get(0).getInt("tag"));
    }

    @Test
    public void aToutiaoDownloadAdShowsItsProgressOnTheButton() throws Exception {
        TTFeedAd feed = new TTFeedAd("An app", "Try it",
                Collections.<TTImage>emptyList(), TTNativeAd.INTERACTION_DOWNLOAD);
        // The feed SDK is preset to return this single download-type ad, so advertiser 4 serves it
        // and the view binds its action button.
        TTAdNative.setFeedAdsForTest(Collections.singletonList(feed));
        ReaderEndAdView view = showWith("{\"advertiserId\":\"4\",\"adid\":[\"tt1\"],\"maxShowTime\":-1,\"maxClickTime\":-1}]");
        TextView button = view.findViewById(zmfxsdq.dzmf.com.pps.R.id.button_action);
        // Progress is the current size over the total: 50 of 200 shows 25%, and 100 of 200 shows
        // 50%. Failure, finish and install each set a fixed label instead.
        feed.getDownloadListener().onDownloadActive(200, 50, "a.apk", "An app");
        assertEquals("下载中 25%", button.getText().toString());
        feed.getDownloadListener().onDownloadPaused(200, 100, "a.apk", "An app");
        assertEquals("下载暂停 50%", button.getText().toString());
        feed.getDownloadListener().onDownloadFailed(200, 100, "a.apk", "An app");
        assertEquals("重新下载", button.getText().toString());
        feed.getDownloadListener().onDownloadFinished(200, "a.apk", "An app");
        assertEquals("点击安装", button.getText().toString());
        feed.getDownloadListener().onInstalled("a.apk", "An app");
        assertEquals("点击打开", button.getText().toString());
    }
}
