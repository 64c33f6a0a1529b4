/*
 * An IntentService that handles one intent at a time on a worker thread. Only service_type 4 does
 * anything: the stored push client id is posted to the server under request code 1140.
 */
package com.tormedex.service;

import android.app.IntentService;
import android.content.Intent;

import com.ixlero.utils.AppPrefs;
import com.tormedex.lib.utils.ALog;

import java.util.HashMap;
import java.util.Map;

import app.ad.request.AdRequestBuilder;

/**
 * Background work that the push side hands over: service_type 4 sends the push client id to the
 * app's server.
 */
public class HwIntentService extends IntentService {
    public static final int TYPE_UPLOAD_CLIENT_ID = 4;
    public static final String CODE_CLIENT_ID = "1140";

    public HwIntentService() {
        super("HwIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra reads as 0 and is ignored like any other type.
        if (intent == null || intent.getIntExtra("service_type", 0) != TYPE_UPLOAD_CLIENT_ID) {
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("clientId", AppPrefs.getInstance(this).getString("gexin.client.id"));
        // A failed post is only logged; nothing retries it.
        try {
            new AdRequestBuilder().post(CODE_CLIENT_ID, body);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }
}
