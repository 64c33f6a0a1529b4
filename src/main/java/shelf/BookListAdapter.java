/*
 * Draws one grid row of the shelf as a single vlayout item whose view lays out columnCount books
 * side by side. createItemHolder builds a ShelfBookRowView for that column count, and
 * bindViewHolder hands it the row's books with the checkable flag. Recycling lets the row release
 * its books before the base recycle runs.
 */
package shelf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import ui.ShelfListener;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.shelf.ShelfBookRowView;

import java.util.List;

public class BookListAdapter extends DelegateAdapter.Adapter {

    private Context context;
    private Fragment fragment;
    private ShelfListener callback;

    private int columnCount = 3;
    /**
     * In BookShelfAdapter this is a subList slice of the shelf list, so the row shows the same
     * BookInfo objects, including their checked flags.
     */
    private List<BookInfo> books;
    private boolean checkable;

    public BookListAdapter(Context context, List<BookInfo> books, Fragment fragment,
                           ShelfListener callback, boolean checkable, int columnCount) {
        this.context = context;
        this.fragment = fragment;
        this.callback = callback;
        this.books = books;
        this.checkable = checkable;
        this.columnCount = columnCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // The whole row is one RecyclerView item; the columns are laid out inside the row view
        // rather than by vlayout.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ShelfViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((ShelfViewHolder) holder);
    }

    public ShelfViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ShelfViewHolder(new ShelfBookRowView(context, fragment, callback, columnCount));
    }

    public void recycleViewHolder(ShelfViewHolder holder) {
        holder.releaseBooks();
        // Books are released before the base recycle runs.
        super.onViewRecycled(holder);
    }

    public void bindViewHolder(ShelfViewHolder holder, int position) {
        // With no book list, the holder keeps whatever the row view showed before.
        if (books != null) {
            holder.setBooks(books, checkable);
        }
    }
}
