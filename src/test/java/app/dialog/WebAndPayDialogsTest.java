/*
 * Robolectric tests for WebDialog and FreeVipTipsDialog. The web dialog loads a page while hidden
 * and stores the page title for its _typeid_ through PageStatUtils. It shows only when the
 * JavaScript bridge reports ready, closes on the bridge's close, and then will not show again. The
 * pay sheet lists its options and reports failure until BillingService is set to paid; the @After
 * hook resets that flag.
 */
package app.dialog;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalreren.recharge.netbean.FreeVipPayInfoBean;
import com.ishugui.R;
import com.ixlero.utils.AppPrefs;
import com.tormedex.AppContext;
import com.tormedex.view.FreeVipPayOptionView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import jsbridge.JsBridge;
import pay.BillingService;
import pay.PayCallback;
import utils.PageStatUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebAndPayDialogsTest {

    @After
    public void unpaid() {
        BillingService.setPaidForTest(false);
    }

    @Test
    public void theWebDialogLoadsOffScreenShowsWhenReadyOnceAndClosesOnRequest() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final WebDialog dialog = new WebDialog(activity);
        final List<String> calls = new ArrayList<>();
        dialog.setCallback(new WebDialog.WebDialogCallback() {
            @Override
            public void onReady() {
                calls.add("ready");
                // The callback shows the dialog itself, so showing waits on the bridge's ready
                // call.
                dialog.show();
            }
        });
        String url = "http://127.0.0.1:1/campaign?_typeid_=t7";
        dialog.loadPage(url);
        WebView web = dialog.findViewById(R.id.webview);
        // The page is loaded before any show, and the dialog stays hidden.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertFalse(dialog.isShowing());
        // Firing the chrome client's title callback stores the title under t7, the _typeid_ in the
        // URL.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Spring sale");
        assertEquals("Spring sale", PageStatUtils.getTypeTitle("t7"));

        // The bridge is registered under BaseActivity's simple name.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface(BaseActivity.class.getSimpleName());
        bridge.ready();
        // ready's effect is seen only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ready]", calls.toString());
        assertTrue(dialog.isShowing());
        assertFalse(AppPrefs.getInstance(activity).isUrlAllowed(url));

        bridge.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Once closed, a later show has no effect.
        dialog.show();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thePaySheetListsItsOptionsAndPaysOnlyWhenTheBillingSaysSo() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Two options, id 3 for a month at the discounted price 6 and id 4 for a quarter at the
        // original price 18, and one pay channel.
        FreeVipPayInfoBean info = new FreeVipPayInfoBean().parseJSON(new JSONObject("{\"retCode\":0,\"data\":{\"isLogin\":1,"
                + "\"payInfo\":{\"adTitle\":\"No ads for a month\",\"payOptionsList\":[{\"id\":3,\"btnDesc\":\"Month\","
                + "\"durationDesc\":\"30 days\",\"discountAfterPrice\":\"6\"},{\"id\":4,\"btnDesc\":\"Quarter\","
                + "\"durationDesc\":\"90 days\",\"originalPrice\":\"18\"}],\"payChannelList\":[{\"id\":1,\"type\":2,\"name\":\"w\"}]}}}"));
        final List<String> results = new ArrayList<>();
        PayCallback callback = new PayCallback() {
            public void onPaySuccess(String orderId) {
                results.add("paid");
            }

            public void onPayFailed(String message) {
                results.add(message);
            }
        };
        FreeVipTipsDialog sheet = new FreeVipTipsDialog(activity, info, callback);
        sheet.show();
        FreeVipPayOptionView options = sheet.findViewById(R.id.freeOptionView);
        // Two options give three children. Child 2 is the quarter row, its parts joined by two
        // spaces and its price shown as 18.00.
        assertEquals(3, options.getChildCount());
        assertEquals("Quarter  90 days  18.00", ((android.widget.TextView) options.getChildAt(2)).getText().toString());
        ((ViewGroup) options).getChildAt(1).performClick();
        // While unpaid, the click reports the message unpaid and the sheet stays open.
        assertEquals("[unpaid]", results.toString());
        assertTrue(sheet.isShowing());

        // Once billing reports paid, the same click reports success and closes the sheet.
        BillingService.setPaidForTest(true);
        options.getChildAt(1).performClick();
        assertEquals("[unpaid, paid]", results.toString());
        assertFalse(sheet.isShowing());

        FreeVipTipsDialog again = new FreeVipTipsDialog(activity, info, callback);
        again.show();
        // The close icon dismisses a new sheet without a pay callback.
        again.findViewById(R.id.iv_close).performClick();
        assertFalse(again.isShowing());
    }
}
