/*
 * Feeds fake connectivity state through Robolectric's ConnectivityManager shadow and checks how
 * NetworkUtils maps it to its type numbers and codes. connect() installs one active network per
 * call, so each assertion reads the network set just before it.
 */
package com.ixlero.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tormedex.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    /**
     * Makes a connected NetworkInfo of the given type and subtype. The subtype name is set by
     * reflection because newInstance takes no name. Wi-Fi is listed as disconnected unless type is
     * Wi-Fi, in which case the last call overwrites it.
     */
    private void connect(int type, int subtype, String subtypeName) {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.callInstanceMethod(info, "setSubtype", ReflectionHelpers.ClassParameter.from(int.class, subtype),
                ReflectionHelpers.ClassParameter.from(String.class, subtypeName));
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(info);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(type, info);
    }

    @Test
    public void typeCodeAndSubtypeFollowTheActiveNetwork() {
        NetworkUtils net = NetworkUtils.getInstance();
        connect(ConnectivityManager.TYPE_WIFI, 0, null);
        // Wi-Fi: network type 1, code "2".
        assertEquals(1, net.getNetworkType());
        assertEquals("2", net.getNetworkTypeCode());
        assertTrue(net.isWifi());

        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        // Mobile: network type 2 and code "1". The active type comes from the subtype: LTE gives
        // 4, EDGE 2, NR 5.
        assertEquals(2, net.getNetworkType());
        assertEquals("1", net.getNetworkTypeCode());
        assertEquals(4, net.getActiveNetworkType());
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");
        assertEquals(2, net.getActiveNetworkType());
        // The subtype is unknown here, yet the result is 3, so the subtype name "WCDMA" is what
        // decides it.
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UNKNOWN, "WCDMA");
        assertEquals(3, net.getActiveNetworkType());
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "NR");
        assertEquals(5, net.getActiveNetworkType());
    }

    @Test
    public void noNetworkIsTypeMinusOneAndCodeTwo() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the type is -1, and the code is "2", the same as for Wi-Fi.
        assertEquals(-1, NetworkUtils.getInstance().getNetworkType());
        assertEquals("2", NetworkUtils.getInstance().getNetworkTypeCode());
        assertFalse(NetworkUtils.getInstance().isNetworkAvailable());
    }
}
