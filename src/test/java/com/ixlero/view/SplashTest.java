/*
 * Runs SplashActivity against a local AppServer that serves one slot for location 1011001, with a
 * one-second countdown and a single own splash material. start writes the slot, the material list
 * and its image into the temporary folder, clears the stored slot, points AdUrlConfig at the
 * server, and builds the activity with window focus. next reports the activity the splash started,
 * which the tests compare with MainActivity.
 */
package com.ixlero.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ishugui.R;
import com.ixlero.utils.AppPrefs;
import com.tormedex.AppContext;
import com.tormedex.activity.MainActivity;
import com.tormedex.activity.SplashActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.ad.request.AdUrlConfig;
import server.AppServer;

import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private AppServer server;

    private SplashActivity start(String partner, String adId) throws Exception {
        // The partner and ad id pick the path the splash takes; "9" with "none" leaves it with no
        // ad to show.
        Files.write(new File(data.getRoot(), "adslots.json").toPath(), ("[{\"locationId\":\"1011001\",\"adId\":\"" + adId
                + "\",\"adPartnerId\":\"" + partner + "\",\"apiInterval\":300,\"conf\":{\"countDown\":1}}]").getBytes());
        new File(data.getRoot(), "files").mkdirs();
        Files.copy(new File("stubs/data/files/ad_big.png").toPath(), new File(data.getRoot(), "files/s.png").toPath());
        // The material's image URL is a path on the server, served from the files/s.png copied
        // just above.
        Files.write(new File(data.getRoot(), "dzads.json").toPath(), ("[{\"adId\":\"dz-splash\",\"apiInterval\":300,\"intervalTime\":30,"
                + "\"materialList\":[{\"id\":5,\"imgUrl\":\"/files/s.png\",\"url\":\"\"}]}]").getBytes());
        // AppPrefs keeps the preferences, and so the cached slot, of the first test's application.
        AppPrefs.getInstance(AppContext.getApp()).putLoadAd("1011001", "");
        server = new AppServer(data.getRoot());
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
        return Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true).get();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }


    private static String next(SplashActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started. Robolectric's getNextStartedActivity also removes
        // the intent it returns, so a later call sees only later starts.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void withoutAnAdTheMainScreenOpens() throws Exception {
        SplashActivity activity = start("9", "none");
        // With no ad, the splash finishes by itself and opens MainActivity.
        Wait.until(activity::isFinishing, java.time.Duration.ofMillis(20));
        assertEquals(MainActivity.class.getName(), next(activity));
    }

    @Test
    public void aToutiaoSplashRecordsItsClickAndSkips() throws Exception {
        View adView = new View(AppContext.getApp());
        TTSplashAd ad = new TTSplashAd(adView);
        // The SDK is preset to hand out this splash ad, whose view the splash should place in its
        // container.
        TTAdNative.setSplashAdForTest(ad);
        SplashActivity activity = start("4", "tt-1");
        SplashView splash = activity.findViewById(R.id.splash_view);
        Wait.until(() -> ad.getSplashInteractionListener() != null, java.time.Duration.ofMillis(20));
        // The SDK's view becomes the first child of the splash view.
        assertEquals(adView, ((ViewGroup) splash).getChildAt(0));
        ad.getSplashInteractionListener().onAdShow(adView, 1);
        ad.getSplashInteractionListener().onAdClicked(adView, 1);
        // A click sets today's splash.switch flag.
        assertTrue(AppPrefs.getInstance(activity).getDailyBoolean("splash.switch"));
        // Four seconds pass, well past the one-second countdown, yet nothing starts: after the
        // click the splash waits, and only onAdSkip moves on to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertNull(next(activity));
        ad.getSplashInteractionListener().onAdSkip();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), next(activity));
    }
}
