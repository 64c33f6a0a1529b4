/*
 * Shows either a server article or a shareable web card, chosen by the launch extras. onCreate
 * checks articleId first; if it is set, loadArticle requests it with CODE_ARTICLE and writes its
 * title and HTML body. Otherwise a non-empty url builds shareBean from the card extras and loads
 * that page. The share button is visible only when shareBean was built, and it hands that bean to
 * ShareListDialog. Subclasses reuse the protected views and the static card helper, and run their
 * own steps after super.onCreate.
 */
package com.tormedex.activity.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.ishugui.R;

import java.util.HashMap;
import java.util.Map;

import app.ad.request.BeanRequest;
import app.dialog.ShareListDialog;
import base.BaseActivity;
import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;
import hw.sdk.net.bean.vip.infoflow.InfoFlowReply;

/**
 * A task-centre page: an info-flow article (by id, from the server) or a share card's web page,
 * which can be shared (the share is reported with the card's ciphertext).
 */
public class FreeInfoFlowDetailActivity extends BaseActivity {
    public static final String CODE_ARTICLE = "1176";

    protected WebView webView;
    protected TextView titleView;
    /**
     * Set only on the card path; null means the page has nothing to share.
     */
    protected InfoFlowHotShareBean shareBean;

    public static void launch(Context context, String articleId) {
        context.startActivity(new Intent(context, FreeInfoFlowDetailActivity.class).putExtra("articleId", articleId));
    }

    public static void launch(Context context, String h5Url, String iconUrl, String title, String content, String ciphertext) {
        context.startActivity(card(new Intent(context, FreeInfoFlowDetailActivity.class), h5Url, iconUrl, title, content, ciphertext));
    }

    /**
     * Package-private, so the subclasses in this package can put the same five card extras on an
     * intent for their own class.
     */
    static Intent card(Intent intent, String h5Url, String iconUrl, String title, String content, String ciphertext) {
        return intent.putExtra("url", h5Url).putExtra("iconUrl", iconUrl).putExtra("title", title)
                .putExtra("content", content).putExtra("ciphertext", ciphertext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_detail);
        webView = findViewById(R.id.free_web);
        titleView = findViewById(R.id.free_title);
        findViewById(R.id.free_back).setOnClickListener(v -> finish());
        Intent intent = getIntent();
        String articleId = intent.getStringExtra("articleId");
        // An article id wins over card extras when both are present.
        if (!TextUtils.isEmpty(articleId)) {
            loadArticle(articleId);
        } else if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
            shareBean = new InfoFlowHotShareBean();
            shareBean.h5RedirectUrl = intent.getStringExtra("url");
            shareBean.iconUrl = intent.getStringExtra("iconUrl");
            shareBean.title = intent.getStringExtra("title");
            shareBean.content = intent.getStringExtra("content");
            shareBean.ciphertext = intent.getStringExtra("ciphertext");
            titleView.setText(shareBean.title);
            webView.loadUrl(shareBean.h5RedirectUrl);
        }
        TextView share = findViewById(R.id.free_share);
        // Decided after both branches, so an article page, or a launch with neither extra, gets no
        // share button.
        share.setVisibility(shareBean == null ? TextView.GONE : TextView.VISIBLE);
        share.setOnClickListener(v -> {
            ShareListDialog dialog = new ShareListDialog(this);
            dialog.setShareInfo(shareBean);
            dialog.show();
        });
    }

    private void loadArticle(String articleId) {
        Map<String, String> params = new HashMap<>();
        params.put("articleId", articleId);
        BeanRequest.send(CODE_ARTICLE, params, new InfoFlowReply(), reply -> {
            // A reply that arrives while the page is finishing is dropped, so no view is touched
            // then.
            if (isFinishing() || reply == null || !reply.isSuccess() || reply.data == null) {
                return;
            }
            titleView.setText(reply.data.optString("title"));
            // With a null base URL the body is loaded as inline HTML; a missing key gives "" from
            // optString, so the page shows blank instead of failing.
            webView.loadDataWithBaseURL(null, reply.data.optString("content"), "text/html", "UTF-8", null);
        });
    }
}
