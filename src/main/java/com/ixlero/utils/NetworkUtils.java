/*
 * Classifies the device's current connection through ConnectivityManager into small int or string
 * codes. getActiveNetworkType is the single probe: it returns 0 for no usable network,
 * ConnectivityManager.TYPE_WIFI for Wi-Fi, or 2 to 5 for mobile generations. The public checks
 * each map that probe onto their own code. setContext must be called on the singleton before any
 * probe.
 */
package com.ixlero.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** 网络帮助类 */
public class NetworkUtils {

    /**
     * Must be set before any probe except isNetworkAvailable, which returns false while it is
     * null.
     */
    private Context context;
    private static volatile NetworkUtils instance = null;

    public void setContext(Context context) {
        this.context = context;
    }

    private long[] counters = new long[2];

    private NetworkUtils() {
    }

    /**
     * Double-checked lazy creation; instance is volatile so the unlocked read sees a fully built
     * object.
     */
    public static NetworkUtils getInstance() {
        if (instance == null) {
            synchronized (NetworkUtils.class) {
                if (instance == null) {
                    instance = new NetworkUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 无网络: -1, wifi: 1, 移动网络: 2
     *
     * @return int
     */
    public int getNetworkType() {
        // Starts at Wi-Fi (1) and is then overridden: a probe result of 0 becomes -1, and any
        // mobile code from 2 to 5 becomes 2.
        int networkType = 1;
        int activeType = getActiveNetworkType();
        if (activeType == 0) {
            networkType = -1;
        } else if (ConnectivityManager.TYPE_WIFI != activeType) {
            networkType = 2;
        }
        return networkType;
    }

    public boolean isNetworkAvailable() {
        return context != null && 0 != getActiveNetworkType();
    }

    public boolean isWifi() {
        // Mobile codes start at 2, so they never match.
        return ConnectivityManager.TYPE_WIFI == getActiveNetworkType();
    }

    /**
     * 1是蜂窝数据，2是WiFi或无网络
     *
     * @return String
     */
    public String getNetworkTypeCode() {
        // LTE gives "1", Wi-Fi gives "2", and no network also gives "2", so this code cannot tell
        // Wi-Fi from offline.
        if (isNetworkAvailable()) {
            return isWifi() ? "2" : "1";
        }
        return "2";
    }

    public int getActiveNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 0;
        }
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // An active network that is missing or unavailable ends the probe with 0 before Wi-Fi or
        // mobile are checked.
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            return 0;
        }
        // Wi-Fi is checked first, and a CONNECTING state already counts, so Wi-Fi wins whenever it
        // is up, whichever network is active.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            NetworkInfo.State networkState = networkInfo.getState();
            if (networkState != null && (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State
                    .CONNECTING)) {
                return ConnectivityManager.TYPE_WIFI;
            }
        }
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            NetworkInfo.State networkState = networkInfo.getState();
            String netSubName = networkInfo.getSubtypeName();
            if (networkState != null && (networkState == NetworkInfo.State.CONNECTED || networkState == NetworkInfo.State
                    .CONNECTING)) {
                // The mobile generation comes from the active network's subtype; the mobile
                // network's subtype name is used only for subtypes that are not listed.
                return getMobileNetworkType(activeNetInfo, netSubName);
            }
        }
        return 0;
    }

    private static final int MOBILE_NETWORK_2G = 2;// 2G网络

    private static final int MOBILE_NETWORK_3G = 3;// 3G网络

    private static final int MOBILE_NETWORK_4G = 4;// 4G网络

    private static final int MOBILE_NETWORK_WAP = 5;// WAP网络

    private static int getMobileNetworkType(NetworkInfo netActiveInfo, String netSubName) {
        switch (netActiveInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return MOBILE_NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return MOBILE_NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return MOBILE_NETWORK_4G;
            // Unlisted subtypes fall to the name check, and a name other than the three 3G names
            // gives the WAP code 5.
            default:
                // 未识别的子类型按名称判断是否为3G
                if ("TD-SCDMA".equalsIgnoreCase(netSubName) || "WCDMA".equalsIgnoreCase(netSubName) || "CDMA2000"
                        .equalsIgnoreCase(netSubName)) {
                    return MOBILE_NETWORK_3G;
                }
                return MOBILE_NETWORK_WAP;
        }
    }
}
