/*
 * Checks the preference helpers against Robolectric's application: AppPrefs daily keys,
 * install-hour age and user-id last digit, and the AdPrefs per-day and per-advertiser counters and
 * reader config. Each test writes raw keys through the shared AppPrefs singleton, or calls AdPrefs
 * with the app context, and then reads them back through the helpers.
 */
package com.ixlero.utils;

import android.content.Context;

import com.raltarex.utils.AdPrefs;
import com.tormedex.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void dailyKeysCarryTodaysDate() {
        AppPrefs prefs = AppPrefs.getInstance(AppContext.getApp());
        String today = DateFormatter.formatNow("yyyyMMdd");
        // A flag stored under a past date prefix must not count as today's flag, because
        // getDailyBoolean reads only the key built from today's yyyyMMdd prefix.
        prefs.putBoolean("19990101flag", true);
        assertFalse(prefs.getDailyBoolean("flag"));
        prefs.putDailyInt("count", 3);
        // putDailyInt stores the value under today + "count", so the plain getInt on that built
        // key and getDailyInt both see 3.
        assertEquals(3, prefs.getInt(today + "count", 0));
        assertEquals(3, prefs.getDailyInt("count"));
    }

    @Test
    public void installHoursStartAtZeroAndResetWhenTheClockGoesBack() {
        AppPrefs prefs = AppPrefs.getInstance(AppContext.getApp());
        assertEquals(0, prefs.getInstallHours());
        // The install hour is held in whole hours since the epoch, so millis / 3600000 uses the
        // same unit and now - 5 reads back as an age of 5.
        long now = System.currentTimeMillis() / 3600000;
        prefs.putLong("dz.app.install.hour", now - 5);
        assertEquals(5, prefs.getInstallHours());
        // An install hour in the future gives 0, never a negative age.
        prefs.putLong("dz.app.install.hour", now + 10);
        assertEquals(0, prefs.getInstallHours());
    }

    @Test
    public void userIdLastDigitKeepsTheSignAndFailsToMinusOne() {
        AppPrefs prefs = AppPrefs.getInstance(AppContext.getApp());
        // Each row pairs an input with its expected digit: "-15" keeps its sign as -5, while
        // empty, non-numeric and too large for a long all give -1.
        String[][] cases = {{"1234567", "7"}, {"-15", "-5"}, {"", "-1"}, {"x", "-1"}, {"99999999999999999999", "-1"}};
        for (String[] c : cases) {
            prefs.putString("sp.user.id", c[0]);
            assertEquals(c[0], c[1], prefs.getUserIdLastDigit());
        }
    }

    @Test
    public void adPrefsCountPerDayAndAdvertiserAndKeepTheReaderConfig() {
        Context context = AppContext.getApp();
        // Show counts are kept per advertiser id, so "10" stays 0 after "4" is set, and the
        // advertiser-id count is a separate counter that stays 0.
        AdPrefs.setShowCount(context, "4", 2);
        assertEquals(2, AdPrefs.getShowCount(context, "4"));
        assertEquals(0, AdPrefs.getShowCount(context, "10"));
        assertEquals(0, AdPrefs.getAdvertiserIdCount(context, "4"));
        AdPrefs.setDailyInt(context, "clicks", 7);
        assertEquals(7, AdPrefs.getDailyInt(context, "clicks"));

        // Before any write, the reader config returns a default JSON that starts with the ad
        // switch on.
        assertTrue(AdPrefs.getReaderConfig(context).startsWith("{\"adSwitch\":true"));
        AdPrefs.setReaderConfig(context, "{\"adSwitch\":false}");
        assertEquals("{\"adSwitch\":false}", AdPrefs.getReaderConfig(context));
        // A stored null reads back as the empty string, not as the default "d".
        AdPrefs.setString(context, "k", null);
        assertEquals("", AdPrefs.getString(context, "k", "d"));
        assertEquals("", AdPrefs.getWaitLoad(context));
    }
}
