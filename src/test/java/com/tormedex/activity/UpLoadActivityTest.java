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


    @Test
    public void scannedFilesAreImportedOntoTheShelfAndOpenInTheReader() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        new File(root, "books/old").mkdirs();
        Files.write(new File(root, "books/old/Tale.txt").toPath(), "Once".getBytes());
        Files.write(new File(root, "books/notes.doc").toPath(), "x".getBytes());
        UpLoadActivity activity = Robolectric.buildActivity(UpLoadActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView_index);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        BookListAdapter adapter = (BookListAdapter) list.getAdapter();
        assertEquals("Tale.txt", adapter.getBook(0).name);

        shadowOf(list).performItemClick(0);
        assertEquals(activity.getString(R.string.upload_import, 1), ((android.widget.TextView) activity.findViewById(R.id.upload_import)).getText().toString());
        activity.findViewById(R.id.upload_import).performClick();
        BookInfo book = BookDbHelper.getBookInfo(activity, adapter.getBook(0).path);
        assertEquals("Tale", book.bookname);
        assertEquals(BookInfo.FROM_LOCAL, book.bookfrom);
        assertTrue(adapter.getBook(0).isAdded);

        shadowOf(list).performItemClick(0);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.tormedex.activity.reader.ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(adapter.getBook(0).path, reader.getStringExtra("path"));
        com.tormedex.reader.widget.ReaderView page = Robolectric.buildActivity(com.tormedex.activity.reader.ReaderActivity.class, reader)
                .setup().visible().get().<com.tormedex.reader.widget.ReaderView>findViewById(R.id.readerView);
        Wait.until(() -> page.getDocument() != null && "Once".equals(page.getDocument().text));
        assertEquals("Once", page.getDocument().text);
    }

    @Test
    public void theFolderTabBrowsesThroughThePathBar() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        new File(root, "novels").mkdirs();
        Files.write(new File(root, "novels/One.epub").toPath(), "e".getBytes());
        UpLoadActivity activity = Robolectric.buildActivity(UpLoadActivity.class).setup().get();
        HwSubTabWidget tabs = activity.findViewById(R.id.upload_tabs);
        tabs.setSubTabSelected(1);
        activity.loadLocalFiles();
        ListView list = activity.findViewById(R.id.listView_local);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        BookListAdapter adapter = (BookListAdapter) list.getAdapter();
        assertEquals("novels", adapter.getBook(0).name);
        shadowOf(list).performItemClick(0);
        Wait.until(() -> adapter.getCount() == 1 && "One.epub".equals(adapter.getBook(0).name));
        assertEquals("One.epub", adapter.getBook(0).name);
        CustomFilePathView path = activity.findViewById(R.id.pathView_path);
        int parts = path.getPartCount();
        ((android.view.ViewGroup) path.getChildAt(0)).getChildAt(parts - 2).performClick();
        Wait.until(() -> adapter.getCount() > 0 && "novels".equals(adapter.getBook(0).name));
        assertEquals("novels", adapter.getBook(0).name);
    }

    @Test
    public void withoutStorageTheScanSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Robolectric.buildActivity(UpLoadActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppContext.getApp().getString(R.string.toast_sd_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
