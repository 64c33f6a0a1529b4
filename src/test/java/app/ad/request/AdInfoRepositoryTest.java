/*
 * Robolectric tests for AdInfoRepository and AdUrlConfig against a local AppServer fed an
 * adslots.json file. A valid slot is fetched once with a signed request and then served from
 * cache. Empty or unknown slots come back invalid and are not stored, and a stopped server makes
 * requestAd throw IOException. Test mode gives a five-hour host that a reload from preferences
 * brings back.
 */
package app.ad.request;

import com.ixlero.bean.AdInfo;
import com.ixlero.utils.AppPrefs;
import com.ixlero.utils.SignUtils;
import com.tormedex.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import server.AppServer;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AdInfoRepositoryTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private AppServer appServer;
    private MockWebServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // Slot 1012001 has ad a7 with a 300-second apiInterval; slot 1013002 has an empty adId, so
        // it reads as invalid.
        Files.write(data.getRoot().toPath().resolve("adslots.json"), ("[{\"locationId\":\"1012001\",\"adId\":\"a7\","
                + "\"adPartnerId\":\"3\",\"apiInterval\":300},{\"locationId\":\"1013002\",\"adId\":\"\"}]").getBytes());
        appServer = new AppServer(data.getRoot());
        // Test mode points the ad URLs at the local server.
        AdUrlConfig.setTestMode(AppContext.getApp(), appServer.start(), true);
        server = appServer.getServer();
    }

    @After
    public void stop() throws Exception {
        appServer.stop();
    }

    @Test
    public void aValidSlotIsSignedRequestedOnceAndCached() throws Exception {
        AdInfo ad = AdInfoRepository.getInstance().requestAd("1012001");
        assertEquals("a7", ad.adId);
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath().startsWith("/glory/free/1131?ver=android&"));
        String query = request.getPath().substring(request.getPath().indexOf('?') + 1);
        String body = request.getBody().clone().readUtf8();
        assertEquals("{\"locationId\":\"1012001\"}", body);
        // The signature covers the query string followed by the raw body, with sign type 1.
        assertEquals(SignUtils.sign(query + body, 1), request.getHeader("sign"));
        assertEquals("1", request.getHeader("signType"));

        AdInfo cached = AdInfoRepository.getInstance().requestAd("1012001");
        assertEquals(1, server.getRequestCount());
        assertEquals("a7", cached.adId);
        // lastSaveTime lies more than 299,000 ms ahead, so the 300-second apiInterval has been
        // added to the save time.
        assertTrue(cached.lastSaveTime > System.currentTimeMillis() + 299000);
    }

    @Test
    public void anInvalidReplyIsNotCachedAndAServerErrorThrows() throws Exception {
        assertFalse(AdInfoRepository.getInstance().isValid(AdInfoRepository.getInstance().requestAd("1013002")));
        assertFalse(AdInfoRepository.getInstance().isValid(AdInfoRepository.getInstance().requestAd("9999999")));
        assertEquals("", AppPrefs.getInstance(AppContext.getApp()).getLoadAd("1013002"));
        // Both slots reached the server, and the empty stored value for 1013002 shows its invalid
        // reply was not cached.
        assertEquals(2, server.getRequestCount());
        // With the server stopped, the next request throws IOException instead of returning a
        // result.
        appServer.stop();
        try {
            AdInfoRepository.getInstance().requestAd("1013002");
            fail();
        } catch (java.io.IOException expected) {
        }
    }

    @Test
    public void theTestHostLastsFiveHoursAndSurvivesARestart() {
        long remaining = AdUrlConfig.getTimeRemaining();
        // The remaining time is in seconds: 18000 is five hours, with 10 seconds of slack for time
        // spent in setup.
        assertTrue(remaining > 17990 && remaining <= 18000);
        String url = AdUrlConfig.buildUrl("1131", "q=1");
        AdUrlConfig.setTestMode(AppContext.getApp(), "", false);
        // With test mode off, the remaining time is reported as -1.
        assertEquals(-1L, (long) AdUrlConfig.getTimeRemaining());
        // Turning the stored switch back on and reloading must give the same URL, so the host and
        // its expiry come back from preferences.
        AppPrefs.getInstance(AppContext.getApp()).putBoolean("url.test.sw", true);
        AdUrlConfig.loadTestConfig(AppContext.getApp());
        assertEquals(url, AdUrlConfig.buildUrl("1131", "q=1"));
    }
}
