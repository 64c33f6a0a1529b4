package com.dz.ad.utils;

import android.content.Context;

import java.util.Map;

import app.ad.request.AdRequestBuilder;
import app.ad.request.AdUrlConfig;

/**
 * Requests of the app's own image ads: the same server, query, headers and signature as the ad
 * slot request (AdRequestBuilder), under request code 1132.
 */
public class ApiRequestManager {
    public static final String CODE_DZ_AD = "1132";
    private static final ApiRequestManager INSTANCE = new ApiRequestManager();

    private final AdRequestBuilder builder = new AdRequestBuilder();

    public static ApiRequestManager getInstance() {
        return INSTANCE;
    }

    /** AdUrlConfig holds the test-host switch that buildUrl goes through; nothing is kept here. */
    public static void setTestMode(Context context, String host, boolean enabled) {
    }

    public static void loadTestMode(Context context) {
    }

    /** The query string, signed together with the body. */
    public String getSignedUrl() {
        return builder.buildSignBase();
    }

    /** A new, mutable map of the request headers. */
    public Map<String, String> getHeaders() {
        return builder.buildHeaders();
    }

    public static String buildUrl(String query) {
        return AdUrlConfig.buildUrl(CODE_DZ_AD, query);
    }
}
