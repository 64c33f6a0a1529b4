/*
 * Unit checks of small helpers: JsonUtils builds JSON from maps and lists and parses splash
 * configs, AdUtils builds request parameters from an AdInfo, and DateFormatter, ProbabilityUtils
 * and AppMetaData each get one check.
 */
package com.ixlero.utils;

import com.ixlero.bean.AdInfo;
import com.ixlero.bean.SplashConfAD;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void toJsonStringConvertsNestedMapsAndListsAndDropsNulls() {
        HashMap<String, Object> inner = new HashMap<>();
        inner.put("a", "1");
        ArrayList<Object> list = new ArrayList<>();
        list.add(inner);
        list.add(2);
        HashMap<String, Object> map = new HashMap<>();
        map.put("map", inner);
        map.put("list", list);
        map.put("gone", null);
        // HashMap order is not fixed, so the whole string is compared by length only and its parts
        // by contains. A null-valued key is left out, and a null map gives "".
        assertEquals("{\"list\":[{\"a\":\"1\"},2],\"map\":{\"a\":\"1\"}}".length(), JsonUtils.toJsonString(map).length());
        assertTrue(JsonUtils.toJsonString(map).contains("\"list\":[{\"a\":\"1\"},2]"));
        assertFalse(JsonUtils.toJsonString(map).contains("gone"));
        assertEquals("", JsonUtils.toJsonString(null));
    }

    @Test
    public void splashListIsNullWhenEmptyAndStopsAtTheFirstNonObject() throws Exception {
        // An empty array gives null rather than an empty list. Parsing stops at the first
        // non-object, so [{1},{2},3,{4}] yields two items.
        assertNull(JsonUtils.parseSplashConfList(new JSONArray()));
        List<SplashConfAD> list = JsonUtils.parseSplashConfList(new JSONArray("[{\"id\":1},{\"id\":2},3,{\"id\":4}]"));
        assertEquals(2, list.size());
        assertEquals(2, list.get(1).json.getInt("id"));
    }

    @Test
    public void adParamsAlwaysCarryTheImageAndTheIdsOnlyWithAnAd() throws Exception {
        // With no ad, only the "img" key is present, even when the image is null. With an ad, adid
        // and adPartnerId are taken from its data object.
        HashMap<String, String> none = AdUtils.buildAdParams(null, null);
        assertTrue(none.containsKey("img"));
        assertEquals(1, none.size());
        AdInfo ad = new AdInfo().parseJSON(new JSONObject("{\"retCode\":0,\"data\":{\"adId\":\"a1\",\"adPartnerId\":\"5\"}}"));
        HashMap<String, String> params = AdUtils.buildAdParams("http://img", ad);
        assertEquals("http://img", params.get("img"));
        assertEquals("a1", params.get("adid"));
        assertEquals("5", params.get("adPartnerId"));
    }

    @Test
    public void smallHelpers() {
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), DateFormatter.formatNow("yyyyMMdd"));
        // Over 50 draws each, a chance of 0 never returned true and a chance of 10 always did.
        for (int i = 0; i < 50; i++) {
            assertFalse(ProbabilityUtils.randomChance(0));
            assertTrue(ProbabilityUtils.randomChance(10));
        }
        // Both return empty strings in this test build.
        assertEquals("", AppMetaData.getGitCode());
        assertEquals("", AppMetaData.getGitTag());
    }
}
