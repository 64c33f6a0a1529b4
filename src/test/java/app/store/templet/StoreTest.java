/*
 * Robolectric tests for the store tab of the main activity, run against a local AppServer that
 * serves the stub data folder. restartServer starts the server and points AdUrlConfig at it, and
 * the before-method calls it before any activity is built so the first channel load reaches it.
 * The tests wait until the store's DelegateAdapter holds more than one adapter, then check the
 * adapters or the rows that rows() lays out. Some tests stop the server to force failures, or swap
 * it for one that serves generated data, and then retry. StoreTempletBuilder is also called
 * directly through section() and built().
 */
package app.store.templet;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.AppContext;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.MainActivity;
import com.tormedex.fragment.main.MainStoreFragment;
import com.tormedex.view.store.FooterStoreView;
import com.tormedex.view.store.SigleBooKViewH;
import com.tormedex.view.store.SingleStoreView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ad.request.AdUrlConfig;
import server.AppServer;
import utils.BookDbHelper;

import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Replaced by restartServer and by the scrolling test; stop() stops whichever instance is
     * current when the test ends.
     */
    private AppServer server;
    private MainActivity activity;
    private MainStoreFragment store;

    @Before
    public void start() throws Exception {
        // The server must be up before the activity is built, because building the activity starts
        // the store's first request.
        restartServer();
        // no slot kept from an earlier test: the banner row asks the server
        com.ixlero.utils.AppPrefs.getInstance(AppContext.getApp()).putLoadAd("1013002", "");
        // setup() takes the activity through create, start and resume; the store fragment exists
        // only after its tab is clicked, and it is then found under the tag "tab1".
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_store).performClick();
        store = (MainStoreFragment) activity.getSupportFragmentManager().findFragmentByTag("tab1");
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }


    /**
     * The list makes child views only after a measure and layout pass, so this forces a 320 x 3000
     * px pass, tall enough for several sections. While the list is unscrolled, child index i is
     * adapter position i.
     */
    private List<View> rows() {
        RecyclerView list = activity.findViewById(R.id.store_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 3000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void theChannelsSectionsAreLaidOutByTheirTypes() throws Exception {
        // A single adapter is only the page-state row, as the failed-channel test shows, so more
        // than one means the channel's sections have arrived.
        Wait.until(() -> store.getAdapter().getAdaptersCount() > 1);
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < store.getAdapter().getAdaptersCount(); i++) {
            kinds.add(store.getAdapter().findAdapterByIndex(i).getClass().getSimpleName());
        }
        // Banner first, then a header, body and footer adapter for each of the two sections, and
        // the page-state adapter last.
        assertEquals("[StoreBannerAdAdapter, StoreSingleTempletAdapter, StoreThreeItemAdapter, StoreFooterTempletAdapter, "
                + "StoreSingleTempletAdapter, StoreTwoItemAdapter, StoreFooterTempletAdapter, PageStateAdapter]", kinds.toString());
        List<View> rows = rows();
        // Row 0 is the banner and row 1 the first section's header. The footer sits at row 5, so
        // the three-item body fills rows 2 to 4.
        SingleStoreView header = (SingleStoreView) rows.get(1);
        assertEquals("New this week", ((TextView) header.getChildAt(0)).getText().toString());
        assertTrue(rows.get(2) instanceof SigleBooKViewH);
        assertEquals(View.VISIBLE, rows.get(5).getVisibility());
        assertTrue(rows.get(5) instanceof FooterStoreView);
    }

    @Test
    public void theBannerRowShowsTheStoresOwnAdWithItsGap() throws Exception {
        // the own ad asks its server at most every 30 s of uptime: the app is started that late
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        activity.findViewById(R.id.tab_store).performClick();
        store = (MainStoreFragment) activity.getSupportFragmentManager().findFragmentByTag("tab1");
        Wait.until(() -> store.getAdapter().getAdaptersCount() > 1);
        View banner = rows().get(0);
        assertTrue(((android.view.ViewGroup) banner).getChildAt(0) instanceof com.ixlero.view.BannerView);
        // The top padding is set only once the ad is shown, so the test polls for up to 100 ms and
        // expects exactly 6 dp converted to pixels.
        Wait.until(() -> banner.getPaddingTop() > 0, java.time.Duration.ofMillis(100));
        assertEquals(utils.DensityUtils.dip2px(activity, 6), banner.getPaddingTop());
    }

    @Test
    public void aMoreLinkTakesOneTapASecond() throws Exception {
        List<String> actions = new ArrayList<>();
        presenter.BookStoreEventHandler handler = new presenter.BookStoreEventHandler() {
            public void onActionClick(String action, String title) {
                actions.add(action);
            }

            public void onStatistic(int channelIndex, int sectionPosition, hw.sdk.net.bean.store.BeanTempletInfo templet,
                                    String bookId, int position) {
            }

            public void onBookClick(hw.sdk.net.bean.store.BeanTempletInfo templet, hw.sdk.net.bean.store.BeanSubTempletInfo sub,
                                    int position, int channelIndex, int sectionPosition, boolean isMore) {
            }
        };
        FooterStoreView footer = new FooterStoreView(activity, false);
        // section("more", 3, "new") gives a section of type "more" with three items whose action
        // is "new"; the three zeros are the channel, section and position indices.
        new TempletViewHolder(footer).bindMoreHeader(section("more", 3, "new"), handler, 0, 0, 0);
        footer.performClick();
        footer.performClick();
        // The second tap came within the same second and was dropped.
        assertEquals("[new]", actions.toString());
        // Real time is slept rather than looper time, so the tap guard has a full second behind it
        // before the third tap.
        Thread.sleep(1001);
        footer.performClick();
        assertEquals("[new, new]", actions.toString());
    }

    @Test
    public void aBookOpensItsDetailAndGoesOntoTheShelf() throws Exception {
        Wait.until(() -> store.getAdapter().getAdaptersCount() > 1);
        rows().get(2).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("b101", detail.getStringExtra("bookId"));

        BookDetailActivity page = Robolectric.buildActivity(BookDetailActivity.class, detail).setup().get();
        // The add button stays disabled until the book's details have loaded.
        Wait.until(() -> page.findViewById(R.id.detail_add).isEnabled());
        assertEquals("The River Town", ((TextView) page.findViewById(R.id.detail_name)).getText().toString());
        page.findViewById(R.id.detail_add).performClick();
        assertEquals("The River Town", BookDbHelper.getBookInfo(page, "b101").bookname);
        assertFalse(page.findViewById(R.id.detail_add).isEnabled());
        activity.findViewById(R.id.tab_shelf).performClick();
        shelf.BookShelfAdapter shelf = ((com.tormedex.fragment.main.MainShelfFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0")).getAdapter();
        // The shelf loads asynchronously; its display list can be null before the first load.
        Wait.until(() -> shelf.getDisplayBooks() != null && "b101".equals(shelf.getDisplayBooks().get(0).bookid));
        assertEquals("b101", shelf.getDisplayBooks().get(0).bookid);
    }

    @Test
    public void aBooksCommentsAreListedAndAFailureIsRetriedByATap() throws Exception {
        // The comments page is opened with no server running, so its first load fails and the
        // status view shows the network error.
        server.stop();
        Intent intent = new Intent(activity, com.tormedex.activity.comment.BookCommentMoreActivity.class)
                .putExtra("bookId", "b101").putExtra("name", "The River Town").putExtra("author", "L. Hart");
        android.app.Activity page = Robolectric.buildActivity(com.tormedex.activity.comment.BookCommentMoreActivity.class, intent).setup().get();
        com.tormedex.view.common.StatusView status = page.findViewById(R.id.loadStatusView);
        Wait.until(() -> activity.getString(R.string.status_net_error).equals(status.getMessage()));
        assertEquals(activity.getString(R.string.status_net_error), status.getMessage());
        restartServer();
        // Child 1 of the status view takes the retry tap; the server was restarted just before, so
        // this load succeeds.
        status.getChildAt(1).performClick();
        android.widget.ListView list = page.findViewById(R.id.comments_list);
        // Two stub comments arrive, each as an "author: text" string, and the status view is then
        // hidden.
        Wait.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("Ana: Could not put it down.", list.getAdapter().getItem(0));
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void moreOpensTheSectionsChannel() throws Exception {
        Wait.until(() -> store.getAdapter().getAdaptersCount() > 1);
        View footer = rows().get(5);
        footer.performClick();
        Wait.until(() -> "new".equals(store.getChannelId()) && store.getAdapter().getAdaptersCount() > 1);
        assertEquals("new", store.getChannelId());
        assertEquals("StoreSingleTempletAdapter", store.getAdapter().findAdapterByIndex(1).getClass().getSimpleName());
        assertEquals("SubTempletAdapter", store.getAdapter().findAdapterByIndex(2).getClass().getSimpleName());
        activity.onBackPressed();
        // The channel id changes back at once; the home sections reload asynchronously, hence the
        // wait that follows.
        assertEquals(MainStoreFragment.HOME_CHANNEL, store.getChannelId());
        assertFalse(activity.isFinishing());
        Wait.until(() -> store.getAdapter().getAdaptersCount() > 1);
        assertEquals("New this week", ((TextView) ((ViewGroup) rows().get(1)).getChildAt(0)).getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCellShowsItsCoverFromTheServer() throws Exception {
        Wait.until(() -> store.getAdapter().getAdaptersCount() > 1);
        // Child 0 of the first book row is its cover image.
        android.widget.ImageView cover = (android.widget.ImageView) ((ViewGroup) rows().get(2)).getChildAt(0);
        Wait.until(() -> cover.getDrawable() != null);
        assertTrue(cover.getDrawable() != null);
        List<String> paths = new ArrayList<>();
        // The count is read once, and each takeRequest takes the next recorded request in order,
        // so every request made so far is drained.
        for (int i = server.getServer().getRequestCount(); i > 0; i--) {
            paths.add(server.getServer().takeRequest().getPath());
        }
        assertTrue(paths.toString(), paths.contains("/files/cover.png"));
    }

    @Test
    public void scrolledAwayAndBackEveryRowKeepsItsKind() throws Exception {
        File data = java.nio.file.Files.createTempDirectory("store").toFile();
        org.json.JSONArray sections = new org.json.JSONArray();
        // Each such section builds 3 adapters (header, strip, footer), as the builder test shows:
        // 12 x 3 = 36, so more than 30 means the sections are in.
        for (int i = 0; i < 12; i++) {
            sections.put(new org.json.JSONObject().put("type", StoreTempletBuilder.TYPE_DELEGATE).put("title", "T" + i).put("action", "x")
                    .put("sub_templets", new org.json.JSONArray("[{id:'a',title:'A'},{id:'b',title:'B'},{id:'c',title:'C'}]")));
        }
        java.nio.file.Files.write(new File(data, "store.json").toPath(), new org.json.JSONArray().put(
                new org.json.JSONObject().put("channelId", "home").put("templets", sections)).toString().getBytes());
        server.stop();
        server = new AppServer(data);
        // setTestMode gets the new server's base URL, so the store's next load reads store.json
        // from the temp folder.
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
        store.loadChannel(MainStoreFragment.HOME_CHANNEL);
        Wait.until(() -> store.getAdapter().getAdaptersCount() > 30);
        RecyclerView list = activity.findViewById(R.id.store_list);
        // Only 500 px tall, so scrolling pushes rows out and brings recycled views back in.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 500);
        // Five steps down total 2000 px and six steps up total 2400 px, so the last step
        // overshoots back to the top, where the banner row must be first.
        for (int step : new int[]{400, 400, 400, 400, 400, -400, -400, -400, -400, -400, -400}) {
            list.scrollBy(0, step);
            list.layout(0, 0, 320, 500);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // findAdapterByPosition returns a pair whose second value is the adapter that owns
                // the position.
                Object kind = store.getAdapter().findAdapterByPosition(list.getChildAdapterPosition(row)).second;
                // A row must be a BookSliderView exactly when its adapter is the strip adapter.
                assertEquals(kind instanceof SubTempletStripAdapter, row instanceof com.tormedex.view.store.BookSliderView);
                if (kind instanceof SubTempletStripAdapter) {
                    // Child 1 of a strip row is a title that must be bound, not left empty.
                    assertFalse(((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString().isEmpty());
                }
            }
        }
        assertTrue(store.getAdapter().findAdapterByPosition(list.getChildAdapterPosition(list.getChildAt(0))).second instanceof StoreBannerAdAdapter);
    }

    /**
     * Builds a BeanTempletInfo through its own parseJSON, with title "T", the given type,
     * sub-items with ids b0 to b(n-1), and a JSON null action when action is null.
     */
    private static hw.sdk.net.bean.store.BeanTempletInfo section(String type, int items, String action) throws Exception {
        org.json.JSONArray subs = new org.json.JSONArray();
        for (int i = 0; i < items; i++) {
            subs.put(new org.json.JSONObject().put("id", "b" + i).put("title", "Book " + i));
        }
        return new hw.sdk.net.bean.store.BeanTempletInfo().parseJSON(new org.json.JSONObject().put("type", type)
                .put("title", "T").put("action", action == null ? org.json.JSONObject.NULL : action).put("sub_templets", subs));
    }

    /**
     * Runs the builder on one section and renders each adapter as its class name without
     * "Adapter", followed by its item count, e.g. "SubTempletStrip3".
     */
    private String built(String type, int items) throws Exception {
        List<String> kinds = new ArrayList<>();
        for (com.alibaba.android.vlayout.DelegateAdapter.Adapter a : new StoreTempletBuilder(activity, store)
                .build(java.util.Collections.singletonList(section(type, items, "x")), null)) {
            kinds.add(a.getClass().getSimpleName().replace("Adapter", "") + a.getItemCount());
        }
        return kinds.toString();
    }

    @Test
    public void eachSectionTypeBuildsItsHeaderBodyAndFooter() throws Exception {
        assertEquals("[StoreSingleTemplet1]", built(StoreTempletBuilder.TYPE_DELEGATE, 0));
        assertEquals("[StoreSingleTemplet1, SubTempletStrip3, StoreFooterTemplet1]", built(StoreTempletBuilder.TYPE_DELEGATE, 3));
        assertEquals("[StoreSingleTemplet1, SubTempletStrip3, StoreThreeItem2, StoreFooterTemplet1]", built(StoreTempletBuilder.TYPE_DELEGATE, 5));
        assertEquals("[StoreSingleTemplet1, StoreThreeItem3, SubTempletStrip4, StoreFooterTemplet1]", built(StoreTempletBuilder.TYPE_DELEGATE_TYPE, 10));
        assertEquals("[StoreSingleTemplet1, StoreThreeItem3, StoreFooterTemplet1]", built(StoreTempletBuilder.TYPE_MORE, 5));
        assertEquals("[StoreSingleTemplet1, SubTemplet4, StoreFooterTemplet1]", built(StoreTempletBuilder.TYPE_LIST, 10));
        assertEquals("[StoreSingleTemplet1, StoreTwoItem2, StoreFooterTemplet1]", built(StoreTempletBuilder.TYPE_TITLE, 3));
        assertEquals("[StoreSingleTemplet1, SubTemplet1, StoreGridTemplet4, StoreFooterTemplet1]", built(StoreTempletBuilder.TYPE_SUB_CHANNEL, 10));
        assertEquals("[StoreSingleTemplet1, SubTempletStrip3, StoreFooterTemplet1]", built(StoreTempletBuilder.TYPE_SINGLE_COLUMN, 3));
        assertEquals("[BannerTemplet1]", built(StoreTempletBuilder.TYPE_BANNER, 3));
        assertEquals("[]", built("unknown", 3));
    }

    /**
     * Serves the stub data folder; start() returns the base URL that AdUrlConfig then uses in test
     * mode.
     */
    private void restartServer() throws Exception {
        server = new AppServer(new File("stubs/data"));
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
    }

    @Test
    public void aFailedChannelShowsTheErrorRowAndATapLoadsIt() throws Exception {
        server.stop();
        store.loadChannel("home");
        Wait.until(() -> store.getAdapter().getAdaptersCount() == 1
                && ((TextView) rows().get(0)).getText().toString().equals(activity.getString(R.string.status_net_error)));
        assertEquals(activity.getString(R.string.status_net_error), ((TextView) rows().get(0)).getText().toString());
        restartServer();
        rows().get(0).performClick();
        Wait.until(() -> store.getAdapter().getAdaptersCount() > 1);
        assertEquals("StoreSingleTempletAdapter", store.getAdapter().findAdapterByIndex(1).getClass().getSimpleName());
    }
}
