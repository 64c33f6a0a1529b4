/*
 * Lays out a fixed number of BookShelfGridItem cells side by side with equal weights. bindData
 * fills the cells from a list of books by index and hides the rest, and recycle releases every
 * cell.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.common.BookShelfGridItem;

import java.util.List;

import ui.ShelfListener;
import utils.DensityUtils;

/** One row of the shelf's grid: a cell for each column, filled from the left. */
public class ShelfBookRowView extends LinearLayout {
    private final BookShelfGridItem[] cells;

    public ShelfBookRowView(Context context, Fragment fragment, ShelfListener listener, int columns) {
        super(context);
        setOrientation(HORIZONTAL);
        // Outer padding is 24dp on each side and 8dp on top; the 21dp gap goes only between cells,
        // as a left margin from the second cell on.
        int side = DensityUtils.dip2px(context, 24);
        int gap = DensityUtils.dip2px(context, 21);
        setPadding(side, DensityUtils.dip2px(context, 8), side, 0);
        cells = new BookShelfGridItem[columns];
        for (int i = 0; i < columns; i++) {
            cells[i] = new BookShelfGridItem(context, fragment, listener);
            // Zero width with weight 1 splits the space left after padding and gaps evenly: with 3
            // columns there are 2 gaps.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.leftMargin = i == 0 ? 0 : gap;
            addView(cells[i], params);
        }
    }

    /** normalMode true: a tap opens the book; false: a tap checks it. */
    public void bindData(List<BookInfo> books, boolean normalMode) {
        for (int i = 0; i < cells.length; i++) {
            // A cell with no book (short list, null entry or null list) becomes INVISIBLE rather
            // than GONE, so the other cells keep their width and column.
            if (books != null && i < books.size() && books.get(i) != null) {
                cells[i].setVisibility(VISIBLE);
                cells[i].bindBook(books.get(i), normalMode);
            } else {
                cells[i].setVisibility(INVISIBLE);
            }
        }
    }

    public void recycle() {
        for (BookShelfGridItem cell : cells) {
            cell.release();
        }
    }

    /**
     * There is no range check; index must be below the column count.
     */
    public BookShelfGridItem getCell(int index) {
        return cells[index];
    }
}
