package com.ixlero.utils;

import com.ixlero.bean.SplashConfAD;

import org.json.JSONArray;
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
        assertEquals("{\"list\":[{\"a\":\"1\"},2],\"map\":{\"a\":\"1\"}}".length(), JsonUtils.toJsonString(map).length());
        assertTrue(JsonUtils.toJsonString(map).contains("\"list\":[{\"a\":\"1\"},2]"));
        assertFalse(JsonUtils.toJsonString(map).contains("gone"));
        assertEquals("", JsonUtils.toJsonString(null));
    }

    @Test
    public void splashListIsNullWhenEmptyAndStopsAtTheFirstNonObject() throws Exception {
        assertNull(JsonUtils.parseSplashConfList(new JSONArray()));
        List<SplashConfAD> list = JsonUtils.parseSplashConfList(new JSONArray("[{\"id\":1},{\"id\":2},3,{\"id\":4}]"));
        assertEquals(2, list.size());
        assertEquals(2, list.get(1).json.getInt("id"));
    }

    @Test
    public void smallHelpers() {
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), DateFormatter.formatNow("yyyyMMdd"));
        for (int i = 0; i < 50; i++) {
            assertFalse(ProbabilityUtils.randomChance(0));
            assertTrue(ProbabilityUtils.randomChance(10));
        }
        assertEquals("", AppMetaData.getGitCode());
        assertEquals("", AppMetaData.getGitTag());
    }
}
