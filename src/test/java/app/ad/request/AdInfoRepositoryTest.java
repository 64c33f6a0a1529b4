package app.ad.request;

import com.ixlero.bean.AdInfo;
import com.ixlero.utils.AppPrefs;
import com.ixlero.utils.SignUtils;
import com.tormedex.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AdInfoRepositoryTest {
    private MockWebServer server;

    @Before
    public void pointTheAppAtThisMachine() throws Exception {
        server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        AdUrlConfig.setTestMode(AppContext.getApp(), "http://127.0.0.1:" + server.getPort(), true);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aValidSlotIsSignedRequestedOnceAndCached() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"retCode\":0,\"data\":{\"adId\":\"a7\",\"adPartnerId\":\"3\",\"apiInterval\":300}}"));
        AdInfo ad = AdInfoRepository.getInstance().requestAd("1012001");
        assertEquals("a7", ad.adId);
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath().startsWith("/glory/free/1131?ver=android&"));
        String query = request.getPath().substring(request.getPath().indexOf('?') + 1);
        String body = request.getBody().readUtf8();
        assertEquals("{\"locationId\":\"1012001\"}", body);
        assertEquals(SignUtils.sign(query + body, 1), request.getHeader("sign"));
        assertEquals("1", request.getHeader("signType"));

        AdInfo cached = AdInfoRepository.getInstance().requestAd("1012001");
        assertEquals(1, server.getRequestCount());
        assertEquals("a7", cached.adId);
        assertTrue(cached.lastSaveTime > System.currentTimeMillis() + 299000);
    }

    @Test
    public void anInvalidReplyIsNotCachedAndAServerErrorThrows() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"retCode\":1,\"data\":{}}"));
        assertFalse(AdInfoRepository.getInstance().isValid(AdInfoRepository.getInstance().requestAd("1013002")));
        assertEquals("", AppPrefs.getInstance(AppContext.getApp()).getLoadAd("1013002"));
        server.enqueue(new MockResponse().setResponseCode(500));
        try {
            AdInfoRepository.getInstance().requestAd("1013002");
            fail();
        } catch (java.io.IOException expected) {
        }
    }
}
