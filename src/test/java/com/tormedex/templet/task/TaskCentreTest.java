/*
 * Robolectric tests for the task tab of the main screen, run against a local stub server. Each
 * test starts an AppServer and hands it to AdUrlConfig, then calls open to build MainActivity with
 * chosen login prefs, tap the task tab and run a layout pass so the pager builds its fragment
 * pages. Helpers then find views inside those fragments, wait for adapters to fill, tap rows and
 * buttons, and check the intents started, the status messages shown and the requests the server
 * kept. The server, activity and controller fields are shared between the helpers; every test
 * calls open, and stop relies on that because it destroys the controller.
 */
package com.tormedex.templet.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;
import com.ixlero.utils.AppPrefs;
import com.tormedex.AppContext;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.MainActivity;
import com.tormedex.activity.free.FreeInfoFlowDetailActivity;
import com.tormedex.activity.free.FreeTaskBookDetailActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.common.StatusView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.ad.request.AdUrlConfig;
import app.dialog.ShareListDialog;
import bw.TaskNavigator;
import huawei.widget.HwSubTabWidget;
import server.AppServer;

import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskCentreTest {
    /**
     * Starts in start on stubs/data; serveArticles swaps in a new one serving generated files.
     */
    private AppServer server;
    private MainActivity activity;
    /**
     * Owns the lifecycle of the current activity so it can be torn down before a new one is built
     * or after the test.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    private void open(boolean loggedIn) {
        // A test may call open more than once, as the hot share test does; the old activity is
        // destroyed first.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The prefs are written before buildActivity so the activity sees this login state when it
        // is created; logged out stores an empty user id.
        AppPrefs prefs = AppPrefs.getInstance(AppContext.getApp());
        prefs.putBoolean("sp.user.login", loggedIn);
        prefs.putString("sp.user.id", loggedIn ? "1001" : "");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.tab_task).performClick();
        layOut();
    }

    /** A layout pass, in which the pager makes its pages. */
    private void layOut() {
        // The pager makes its pages only once it has a size, so the window is measured and laid
        // out at a fixed 320 by 470, and the main looper is then drained so posted work runs.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void start() throws Exception {
        server = new AppServer(new File("stubs/data"));
        // The value from server.start() goes to AdUrlConfig.setTestMode so the app's requests
        // reach this server, which the tests then inspect with kept and getRequestCount.
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
    }

    @After
    public void stop() throws Exception {
        controller.pause().stop().destroy();
        server.stop();
    }


    private RecyclerView list(int pageFragmentIndex) {
        // Picks the pageFragmentIndex-th TaskBaseFragment in fragment manager order: 0 is the
        // articles page and 1 the hot share cards in these tests. get() throws if that many
        // fragments were not made, so layOut must have run.
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaskBaseFragment).skip(pageFragmentIndex).findFirst().get().getView();
        PullLoadMoreRecycleLayout layout = page.findViewById(R.id.pullLoadMoreRecyclerView);
        return layout.getRecyclerView();
    }

    @Test
    public void articlesListByTypeAndOpenOnlyAfterLogin() throws Exception {
        open(false);
        RecyclerView articles = list(0);
        // The adapter is set asynchronously, so both its presence and its row count are polled.
        Wait.until(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() >= 2);
        LinearLayout types = activity.findViewById(R.id.linerTopView);
        assertEquals(2, types.getChildCount());
        assertTrue(types.getChildAt(0).isSelected());
        // The list is laid out on its own at 800 high so its first rows exist as children for
        // getChildAt.
        articles.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        articles.layout(0, 0, 320, 800);
        assertEquals("Libraries open late this summer", ((TextView) articles.getChildAt(0).findViewById(R.id.tv_article_title)).getText().toString());

        // While logged out, tapping an article starts LoginActivity carrying the article id and
        // records OPEN_ARTICLE as the pending request code.
        articles.getChildAt(0).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("a1", login.getStringExtra("articleId"));
        assertEquals(TaskNavigator.OPEN_ARTICLE, TaskNavigator.getInstance().getRequestCode());

        Thread.sleep(1100);
        Bundle bundle = new Bundle();
        bundle.putString("articleId", "a1");
        // Event 700005 with the same articleId makes the activity start
        // FreeInfoFlowDetailActivity, as checked next.
        EventBusUtils.sendMessage(700005, null, bundle);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeInfoFlowDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Tapping the second type selects it and reloads the same list, which the stub also fills
        // with two rows.
        types.getChildAt(1).performClick();
        Wait.until(() -> articles.getAdapter().getItemCount() == 2);
        assertTrue(types.getChildAt(1).isSelected());
        assertEquals(2, articles.getAdapter().getItemCount());
    }

    @Test
    public void hotSharesNeedLoginThenOpenAndShareTheirCards() throws Exception {
        open(false);
        // Logged out, the hot share fragment shows the need-login message in its StatusView
        // instead of cards.
        StatusView status = (StatusView) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaskChannelHotShareFragment).findFirst().get().getView().findViewById(R.id.defaultview_recharge_empty);
        Wait.until(() -> status.getMessage() != null);
        assertTrue(status.getMessage().startsWith(activity.getString(R.string.free_channel_task_need_login)));

        // Reopens logged in, destroying the first activity, so the cards load.
        open(true);
        RecyclerView cards = list(1);
        Wait.until(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        cards.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 320, 800);
        cards.getChildAt(0).performClick();
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeTaskBookDetailActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("s1", book.getStringExtra("bookId"));

        Thread.sleep(600);
        // Sharing the second card through the llWx entry reports to endpoint 1171, whose kept body
        // carries ciphertext c-week.
        cards.getChildAt(1).findViewById(R.id.tv_share_button).performClick();
        ShareListDialog sheet = (ShareListDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.llWx).performClick();
        Wait.until(() -> !server.kept("1171").isEmpty(), java.time.Duration.ofMillis(100));
        assertEquals("c-week", server.kept("1171").get(0).getString("ciphertext"));
        Thread.sleep(300);
        // The count is taken after a pause so late reports from the first share are already
        // included.
        int reports = server.kept("1171").size();

        Thread.sleep(300);
        // The sheet stays showing after a tap on the first card's share button; backing out of it
        // without a choice must add no report to 1171.
        cards.getChildAt(0).findViewById(R.id.tv_share_button).performClick();
        assertTrue(sheet.isShowing());
        sheet.onBackPressed();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reports, server.kept("1171").size());
    }

    /** Serves article types with that many articles each (types t0, t1, ...). */
    private void serveArticles(int... counts) throws Exception {
        File data = java.nio.file.Files.createTempDirectory("tasks").toFile();
        org.json.JSONArray types = new org.json.JSONArray();
        org.json.JSONArray articles = new org.json.JSONArray();
        for (int t = 0; t < counts.length; t++) {
            types.put(new org.json.JSONObject().put("typeId", "t" + t).put("typeName", "Type " + t));
            for (int a = 0; a < counts[t]; a++) {
                articles.put(new org.json.JSONObject().put("articleId", t + "-" + a).put("typeId", "t" + t).put("title", "Article " + a));
            }
        }
        java.nio.file.Files.write(new File(data, "infoflow_types.json").toPath(), types.toString().getBytes());
        java.nio.file.Files.write(new File(data, "articles.json").toPath(), articles.toString().getBytes());
        server.stop();
        server = new AppServer(data);
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
    }

    private StatusView articlesStatus() {
        // StatusView of the info flow fragment, which shows empty, error and retry states for the
        // articles page.
        return (StatusView) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaskChannelInfoFlowFragment).findFirst().get().getView().findViewById(R.id.defaultview_recharge_empty);
    }

    @Test
    public void draggingToTheEndOfTheArticlesLoadsTheNextPage() throws Exception {
        // One type with 13 articles: the first page shows at least 10, and scrolling to the end
        // must fetch the rest as page 2.
        serveArticles(13);
        open(false);
        RecyclerView articles = list(0);
        Wait.until(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() >= 10);
        // A 300 high list cannot show every row, so the large scrollBy reaches the end and
        // triggers loading more.
        articles.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        articles.layout(0, 0, 320, 300);
        articles.scrollBy(0, 100000);
        Wait.until(() -> articles.getAdapter().getItemCount() >= 13);
        assertEquals("[1, 2]", pagesAsked());
    }

    /**
     * Takes every request the server has recorded, in arrival order, keeping the page number from
     * the JSON body of each 1173 request. Taking them consumes them, so a second call sees only
     * newer requests.
     */
    private String pagesAsked() throws Exception {
        java.util.List<Integer> pages = new java.util.ArrayList<>();
        for (int i = server.getServer().getRequestCount(); i > 0; i--) {
            okhttp3.mockwebserver.RecordedRequest request = server.getServer().takeRequest();
            if (request.getPath().startsWith("/glory/free/1173")) {
                pages.add(new org.json.JSONObject(request.getBody().readUtf8()).getInt("page"));
            }
        }
        return pages.toString();
    }

    @Test
    public void anEmptyTypeThenAFullOneShowsOnlyItsRows() throws Exception {
        // Type t0 has two articles and t1 none: choosing t1 shows the empty message, and choosing
        // t0 again must hide the status and bring the rows back.
        serveArticles(2, 0);
        open(false);
        RecyclerView articles = list(0);
        Wait.until(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() >= 2);
        LinearLayout types = activity.findViewById(R.id.linerTopView);
        types.getChildAt(1).performClick();
        Wait.until(() -> activity.getString(R.string.free_channel_list_empty).equals(articlesStatus().getMessage()));
        assertEquals(activity.getString(R.string.free_channel_list_empty), articlesStatus().getMessage());
        types.getChildAt(0).performClick();
        Wait.until(() -> articlesStatus().getVisibility() == View.GONE);
        assertEquals(View.GONE, articlesStatus().getVisibility());
        assertTrue(articles.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void typesThatFailedLoadWithTheirArticlesOnATap() throws Exception {
        // With the server down before open, loading the types fails and the status shows the
        // network error.
        server.stop();
        open(false);
        Wait.until(() -> activity.getString(R.string.status_net_error).equals(articlesStatus().getMessage()));
        assertEquals(activity.getString(R.string.status_net_error), articlesStatus().getMessage());
        serveArticles(2);
        // Tapping the status view's second child retries; the new server serves one type with two
        // articles.
        articlesStatus().getChildAt(1).performClick();
        RecyclerView articles = list(0);
        Wait.until(() -> articles.getAdapter().getItemCount() >= 2);
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.linerTopView)).getChildCount());
        assertTrue(articles.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void theInviteChannelShowsTheRewardAndItsRows() throws Exception {
        open(true);
        HwSubTabWidget tabs = activity.findViewById(R.id.task_tabs);
        // The invite channel is sub tab 2; selecting it needs another layout pass to create its
        // page.
        tabs.setSubTabSelected(2);
        layOut();
        Wait.until(() -> {
            TextView coins = activity.findViewById(R.id.tvTopGetCoins);
            TextView second = activity.findViewById(R.id.tvBottomName2);
            return coins != null && "100 coins".contentEquals(coins.getText()) && "Friend B".contentEquals(second.getText());
        });
        assertEquals("100 coins", ((TextView) activity.findViewById(R.id.tvTopGetCoins)).getText().toString());
        // The stub data fills the second bottom slot but not the third.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBottomTips2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llBottomTips3).getVisibility());

        // Cleared first so get(0) is the share made by this tap on rlWxCircle, sent with scene 3
        // and the invite page URL.
        share.ShareBackend.sent().clear();
        activity.findViewById(R.id.rlWxCircle).performClick();
        Wait.until(() -> !share.ShareBackend.sent().isEmpty());
        share.ShareBackend.Share sent = share.ShareBackend.sent().get(0);
        assertEquals(3, sent.scene);
        assertTrue(sent.url.endsWith("/files/page_invite.html"));
        assertEquals("Read with me", sent.title);

        TaskChannelInviteFriendFragment invite = (TaskChannelInviteFriendFragment) activity.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof TaskChannelInviteFriendFragment).findFirst().get();
        // Resuming the invite fragment after the share makes it show the share_success toast.
        invite.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.share_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
