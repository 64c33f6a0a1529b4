/*
 * Drives ReaderBannerView against a local AppServer that serves one slot for location 1016001,
 * with a partner id chosen by each test. banner writes adslots.json into the temporary folder,
 * starts the server, points AdUrlConfig at it, clears the cached slot and the free-VIP flag,
 * attaches the view to a Robolectric activity and requests the ad. Its listener appends one name
 * per callback to calls, and the tests wait on that list, then check its order and the view's
 * children.
 */
package com.ixlero.view;

import android.app.Activity;
import android.os.Looper;

import com.ixlero.utils.AppPrefs;
import com.tormedex.AppContext;
import com.tormedex.lib.event.EventBusUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.ad.callback.AdEventListener;
import app.ad.request.AdUrlConfig;
import de.greenrobot.event.EventBus;
import server.AppServer;
import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReaderBannerTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private AppServer server;
    /**
     * Callback names in arrival order; one test compares its toString, so the order matters.
     */
    private final List<String> calls = new ArrayList<>();

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private ReaderBannerView banner(String partner) throws Exception {
        // The slot file must exist before the server is built on the folder's root.
        Files.write(new File(data.getRoot(), "adslots.json").toPath(), ("[{\"locationId\":\"1016001\",\"adId\":\"b1\","
                + "\"adPartnerId\":\"" + partner + "\",\"apiInterval\":300,\"conf\":{\"renewAutoInterval\":0}}]").getBytes());
        server = new AppServer(data.getRoot());
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
        AppPrefs prefs = AppPrefs.getInstance(AppContext.getApp());
        // Clears the stored slot for 1016001, so the view asks the server instead of reusing a
        // slot kept from an earlier test.
        prefs.putLoadAd("1016001", "");
        // The request starts as a non-free-VIP user; the second test switches the flag on only
        // after the request has failed.
        prefs.setFreeVip(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderBannerView view = new ReaderBannerView(activity, null);
        activity.setContentView(view);
        view.requestAd("1016001", new AdEventListener() {
            public void onAdClose() {
                calls.add("close");
            }

            public void onAdResult(Object o) {
                calls.add("result");
            }

            public void onAdData(JSONObject json) {
                calls.add("shown");
            }

            public void onAdError(JSONObject json) {
                calls.add("error");
            }

            public void onAdShow(JSONObject json) {
                calls.add("click");
            }

            public void onAdFailed(String message) {
                calls.add("failed");
            }
        });
        return view;
    }

    @Test
    public void aGdtBannerWithoutAnAdReportsAFailureAndCloses() throws Exception {
        ReaderBannerView view = banner("2");
        // With partner "2" the listener sees failed and then close, and the view ends with no
        // children.
        Wait.until(() -> calls.contains("close"));
        assertEquals("[failed, close]", calls.toString());
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void aFreeVipUserHasTheBannerClosedOnTheAccountEvent() throws Exception {
        ReaderBannerView view = banner("1");
        // Waiting for failed makes sure the request is over before the account event arrives.
        Wait.until(() -> calls.contains("failed"));
        AppPrefs prefs = AppPrefs.getInstance(AppContext.getApp());
        prefs.setFreeVip(true);
        // Message code 700003 is sent with free VIP now set; idling the main looper lets the
        // view's handler run, close the banner and empty it.
        EventBusUtils.sendMessage(700003, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.contains("close"));
        assertEquals(0, view.getChildCount());

        // off the screen the view hears no events; back on it, it does again
        Activity activity = (Activity) view.getContext();
        // Replacing the content view detaches the banner, which unregisters it from the default
        // EventBus; attaching it again registers it again.
        activity.setContentView(new android.view.View(activity));
        assertFalse(EventBus.getDefault().isRegistered(view));
        activity.setContentView(view);
        assertTrue(EventBus.getDefault().isRegistered(view));
    }
}
