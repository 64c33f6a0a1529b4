/*
 * Stores ad settings and per-advertiser counters in the default SharedPreferences, with an
 * in-memory map for each value type in front of them. Getters read through the matching map and
 * fill it on a miss. Setters update the map first and then write to preferences, so a read right
 * after a write sees the new value. Per-advertiser helpers build keys from today's date, the
 * advertiser id and a suffix, so counts and times start again from their default on each calendar
 * day. The reader config falls back to a built-in JSON string when none is stored.
 */
package com.raltarex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;

@SuppressWarnings("unused")
public class AdPrefs {
    /** 广告等待加载设置 */
    public static final String KEY_AD_SETTING_WAIT_LOAD = "ad.setting.wait.load";
    /** 广告信息显示的次数 */
    public static final String KEY_AD_ADVERTISER_SHOW_NUMB = "ad.advertiser.show.numb";
    /** 阅读器广告配置 */
    public static final String KEY_AD_SETTING_READER = "ad.setting.reader";
    /** 广告商配置是否有改变 */
    public static final String KEY_AD_ADVERTISER_IS_CHANGE = "ad.advertiser.is.change";
    /** 广告首次显示的时间 */
    public static final String KEY_AD_ADVERTISER_FIRST_SHOW_TIME = "ad.advertiser.first.show.time";
    /** 下次有效期时间 */
    public static final String KEY_AD_NEXT_TIME = "_nexttime";
    /** 广告商显示的次数 */
    public static final String KEY_AD_ADVERTISER_ADVERTISER_ID_NUMB = "ad.advertiser.advertiserId.numb";
    /**
     * Read-through caches; nothing here removes entries, so date-keyed values build up in memory,
     * and a cached value hides later changes made to the same preference key from outside this
     * class.
     */
    private static final HashMap<String, Boolean> boolCache = new HashMap<>();
    private static final HashMap<String, Long> longCache = new HashMap<>();
    private static final HashMap<String, Integer> intCache = new HashMap<>();
    private static final HashMap<String, String> stringCache = new HashMap<>();
    /**
     * Fallback returned by getReaderConfig while no config is stored: a JSON object with an ad
     * switch, a type, an adList of advertiser entries and a defaultAd entry, each entry carrying a
     * name, an advertiser id, ad slot ids and click, show and interval fields.
     */
    private static final String DEFAULT_READER_CONFIG = "{\"adSwitch\":true,\"type\":1," +
            "\"adList\":[{" +
            "\"advertiserName\":\"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\",\"advertiserId\":\"4\",\"adid\":[\"YOUR_AD_SLOT_ID_1\"],\"maxClickTime\":2,\"maxShowTime\":100,\"intervalTime\":180000000" +
            "},{" +
            "\"advertiserName\":\"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\",\"advertiserId\":\"10\",\"adid\":[\"YOUR_AD_SLOT_ID_2\"],\"maxClickTime\":1,\"maxShowTime\":5,\"intervalTime\":180000" +
            "},{" +
            "\"advertiserName\":\"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\",\"advertiserId\":\"1\",\"adid\":[\"YOUR_AD_SLOT_ID_3\"],\"maxClickTime\":2,\"maxShowTime\":100,\"intervalTime\":180000000" +
            "},{" +
            "\"advertiserName\":\"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\",\"advertiserId\":\"9\",\"adid\":[\"YOUR_AD_SLOT_ID_4\"],\"maxClickTime\":1,\"maxShowTime\":100,\"intervalTime\":180000000" +
            "},{" +
            "\"advertiserName\":\"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\",\"advertiserId\":\"2\",\"adid\":[\"YOUR_AD_SLOT_ID_5\",\"YOUR_AD_SLOT_ID_6\",\"YOUR_AD_SLOT_ID_7\",\"YOUR_AD_SLOT_ID_8\",\"YOUR_AD_SLOT_ID_9\"],\"maxClickTime\":2,\"maxShowTime\":100,\"intervalTime\":180000000" +
            "}]," +
            "\"defaultAd\":{" +
            "\"advertiserName\":\"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\",\"advertiserId\":\"3\",\"adid\":[\"10008\",\"10009\",\"10010\",\"10011\",\"10012\",\"10013\",\"10014\",\"10015\",\"10016\",\"10017\"],\"maxClickTime\":-1,\"maxShowTime\":1,\"intervalTime\":180000" +
            "}}";

    //是否更改了广告配置
    public static void setAdvertiserChanged(Context context, boolean value) {
        // Writes the flag that isAdvertiserChanged reads.
        setBoolean(context, KEY_AD_ADVERTISER_IS_CHANGE, value);
    }

    public static int getShowCount(Context context, String advertiserId) {
        // For advertiser id "4" the key is today's yyyyMMdd date, an underscore, "4" and then the
        // suffix, so on the next day the lookup hits a fresh key and returns 0.
        String keyDate = DateUtils.formatDate("yyyyMMdd_") + advertiserId;
        return getInt(context, keyDate + KEY_AD_ADVERTISER_SHOW_NUMB, 0);
    }

    public static void setShowCount(Context context, String advertiserId, int value) {
        String keyDate = DateUtils.formatDate("yyyyMMdd_") + advertiserId;
        // Writes the same date-scoped key that getShowCount reads, so the value is only seen on
        // the same day.
        setInt(context, keyDate + KEY_AD_ADVERTISER_SHOW_NUMB, value);
    }

    public static int getAdvertiserIdCount(Context context, String advertiserId) {
        // Same date-and-id key scheme as the show count, with its own suffix, so the two counters
        // are separate.
        String keyDate = DateUtils.formatDate("yyyyMMdd_") + advertiserId;
        return getInt(context, keyDate + KEY_AD_ADVERTISER_ADVERTISER_ID_NUMB, 0);
    }

    public static void setAdvertiserIdCount(Context context, String advertiserId, int value) {
        String keyDate = DateUtils.formatDate("yyyyMMdd_") + advertiserId;
        setInt(context, keyDate + KEY_AD_ADVERTISER_ADVERTISER_ID_NUMB, value);
    }

    public static void resetAdvertiserIdCount(Context context, String advertiserId) {
        setNextTime(context, advertiserId, -1);
    }

    /**
     * An empty key returns defValue. Otherwise a cached value wins; on a miss with a context,
     * preferences are read and the result is cached, including defValue when the key is absent, so
     * a later call with a different default still gets the first one. With a null context, a miss
     * returns defValue and caches nothing.
     */
    public static int getInt(Context context, String key, int defValue) {
        int value = defValue;
        if (TextUtils.isEmpty(key)) {
            return value;
        }
        // Holding the lock over both the check and the put makes a miss and its fill one step for
        // concurrent callers.
        synchronized (intCache) {
            if (intCache.containsKey(key)) {
                value = intCache.get(key);
            } else if (context != null) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                value = sp.getInt(key, defValue);
                intCache.put(key, value);
            }
        }
        return value;
    }

    public static long getNextTime(Context context, String advertiserId) {
        String keyDate = DateUtils.formatDate("yyyyMMdd_") + advertiserId;
        // Returns 0 when nothing was stored under today's key.
        return getLong(context, keyDate + KEY_AD_NEXT_TIME, 0);
    }

    public static void setNextTime(Context context, String advertiserId, long value) {
        String keyDate = DateUtils.formatDate("yyyyMMdd_") + advertiserId;
        // Stores an absolute time, the current millis plus value, so value acts as a delay: with
        // value 180000 at time T, T + 180000 is stored.
        setLong(context, keyDate + KEY_AD_NEXT_TIME, System.currentTimeMillis() + value);
    }

    public static long getFirstShowTime(Context context, String advertiserId) {
        String keyDate = DateUtils.formatDate("yyyyMMdd_") + advertiserId;
        return getLong(context, keyDate + KEY_AD_ADVERTISER_FIRST_SHOW_TIME, 0);
    }

    public static void setFirstShowTime(Context context, String advertiserId, long value) {
        String keyDate = DateUtils.formatDate("yyyyMMdd_") + advertiserId;
        // Unlike setNextTime, the value is stored as given, not offset from now.
        setLong(context, keyDate + KEY_AD_ADVERTISER_FIRST_SHOW_TIME, value);
    }

    /**
     * Same rules as getInt: empty key or null context on a cache miss returns defValue without
     * caching.
     */
    public static long getLong(Context context, String key, long defValue) {
        long value = defValue;
        if (TextUtils.isEmpty(key)) {
            return value;
        }
        synchronized (longCache) {
            if (longCache.containsKey(key)) {
                value = longCache.get(key);
            } else if (context != null) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                value = sp.getLong(key, defValue);
                longCache.put(key, value);
            }
        }
        return value;
    }

    /**
     * Same caching rules as getInt, applied to booleans.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        boolean value = defValue;
        if (TextUtils.isEmpty(key)) {
            return value;
        }
        synchronized (boolCache) {
            if (boolCache.containsKey(key)) {
                value = boolCache.get(key);
            } else if (context != null) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                value = sp.getBoolean(key, defValue);
                boolCache.put(key, value);
            }
        }
        return value;
    }

    /**
     * An empty key is ignored. With a null context the value is only cached, so it lives in memory
     * until the process ends; otherwise apply writes it to disk asynchronously.
     */
    public static void setBoolean(Context context, String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // The cache is updated before the write, so a following get sees the new value without
        // waiting for apply.
        synchronized (boolCache) {
            boolCache.put(key, value);
        }
        if (context == null) {
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean isAdvertiserChanged(Context context) {
        // False until a value has been set.
        return getBoolean(context, KEY_AD_ADVERTISER_IS_CHANGE, false);
    }

    /**
     * Same rules as setBoolean: the cache is always updated for a non-empty key, and preferences
     * only when a context is given.
     */
    public static void setInt(Context context, String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (intCache) {
            intCache.put(key, value);
        }
        if (context == null) {
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt(key, value).apply();
    }

    /**
     * Same rules as setBoolean, applied to longs.
     */
    public static void setLong(Context context, String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (longCache) {
            longCache.put(key, value);
        }
        if (context == null) {
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putLong(key, value).apply();
    }

    public static String getReaderConfig(Context context) {
        // After setReaderConfig is called with null, this returns an empty string rather than the
        // built-in config.
        return getString(context, KEY_AD_SETTING_READER, DEFAULT_READER_CONFIG);
    }

    public static void setString(Context context, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Null is stored as "", so getString afterwards returns "" rather than its default.
        if (value == null) {
            value = "";
        }
        synchronized (stringCache) {
            stringCache.put(key, value);
        }
        if (context == null) {
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(key, value).apply();
    }


    public static void setReaderConfig(Context context, String value) {
        setString(context, KEY_AD_SETTING_READER, value);
    }

    /**
     * 获取当天记录，如果是第二天则为0
     */
    public static int getDailyInt(Context context, String key) {
        // The key is the yyyyMMdd date joined straight to the given key, with no underscore,
        // unlike the per-advertiser keys.
        return getInt(context, DateUtils.formatDate("yyyyMMdd") + key, 0);
    }

    public static void setDailyInt(Context context, String key, int value) {
        // Writes today's key, so a value set on one day is not seen on the next.
        setInt(context, DateUtils.formatDate("yyyyMMdd") + key, value);
    }

    /**
     * Same caching rules as getInt: an empty key returns defValue at once, and the default used on
     * the first miss is the one that gets cached.
     */
    public static String getString(Context context, String key, String defValue) {

        String value = defValue;
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }

        synchronized (stringCache) {
            if (stringCache.containsKey(key)) {
                value = stringCache.get(key);
            } else if (context != null) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                value = sp.getString(key, defValue);
                stringCache.put(key, value);
            }
        }
        return value;
    }

    public static void setWaitLoad(Context context, String value) {
        setString(context, KEY_AD_SETTING_WAIT_LOAD, value);
    }

    public static String getWaitLoad(Context context) {
        // Defaults to an empty string, so an unset value and one set to null look the same.
        return getString(context, KEY_AD_SETTING_WAIT_LOAD, "");
    }
}
