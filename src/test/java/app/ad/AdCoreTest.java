/*
 * Robolectric tests for the ad core: ad-mode selection from the stored user id, ad events posted
 * by AdLogger to a local AppServer, the AdScheduler and HandlerExecutor threading helpers, the
 * Toutiao manager from TtAdInitializer, and Umeng event building. Tests that change static state
 * (AdConfig.adMode, the shared HTTP client, the AdLogger instance) put it back in finally blocks,
 * so later tests see the starting values.
 */
package app.ad;

import android.os.Bundle;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.ixlero.utils.AppPrefs;
import com.ixlero.utils.NetworkUtils;
import com.ixlero.utils.UmengEvents;
import com.tormedex.AppContext;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ad.config.AdConfig;
import app.ad.log.AdLogger;
import app.ad.log.HandlerExecutor;
import app.ad.request.AdScheduler;
import app.ad.tt.TtAdInitializer;
import common.HttpClientProvider;
import io.reactivex.disposables.Disposable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.RecordedRequest;
import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdCoreTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void theAppStartsTheAdCoreAndTheUserIdPicksTheMode() {
        assertSame(AppContext.getApp(), AdConfig.getContext());
        assertFalse(NetworkUtils.getInstance().getNetworkTypeCode().isEmpty());
        // In the starting state computeAdMode returns 2; the finally block puts adMode back to 2
        // for later tests.
        assertEquals(2, AdConfig.computeAdMode());
        try {
            // Each pair is a stored user id and the mode expected for it: "7" gives 2, while
            // "1234", a non-number and an empty id all give 1.
            String[][] cases = {{"1234", "1"}, {"7", "2"}, {"x", "1"}, {"", "1"}};
            for (String[] c : cases) {
                // Resetting adMode to 0 before each case lets computeAdMode work from the newly
                // stored user id.
                AdConfig.adMode = 0;
                AppPrefs.getInstance(AppContext.getApp()).putString("sp.user.id", c[0]);
                // The user id is the assertion message, so a failure names its case.
                assertEquals(c[0], Integer.parseInt(c[1]), AdConfig.computeAdMode());
            }
        } finally {
            AdConfig.adMode = 2;
        }
    }

    @Test
    public void anAdEventIsPostedToTheServerAsOneJsonFormField() throws Exception {
        AppServer appServer = new AppServer(data.getRoot());
        final HttpUrl standIn = HttpUrl.get(appServer.start());
        OkHttpClient before = HttpClientProvider.getClient();
        // The interceptor rewrites each request's scheme, host and port to the local server but
        // keeps path and query, so requests built for the real host reach AppServer.
        HttpClientProvider.setClient(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request()
                .newBuilder().url(chain.request().url().newBuilder().scheme("http").host(standIn.host())
                        .port(standIn.port()).build()).build())).build());
        // Clearing the cached singleton makes getInstance build a new logger during this test; it
        // is cleared again in finally.
        ReflectionHelpers.setStaticField(AdLogger.class, "instance", null);
        try {
            AppPrefs.getInstance(AppContext.getApp()).putString("sp.user.id", "42");
            HashMap<String, String> map = new HashMap<>();
            map.put("adId", "a1");
            AdLogger.getInstance().logEvent("event_ggtj", map, "t1");
            RecordedRequest request = appServer.getServer().takeRequest(20, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("/applog.php", request.getPath());
            // clone reads the recorded body without consuming it.
            String form = request.getBody().clone().readUtf8();
            assertTrue(form.startsWith("json="));
            // Prefixing a throwaway URL lets HttpUrl URL-decode the form so the json field can be
            // read out.
            JSONObject json = new JSONObject(HttpUrl.get("http://x/?" + form).queryParameter("json"));
            assertEquals("event_ggtj", json.getString("event"));
            assertEquals("t1", json.getString("trackid"));
            assertEquals("a1", json.getJSONObject("map").getString("adId"));
            // With user id 42 stored, the map also carries utype 2.
            assertEquals("2", json.getJSONObject("map").getString("utype"));
            // each reply is closed, so the next post goes over the same connection
            AdLogger.getInstance().logEvent("event_ggtj", map, "t2");
            // Sequence numbers count requests per connection from 0, so 1 means the second post
            // reused the first connection.
            assertEquals(1, appServer.getServer().takeRequest(20, TimeUnit.SECONDS).getSequenceNumber());
        } finally {
            HttpClientProvider.setClient(before);
            ReflectionHelpers.setStaticField(AdLogger.class, "instance", null);
            appServer.stop();
        }
    }

    @Test
    public void workRunsOnTheMainDelayedIoAndNamedThreads() throws Exception {
        final List<String> ran = new ArrayList<>();
        // schedule posts to the main looper; nothing runs until the looper is idled below.
        AdScheduler.schedule(() -> ran.add("main:" + (Looper.myLooper() == Looper.getMainLooper())));
        Disposable cancelled = AdScheduler.scheduleDelayed(() -> ran.add("cancelled"), 100);
        AdScheduler.scheduleDelayed(() -> ran.add("delayed"), 500);
        // Disposing before the clock advances means the 100 ms task never runs.
        cancelled.dispose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[main:true]", ran.toString());
        // Advancing 500 ms runs the second delayed task, and the disposed one stays absent.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals("[main:true, delayed]", ran.toString());

        // Three countdowns: one IO task and two posts to the named executor.
        final CountDownLatch done = new CountDownLatch(3);
        final List<String> threads = new ArrayList<>();
        AdScheduler.scheduleOnIo(() -> {
            threads.add("io:" + (Looper.myLooper() != Looper.getMainLooper()));
            done.countDown();
        });
        // The same name yields the same executor.
        assertSame(HandlerExecutor.getInstance("AdTest"), HandlerExecutor.getInstance("AdTest"));
        for (int i = 0; i < 2; i++) {
            final int n = i;
            HandlerExecutor.getInstance("AdTest").post(() -> {
                synchronized (threads) {
                    threads.add(Thread.currentThread().getName() + n);
                }
                done.countDown();
            });
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(threads.contains("io:true"));
        // The entries expect the executor thread to be named AdTest and its two posts to run in
        // posting order.
        assertTrue(threads.indexOf("AdTest0") < threads.indexOf("AdTest1"));
    }

    @Test
    public void toutiaoIsSetUpOnce() {
        TTAdManager manager = TtAdInitializer.getManager(AppContext.getApp());
        assertEquals("YOUR_TT_APP_ID", manager.appId);
        assertTrue(manager.debug);
        // Changing a field and fetching again shows getManager returns the same instance rather
        // than setting up a new one.
        manager.appId = "changed";
        assertSame(manager, TtAdInitializer.getManager(AppContext.getApp()));
        assertEquals("changed", manager.appId);
        assertNotNull(manager.createAdNative(AppContext.getApp()));
    }

    @Test
    public void umengEventsDropEmptyEntriesAndCarryTheChannel() throws Exception {
        Bundle meta = new Bundle();
        meta.putString("CHANNEL_ID", "ch9");
        // The channel metadata goes on the package info Robolectric holds, so the channel lookup
        // sees CHANNEL_ID ch9.
        shadowOf(AppContext.getApp().getPackageManager()).getInternalMutablePackageInfo(AppContext.getApp().getPackageName())
                .applicationInfo.metaData = meta;
        MobclickAgent.events().clear();
        // The id joins name and step with an underscore, and the empty value is dropped, leaving
        // only channelCode in the attributes.
        UmengEvents.onEventWithStep("ad_gdt", "show", "");
        MobclickAgent.Event event = MobclickAgent.events().get(0);
        assertEquals("ad_gdt_show", event.id);
        assertEquals("{channelCode=ch9}", event.attributes.toString());
        // A 9,000,000 ms duration is expected back as 3,600,000, one hour.
        UmengEvents.logRequestResult(AppContext.getApp(), "c1", 9_000_000L, null);
        assertEquals("okhttp_success_c1", MobclickAgent.events().get(1).id);
        assertEquals(3_600_000, MobclickAgent.events().get(1).value);
    }
}
