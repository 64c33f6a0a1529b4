/*
 * Shows an ad's web page in a WebView with a title bar, a loading progress bar and
 * pull-to-refresh. Callers start it through show, which passes the address as the "url" extra.
 * onCreate then finds the views, configures the WebView, loads that address and wires the back
 * action. The WebView's chrome and page clients share the progress bar and refresh spinner.
 * Downloads are handed to AdDownloader, and show and finish add transition animations.
 */
package com.dz.ad.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dz.ad.R;
import com.dz.ad.down.AdDownloader;
import display.StatusBarUtils;
import com.dz.ad.view.CommonTitle;

/**
 * Title: H5Activity<br>
 * Description: h5广告<br>
 */

public class H5Activity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Title bar whose text follows the page title and whose left button closes the screen.
     */
    private CommonTitle mCommonTitle;
    private WebView webview;
    /**
     * Shown and hidden by both WebView clients and by the show and dismiss helpers.
     */
    private ProgressBar progressbar_loading;
    /**
     * Address taken from the "url" extra; when it is null or empty, nothing is loaded.
     */
    private String loadUrl;
    /**
     * Its spinner is turned off when a page finishes, when progress reaches 100, or by the
     * 4-second fallback in onRefresh.
     */
    private SwipeRefreshLayout swipeLayout;

    //状态栏背景颜色
    public int getStatusColor() {
        // A color resource id, not a color value; subclasses may override it to change the status
        // bar.
        return R.color.color_100_f2f2f2;
    }

    //导航栏背景颜色
    public int getNavigationBarColor() {
        return R.color.color_100_ffffff;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView looks up the views, and initView must run before
        // initData, which uses the WebView.
        setContentView(R.layout.ad_h5_activity);
        StatusBarUtils.setStatusBarColor(this, getStatusColor(), getNavigationBarColor());

        initView();
        initData();
        setListener();
    }

    protected void initView() {
        mCommonTitle = findViewById(R.id.title);
        webview = findViewById(R.id.webview_ad);
        progressbar_loading = findViewById(R.id.progressbar_loading);
        swipeLayout = findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // Guarded by API level 14, where the holo colors used here exist.
        if (Build.VERSION.SDK_INT >= 14) {
            swipeLayout.setColorSchemeResources(android.R.color.holo_orange_dark,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }
        // Any download the page starts is passed to AdDownloader with only its URL; user agent,
        // MIME type and size are dropped.
        webview.setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * Description:初始化数据<br>
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initData() {
        Intent intent = getIntent();
        // Without an intent there is no address, so the screen closes; onCreate still calls
        // setListener afterwards.
        if (intent == null) {
            finish();
            return;
        }

        loadUrl = intent.getStringExtra("url");
        WebSettings ws = webview.getSettings();
        ws.setJavaScriptEnabled(true); //设置webview支持javascript脚本
        ws.setSupportZoom(false); //设置此webview是否支持页面缩放
        // Pages are never taken from the WebView cache, so a refresh fetches fresh content.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE); //缓存的使用
        ws.setAllowFileAccess(true);// 设置此webview是否允许访问文件
        ws.setTextSize(WebSettings.TextSize.NORMAL); // 设置字体大小尺寸
        ws.setUseWideViewPort(true); //设置此webview是否支持HTML标签中宽视口前提
        ws.setDomStorageEnabled(true); //设置此webview是否支持其扩展HTML5客户端DOM存储API
        ws.setBuiltInZoomControls(true); //设置此webview是否支持用户缩放
        ws.setLoadWithOverviewMode(true); //设置此webview是否支持概览模式
        ws.setSupportMultipleWindows(false);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.setFocusable(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles and those containing "about:blank" or "text/html" are ignored, so
                // the title bar keeps its last accepted title.
                if (!TextUtils.isEmpty(title) && !title.contains("about:blank") && !title.contains("text/html")) {
                    mCommonTitle.setTitle(title);
                }
            }

            // 触发或者改变进度时
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressbar_loading == null) return;

                /**
                 * 模拟加载的进度，大于50%就显示100%
                 */
                int shownProgress = newProgress > 50 ? 100 : newProgress;

                // 加载progressBar时如果不显示，设置为显示
                if (progressbar_loading.getVisibility() == View.GONE) {
                    // Fades the bar back in when a new load starts after it was hidden.
                    showProgressView();
                }

                progressbar_loading.setProgress(shownProgress);

                // Checks the real progress, not the shown value, so the fade-out and the end of
                // the refresh spinner wait for a complete load.
                if (newProgress == 100) {
                    dismissProgressView();
                    swipeLayout.setRefreshing(false);
                }

                super.onProgressChanged(view, newProgress);
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels on any certificate error, so such a page is not shown.
                handler.cancel();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the bar at once, without the fade used in showProgressView.
                progressbar_loading.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!webview.getSettings().getLoadsImagesAutomatically()) {
                    webview.getSettings().setLoadsImagesAutomatically(true);
                }

                // Hides the bar and stops the refresh spinner whether or not progress ever
                // reported 100.
                progressbar_loading.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
            }

            /**
             * 当加载资源出错会调用此方法
             */
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the failed page with empty HTML instead of the WebView's own error
                // page.
                webview.loadData("", "text/html", "UTF-8");
            }
        });

        webview.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own selection and
                // context menu do not appear.
                return true;// 禁用长按
            }
        });

        if (!TextUtils.isEmpty(loadUrl)) {
            webview.loadUrl(loadUrl);
        }
    }


    /**
     * Description:初始化标题栏点击事件<br>
     */
    protected void setListener() {
        // The left button closes the screen through finish, which also plays the exit transition.
        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Description:显示进度条<br>
     */
    protected void showProgressView() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        progressbar_loading.startAnimation(animation);
        progressbar_loading.setVisibility(View.VISIBLE);
    }

    protected void dismissProgressView() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                progressbar_loading.setVisibility(View.GONE);
            }
        });
        progressbar_loading.startAnimation(animation);
        // Kept visible during the 200 ms fade-out; the listener hides it when the animation ends.
        progressbar_loading.setVisibility(View.VISIBLE);
    }

    protected void onDestroy() {

        super.onDestroy();
        // The WebView is stopped, cleared and released after the activity's own teardown; destroy
        // comes last because the WebView cannot be used after it.
        webview.stopLoading();
        webview.clearHistory();
        webview.freeMemory();
        webview.removeAllViews();
        webview.destroy();
        System.gc();
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Uses this activity as the context for the download.
            AdDownloader.download(H5Activity.this, url);
        }
    }


    /**
     * Description:活动跳转<br>
     *
     * @param context
     * @param url     跳转的url
     */
    public static void show(Context context, String url) {
        Intent it = new Intent();
        it.putExtra("url", url);
        it.setClass(context, H5Activity.class);
        // A non-Activity context has no task to join, so the new-task flag is required or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
        // The slide-in transition can only be set when the caller is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.ac_in_from_right, R.anim.ac_out_from_right);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close, including the title button, so each exit plays the same transition.
        overridePendingTransition(R.anim.ac_out_keep, R.anim.ac_out_from_right);
    }

    @Override
    public void onRefresh() {
        // A WebView with no URL yet (null) is also reloaded, since equals is false for null; only
        // about:blank is skipped.
        if (!"about:blank".equals(webview.getUrl())) {
            webview.reload();
        }

        // Fallback: the spinner is cleared after 4000 ms even if no load callback does it, for
        // example when nothing was reloaded.
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 4000);
    }
}
