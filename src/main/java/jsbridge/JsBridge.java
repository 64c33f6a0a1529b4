package jsbridge;

import android.webkit.JavascriptInterface;

import com.tormedex.sonic.DzWebView;

import base.BaseActivity;
import thread.ThreadUtils;

/**
 * The bridge a page's script calls as window.&lt;name&gt;: ready() when the page can be shown, close()
 * when it wants to go.
 */
public class JsBridge {

    /** Told of the bridge's state; every method is optional. */
    public interface JsBridgeStatusListener {
        default void onStatusChanged(boolean ready) {
        }
    }

    public interface JsBridgeCallback {
        void onReady();

        void onClose();
    }

    private final BaseActivity activity;
    private final DzWebView webView;
    private final String name;
    private JsBridgeStatusListener statusListener;
    private JsBridgeCallback callback;
    private boolean ready;

    public JsBridge(BaseActivity activity, DzWebView webView, String name) {
        this.activity = activity;
        this.webView = webView;
        this.name = name;
    }

    public void init() {
        webView.addJavascriptInterface(this, name);
    }

    public void setStatusListener(JsBridgeStatusListener listener) {
        statusListener = listener;
    }

    public void setCallback(JsBridgeCallback callback) {
        this.callback = callback;
    }

    /** Forgets that the page was ready (it loads again). */
    public void reset() {
        ready = false;
        if (statusListener != null) {
            statusListener.onStatusChanged(false);
        }
    }

    public boolean isReady() {
        return ready;
    }

    @JavascriptInterface
    public void ready() {
        ThreadUtils.runOnMainThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            ready = true;
            if (statusListener != null) {
                statusListener.onStatusChanged(true);
            }
            if (callback != null) {
                callback.onReady();
            }
        });
    }

    @JavascriptInterface
    public void close() {
        if (callback != null) {
            callback.onClose();
        }
    }
}
