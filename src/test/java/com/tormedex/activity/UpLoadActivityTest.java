/*
 * Tests UpLoadActivity's scan of external storage, importing files onto the shelf and opening one
 * in the reader. Each test writes files under Robolectric's external storage root, sets up
 * MainActivity, then UpLoadActivity, and pauses and stops main while the upload screen is on top.
 * After finishing the upload screen it resumes main and reads the shelf through shelfIds.
 * importText reads the import button's label, which carries the selected count.
 */
package com.tormedex.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.ishugui.R;
import com.tormedex.AppContext;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.CustomFilePathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import huawei.widget.HwSubTabWidget;
import tabs.BookListAdapter;
import utils.BookDbHelper;

import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpLoadActivityTest {


    private static String importText(UpLoadActivity activity) {
        return ((android.widget.TextView) activity.findViewById(R.id.upload_import)).getText().toString();
    }

    private static java.util.List<String> shelfIds(MainActivity main) throws Exception {
        // The shelf fragment is looked up by the tag "tab0" and its adapter gives the displayed
        // books.
        shelf.BookShelfAdapter shelf = ((com.tormedex.fragment.main.MainShelfFragment) main.getSupportFragmentManager().findFragmentByTag("tab0")).getAdapter();
        java.util.List<String> ids = new java.util.ArrayList<>();
        // Waits until the shelf lists more than one book before collecting the ids.
        Wait.until(() -> shelf.getDisplayBooks() != null && shelf.getDisplayBooks().size() > 1);
        for (BookInfo book : shelf.getDisplayBooks()) {
            ids.add(book.bookid);
        }
        return ids;
    }

    @Test
    public void scannedFilesAreImportedOntoTheShelfAndOpenInTheReader() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        new File(root, "books/old").mkdirs();
        // Four files in two folders; the scan's list must end with exactly two entries, which the
        // test then imports and opens.
        Files.write(new File(root, "books/old/Tale.txt").toPath(), "Once".getBytes());
        Files.write(new File(root, "books/Saga.txt").toPath(), "\u6545\u4e8b".getBytes("GBK"));
        Files.write(new File(root, "books/notes.doc").toPath(), "x".getBytes());
        Files.write(new File(root, "books/Zipped.epub").toPath(), "PK".getBytes());
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        UpLoadActivity activity = Robolectric.buildActivity(UpLoadActivity.class).setup().get();
        // Main goes through pause and stop here, and start and resume after the upload screen
        // finishes, as it would sitting behind another activity.
        main.pause().stop();
        ListView list = activity.findViewById(R.id.listView_index);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        BookListAdapter adapter = (BookListAdapter) list.getAdapter();
        assertEquals(2, adapter.getCount());

        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        // Two selected items give the import label with count 2.
        assertEquals(activity.getString(R.string.upload_import, 2), importText(activity));
        activity.findViewById(R.id.upload_import).performClick();
        // The import stores each book keyed by its absolute path, named without the extension,
        // marked FROM_LOCAL, and flags the list item as added.
        BookInfo book = BookDbHelper.getBookInfo(activity, new File(root, "books/old/Tale.txt").getAbsolutePath());
        assertEquals("Tale", book.bookname);
        assertEquals(BookInfo.FROM_LOCAL, book.bookfrom);
        assertTrue(adapter.getBook(0).isAdded);
        activity.finish();
        main.start().resume();
        assertTrue(shelfIds(main.get()).containsAll(java.util.Arrays.asList(adapter.getBook(0).path, adapter.getBook(1).path)));

        // The scan order is not fixed, so the index whose name is Tale.txt is picked.
        int tale = "Tale.txt".equals(adapter.getBook(0).name) ? 0 : 1;
        shadowOf(list).performItemClick(tale);
        // Clicking an imported item starts ReaderActivity with the file's path.
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.tormedex.activity.reader.ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(adapter.getBook(tale).path, reader.getStringExtra("path"));
        com.tormedex.reader.widget.ReaderView page = Robolectric.buildActivity(com.tormedex.activity.reader.ReaderActivity.class, reader)
                .setup().visible().get().<com.tormedex.reader.widget.ReaderView>findViewById(R.id.readerView);
        // The reader's document text becomes the file's contents once loaded.
        Wait.until(() -> page.getDocument() != null && "Once".equals(page.getDocument().text));
        assertEquals("Once", page.getDocument().text);
    }

    @Test
    public void theFolderTabBrowsesThroughThePathBarAndTheButtonFollowsTheTab() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        new File(root, "novels").mkdirs();
        new File(root, "void").mkdirs();
        Files.write(new File(root, "novels/One.txt").toPath(), "e".getBytes());
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        UpLoadActivity activity = Robolectric.buildActivity(UpLoadActivity.class).setup().get();
        main.pause().stop();
        HwSubTabWidget tabs = activity.findViewById(R.id.upload_tabs);
        // The second tab is the folder browser, which lists the root's two folders.
        tabs.getChildAt(1).performClick();
        ListView list = activity.findViewById(R.id.listView_local);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        BookListAdapter adapter = (BookListAdapter) list.getAdapter();
        assertEquals("novels", adapter.getBook(0).name);
        assertEquals("void", adapter.getBook(1).name);
        CustomFilePathView path = activity.findViewById(R.id.pathView_path);
        int rootParts = path.getPartCount();

        // Opening the empty folder "void" leaves no entries.
        shadowOf(list).performItemClick(1);
        Wait.until(() -> adapter.getCount() == 0);
        assertEquals(0, adapter.getCount());
        ((android.view.ViewGroup) path.getChildAt(0)).getChildAt(rootParts - 1).performClick();
        Wait.until(() -> adapter.getCount() == 2);
        shadowOf(list).performItemClick(0);
        Wait.until(() -> adapter.getCount() == 1 && "One.txt".equals(adapter.getBook(0).name));
        // Entering novels adds one part to the path bar.
        assertEquals(rootParts + 1, path.getPartCount());

        shadowOf(list).performItemClick(0);
        assertEquals(activity.getString(R.string.upload_import, 1), importText(activity));
        // The button label follows the active tab: 0 on the index tab, while back on the folder
        // tab its one selection is still kept and imported.
        tabs.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.upload_import, 0), importText(activity));
        tabs.getChildAt(1).performClick();
        activity.findViewById(R.id.upload_import).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.upload_imported, 1), ShadowToast.getTextOfLatestToast());
        activity.finish();
        main.start().resume();
        assertTrue(shelfIds(main.get()).contains(new File(root, "novels/One.txt").getAbsolutePath()));
    }

    @Test
    public void withoutStorageTheScanSaysSo() {
        // With storage unmounted, the scan shows the sd-unavailable toast once the main looper
        // runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Robolectric.buildActivity(UpLoadActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppContext.getApp().getString(R.string.toast_sd_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
