/*
 * The shared base of the store's book cells, built in code as a cover image and a name of at most
 * two lines. Subclasses choose the direction and call bindBook. setTempletPresenter supplies the
 * handler that each tap reports to, first as a statistic and then as a book click.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;
import presenter.BookStoreEventHandler;
import utils.DensityUtils;

/**
 * A book of a store section: cover (the first imgUrl) and name (beside each other, or the name
 * under the cover); a tap goes to the store's handler.
 */
abstract class StoreBookCell extends LinearLayout {
    protected final ImageView cover;
    protected final TextView name;
    /**
     * Null until setTempletPresenter is called; while it is null, taps do nothing.
     */
    private BookStoreEventHandler handler;

    StoreBookCell(Context context, boolean horizontal) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setOrientation(horizontal ? HORIZONTAL : VERTICAL);
        // Centres the children across the layout direction: vertically in a row, horizontally in a
        // column.
        setGravity(horizontal ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL);
        int pad = DensityUtils.dip2px(context, 8);
        setPadding(pad, pad, pad, pad);
        cover = new ImageView(context);
        // A grey backdrop that shows while the cover loads or when there is no image.
        cover.setBackgroundColor(0xFFB0BEC5);
        // A fixed cover size of 60×80 dp.
        addView(cover, new LayoutParams(DensityUtils.dip2px(context, 60), DensityUtils.dip2px(context, 80)));
        name = new TextView(context);
        name.setMaxLines(2);
        // Left padding only, which is the gap beside the cover in a row. In a column it shifts the
        // name to the right.
        name.setPadding(pad, 0, 0, 0);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTempletPresenter(BookStoreEventHandler handler) {
        this.handler = handler;
    }

    protected void bindBook(final BeanTempletInfo templet, final BeanSubTempletInfo book, final int sectionStyle,
                            final int position) {
        name.setText(book.title);
        // With no image URLs the pending load is cancelled and the cover cleared, so a recycled
        // cell does not keep the previous book's cover.
        if (book.imgUrl.isEmpty()) {
            Glide.with(this).clear(cover);
        } else {
            // Only the first URL is used.
            Glide.with(this).load(book.imgUrl.get(0)).into(cover);
        }
        setOnClickListener(v -> {
            // The handler is read when the tap happens, so a handler set after binding still
            // receives clicks.
            if (handler != null) {
                // The statistic is reported before the click is dispatched.
                handler.onStatistic(0, sectionStyle, templet, book.id, position);
                handler.onBookClick(templet, book, position, 0, sectionStyle, false);
            }
        });
    }

    /** Drops the cell's content when it is recycled. */
    public void refresh() {
        // Clears only the name; the cover and click listener stay until the next bindBook.
        name.setText("");
    }
}
