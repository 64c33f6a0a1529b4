/*
 * Exercises the push callback from PushClient with transmitted messages, vendor messages and
 * client ids inside a Robolectric application. A transmitted JSON payload must be acknowledged
 * with feedback, posted as a notification under its notifyId, and open the screen its type names.
 * Empty payloads post nothing. A new client id is stored in AppPrefs and passed to
 * HwIntentService, which the test runs against a local AppServer and whose recorded request it
 * then checks.
 */
package com.tormedex.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dz.ad.activity.H5Activity;
import com.dzpush.core.PushCallback;
import com.dzpush.core.PushClient;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ixlero.utils.AppPrefs;
import com.tormedex.AppContext;
import com.tormedex.activity.MainActivity;
import com.tormedex.service.HwIntentService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ad.request.AdUrlConfig;
import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    /**
     * Gives the local AppServer a fresh directory for each test; JUnit removes it afterwards.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private final Context app = AppContext.getApp();
    private final PushCallback receiver = PushClient.getCallback();

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aTransmittedMessageBecomesANotificationThatOpensItsScreen() {
        byte[] payload = "{\"notifyId\":7,\"title\":\"New\",\"content\":\"Read on\",\"type\":\"2\",\"url\":\"http://127.0.0.1:1/p\"}".getBytes();
        receiver.onReceiveMessageData(app, new GTTransmitMessage("a", "t1", "m1", payload, "p", "c"));
        // The feedback entry joins task id, message id and the code 90001 with slashes.
        assertTrue(PushManager.getInstance().getFeedback().contains("t1/m1/90001"));
        // The notification is looked up under notifyId 7 from the payload. Type "2" with a url
        // must open H5Activity, carrying that url as an extra.
        Notification shown = shadowOf(notifications()).getNotification(7);
        assertEquals("New", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(H5Activity.class.getName(), opens.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/p", opens.getStringExtra("url"));
    }

    @Test
    public void anEmptyPayloadIsIgnored() {
        // Covers both a null and a zero-length payload; neither may post a notification.
        receiver.onReceiveMessageData(app, new GTTransmitMessage("a", "t2", "m2", null, "p", "c"));
        receiver.onReceiveMessageData(app, new GTTransmitMessage("a", "t3", "m3", new byte[0], "p", "c"));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void aVendorMessageOpensItsScreenInANewTask() {
        // Vendor messages arrive as a JSON string. Type "1" starts MainActivity from the
        // application context, which Android allows only with FLAG_ACTIVITY_NEW_TASK.
        receiver.onReceiveManufacturerMsg("{\"type\":\"1\",\"title\":\"Hi\"}");
        Intent started = shadowOf(AppContext.getApp()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aNewClientIdIsStoredAndSentToTheServerOnce() throws Exception {
        AppServer server = new AppServer(data.getRoot());
        // Points the app's request URLs at the address that start returns for the local server.
        AdUrlConfig.setTestMode(app, server.start(), true);
        try {
            receiver.onReceiveClientId(app, "cid-1");
            assertEquals("cid-1", AppPrefs.getInstance(app).getString("gexin.client.id"));
            Intent service = shadowOf(AppContext.getApp()).getNextStartedService();
            // The started intent carries service_type 4. That same intent is then run through
            // HwIntentService directly, since Robolectric only records started services.
            assertEquals(4, service.getIntExtra("service_type", 0));
            Robolectric.buildIntentService(HwIntentService.class, service).create().startCommand(0, 1);
            // The upload finishes asynchronously. The loop polls up to 100 times at 50 ms, about 5
            // s, and idles the main looper each round so posted callbacks run.
            for (int i = 0; i < 100 && server.kept(HwIntentService.CODE_CLIENT_ID).isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            assertEquals("cid-1", server.kept(HwIntentService.CODE_CLIENT_ID).get(0).getString("clientId"));

            // Repeating the same id must start no service, so an unchanged client id is sent only
            // once.
            receiver.onReceiveClientId(app, "cid-1");
            assertNull(shadowOf(AppContext.getApp()).getNextStartedService());
        } finally {
            // Stops the server even when an assertion above fails.
            server.stop();
        }
    }
}
