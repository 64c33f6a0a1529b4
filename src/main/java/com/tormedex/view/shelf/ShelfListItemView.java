/*
 * One list row for a book. bindData fills the name, author, cover and check box from a BookInfo
 * and sets the mode; the click handlers, set once in the constructor, read the current book and
 * mode. In normal mode a tap opens the book through the ShelfListener and a long press reports its
 * id; in multi-select a tap toggles the check.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.common.BookImageView;
import com.tormedex.lib.event.EventBusUtils;

import ui.ShelfListener;
import utils.ImageLoader;

/** A book in the shelf's list mode: cover, name and author; a check box in multi-select. */
public class ShelfListItemView extends RelativeLayout {
    private final Fragment fragment;
    private final ShelfListener listener;
    private final BookImageView cover;
    private final TextView name;
    private final TextView author;
    private final CheckBox check;
    private BookInfo book;
    private boolean normalMode;

    public ShelfListItemView(Context context, Fragment fragment, ShelfListener listener) {
        super(context);
        this.fragment = fragment;
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.view_shelf_list_item, this);
        setBackgroundResource(R.drawable.selector_hw_list_item);
        cover = findViewById(R.id.bookImageView);
        name = findViewById(R.id.tvName);
        author = findViewById(R.id.tvAuthor);
        check = findViewById(R.id.cbChecked);
        // bindData must run before any tap, since the handlers read book, which is null until
        // then.
        setOnClickListener(v -> {
            if (this.normalMode) {
                this.listener.openBook(book, cover, null);
            } else {
                // The checked flag lives on the BookInfo itself, and bindData reads it back, so
                // the state survives rebinding; the change is then posted on the event bus.
                book.blnIsChecked = !book.blnIsChecked;
                check.setChecked(book.blnIsChecked);
                EventBusUtils.sendMessage(110056, "MainShelfFragment", null);
            }
        });
        // Always returns true, so a long press in multi-select is consumed but does nothing.
        setOnLongClickListener(v -> {
            if (this.normalMode) {
                this.listener.onBookLongClick(book.bookid);
            }
            return true;
        });
    }

    public void bindData(BookInfo book, boolean normalMode) {
        this.book = book;
        this.normalMode = normalMode;
        name.setText(book.bookname);
        author.setText(book.author);
        // The check box shows only in multi-select.
        check.setVisibility(normalMode ? GONE : VISIBLE);
        check.setChecked(book.blnIsChecked);
        // The name also goes to the cover, which BookImageView draws while no image is set.
        cover.setBookName(book.bookname);
        ImageLoader.getInstance().loadImage(fragment, cover, book.coverurl);
    }

    public void recycle() {
        ImageLoader.getInstance().loadImage(fragment, cover, null);
    }
}
