/*
 * Drives the reader end to end under Robolectric with native graphics. Books are written to app
 * files or served by a local AppServer from stubs/data, registered through BookDbHelper, and
 * opened via ReaderUtils.intoReader; the intent it records builds a ReaderActivity. Tests act on
 * its ReaderView through direct calls or synthetic touches, advance the main looper with idle, and
 * check documents, byte positions, page layouts, popups, dialogs, toasts, ads and stored
 * bookmarks. After each test, stop resets the free VIP flag, the ad switch and the injected feed
 * ads, and stops any server a test started.
 */
package com.tormedex.reader;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.dz.reader.R;
import com.ixlero.utils.AppPrefs;
import com.ixlero.view.ReaderBannerView;
import com.tormedex.AppContext;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMarkNew;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.reader.layout.PageContent;
import com.tormedex.reader.layout.PageLayout;
import com.tormedex.reader.layout.TextSource;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.BatteryInfo;
import com.tormedex.reader.model.ReaderSettings;
import com.tormedex.reader.model.TextLayout;
import com.tormedex.reader.model.TtsOptions;
import com.tormedex.reader.widget.ReaderAnimView;
import com.tormedex.reader.widget.ReaderView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ad.request.AdUrlConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.raltarex.utils.AdPrefs;
import app.dialog.FreeVipTipsDialog;
import app.dialog.ReaderEndAdView;
import com.tormedex.service.SyncBookMarkService;
import reader.anim.SlidePageAnim;
import server.AppServer;
import share.ShareBackend;
import testing.Wait;
import utils.BookDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {
    /**
     * openLocal writes these ahead of UTF-8 text. The encoding test expects readTextFile to skip
     * these 3 bytes and report them as bufferOffset.
     */
    private static final byte[] UTF8_BOM = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
    /** A page on which the randomly placed banner slot always fits (on the default one, not always). */
    private static final String TALL_ENOUGH_FOR_THE_SLOT = "h640dp";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that need served content; otherwise null, which stop checks.
     */
    private AppServer server;

    @After
    public void stop() throws Exception {
        // Undoes settings that tests change: free VIP off, empty ad switch, no injected feed ads.
        AppPrefs prefs = AppPrefs.getInstance(app);
        prefs.setFreeVip(false);
        prefs.putString("sp.ad.switch", "");
        TTAdNative.setFeedAdsForTest(null);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Builds text of the given number of lines, each "Line i of the tale goes on for a while."
     * followed by a newline. The line index shows where the reader is, and tale(400) spans many
     * pages.
     */
    private static String tale(int lines) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines; i++) {
            text.append("Line ").append(i).append(" of the tale goes on for a while.\n");
        }
        return text.toString();
    }

    /**
     * Writes head bytes (a byte order mark or none) followed by the text encoded in the charset,
     * replacing any file of that name. For example, UTF8_BOM plus "ab" in UTF-8 gives 5 bytes.
     */
    private File write(String name, byte[] head, String text, String charset) throws Exception {
        File file = new File(app.getFilesDir(), name);
        byte[] body = text.getBytes(Charset.forName(charset));
        byte[] bytes = new byte[head.length + body.length];
        System.arraycopy(head, 0, bytes, 0, head.length);
        System.arraycopy(body, 0, bytes, head.length, body.length);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Puts an imported file on the shelf and opens it as the shelf does; waits for its first page. */
    private ActivityController<ReaderActivity> openLocal(String text) throws Exception {
        // Every call writes tale.txt, so a test opening two local books reopens one path with new
        // content.
        return openFile(write("tale.txt", UTF8_BOM, text, "UTF-8"));
    }

    private ActivityController<ReaderActivity> openFile(File file) throws Exception {
        // The absolute path serves as the book id, and the catalog lookup passes that id as both
        // arguments.
        BookInfo book = new BookInfo(file.getAbsolutePath(), false);
        book.bookname = "Tale";
        book.bookfrom = BookInfo.FROM_LOCAL;
        BookDbHelper.saveBook(app, book);
        // A catalog saved by an earlier call is reused together with its stored currentPos; only
        // the first open creates one pointing at the file.
        CatalogInfo catalog = BookDbHelper.findCatalog(app, book.bookid, book.bookid);
        if (catalog == null) {
            catalog = new CatalogInfo(book.bookid, book.bookid);
            catalog.path = file.getAbsolutePath();
            BookDbHelper.saveCatalog(app, catalog);
        }
        return launch(catalog);
    }

    private ActivityController<ReaderActivity> launch(CatalogInfo catalog) throws Exception {
        // intoReader only starts an activity, which the shadow application records. That recorded
        // intent then builds ReaderActivity and makes it visible.
        ReaderUtils.intoReader(app, catalog, catalog.currentPos);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup().visible();
        ReaderView view = controller.get().<ReaderView>findViewById(com.ishugui.R.id.readerView);
        // Loading is asynchronous, so the reader counts as ready only once its document has
        // non-empty text.
        Wait.until(() -> view.getDocument() != null && view.getDocument().text != null && !view.getDocument().text.isEmpty());
        return controller;
    }

    /**
     * Runs the main-looper tasks due within the span and advances Robolectric's clock, which
     * animations and delayed callbacks depend on.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sends one single-pointer event at view coordinates, with down time and event time both now,
     * and recycles it after dispatch.
     */
    private static void touch(ReaderView view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aShelfBookOpensTurnsPagesAndReopensWhereItWasLeft() throws Exception {
        // Two turns forward and one back must leave the position strictly between the first and
        // third pages. Closing the activity saves that position in the catalog, and launching from
        // that catalog restores it.
        ActivityController<ReaderActivity> controller = openLocal(tale(400));
        ReaderView view = controller.get().<ReaderView>findViewById(com.ishugui.R.id.readerView);
        AkDocInfo first = view.getDocument();
        assertTrue(first.text.startsWith("Line 0 of the tale"));

        view.turnNextPage();
        idle(200);
        view.turnNextPage();
        idle(200);
        AkDocInfo third = view.getDocument();
        assertTrue(third.position > first.position);
        view.turnPrePage();
        idle(200);
        long second = view.getDocument().position;
        assertTrue(second > first.position && second < third.position);

        // The position is expected in the catalog once destroy has run; getCatalogs is keyed by
        // the document key.
        controller.pause().stop().destroy();
        CatalogInfo saved = BookDbHelper.getCatalogs(app, first.key).get(0);
        assertEquals(second, saved.currentPos);
        ReaderView again = launch(saved).get().<ReaderView>findViewById(com.ishugui.R.id.readerView);
        assertEquals(second, again.getDocument().position);
    }

    @Test
    public void aStoreBookFetchesItsChaptersAndTurnsIntoTheNextOne() throws Exception {
        // stubs/data serves book b101 with its chapters c1 and c2.
        server = new AppServer(new File("stubs/data"));
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
        BookInfo book = new BookInfo("b101", false);
        book.bookname = "The River Town";
        BookDbHelper.saveBook(app, book);
        ActivityController<ReaderActivity> controller = launch(new CatalogInfo("b101", "b101"));
        ReaderView view = controller.get().<ReaderView>findViewById(com.ishugui.R.id.readerView);
        assertEquals("c1", view.getDocument().url);
        assertTrue(view.getDocument().text.startsWith("1. The ferry"));
        assertEquals(2, BookDbHelper.getCatalogs(app, "b101").size());

        // On the first page of the first chapter, a turn back only shows the first-page toast.
        view.turnPrePage();
        idle(200);
        assertEquals(app.getString(com.ishugui.R.string.reader_first_page), ShadowToast.getTextOfLatestToast());

        // The number of pages in c1 is not fixed here, so Wait.until keeps turning until chapter
        // c2's document is shown.
        Wait.until(() -> {
            view.turnNextPage();
            idle(200);
            return "c2".equals(view.getDocument().url);
        });
        assertTrue(view.getDocument().text.startsWith("2. High water"));
        // c2 is the last chapter, so turning past its end shows the last-page toast.
        view.turnNextPage();
        idle(200);
        assertEquals(app.getString(com.ishugui.R.string.reader_last_page), ShadowToast.getTextOfLatestToast());

        // the shelf opens the book again at the chapter read last
        controller.pause().stop().destroy();
        assertEquals("c2", launch(new CatalogInfo("b101", "b101")).get().<ReaderView>findViewById(com.ishugui.R.id.readerView).getDocument().url);
    }

    @Test
    public void aFileIsDecodedByItsByteOrderMarkElseAsUtf8OrGbk() throws Exception {
        // Each row holds head bytes, the charset used to write, the expected encoding and the
        // expected bufferOffset. Rows with a mark expect its length as the offset. Without a mark,
        // both UTF-8 and GBK must be recognised from the bytes alone, with offset 0.
        PageLayout layout = new PageLayout(app);
        String text = "读书 reading";
        Object[][] cases = {
                {UTF8_BOM, "UTF-8", "UTF-8", 3},
                {new byte[]{(byte) 0xFE, (byte) 0xFF}, "UTF-16BE", "UTF-16BE", 2},
                {new byte[]{(byte) 0xFF, (byte) 0xFE}, "UTF-16LE", "UTF-16LE", 2},
                {new byte[0], "UTF-8", "UTF-8", 0},
                {new byte[0], "GBK", "GBK", 0},
        };
        for (Object[] c : cases) {
            File file = write("enc.txt", (byte[]) c[0], text, (String) c[1]);
            TextSource source = layout.readTextFile(file.getAbsolutePath(), 0, 0);
            assertEquals(c[2], source.encoding);
            assertEquals(c[3], source.bufferOffset);
            // byteCount covers the whole file, mark included.
            assertEquals(file.length(), source.byteCount);
            assertEquals(text, source.buffer.toString());
        }
        // A missing file and an empty path both give null rather than an exception.
        assertNull(layout.readTextFile(new File(app.getFilesDir(), "none.txt").getAbsolutePath(), 0, 0));
        assertNull(layout.readTextFile("", 0, 0));

        // a shelf book whose file is gone is reported once, with nothing left over to crash the app
        List<Throwable> undelivered = new ArrayList<>();
        // Errors that RxJava cannot deliver go into this list instead of the default handler, so
        // the check below can require that there are none.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            File gone = write("gone.txt", UTF8_BOM, text, "UTF-8");
            // Key and path name a file that is deleted before the reader opens, so loading it
            // fails.
            CatalogInfo catalog = new CatalogInfo(gone.getAbsolutePath(), gone.getAbsolutePath());
            catalog.path = gone.getAbsolutePath();
            assertTrue(gone.delete());
            ReaderUtils.intoReader(app, catalog, 0);
            Robolectric.buildActivity(ReaderActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible();
            Wait.until(() -> {
                idle(50);
                return ShadowToast.getTextOfLatestToast() != null;
            });
            assertEquals(app.getString(com.ishugui.R.string.reader_open_failed), ShadowToast.getTextOfLatestToast());
            // Gives late errors time to surface before the list is required to be empty.
            Thread.sleep(200);
            assertEquals("[]", undelivered.toString());
        } finally {
            // Restores RxJava's default error handling for later tests.
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }

        // the reader shows the first page of each
        for (Object[] c : new Object[][]{{new byte[0], "GBK"}, {new byte[]{(byte) 0xFF, (byte) 0xFE}, "UTF-16LE"}}) {
            // Each row gets its own file name and so its own book id, so the previous row's
            // catalog is not reused.
            File file = write("book-" + c[1] + ".txt", (byte[]) c[0], text + "\n", (String) c[1]);
            assertEquals(text + "\n", openFile(file).get().<ReaderView>findViewById(com.ishugui.R.id.readerView).getDocument().text);
        }
    }

    @Test
    public void pagesCoverTheTextAndEveryFifthKeepsTheBannerSlot() throws Exception {
        // The opened reader only supplies the view that paginate takes; its own book is not under
        // test here.
        ReaderView view = openLocal(tale(5)).get().<ReaderView>findViewById(com.ishugui.R.id.readerView);
        AppPrefs prefs = AppPrefs.getInstance(app);
        prefs.setFreeVip(false);
        // a switch value ending above 5 puts the reader's ads in the upper half
        prefs.putString("sp.ad.switch", "6");
        PageLayout layout = new PageLayout(app);
        // tall enough that the randomly placed ad slot always fits
        layout.setPageSize(320, 800);
        // A separate PageLayout with a fixed 320 by 800 page is used, so the page breaks do not
        // depend on the screen.
        layout.setTextStyle(TextLayout.create(app, 18, 1));
        File file = write("long.txt", UTF8_BOM, tale(300), "UTF-8");
        TextSource source = layout.readTextFile(file.getAbsolutePath(), 0, 0);
        List<PageContent> pages = layout.paginate(source, true, view);
        assertTrue(pages.size() > 5);
        assertEquals(4, pages.get(0).getFirstLine().type);
        for (int i = 1; i < pages.size(); i++) {
            // Pages must chain in order, each starting at or after the previous one's end.
            assertTrue(pages.get(i).getStartOffset() >= pages.get(i - 1).getEndOffset());
        }
        // The last page ends at the file's byte length, mark included, so page offsets are byte
        // positions in the file.
        assertEquals(file.length(), pages.get(pages.size() - 1).getEndOffset());
        assertTrue(pages.get(pages.size() - 1).last);
        // a paragraph's first character is indented, its wrapped lines are not
        com.tormedex.reader.model.LayoutElement first = pages.get(1).lines.get(0);
        for (com.tormedex.reader.model.LayoutElement e : pages.get(1).lines) {
            if (e.type == 6) {
                first = e;
                break;
            }
        }
        assertEquals(6, first.type);
        assertTrue(first.rect.left > layout.contentRect.left + 10);
        boolean wrapped = false;
        for (com.tormedex.reader.model.LayoutElement e : pages.get(1).lines) {
            // A type 9 element at the content's left edge shows that a wrapped line starts
            // unindented.
            wrapped |= e.type == 9 && e.rect.left == layout.contentRect.left;
        }
        assertTrue(wrapped);
        // a page with nothing to see at the end is dropped
        File blank = write("blank.txt", UTF8_BOM, "\n\n\n", "UTF-8");
        // Three blank lines yield no pages at all.
        assertEquals(0, layout.paginate(layout.readTextFile(blank.getAbsolutePath(), 0, 0), false, view).size());
        // Page index 4, the fifth page, carries the ad slot and page index 3 does not. The slot is
        // a spacer of type 11.
        assertFalse(pages.get(3).hasAd());
        PageContent adPage = pages.get(4);
        assertTrue(adPage.hasAd());
        assertEquals(11, adPage.spacer.type);
        for (com.tormedex.reader.model.LayoutElement e : adPage.lines) {
            // Every other element lies wholly above or wholly below the spacer.
            assertTrue(e == adPage.spacer || e.rect.bottom <= adPage.spacer.rect.top || e.rect.top >= adPage.spacer.rect.bottom);
        }
    }

    /** A tap at the bottom right, away from the in-page banner (a tap on it would be the ad's). */
    private static void nextPage(ReaderView view) {
        // Taps 10 px inside the bottom-right corner.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() - 10, view.getHeight() - 10);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() - 10, view.getHeight() - 10);
    }

    @Test
    @Config(qualifiers = TALL_ENOUGH_FOR_THE_SLOT)
    public void theInPageBannerShowsOnEveryFifthPage() throws Exception {
        // Ads are switched on before the book opens, so the reader starts with them.
        AppPrefs prefs = AppPrefs.getInstance(app);
        prefs.setFreeVip(false);
        prefs.putString("sp.ad.switch", "6");
        ReaderView view = openLocal(tale(400)).get().<ReaderView>findViewById(com.ishugui.R.id.readerView);
        // The banner is the page view's first child. It stays invisible on pages one to four,
        // shows on the fifth, and hides again on the sixth.
        android.view.View banner = ((android.view.ViewGroup) view.getPageView()).getChildAt(0);
        assertTrue(banner instanceof ReaderBannerView);
        for (int page = 0; page < 4; page++) {
            assertEquals(android.view.View.INVISIBLE, banner.getVisibility());
            nextPage(view);
        }
        assertEquals(android.view.View.VISIBLE, banner.getVisibility());
        // A top margin above 40 matches the upper-half placement that the switch value 6 selects.
        assertTrue(((android.widget.FrameLayout.LayoutParams) banner.getLayoutParams()).topMargin > 40);
        nextPage(view);
        assertEquals(android.view.View.INVISIBLE, banner.getVisibility());
    }

    @Test
    @Config(qualifiers = TALL_ENOUGH_FOR_THE_SLOT)
    public void payingForFreeVipClosesTheShownBannerAndLeavesNoSlot() throws Exception {
        // the own ad asks its server at most every 30 s of uptime
        idle(30_000);
        server = new AppServer(new File("stubs/data"));
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
        AppPrefs prefs = AppPrefs.getInstance(app);
        prefs.setFreeVip(false);
        prefs.putLoadAd("1016001", "");
        prefs.putString("sp.ad.switch", "6");
        // windowFocusChanged(true) gives the activity's window focus, as on a device.
        ActivityController<ReaderActivity> controller = openLocal(tale(400)).windowFocusChanged(true);
        ReaderActivity activity = controller.get();
        ReaderView view = activity.findViewById(com.ishugui.R.id.readerView);
        ReaderBannerView banner = (ReaderBannerView) ((android.view.ViewGroup) view.getPageView()).getChildAt(0);
        for (int page = 0; page < 4; page++) {
            nextPage(view);
        }
        // Gives the served banner up to 100 ms to show.
        Wait.until(banner::isShow, Duration.ofMillis(100));
        assertTrue(banner.isShow());

        click(activity, com.ishugui.R.id.tv_SkipAd);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof FreeVipTipsDialog);
        android.view.ViewGroup options = ShadowDialog.getLatestDialog().findViewById(com.ishugui.R.id.freeOptionView);
        // setPaidForTest makes the purchase succeed. The finally block resets it, so a failing
        // click cannot leave it set for later tests.
        pay.BillingService.setPaidForTest(true);
        try {
            options.getChildAt(1).performClick();
        } finally {
            pay.BillingService.setPaidForTest(false);
        }
        idle(10);
        // After payment, free VIP is on, the banner is hidden and its children are removed.
        assertTrue(prefs.isFreeVip());
        assertFalse(banner.isShow());
        assertEquals(0, banner.getChildCount());
        // Counts requests now, then advances twenty steps of 30 s of looper time. An unchanged
        // count shows that no further ad requests were made.
        int requests = server.getServer().getRequestCount();
        for (int i = 0; i < 20; i++) {
            idle(30_000);
            // The short real sleep lets work on other threads run between idles.
            Thread.sleep(20);
        }
        assertEquals(requests, server.getServer().getRequestCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void aLongPressSelectsAPassageForItsPopup() throws Exception {
        ReaderView view = openLocal(tale(40)).get().<ReaderView>findViewById(com.ishugui.R.id.readerView);
        android.view.View popup = select(view);
        // The line action turns the pressed paragraph into a note. Select mode ends, one note is
        // stored with the passage as its text, and the document shows one selection.
        popup.findViewById(R.id.textView_line).performClick();
        idle(100);
        assertFalse(view.isInSelectMode());
        List<BookMarkNew> notes = BookMarkNew.getBookMarks(app, view.getDocument().key, null, BookMarkNew.TYPE_NOTE);
        assertEquals(1, notes.size());
        String passage = notes.get(0).showText;
        assertTrue(passage.startsWith("Line 0 of the tale"));
        assertEquals(1, view.getDocument().selections.size());

        // a tap on the underline offers to remove it
        touch(view, MotionEvent.ACTION_DOWN, 100, 50);
        touch(view, MotionEvent.ACTION_UP, 100, 50);
        // The popup shown for a tap on the underline offers clear in place of the line action;
        // using it removes the selection and the stored note.
        android.widget.TextView line = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.textView_line);
        assertEquals(app.getString(R.string.reader_popup_menu_clear), line.getText().toString());
        line.performClick();
        idle(100);
        assertEquals(0, view.getDocument().selections.size());
        assertEquals(0, BookMarkNew.getBookMarks(app, view.getDocument().key, null, BookMarkNew.TYPE_NOTE).size());

        // Copy, share and note each begin from a fresh selection. Share adds one entry to
        // ShareBackend, with the passage as description and the book name as title.
        select(view).findViewById(R.id.textView_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(passage, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        int shares = ShareBackend.sent().size();
        select(view).findViewById(R.id.textView_share).performClick();
        assertEquals(shares + 1, ShareBackend.sent().size());
        assertEquals(passage, ShareBackend.sent().get(shares).desc);
        assertEquals("Tale", ShareBackend.sent().get(shares).title);
        select(view).findViewById(R.id.textView_note).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(dialog).getView()).setText("Where it begins");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("Where it begins", BookMarkNew.getBookMarks(app, view.getDocument().key, null, BookMarkNew.TYPE_NOTE).get(0).note);
    }

    /** A long press on the first line: its paragraph is selected and the popup shows. */
    private static android.view.View select(ReaderView view) {
        touch(view, MotionEvent.ACTION_DOWN, 100, 50);
        // Holds the press for 700 ms of looper time, long enough for the view to enter select mode
        // before the finger lifts.
        idle(700);
        assertTrue(view.isInSelectMode());
        touch(view, MotionEvent.ACTION_UP, 100, 50);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void readingAloudSpeaksSectionAfterSectionAndTurnsThePages() throws Exception {
        ReaderView view = openLocal(tale(400)).get().<ReaderView>findViewById(com.ishugui.R.id.readerView);
        long start = view.getDocument().position;
        assertEquals(2, view.initTts(new TtsOptions()));
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Success is reported to the engine's init listener by hand before the first section is
        // spoken.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        view.speak(view.getTtsSection(null, true));
        assertTrue(view.isInVoiceMode());
        assertTrue(tts.getLastSpokenText().startsWith("Line 0 of the tale"));

        // each finished section is followed by the next, until the speech has left the page
        Wait.until(() -> {
            // Each onDone stands for one finished section. The loop ends once reading has moved
            // the document past its start position.
            tts.getUtteranceProgressListener().onDone("section");
            idle(10);
            return view.getDocument().position > start;
        });
        List<String> spoken = tts.getSpokenTextList();
        assertTrue(spoken.size() > 2);
        // The first three spoken sections put together form the start of the text, so sections
        // follow one another without gaps or overlaps.
        assertTrue(tale(400).startsWith(spoken.get(0) + spoken.get(1) + spoken.get(2)));

        // stopTts must leave voice mode and shut the engine down.
        view.stopTts();
        assertFalse(view.isInVoiceMode());
        assertTrue(tts.isShutdown());
    }

    /**
     * Moves in ten equal steps using integer division. For example, fromX 260 and toX 20 give 260
     * + (-240) * 1 / 10 = 236 at step 1.
     */
    private static void drag(ReaderView view, int fromX, int fromY, int toX, int toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int step = 1; step <= 10; step++) {
            touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10);
        }
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void everyTurnStyleTurnsToTheNextPage() throws Exception {
        ReaderView view = openLocal(tale(400)).get().<ReaderView>findViewById(com.ishugui.R.id.readerView);
        // Only styles 0 to 2 report long-press support.
        boolean[] longPress = new boolean[7];
        for (int style = 0; style <= 6; style++) {
            view.setAnimStyle(style);
            longPress[style] = view.isLongPressSupport();
        }
        assertEquals("[true, true, true, false, false, false, false]", java.util.Arrays.toString(longPress));
        assertTrue(view.isInVoiceMode());

        // The frame loop below drives each animation by hand. It advances 20 ms, calls
        // computeScroll, then draws, until the position grows or 300 frames (6 s of looper time)
        // pass.
        ReaderAnimView anim = (ReaderAnimView) view.getAnimView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        int w = view.getWidth();
        int h = view.getHeight();
        // 0 none, 1 curl, 2 default and 6 slide turn on a tap at the right or a drag to the left;
        // 3 shadow and 4 scroll run on their own; 5 scrolls with the finger
        for (int style = 0; style <= 6; style++) {
            view.setAnimStyle(style);
            view.setSpeed(20);
            long before = view.getDocument().position;
            // Style 2 gets a leftward drag along the bottom and style 5 an upward drag through the
            // middle. Styles 3 and 4 get no input, and the rest get the corner tap.
            if (style == 2) {
                drag(view, w - 60, h - 20, 20, h - 20);
            } else if (style == 5) {
                drag(view, w / 2, h - 10, w / 2, 10);
            } else if (style != 3 && style != 4) {
                nextPage(view);
            }
            for (int frame = 0; frame < 300 && view.getDocument().position <= before; frame++) {
                idle(20);
                anim.computeScroll();
                anim.draw(canvas);
            }
            assertTrue("style " + style, view.getDocument().position > before);
        }
        // Ending the loop on style 6 leaves a SlidePageAnim in place.
        assertTrue(anim.getPageAnim() instanceof SlidePageAnim);
    }

    @Test
    public void seekingAndRestylingKeepTheReadingPlace() throws Exception {
        ReaderView view = openLocal(tale(400)).get().<ReaderView>findViewById(com.ishugui.R.id.readerView);
        // A local document's key is its file path, so length is the file's byte size.
        long length = new File(view.getDocument().key).length();
        view.goToPercent(50);
        long middle = view.getDocument().position;
        // Seeking to 50 percent must land within a tenth of the length from the middle. For a
        // 16000-byte file, that means within 1600 of 8000.
        assertTrue(Math.abs(middle - length / 2) < length / 10);
        String text = view.getDocument().text;

        // A colour change keeps the exact position. A layout change relays the text, after which
        // the shown page must still hold the middle position.
        view.setColorStyle(4);
        assertEquals(middle, view.getDocument().position);
        view.setLayoutStyle(3);
        Wait.until(() -> !text.equals(view.getDocument().text));
        AkDocInfo relaid = view.getDocument();
        assertTrue(holds(view, middle));

        // commit writes the font size synchronously, so it is stored before setFontSize runs. The
        // re-laid page must then still hold the earlier page's start.
        app.getSharedPreferences("reader.settings", Context.MODE_PRIVATE).edit().putInt("font.size", 26).commit();
        view.setFontSize();
        Wait.until(() -> !relaid.text.equals(view.getDocument().text));
        assertTrue(holds(view, relaid.position));
    }

    /** The page on screen holds the byte position: it starts at or before it, ends at or after. */
    private static boolean holds(ReaderView view, long position) {
        // A one-character element carrying the byte offset is what isInCurrentPage takes.
        com.tormedex.reader.model.LayoutElement place = new com.tormedex.reader.model.LayoutElement(' ');
        place.offset = position;
        return view.isInCurrentPage(place);
    }

    @Test
    public void theHeaderAndFooterShowTitlePageClockAndBattery() throws Exception {
        ReaderView view = openLocal(tale(40)).get().<ReaderView>findViewById(com.ishugui.R.id.readerView);
        // Sticky battery broadcasts update BatteryInfo: first level 15 and charging, then level 80
        // and discharging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 15)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        idle(10);
        assertEquals(15, BatteryInfo.getInstance().level);
        assertTrue(BatteryInfo.getInstance().charging);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80)
                .putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
        idle(10);
        assertFalse(BatteryInfo.getInstance().charging);
        List<String> texts = new ArrayList<>();
        // This canvas records every drawText string instead of drawing it. The title must appear,
        // and the last two strings must be the page indicator "1/n" and a clock such as "9:05".
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                texts.add(text);
            }
        });
        assertTrue(texts.toString(), texts.contains("Tale"));
        assertTrue(texts.toString(), texts.get(texts.size() - 2).matches("1/\\d+"));
        assertTrue(texts.toString(), texts.get(texts.size() - 1).matches("\\d{1,2}:\\d\\d.*"));
    }

    private static void click(ReaderActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void theTitleBarsButtonsAndItsMoreMenu() throws Exception {
        server = new AppServer(new File("stubs/data"));
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
        AppPrefs prefs = AppPrefs.getInstance(app);
        // With the guide tip marked unshown, opening the book shows the guide popup and marks it
        // shown.
        prefs.setGuideTipShown(false);
        ActivityController<ReaderActivity> controller = openLocal(tale(40));
        ReaderActivity activity = controller.get();
        ReaderView view = activity.<ReaderView>findViewById(com.ishugui.R.id.readerView);
        idle(400);
        assertTrue(prefs.isGuideTipShown());
        PopupWindow guide = shadowOf(app).getLatestPopupWindow();
        assertTrue(guide.isShowing());

        // A tap at 160,200 opens the reader menu.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160, 200, 0));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(com.ishugui.R.id.reader_menu).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Without an active network, download shows a dialog. Once connected, a logged-out user is
        // sent to LoginActivity and a logged-in one gets the local-download toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(activity, com.ishugui.R.id.imageView_download);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Restores the network saved above.
        shadowOf(cm).setActiveNetworkInfo(network);
        prefs.putBoolean("sp.user.login", false);
        click(activity, com.ishugui.R.id.imageView_download);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        prefs.putBoolean("sp.user.login", true);
        click(activity, com.ishugui.R.id.imageView_download);
        idle(10);
        assertEquals(app.getString(com.ishugui.R.string.reader_download_local), ShadowToast.getTextOfLatestToast());

        // The comment screen is opened with the book name as its name extra.
        click(activity, com.ishugui.R.id.imageView_comment);
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookCommentMoreActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("Tale", comments.getStringExtra("name"));

        click(activity, com.ishugui.R.id.imageView_more);
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        android.view.View menu = more.getContentView();
        // The book detail entry is hidden for a local book.
        assertEquals(android.view.View.GONE, menu.findViewById(com.ishugui.R.id.textView_bookDetail).getVisibility());
        ToggleButton mark = menu.findViewById(com.ishugui.R.id.toggleButton_mark);
        assertFalse(mark.isChecked());
        // Marking stores one bookmark at the current position, starts SyncBookMarkService and
        // shows a toast. Reopening the menu shows the toggle checked, and a second click deletes
        // the bookmark.
        mark.performClick();
        idle(10);
        assertEquals(app.getString(com.ishugui.R.string.toast_add_bookmark_success), ShadowToast.getTextOfLatestToast());
        assertEquals(SyncBookMarkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        List<BookMarkNew> marks = BookMarkNew.getBookMarks(app, view.getDocument().key, null, BookMarkNew.TYPE_MARK);
        assertEquals(1, marks.size());
        assertEquals(view.getDocument().position, marks.get(0).startPos);
        click(activity, com.ishugui.R.id.imageView_more);
        assertTrue(mark.isChecked());
        mark.performClick();
        idle(10);
        assertEquals(app.getString(com.ishugui.R.string.toast_delete_bookmark_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, BookMarkNew.getBookMarks(app, view.getDocument().key, null, BookMarkNew.TYPE_MARK).size());

        // The skip-ad button opens FreeVipTipsDialog and closes the reader menu; the check reads
        // the fourth option's label.
        click(activity, com.ishugui.R.id.tv_SkipAd);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof FreeVipTipsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        android.view.ViewGroup options = ShadowDialog.getLatestDialog().findViewById(com.ishugui.R.id.freeOptionView);
        assertEquals("One quarter  90 days  20.00", ((android.widget.TextView) options.getChildAt(3)).getText().toString());
        assertEquals(android.view.View.GONE, activity.findViewById(com.ishugui.R.id.reader_menu).getVisibility());

        // a file with no shelf record is local too
        BookDbHelper.deleteBook(app, new File(app.getFilesDir(), "tale.txt").getAbsolutePath());
        // Cleared so that the toast checked next is the new one rather than the one already shown.
        ShadowToast.reset();
        click(activity, com.ishugui.R.id.imageView_download);
        idle(10);
        assertEquals(app.getString(com.ishugui.R.string.reader_download_local), ShadowToast.getTextOfLatestToast());

        // The back button finishes the activity.
        activity.findViewById(com.ishugui.R.id.imageView_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStoreBooksMoreMenuSharesAndOpensItsDetail() throws Exception {
        server = new AppServer(new File("stubs/data"));
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
        BookInfo book = new BookInfo("b101", false);
        book.bookname = "The River Town";
        book.author = "Mei Lin";
        BookDbHelper.saveBook(app, book);
        ReaderActivity activity = launch(new CatalogInfo("b101", "b101")).get();
        // For a store book, the more menu shows a detail entry that opens BookDetailActivity with
        // the book id. Sharing sends the book's name and author.
        click(activity, com.ishugui.R.id.imageView_more);
        android.view.View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        menu.findViewById(com.ishugui.R.id.textView_bookDetail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("b101", detail.getStringExtra("bookId"));
        menu.findViewById(com.ishugui.R.id.textView_shareBook).performClick();
        ShareBackend.Share share = ShareBackend.sent().get(ShareBackend.sent().size() - 1);
        assertEquals("The River Town", share.title);
        assertEquals("Mei Lin", share.desc);
    }

    @Test
    public void thePanelsListChaptersBookmarksAndNotesAndOpenThem() throws Exception {
        server = new AppServer(new File("stubs/data"));
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
        BookInfo book = new BookInfo("b101", false);
        BookDbHelper.saveBook(app, book);
        ReaderActivity activity = launch(new CatalogInfo("b101", "b101")).get();
        ReaderView view = activity.<ReaderView>findViewById(com.ishugui.R.id.readerView);
        // The chapter tab lists both served chapters with index 0, the current one, checked.
        // Choosing index 1 loads c2 and closes the menu.
        activity.toggleMenuPanel();
        click(activity, com.ishugui.R.id.reader_tab_chapter);
        ListView chapters = (ListView) ((android.view.ViewGroup) activity.findViewById(com.ishugui.R.id.reader_panel)).getChildAt(0);
        assertEquals(2, chapters.getCount());
        assertEquals(0, chapters.getCheckedItemPosition());
        shadowOf(chapters).performItemClick(1);
        Wait.until(() -> "c2".equals(view.getDocument().url));
        assertEquals(android.view.View.GONE, activity.findViewById(com.ishugui.R.id.reader_menu).getVisibility());

        // A bookmark made in c2 appears under the mark tab after moving back to c1, and choosing
        // it returns to c2.
        BookMarkNew mark = BookMarkNew.createBookMark(activity, activity.getPresenter().getCurrentDocInfo());
        BookMarkNew.addBookMark(activity, mark);
        view.turnPrePage();
        idle(200);
        Wait.until(() -> "c1".equals(view.getDocument().url));
        activity.toggleMenuPanel();
        click(activity, com.ishugui.R.id.reader_tab_mark);
        ListView marks = (ListView) ((android.view.ViewGroup) activity.findViewById(com.ishugui.R.id.reader_panel)).getChildAt(0);
        assertEquals(1, marks.getCount());
        shadowOf(marks).performItemClick(0);
        Wait.until(() -> "c2".equals(view.getDocument().url));

        // The note created through onPopClick is listed in the note tab under its text.
        activity.getPresenter().onPopClick(view.getDocument(), "High water", "", 20, 30, 1);
        activity.toggleMenuPanel();
        click(activity, com.ishugui.R.id.reader_tab_note);
        ListView notes = (ListView) ((android.view.ViewGroup) activity.findViewById(com.ishugui.R.id.reader_panel)).getChildAt(0);
        assertEquals(1, notes.getCount());
        assertEquals("High water", notes.getItemAtPosition(0));
    }

    @Test
    public void theChapterEndAdShowsOnTheLastPageInTheReadersTheme() throws Exception {
        // a free VIP gets no ad: the view keeps its empty size, which fits below the text
        AppPrefs prefs = AppPrefs.getInstance(app);
        // Free VIP and night mode are set before opening, so the end view gets no ad and uses the
        // stored theme.
        prefs.setFreeVip(true);
        ReaderSettings.getInstance(app);
        app.getSharedPreferences("reader.settings", Context.MODE_PRIVATE).edit().putBoolean("night", true).commit();
        ActivityController<ReaderActivity> controller = openLocal("A short chapter.\n");
        ReaderEndAdView end = controller.get().getEndAdView();
        // The end view is tagged with the chapter url and shows its backView even without an ad.
        assertEquals(controller.get().<ReaderView>findViewById(com.ishugui.R.id.readerView).getDocument().url, end.getTag());
        assertEquals(android.view.View.VISIBLE, end.getVisibility());
        assertEquals(android.view.View.VISIBLE, end.findViewById(com.ishugui.R.id.backView).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void theChapterEndAdIsPlacedReportsTheChapterItFollowsAndCloses() throws Exception {
        // Clears the AdPrefs static caches as the ad manager tests do, so the config below is read
        // fresh.
        for (String cache : new String[]{"boolCache", "longCache", "intCache", "stringCache"}) {
            ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(AdPrefs.class, cache)).clear();
        }
        File data = new File(app.getCacheDir(), "data");
        data.mkdirs();
        // The served data holds one slot, 1016004, whose ad r1 comes from partner 3 with
        // apiInterval 300.
        Files.write(new File(data, "adslots.json").toPath(),
                "[{\"locationId\":\"1016004\",\"adId\":\"r1\",\"adPartnerId\":\"3\",\"apiInterval\":300}]".getBytes());
        server = new AppServer(data);
        AdUrlConfig.setTestMode(AppContext.getApp(), server.start(), true);
        AppPrefs.getInstance(app).putLoadAd("1016004", "");
        // Partner 4 is uncapped, and TTAdNative returns the single injected feed ad.
        AdPrefs.setReaderConfig(app, "{\"adSwitch\":true,\"adList\":[{\"advertiserId\":\"4\",\"adid\":[\"tt1\"],"
                + "\"maxShowTime\":-1,\"maxClickTime\":-1}]}");
        TTFeedAd feed = new TTFeedAd("An app", "Try it", java.util.Collections.<TTImage>emptyList(), TTNativeAd.INTERACTION_DOWNLOAD);
        TTAdNative.setFeedAdsForTest(java.util.Collections.singletonList(feed));
        ActivityController<ReaderActivity> controller = openLocal("A short chapter.\n");
        String chapter = controller.get().<ReaderView>findViewById(com.ishugui.R.id.readerView).getDocument().url;
        ReaderEndAdView end = controller.get().getEndAdView();
        android.view.ViewGroup big = end.findViewById(com.ishugui.R.id.banner_big_view);
        // Waits until the end view has bound the feed ad by setting its interaction listener.
        Wait.until(() -> feed.getInteractionListener() != null);
        // placed at the top or the bottom of the view
        android.widget.RelativeLayout.LayoutParams place = (android.widget.RelativeLayout.LayoutParams)
                end.findViewById(com.ishugui.R.id.ll_ad).getLayoutParams();
        assertTrue(place.getRule(android.widget.RelativeLayout.ALIGN_PARENT_TOP) != 0
                || place.getRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);

        // Calling onAdShow by hand must log an ad_book_info event whose bid and cid both equal the
        // chapter url.
        feed.getInteractionListener().onAdShow(feed);
        Wait.until(() -> bookInfoEvent() != null);
        assertTrue(bookInfoEvent(), bookInfoEvent().contains("bid=" + chapter) && bookInfoEvent().contains("cid=" + chapter));

        assertTrue(big.getChildCount() > 0);
        // Destroying the activity must empty the big banner container.
        controller.pause().stop().destroy();
        idle(10);
        assertEquals(0, big.getChildCount());
    }

    /**
     * Returns the first log message that contains event:ad_book_info, or null if there is none.
     */
    private static String bookInfoEvent() {
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("event:ad_book_info")) {
                return item.msg;
            }
        }
        return null;
    }
}
