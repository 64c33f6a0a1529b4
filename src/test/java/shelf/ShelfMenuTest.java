/*
 * Robolectric tests for the bookshelf's overflow menu, the cloud-shelf list and the shelf's own
 * banner ad. Before each test a local AppServer over stubs/data is started and ad requests are
 * pointed at it. The shelf is set to mode 1, the user is logged out, and MainActivity is built;
 * the server is stopped after every test. menuItem reopens the popup on every call, and
 * nextActivity takes the next started intent, so each check consumes the launch it looks for.
 */
package shelf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ishugui.R;
import com.ixlero.utils.AppPrefs;
import com.tormedex.AppContext;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.MainActivity;
import com.tormedex.activity.UpLoadActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.fragment.main.MainShelfFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.ad.request.AdUrlConfig;
import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShelfMenuTest {
    private AppServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = new AppServer(new File("stubs/data"));
        // Ad configuration goes into test mode with what server.start() returns, so requests reach
        // the local server.
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
        AppPrefs prefs = AppPrefs.getInstance(AppContext.getApp());
        prefs.setBookshelfMode(1);
        // Logged out, so the first cloud-shelf tap must lead to LoginActivity.
        prefs.putBoolean("sp.user.login", false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private View menuItem(int id) {
        // Each call clicks the more button again and reads the newest popup window from the
        // application shadow.
        activity.findViewById(R.id.shelf_more).performClick();
        PopupWindow menu = shadowOf(AppContext.getApp()).getLatestPopupWindow();
        return menu.getContentView().findViewById(id);
    }

    private String nextActivity() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theMenuOpensCloudShelfOrLoginImportManageAndSwitchesMode() {
        // In mode 1 the mode item shows the list-mode label; after switching to mode 2 it shows
        // the page-mode label.
        assertEquals(activity.getString(R.string.bookshelf_list_mode), ((TextView) menuItem(R.id.tv_shelf_menu_bookshelf_mode)).getText().toString());
        menuItem(R.id.tv_shelf_menu_cloud).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity());
        // Logging in between the two taps changes the target from LoginActivity to
        // CloudBookShelfActivity.
        AppPrefs.getInstance(activity).putBoolean("sp.user.login", true);
        menuItem(R.id.tv_shelf_menu_cloud).performClick();
        assertEquals(CloudBookShelfActivity.class.getName(), nextActivity());
        menuItem(R.id.tv_shelf_menu_local_import).performClick();
        assertEquals(UpLoadActivity.class.getName(), nextActivity());
        menuItem(R.id.tv_shelf_menu_manage).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shelf_manage_bar).getVisibility());
        menuItem(R.id.tv_shelf_menu_bookshelf_mode).performClick();
        assertEquals(2, AppPrefs.getInstance(activity).getBookshelfMode());
        // The shelf fragment is tagged tab0, and its adapter must follow the stored mode.
        MainShelfFragment shelf = (MainShelfFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
        assertEquals(2, shelf.getAdapter().viewMode);
        assertEquals(activity.getString(R.string.bookshelf_page_mode), ((TextView) menuItem(R.id.tv_shelf_menu_bookshelf_mode)).getText().toString());
    }

    @Test
    public void theCloudShelfListsTheUsersRecords() throws Exception {
        // The stored user id decides which records the local server's data supplies.
        AppPrefs.getInstance(activity).putString("sp.user.id", "1001");
        CloudBookShelfActivity cloud = Robolectric.buildActivity(CloudBookShelfActivity.class).setup().get();
        ListView list = cloud.findViewById(R.id.cloud_list);
        // Loading is asynchronous: poll up to 200 times at 25 ms (about 5 s), running the main
        // looper, until four rows appear.
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 4; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, list.getAdapter().getCount());
        // Each item is a "title · author" string.
        assertEquals("The River Town · L. Hart", list.getAdapter().getItem(0));
        assertFalse(list.getAdapter().getView(3, null, list).isShown());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theBannerRowShowsTheShelfsOwnAdInANativeGraphicsScreen() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance(AppContext.getApp());
        prefs.setFreeVip(false);
        prefs.putLoadAd("1012001", "");
        // the own ad asks its server at most every 30 s of uptime: the app is started that late
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        MainActivity late = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        MainShelfFragment shelf = (MainShelfFragment) late.getSupportFragmentManager().findFragmentByTag("tab0");
        android.support.v7.widget.RecyclerView list = late.findViewById(R.id.shelf_list);
        // The list is measured and laid out at 320 by 2000 pixels so that its child views get
        // created.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        // Up to 200 rounds, each moving the clock 100 ms, so frames and posted work run while the
        // banner loads.
        testing.Wait.until(() -> shelf.getAdapter().isBannerLoaded(), java.time.Duration.ofMillis(100));
        org.junit.Assert.assertTrue(shelf.getAdapter().isBannerLoaded());
        android.widget.ImageView gif = list.findViewById(com.dz.ad.R.id.imageview);
        // The GIF view's drawable must hold a decoded bitmap 64 pixels wide.
        org.junit.Assert.assertEquals(64, ((android.graphics.drawable.BitmapDrawable) gif.getDrawable()).getBitmap().getWidth());
    }
}
