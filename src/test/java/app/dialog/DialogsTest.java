/*
 * Robolectric tests for the app's dialogs: the update dialog offered at start, its
 * download-then-install flow and its forced mode, plus the tips dialog, the VIP tips dialog and
 * the item menu popup. Each test starts an AppServer over its own temporary folder and points ad
 * URLs at it through test mode. It also builds a plain Activity to host the dialogs, and the
 * server is stopped after each test.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.AppContext;
import com.tormedex.activity.MainActivity;
import com.tormedex.lib.utils.FileStorage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.request.AdUrlConfig;
import hw.sdk.net.bean.BeanUpdateApp;
import server.AppServer;

import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private AppServer server;
    private String base;
    private Activity activity;

    @Before
    public void start() throws Exception {
        // FileProvider keeps the paths of the first test's data folder; each test has its own.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        server = new AppServer(data.getRoot());
        base = server.start();
        AdUrlConfig.setTestMode(AppContext.getApp(), base, true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * Builds an update bean for version 2.0 with size 4. The introduction holds a literal
     * backslash-n, which the dialog shows as a line break.
     */
    private static BeanUpdateApp update(boolean forced, String url) throws Exception {
        return new BeanUpdateApp().parseJSON(new JSONObject().put("updateVersion", "2.0").put("introduction", "New\\nthings")
                .put("downloadUrl", url).put("versionSize", "4").put("forceUpdate", forced ? 1 : 0));
    }

    /**
     * Reads the text of a TextView in the dialog by its id.
     */
    private static String text(UpdateAppDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }


    @Test
    public void theStartOffersAnUpdateForAnotherVersion() throws Exception {
        // init.json gives the start sequence an update to version 2.0 under f2.
        Files.write(new File(data.getRoot(), "init.json").toPath(),
                "[{\"f2\":{\"updateVersion\":\"2.0\",\"downloadUrl\":\"/files/r.apk\",\"introduction\":\"x\"}}]".getBytes());
        Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog appears asynchronously, so the test waits until the latest dialog is an
        // UpdateAppDialog.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        UpdateAppDialog dialog = (UpdateAppDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title joins the app name and the version.
        assertEquals(activity.getString(R.string.app_name) + "2.0 is ready to update", text(dialog, R.id.textview_title));
    }

    @Test
    public void anUpdateIsDownloadedThenInstalled() throws Exception {
        new File(data.getRoot(), "files").mkdirs();
        Files.write(new File(data.getRoot(), "files/r2.apk").toPath(), "apk!".getBytes());
        // The URL serves the 4-byte file just written, so a complete download is 4 bytes.
        UpdateAppDialog dialog = new UpdateAppDialog(activity, update(false, base + "/files/r2.apk"));
        dialog.show();
        assertEquals("New\nthings", text(dialog, R.id.textview_content));
        assertEquals(activity.getString(R.string.upgrade_download_az), text(dialog, R.id.textview_ok));
        assertEquals(activity.getString(R.string.cancel), text(dialog, R.id.tv_vip_cancel));
        dialog.findViewById(R.id.textview_ok).performClick();
        // OK closes a non-forced dialog while the download carries on in the background.
        assertFalse(dialog.isShowing());
        File apk = new File(FileStorage.getInstance().getRootPath() + "/.ishugui/r2.apk");
        Intent install = null;
        // Polls up to 200 times at 25 ms, about 5 s, idling the main looper each time so the
        // posted install can start its activity.
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(AppContext.getApp()).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file at the final path holds all 4 bytes.
        assertEquals(4, apk.length());

        // r2.apk now exists locally. With the same name, the dialog shows a different button text
        // and a visible prompt, and the click still starts an activity although port 1 on
        // localhost cannot serve the file.
        UpdateAppDialog again = new UpdateAppDialog(activity, update(false, "http://127.0.0.1:1/r2.apk"));
        again.show();
        assertEquals(activity.getString(R.string.upgrade_download), text(again, R.id.textview_ok));
        assertEquals(View.VISIBLE, again.findViewById(R.id.textview_prompt).getVisibility());
        again.findViewById(R.id.textview_ok).performClick();
        assertNotNull(shadowOf(AppContext.getApp()).getNextStartedActivity());
    }

    @Test
    public void cancellingAForcedUpdateLeavesTheApp() throws Exception {
        UpdateAppDialog dialog = new UpdateAppDialog(activity, update(true, "http://127.0.0.1:1/f.apk"));
        dialog.show();
        // A forced update changes the title and turns cancel into exit-app.
        assertEquals(activity.getString(R.string.upgrade_version_forced), text(dialog, R.id.textview_title));
        assertEquals(activity.getString(R.string.str_exit_app), text(dialog, R.id.tv_vip_cancel));
        // with no network to download it, the forced update stays
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, OK leaves the dialog showing and raises a toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.textview_ok).performClick();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.net_work_notuse), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        Thread.sleep(600);
        dialog.findViewById(R.id.tv_vip_cancel).performClick();
        // Cancelling a forced update finishes the host activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tipsAndMenus() {
        final List<String> calls = new ArrayList<>();
        ButtonTipsDialog tips = new ButtonTipsDialog(activity);
        // The empty left text leaves the default cancel label, as the next assertions show.
        tips.showWithTexts("Delete?", "Yes", "", new ButtonTipsDialog.ButtonClickListener() {
            public void onConfirm() {
                calls.add("confirm");
            }

            public void onCancel() {
                calls.add("cancel");
            }
        });
        assertEquals("Yes", ((Button) tips.findViewById(R.id.button_right)).getText().toString());
        assertEquals(activity.getString(R.string.cancel), ((Button) tips.findViewById(R.id.button_left)).getText().toString());
        tips.findViewById(R.id.button_right).performClick();
        // The right button dismisses the dialog and records only confirm.
        assertFalse(tips.isShowing());

        VipTipsDialog vip = new VipTipsDialog(activity);
        vip.show();
        vip.findViewById(R.id.tv_vip_cancel).performClick();
        assertFalse(vip.isShowing());

        ItemMenuPopup menu = new ItemMenuPopup(activity, 160);
        menu.setItems(Arrays.asList("One", "Two", "Three"));
        menu.setItemClickListener(index -> calls.add("item" + index));
        LinearLayout items = (LinearLayout) menu.getContentView();
        // Three items give five children, and clicking child 4 records item2. So the items sit at
        // even positions, and the third item has index 2.
        assertEquals(5, items.getChildCount());
        items.getChildAt(4).performClick();
        assertEquals("[confirm, item2]", calls.toString());
    }
}
