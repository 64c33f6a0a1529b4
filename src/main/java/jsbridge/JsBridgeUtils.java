package jsbridge;

import android.webkit.WebView;

import org.json.JSONObject;

/** Calls a function of the page's script with one string argument. */
public class JsBridgeUtils {

    public static void callJsMethod(WebView view, String method, String arg) {
        view.evaluateJavascript("javascript:" + method + "(" + JSONObject.quote(arg) + ")", null);
    }
}
