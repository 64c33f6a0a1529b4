/*
 * Shows one store book fetched by id and lets the user put it on the local shelf. onCreate sends
 * the id from the launch intent with the request code CODE_BOOK. The reply callback parses the
 * book, fills the name, author and introduction views, and enables the add button only if
 * BookDbHelper has no record for that id. addToShelf reads the book field that the callback set,
 * so it depends on the button staying disabled until then.
 */
package com.tormedex.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.database.bean.BookInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.ad.request.BeanRequest;
import app.ui.toast.ToastUtils;
import base.BaseActivity;
import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.BeanSingleBookInfo;
import hw.sdk.net.bean.vip.infoflow.InfoFlowReply;
import utils.BookDbHelper;

/** A store book: its name, author and introduction from the server; it can be added to the shelf. */
public class BookDetailActivity extends BaseActivity {
    public static final String CODE_BOOK = "1181";

    private BeanBookInfo book;

    public static void launch(Context context, String bookId) {
        context.startActivity(new Intent(context, BookDetailActivity.class).putExtra("bookId", bookId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        findViewById(R.id.detail_back).setOnClickListener(v -> finish());
        TextView add = findViewById(R.id.detail_add);
        // Disabled until a book arrives, so addToShelf never runs while book is still null.
        add.setEnabled(false);
        add.setOnClickListener(v -> addToShelf());
        Map<String, String> params = new HashMap<>();
        params.put("bookId", getIntent().getStringExtra("bookId"));
        BeanRequest.send(CODE_BOOK, params, new InfoFlowReply(), reply -> {
            // A missing reply or missing data gives null here, which the check below treats like
            // any other failure: the fields stay blank and the button stays disabled.
            BeanSingleBookInfo detail = reply == null || reply.data == null ? null : new BeanSingleBookInfo().parseJSON(reply.data);
            if (isFinishing() || detail == null || detail.bookInfo == null) {
                return;
            }
            book = detail.bookInfo;
            ((TextView) findViewById(R.id.detail_name)).setText(book.bookName);
            ((TextView) findViewById(R.id.detail_author)).setText(book.author);
            ((TextView) findViewById(R.id.detail_intro)).setText(book.introduction);
            // A book already on the shelf leaves the button off, so this screen can't save the
            // same id twice.
            add.setEnabled(BookDbHelper.getBookInfo(this, book.bookId) == null);
        });
    }

    private void addToShelf() {
        // false marks a real book, not the shelf's add-button entry.
        BookInfo shelfBook = new BookInfo(book.bookId, false);
        shelfBook.bookname = book.bookName;
        shelfBook.author = book.author;
        shelfBook.coverurl = book.coverWap;
        // Zero-padded fields from year down to second make the times compare correctly as text;
        // Locale.US keeps the digits ASCII whatever the device language.
        shelfBook.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        BookDbHelper.saveBook(this, shelfBook);
        // Disabled right after saving, so a second tap can't add the book again.
        findViewById(R.id.detail_add).setEnabled(false);
        ToastUtils.showShort(R.string.detail_added);
    }
}
