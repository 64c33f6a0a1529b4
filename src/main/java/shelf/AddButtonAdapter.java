/*
 * Shows one shelf entry as a single vlayout item. The entry is drawn as the add-book tile when the
 * BookInfo is the add-button marker, and as a list row otherwise. The view type from
 * getItemViewType decides which view createItemHolder builds. bindViewHolder passes the book and
 * the checkable flag into the ShelfViewHolder, and recycling releases the list row before handing
 * the holder back to the base adapter.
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
import com.tormedex.view.shelf.ShelfAddBookView;
import com.tormedex.view.shelf.ShelfListItemView;

public class AddButtonAdapter extends DelegateAdapter.Adapter {

	private Context context;
	private Fragment fragment;
	private ShelfListener callback;

	/**
	 * The one entry this adapter shows; bindViewHolder binds nothing when it is null.
	 */
	private BookInfo book;

	/**
	 * Passed to the row view on every bind; BookShelfAdapter sets it false when requestType is
	 * 1002.
	 */
	private boolean checkable = true;

	public AddButtonAdapter(Context context, Fragment fragment, ShelfListener callback, BookInfo book, boolean checkable) {
		this.context = context;
		this.fragment = fragment;
		this.callback = callback;
		this.book = book;
		this.checkable = checkable;
	}

	@Override
	public int getItemViewType(int position) {
		// 6 is the add-button marker and 4 is a book. createItemHolder picks the view class by
		// this value.
		return book.isAddButton() ? 6 : 4;
	}

	@Override
	public LayoutHelper onCreateLayoutHelper() {
		return new LinearLayoutHelper();
	}

	@Override
	public int getItemCount() {
		// Always exactly one item, so each book in list mode gets its own sub-adapter.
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
		if (viewType == 6) {
			return new ShelfViewHolder(new ShelfAddBookView(context, callback));
		} else if (viewType == 4) {
			return new ShelfViewHolder(new ShelfListItemView(context, fragment, callback));
		}
		// Any view type other than 6 or 4 gets no holder.
		return null;
	}

	public void bindViewHolder(ShelfViewHolder holder, int position) {
		if (book != null) {
			holder.setBookItem(book, checkable);
		}
	}

	public void recycleViewHolder(ShelfViewHolder holder) {
		// The row's own resources are released first, then the base recycle runs.
		holder.releaseListItem();
		super.onViewRecycled(holder);
	}
}
