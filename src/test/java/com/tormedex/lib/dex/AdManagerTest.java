/*
 * Tests how the ad manager rotates over partners read from a reader config that AdPrefs stores.
 * Each test starts with cleared static preference caches and a config that lists partner 4, then
 * partner 9, plus a default ad 3. Every expected "partner:adId" string follows from the caps in
 * that JSON. Showing, clicking and reporting a failure each change which partner getNextADInfo
 * returns next.
 */
package com.tormedex.lib.dex;

import android.content.Context;

import com.raltarex.utils.AdPrefs;
import com.tormedex.AppContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Context context;
    private AdManager manager;

    @Before
    public void config() {
        // The AdPrefs static caches are cleared by reflection so that values cached by an earlier
        // test cannot hide the config written below.
        for (String cache : new String[]{"boolCache", "longCache", "intCache", "stringCache"}) {
            ((Map<?, ?>) ReflectionHelpers.getStaticField(AdPrefs.class, cache)).clear();
        }
        context = AppContext.getApp();
        AdPrefs.setReaderConfig(context, "{\"adSwitch\":true,\"adList\":["
                + "{\"advertiserId\":\"4\",\"adid\":[\"t1\",\"t2\"],\"maxShowTime\":2,\"maxClickTime\":1,\"intervalTime\":60000},"
                + "{\"advertiserId\":\"9\",\"adid\":[\"s1\"],\"maxShowTime\":-1,\"maxClickTime\":-1,\"intervalTime\":0}],"
                + "\"defaultAd\":{\"advertiserId\":\"3\",\"adid\":[\"d1\"]}}");
        manager = AdManager.getInstance(context);
    }

    /**
     * Joins the next pick as "partnerId:adId", for example "4:t1", so one string equality checks
     * both fields.
     */
    private String next() {
        JSONObject info = manager.getNextADInfo(context);
        return info.optString("adPartnerId") + ":" + info.optString("adId");
    }

    @Test
    public void partnersRotateInOrderAndSkipOneOverItsCap() {
        assertTrue(manager.isFullAD(context));
        assertEquals("4:t1", next());
        manager.showAD(context, "4", false);
        // Within partner 4 the ad ids advance from t1 to t2 across shows.
        assertEquals("4:t2", next());
        manager.showAD(context, "4", false);
        assertEquals("9:s1", next());
        // Partner 4 has maxShowTime 2, so the third pick skips to 9. Its next allowed time moves
        // about intervalTime, 60000 ms, ahead, and the check above 50000 leaves slack for elapsed
        // time.
        assertTrue(AdPrefs.getNextTime(context, "4") > System.currentTimeMillis() + 50000);
        assertEquals("9", manager.getSouGouADInfo(context).optString("adPartnerId"));
        assertTrue(manager.getSouGouADInfo(context).optBoolean("isCache"));
        assertNull(manager.getQuTouTiaoADInfo(context));
    }

    @Test
    public void aFailureMovesOnAndAClickCapWaits() {
        assertEquals("4:t1", next());
        // A reported failure moves on to the next partner. Partner 9 has caps of -1 and keeps
        // being returned until the next failure, which wraps back to 4.
        manager.setChangeAD(context, true);
        assertEquals("9:s1", next());
        assertEquals("9:s1", next());
        manager.setChangeAD(context, true);
        assertEquals("4:t1", next());
        // Partner 4 has maxClickTime 1, so one click puts it over its cap and the pick falls to 9.
        manager.clickAD(context, "4", false);
        assertEquals("9:s1", next());
        assertFalse(AdPrefs.isAdvertiserChanged(context));
    }

    @Test
    public void theDefaultAdStandsInWhenNoneIsLeft() {
        // With maxShowTime 0, partner 4 has no shows left, so the default ad 3:d1 is returned and
        // isFullAD reports false. A config that does not parse yields null.
        AdPrefs.setReaderConfig(context, "{\"adList\":[{\"advertiserId\":\"4\",\"adid\":[\"t1\"],\"maxShowTime\":0}],"
                + "\"defaultAd\":{\"advertiserId\":\"3\",\"adid\":[\"d1\"]}}");
        assertEquals("3:d1", next());
        assertFalse(manager.isFullAD(context));
        AdPrefs.setReaderConfig(context, "not json");
        assertNull(manager.getNextADInfo(context));
    }
}
