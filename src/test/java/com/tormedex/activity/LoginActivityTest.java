/*
 * Covers LoginActivity's phone-and-code sign-in and the person tab of MainActivity, against
 * AppServer serving stubs/data. start registers the test itself on the event bus, so
 * onEventMainThread records each EventMessage; stop unregisters it before the server stops. The
 * tests check the outcome through toasts, the activity result, AppPrefs, LoginManager and the
 * views of the person tab.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.ishugui.R;
import com.ixlero.utils.AppPrefs;
import com.tormedex.AppContext;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.view.person.AccountItemView;
import com.tormedex.view.person.PersonCommonLoadingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.ad.request.AdUrlConfig;
import bw.TaskNavigator;
import login.LoginManager;
import server.AppServer;

import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppServer server;
    private final List<String> events = new ArrayList<>();

    public void onEventMainThread(EventMessage message) {
        Bundle bundle = message.getBundle();
        // Each entry is the request code, plus ":" and the bundle's articleId when there is a
        // bundle: "700005:art9" or "35001". A bundle without that key gives "code:null".
        events.add(message.getRequestCode() + (bundle == null ? "" : ":" + bundle.getString("articleId")));
    }

    @Before
    public void start() throws Exception {
        server = new AppServer(new File("stubs/data"));
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
        EventBusUtils.register(this);
    }

    @After
    public void stop() throws Exception {
        EventBusUtils.unregister(this);
        server.stop();
    }


    @Test
    public void loggingInStoresTheUserAndHandsTheArticleBack() throws Exception {
        // With OPEN_ARTICLE set on the navigator, a successful login hands the intent's articleId
        // back as event 700005, as the last assertion checks.
        TaskNavigator.getInstance().setRequestCode(TaskNavigator.OPEN_ARTICLE);
        Intent intent = new Intent(AppContext.getApp(), LoginActivity.class).putExtra("articleId", "art9");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        activity.findViewById(R.id.button_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Login with both fields empty shows only the fields-empty toast.
        assertEquals(activity.getString(R.string.login_fields_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_phone)).setText("13800000000");
        activity.findViewById(R.id.button_get_code).performClick();
        // The code-sent toast comes after a server round trip, hence the wait.
        Wait.until(() -> activity.getString(R.string.login_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.login_code_sent), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_code)).setText("1234");
        activity.findViewById(R.id.button_login).performClick();
        Wait.until(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(LoginManager.getInstance().isLoggedIn(activity));
        assertTrue(AppPrefs.getInstance(activity).isLoggedIn());
        assertEquals("1001", AppPrefs.getInstance(activity).getUserId());
        // Exactly two events, in this order: the article hand-back, then 35001.
        assertEquals("[700005:art9, 35001]", events.toString());
    }

    @Test
    public void aNewPhoneSignsInAndThePersonTabShowsItsUser() throws Exception {
        // The login flag is cleared because the singleton may still hold prefs saying logged in
        // from an earlier test.
        AppPrefs.getInstance(AppContext.getApp()).putBoolean("sp.user.login", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_person).performClick();
        // The login screen is built directly, not from whatever intent the tab click might have
        // started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText("13911112222");
        ((EditText) login.findViewById(R.id.edit_code)).setText("5678");
        login.findViewById(R.id.button_login).performClick();
        Wait.until(login::isFinishing);
        PersonCommonLoadingView user = main.findViewById(R.id.person_user);
        // For this phone, the user row's title becomes the phone number itself.
        Wait.until(() -> "13911112222".contentEquals(((TextView) user.findViewById(R.id.textview_title)).getText()));
        assertEquals("13911112222", ((TextView) user.findViewById(R.id.textview_title)).getText().toString());
    }

    @Test
    public void thePersonTabShowsTheUserCoinsAndBindings() throws Exception {
        // AppPrefs keeps the preferences of the first test's application.
        AppPrefs.getInstance(AppContext.getApp()).putBoolean("sp.user.login", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_person).performClick();
        PersonCommonLoadingView user = main.findViewById(R.id.person_user);
        user.performClick();
        // While logged out, clicking the user row starts LoginActivity for a result.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        AppPrefs.getInstance(main).putString("sp.user.id", "1001");
        AppPrefs.getInstance(main).putBoolean("sp.user.login", true);
        // With the user id and login flag set, event 35001 makes the tab load the user's data from
        // the server.
        EventBusUtils.sendMessage(35001, null, null);
        TextView coins = main.findViewById(R.id.person_coins).findViewById(R.id.textview_content);
        AccountItemView wx = main.findViewById(R.id.account_wx);
        // The wx row hiding its arrow and the coins text showing together mark that the server
        // data has been applied.
        Wait.until(() -> wx.isArrowHidden() && coins.getVisibility() == View.VISIBLE);
        Wait.until(() -> "Reader 1001".contentEquals(((TextView) user.findViewById(R.id.textview_title)).getText()));
        assertEquals("Reader 1001", ((TextView) user.findViewById(R.id.textview_title)).getText().toString());
        assertEquals("12.50", coins.getText().toString());
        assertTrue(wx.isArrowHidden());
        assertEquals("reader1001", ((TextView) wx.findViewById(R.id.textview_binded)).getText().toString());
        AccountItemView qq = main.findViewById(R.id.account_qq);
        assertFalse(qq.isArrowHidden());
        // The unbound qq row keeps its arrow and shows the str_binded string in the asserted
        // color.
        assertEquals(main.getString(R.string.str_binded), ((TextView) qq.findViewById(R.id.textview_binded)).getText().toString());
        assertEquals(0x80EE3366, ((TextView) qq.findViewById(R.id.textview_binded)).getCurrentTextColor());
    }
}
