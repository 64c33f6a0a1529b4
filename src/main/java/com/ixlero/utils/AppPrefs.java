/*
 * Wraps one private SharedPreferences file behind a process-wide singleton, with typed getters and
 * putters plus named accessors for user, ad, shelf and install data. getInstance stores the
 * application context and opens the file and a single shared editor on the first call that has a
 * context. After that, reads go through prefs and writes go through editor with apply(). Daily
 * helpers prefix keys with today's date so their values reset each calendar day, and per-user
 * flags prefix keys with the stored user id.
 */
package com.ixlero.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AppPrefs {

    private static AppPrefs instance = new AppPrefs();
    
    private static Context appContext;
    
    private AppPrefs() {
    }
    
    ////////////////////// Daily Data (keys prefixed with today's date) /////////////////////
    
    public boolean getDailyBoolean(String key) {
        // The stored key is an eight-digit yyyyMMdd prefix followed by the key, so on a new day
        // the lookup misses and the default false or 0 comes back; entries from earlier days stay
        // in the file.
        return getBoolean(DateFormatter.formatNow("yyyyMMdd") + key, false);
    }
    
    public void putDailyBoolean(String key, boolean value) {
        putBoolean(DateFormatter.formatNow("yyyyMMdd") + key, value);
    }
    
    public int getDailyInt(String key) {
        return getInt(DateFormatter.formatNow("yyyyMMdd") + key, 0);
    }
    
    public void putDailyInt(String key, int val) {
        putInt(DateFormatter.formatNow("yyyyMMdd") + key, val);
    }

    /**
     * Call this at least once with a non-null context before using any other method, because prefs
     * and editor stay null until then. Later calls may pass null and reuse the stored context.
     */
    public static AppPrefs getInstance(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }

        instance.initPrefs();

        return instance;
    }

    private final String userIdKey = "sp.user.id";

    public String getUserId() {

        return prefs.getString(userIdKey, "");
    }

    @SuppressLint("CommitPrefEdits")
    private void initPrefs() {
        // Double-checked under the class lock so that concurrent first calls create the file
        // handle and editor only once; prefs is volatile for the unlocked check.
        if (prefs == null) {
            synchronized (AppPrefs.class) {
                if (prefs == null) {
                    if (appContext != null) {
                        SharedPreferences sharedPreferences = appContext.getSharedPreferences("ishugui.shareInfo", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        prefs = sharedPreferences;
                    }
                }
            }
        }
    }

    private volatile SharedPreferences prefs;
    /**
     * One editor is shared by all writers, and each put applies on its own, so every write is
     * persisted asynchronously by itself.
     */
    private SharedPreferences.Editor editor;

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getStringOr(String key, String defStr) {
        return prefs.getString(key, defStr);
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    private long dayHours = 24;

    public final String installDayKey = "dz.app.install.day";

    /* 第一次运行到里一共运行了多少个小时, 一个小时的计算标准是(当前系统小时数-安装小时数) */
    public long getInstallHours() {
        // Counts whole hours since the epoch, so a stored hour of 100 with a current hour of 130
        // returns 30.
        long curHours = System.currentTimeMillis() / 3600000; /* 1小时 = 3600000毫秒 */
        long installHours = getLong("dz.app.install.hour", -1);
        // A missing value (-1), or one later than now, as after the clock is moved back, is reset
        // to the current hour, which makes the result 0.
        if (installHours < 0 || installHours > curHours) {
            putLong("dz.app.install.hour", curHours);
        }
        return curHours - getLong("dz.app.install.hour", -1);
    }

    public String getProvinceInfo() {
        return getString("sp.dz.client.province.info");
    }

    public String getCityInfo() {
        return getString("sp.dz.client.city.info");
    }

    public String getSplashSetting() {
        return getString("ad.setting.splash");
    }

    public void putSplashSetting(String json) {
        putString("ad.setting.splash", json);
    }

    public void putLoadAd(String adTag, String value) {
        // The tag is appended with no separator, so tag A is stored under load.adA.
        putString("load.ad" + adTag, value);
    }

    public String getLoadAd(String adTag) {
        return getString("load.ad" + adTag);
    }

    public boolean isFreeVip() {
        return getBoolean(getUserId() + "isFreevip", false);
    }

    public void setFreeVip(boolean freeVip) {
        putBoolean(getUserId() + "isFreevip", freeVip);
    }

    public boolean isSingleBook() {
        return getBoolean("reader.is.single.book", false);
    }

    public String getUserIdLastDigit() {
        try {
            String userId = getUserId();
            if (!TextUtils.isEmpty(userId)) {
                // Parses the whole id as a long, so 12345 gives "5". A non-numeric id throws and
                // yields "-1", as does an empty one. A negative id gives a negative digit such as
                // "-5".
                long lastDigit = Long.parseLong(userId) % 10;
                return String.valueOf(lastDigit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1";
    }

    /** Shelf view mode: 1 grid (the default), 2 list. */
    public int getBookshelfMode() {
        return getInt("shelf.mode", 1);
    }

    public void setBookshelfMode(int mode) {
        putInt("shelf.mode", mode);
    }

    public boolean isLoggedIn() {
        return getBoolean("sp.user.login", false);
    }

    public boolean isVip() {
        return getBoolean(getUserId() + "isVip", false);
    }

    public String getAdSwitchValue() {
        return getString("sp.ad.switch");
    }

    /** The time of the first call, in ms: the install time. */
    public long getInstallTime() {
        // Zero or a negative value means nothing is stored yet, so the first call records the
        // current time and every later call returns that same value.
        if (getLong("dz.app.install.time", 0) <= 0) {
            putLong("dz.app.install.time", System.currentTimeMillis());
        }
        return getLong("dz.app.install.time", 0);
    }

    /** A web popup's url is shown at most once a day. */
    public boolean isUrlAllowed(String url) {
        // Uses a daily key, so a URL recorded by recordUrlShown becomes allowed again on the next
        // calendar day.
        return !getDailyBoolean("web.shown." + url);
    }

    public void recordUrlShown(String url) {
        putDailyBoolean("web.shown." + url, true);
    }

    public int getShelfMaxCount() {
        return getInt("shelf.max.count", 0);
    }

    public boolean isShelfTopViewEnabled() {
        return getBoolean("shelf.top.view", false);
    }

    public boolean isGuideTipShown() {
        return getBoolean("reader.guide.tip.shown", false);
    }

    public void setGuideTipShown(boolean shown) {
        putBoolean("reader.guide.tip.shown", shown);
    }
}
