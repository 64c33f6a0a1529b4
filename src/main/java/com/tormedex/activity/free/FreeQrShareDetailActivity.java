/*
 * Reuses the parent's layout and back button to show a single web page from the qrUrl extra. When
 * launch sets only qrUrl, the parent finds neither articleId nor url, so the share button stays
 * hidden.
 */
package com.tormedex.activity.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** The QR-code invite page: the server's page at url. */
public class FreeQrShareDetailActivity extends FreeInfoFlowDetailActivity {

    public static void launch(Context context, String url) {
        context.startActivity(new Intent(context, FreeQrShareDetailActivity.class).putExtra("qrUrl", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so webView is already bound.
        webView.loadUrl(getIntent().getStringExtra("qrUrl"));
    }
}
