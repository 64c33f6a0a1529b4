/*
 * Dialog that loads a web page into an embedded web view and shows it only when it is not already
 * showing and stored preferences allow its URL. Construction sets the layout, finds the web view
 * and wires a JS bridge. The bridge's ready callback marks the close as handled and notifies the
 * optional callback, and its close callback dismisses the dialog. A loading flag blocks
 * overlapping loads; it is cleared when a page finishes, when a load error arrives, or on dismiss,
 * and the error and dismiss paths also reset the bridge. Call loadPage before show, since show
 * refuses an empty URL.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import thread.ThreadUtils;

import utils.PageStatUtils;
import com.ixlero.utils.AppPrefs;

import base.BaseDialog;

import jsbridge.JsBridge;
import jsbridge.JsBridgeUtils;

import com.tormedex.AppContext;
import com.tormedex.lib.utils.ALog;
import com.tormedex.sonic.DzWebView;
import com.ishugui.R;

import base.BaseActivity;

/**
 * 加载网页内容的对话框
 */
public class WebDialog extends BaseDialog {

    public interface WebDialogCallback {
        void onReady();
    }

    /** 要加载的页面地址 */
    private String url;
    /**
     * Cleared at the start of every show and set once the bridge reports ready.
     */
    private boolean closeHandled;
    /** 网页视图 */
    private DzWebView webView;
    /** 所属的Activity */
    private BaseActivity activity;

    private WebDialogCallback callback;

    private JsBridge jsBridge;
    /** 是否正在加载页面 */
    private boolean loading;
    /**
     * Set once and never cleared, so only the first received title over the dialog's life is
     * saved.
     */
    private boolean titleReported;

    public void setCallback(WebDialogCallback callback) {
        this.callback = callback;
    }

    public WebDialog(BaseActivity activity) {
        super(activity, R.style.dialog_normal);
        this.activity = activity;
        setContentView(R.layout.dialog_web_view);
        setWindowSize(1, 1);
        initWebView();
        initListeners();
        onInitComplete();
    }

    protected void initWebView() {
        webView = findViewById(R.id.webview);
    }

    protected void initListeners() {
        // The bridge is bound to the host activity and web view and is tagged with the activity's
        // simple class name.
        jsBridge = new JsBridge(activity, webView, activity.getClass().getSimpleName());
        jsBridge.init();
        jsBridge.setStatusListener(new JsBridge.JsBridgeStatusListener() {
        });
        jsBridge.setCallback(new JsBridge.JsBridgeCallback() {
            @Override
            public void onReady() {
                setCloseHandled(true);
                if (callback != null) {
                    callback.onReady();
                }
            }

            @Override
            public void onClose() {
                // Dismissal is routed through the main-thread helper, whatever thread the bridge
                // calls from.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        WebDialog.this.dismiss();
                    }
                });
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                reportPageTitle(title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // the default implementation cancels the load
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loading = false;
                // The JS hook fires when the URL is empty or lacks "about:blank", so a blank page
                // never triggers it.
                if (TextUtils.isEmpty(url) || !url.contains("about:blank")) {
                    Log.d("cmt--", "onPageFinished");
                    JsBridgeUtils.callJsMethod(view, "onPageFinished", "");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error clears the loading flag and resets the bridge, so the next loadPage
                // can start.
                resetLoadState();
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consuming long presses stops the web view's default long-press handling, such as
                // text selection.
                return true;
            }
        });
    }

    protected void onInitComplete() {

    }

    private void resetLoadState() {
        loading = false;
        if (jsBridge != null) {
            jsBridge.reset();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting after the window closes lets a later loadPage load again.
        resetLoadState();
    }

    private void reportPageTitle(String title) {
        if (!titleReported) {
            try {
                // Marked first, so a URL that fails to parse still counts as reported.
                titleReported = true;
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    uri.getQueryParameterNames();
                    // Only the "_typeid_" query parameter is used, and nothing is saved when it is
                    // missing or empty. Opaque URIs throw here and land in the catch.
                    String typeid = uri.getQueryParameter("_typeid_");
                    if (!TextUtils.isEmpty(typeid)) {
                        PageStatUtils.saveTypeTitle(typeid, title);
                    }
                }
            } catch (Exception exception) {
                ALog.printException(exception);
            }
        }
    }

    /**
     * 可以显示且地址不为空时，记录地址并显示对话框
     */
    @Override
    public void show() {
        // Reset even when showing is then refused.
        setCloseHandled(false);
        if (canShow() && !TextUtils.isEmpty(url)) {
            // The URL is recorded as shown just before the dialog appears.
            AppPrefs.getInstance(AppContext.getAppContext()).recordUrlShown(url);
            super.show();
        }
    }

    public boolean isCloseHandled() {
        return closeHandled;
    }

    public void setCloseHandled(boolean closeHandled) {
        this.closeHandled = closeHandled;
    }

    @Override
    public boolean canShow() {
        // Both conditions use the current URL, which is null before any loadPage.
        return !isShowing() && AppPrefs.getInstance(getContext()).isUrlAllowed(url);
    }

    public void loadPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Log.d("cmt--", "loadData");
            // Stored before the posted check, so a skipped load still leaves this URL for show and
            // title reporting.
            this.url = url;
            //资源挂载与加载
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Skipped while a load is in flight, while the dialog is showing, or when the
                    // URL is not allowed. A skipped URL is not retried later.
                    if (!loading && canShow()) {
                        loading = true;
                        webView.loadUrl(WebDialog.this.url);
                    }
                }
            });
        }
    }
}
