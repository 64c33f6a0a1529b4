package com.tormedex.reader;

import android.content.Intent;
import android.os.Looper;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.widget.ReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import testing.Wait;
import utils.BookDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    private ActivityController<ReaderActivity> open(String text) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "tale.txt");
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[body.length + 3];
        bytes[0] = (byte) 0xEF;
        bytes[1] = (byte) 0xBB;
        bytes[2] = (byte) 0xBF;
        System.arraycopy(body, 0, bytes, 3, body.length);
        Files.write(file.toPath(), bytes);
        BookInfo book = new BookInfo(file.getAbsolutePath(), false);
        book.bookname = "Tale";
        book.bookfrom = BookInfo.FROM_LOCAL;
        BookDbHelper.saveBook(app, book);
        CatalogInfo catalog = new CatalogInfo(book.bookid, book.bookid);
        catalog.path = file.getAbsolutePath();
        BookDbHelper.saveCatalog(app, catalog);
        ReaderUtils.intoReader(app, catalog, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup().visible();
        ReaderView view = controller.get().getReaderView();
        Wait.until(() -> view.getDocument() != null && view.getDocument().text != null && !view.getDocument().text.isEmpty());
        return controller;
    }

    @Test
    public void aShelfBookOpensTurnsAndKeepsItsPosition() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 400; i++) {
            text.append("Line ").append(i).append(" of the tale goes on for a while.\n");
        }
        ActivityController<ReaderActivity> controller = open(text.toString());
        ReaderView view = controller.get().getReaderView();
        AkDocInfo first = view.getDocument();
        System.out.println("size " + view.getWidth() + "x" + view.getHeight() + " text=" + first.text.substring(0, 40) + " pos=" + first.position);
        assertTrue(first.text.startsWith("Line 0 of the tale"));
        view.turnNextPage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AkDocInfo second = view.getDocument();
        System.out.println("pos2=" + second.position + " " + second.text.substring(0, 30));
        assertTrue(second.position > first.position);
    }
}
