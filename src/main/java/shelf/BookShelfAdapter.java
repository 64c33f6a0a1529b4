/*
 * Turns the shelf's BookInfo list into a stack of one-item vlayout sections and rebuilds that
 * stack whenever the books, sort order, mode or selection target change. In grid mode (viewMode 1)
 * the books are sliced into rows of columnCount by buildRowInfos and createGridItems, and the grid
 * is padded with empty rows up to rowCount. In list mode (viewMode 2) buildItemInfos and
 * createFlatItems give one section per book. Each rebuild replaces all sections and keeps the new
 * banner and top-view adapters, which the ad and footer methods forward to. Selection lives in
 * each BookInfo's blnIsChecked, and the list ends with an add-button marker except in detail mode.
 */
package shelf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import ui.ShelfListener;

import utils.AdConfigManager;
import utils.DensityUtils;
import utils.DeviceUtils;
import com.raltarex.utils.ListUtils;
import com.ixlero.utils.AppPrefs;

import display.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.AppContext;
import com.tormedex.database.bean.BookInfo;

import hw.sdk.net.bean.shelf.BeanBookUpdateInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class BookShelfAdapter extends DelegateAdapter {

	/**
	 * 1 is the grid and 2 the list; any other value makes the rebuild methods skip building.
	 */
	public int viewMode = 1;
	/**
	 * 1002 is treated as detail mode: the add marker is left out and sections are built
	 * non-checkable.
	 */
	public int requestType = 1001;
	private Context context;
	private Fragment fragment;
	private ShelfListener callback;

	/**
	 * Book rows that fit one screen, set by computeLayout; the grid pads with empty rows up to
	 * this count.
	 */
	private int rowCount = 3;
	private int columnCount = 3;
	private BeanBookUpdateInfo bookUpdateInfo;  //更新列表数据
	/**
	 * Starts empty and is replaced by the list given to updateBooks; grid rows hold subList views
	 * of it.
	 */
	private List<BookInfo> books;
	/**
	 * Banner and top-view adapters from the latest rebuild; each rebuild replaces them, and the
	 * forwarding methods act on these.
	 */
	private BannerAdAdapter bannerAdapter;
	private ShelfFooterAdapter footerAdapter;

	public BookShelfAdapter(VirtualLayoutManager layoutManager, boolean stickLayoutHelpers,
							Context context, Fragment fragment, ShelfListener callback) {
		super(layoutManager, stickLayoutHelpers);
		this.context = context;
		this.fragment = fragment;
		this.callback = callback;
		books = new ArrayList<BookInfo>();
		// computeLayout runs here so columnCount and rowCount are set before any grid build slices
		// the list.
		computeLayout();
	}

	/**
	 * @param bookUpdateInfo 数据集
	 */
	public void setBookUpdateInfo(BeanBookUpdateInfo bookUpdateInfo) {
		this.bookUpdateInfo = bookUpdateInfo;
	}

	public int getRequestType() {
		return requestType;
	}

	/**
	 * 计算每行的列数，以及一屏能显示的行数（不足时用空行补齐）
	 */
	private void computeLayout() {
		if (DeviceUtils.isPad(context)) {
			columnCount = 4;
		}else{
			columnCount = 3;
		}

		int totalHeight = AdConfigManager.getInstance().getScreenHeight();
		// Book width is the screen width minus 48 dp of margins and 21 dp per gap between columns,
		// split evenly. For example, with 3 columns the deduction is 90 dp; if that converts to
		// 270 px on a 1080 px screen, each book is (1080 - 270) / 3 = 270 px wide.
		int bookWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 48 + 21 * (columnCount - 1))) / columnCount;
		// Cover height keeps a 90:120 ratio, plus 35 dp for the title. The 270 px example gives
		// 360 px, and if 35 dp is 105 px the item is 465 px tall.
		int singleItemHeight = bookWidth * 120 / 90 + DensityUtils.dip2px(context, 35);
		// Integer division drops partial rows. With a 2340 px height, 176 dp as 528 px and a 72 px
		// status bar, (2340 - 528 - 72) / 465 gives 3 rows.
		rowCount = (totalHeight - DensityUtils.dip2px(context, 176) - AdConfigManager.getInstance().getStatusBarHeight()) / singleItemHeight;

	}

	/**
	 * With isRefreshUI set, only requestType is stored and the listener is asked to refresh, with
	 * no rebuild here. Otherwise the checked flags are reset so that only a book whose bookid
	 * equals bookIds is checked, and the sections are rebuilt for the current mode.
	 */
	public void refreshBooks(int requestType, String bookIds, boolean isRefreshUI) {
		this.requestType = requestType;
		if (isRefreshUI) {
			if (callback != null) {
				callback.refreshShelf(false);
			}
			return;
		}
		if (viewMode == 1) {
			for (int i = 0; i < books.size(); i++) {
				BookInfo book = books.get(i);
				// bookIds is compared as one whole string against each bookid; an empty or null
				// value unchecks every book.
				book.blnIsChecked = !TextUtils.isEmpty(bookIds) && TextUtils.equals(bookIds, book.bookid);
			}
			List<DelegateAdapter.Adapter> adapters = createGridItems(
					buildRowInfos(requestType == 1002));
			if (adapters != null) {
				setAdapters(adapters);
				notifyDataSetChanged();
			}
		} else if (viewMode == 2) {
			List<DelegateAdapter.Adapter> adapters = createFlatItems(
					buildItemInfos(bookIds, requestType == 1002));
			if (adapters != null) {
				setAdapters(adapters);
				notifyDataSetChanged();
			}
		}
	}

	public void setViewMode(int mode) {
		// Setting the current mode again does nothing. Switching to list mode passes an empty id,
		// which unchecks every book, while grid mode keeps the existing checked flags.
		if (viewMode == mode) return;
		viewMode = mode;
		// In detail mode (1002) the add-button entry stays out.
		if (viewMode == 1) {
			List<DelegateAdapter.Adapter> adapters = createGridItems(buildRowInfos(requestType == 1002));
			if (adapters != null) {
				setAdapters(adapters);
				notifyDataSetChanged();
			}
		} else if (viewMode == 2) {
			List<DelegateAdapter.Adapter> adapters = createFlatItems(buildItemInfos("", requestType == 1002));
			if (adapters != null) {
				setAdapters(adapters);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 返回书架前面的书籍，数量取配置值，最少50本
	 *
	 * @return
	 */
	public List<BookInfo> getDisplayBooks() {
		// Returns a subList view of the first max(configured count, 50) entries, which can include
		// the add marker. For example, a configured 30 with 120 entries gives 50, and 40 entries
		// gives all 40. An empty list or any exception gives null.
		if (books != null && books.size() > 0) {
			try {
				AppPrefs store = AppPrefs.getInstance(context);
				int count = store.getShelfMaxCount();
				count = count < 50 ? 50 : count;
				return books.subList(0, Math.min(count, books.size()));
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 没有全选
	 *
	 * @return
	 */
	public boolean isNotAllSelected() {

		boolean isNotAllSelected = false;
		// The add marker and null entries are not counted. An empty list counts as not all
		// selected, while a list holding only the marker gives 0 of 0 and so returns false.
		if (books != null && books.size() > 0) {
			int allCount = 0;
			int checkCount = 0;
			for (int i = 0; i < books.size(); i++) {
				BookInfo bookInfo = books.get(i);
				if (bookInfo != null && !bookInfo.isAddButton()) {
					allCount++;
					if (bookInfo.blnIsChecked) {
						checkCount++;
					}
				}
			}
			isNotAllSelected = allCount != checkCount;
		} else {
			isNotAllSelected = true;
		}
		return isNotAllSelected;

	}

	/**
	 * 设置是否选中 书架
	 *
	 * @param checked
	 */
	public void setAllChecked(boolean checked) {

		if (books != null && books.size() > 0) {
			for (int i = 0; i < books.size(); i++) {
				BookInfo book = books.get(i);
				if (book != null && !book.isAddButton()) {
					book.blnIsChecked = checked;
				}
			}
			// Rows hold the same BookInfo objects, so a plain notify shows the new flags without
			// rebuilding sections.
			notifyDataSetChanged();
		}
	}

	/**
	 * 获取 选中的书籍
	 *
	 * @return
	 */
	public List<BookInfo> getCheckedBooks() {
		// Returns null for an empty list, and an empty list when nothing is checked; entries come
		// back in shelf order.
		List<BookInfo> checkedBooks = null;
		if (books != null && books.size() > 0) {
			checkedBooks = new ArrayList<BookInfo>();
			for (int i = 0; i < books.size(); i++) {
				BookInfo bookInfo = books.get(i);
				if (bookInfo != null && bookInfo.blnIsChecked) {
					checkedBooks.add(bookInfo);
				}
			}
		}
		return checkedBooks;
	}

	public void sortBooks(String sortType) {

		if (books != null && books.size() > 0) {
			// The add button is kept out of the sort and put back last.
			BookInfo marker = books.get(books.size() - 1);
			if (marker != null && marker.isAddButton()) {
				books.remove(books.size() - 1);
			} else {
				marker = null;
			}
			// Sort type 0 orders by time, newest first, and 1 orders by name; any other value
			// keeps the order but still rebuilds the sections below.
			if ("0".equals(sortType)) {//时间排序
				Collections.sort(books, new Comparator<BookInfo>() {
					@Override
					public int compare(BookInfo o1, BookInfo o2) {
						return compareByTime(o1, o2);
					}

					public int compareByTime(BookInfo o1, BookInfo o2) {
						if (o1.time == null) {
							// A null time is replaced by an empty string on the book itself, so
							// sorting writes back into the data and such books sort last.
							o1.time = "";
						}
						if (o2.time == null) {
							o2.time = "";
						}

						// Times are compared as strings in reverse, so the order is newest first
						// only when the stored format sorts lexically.
						return o2.time.compareTo(o1.time);
					}
				});
			} else if ("1".equals(sortType)) {//名称排序
				Collections.sort(books, new Comparator<BookInfo>() {
					@Override
					public int compare(BookInfo o1, BookInfo o2) {
						return compareByName(o1, o2);
					}

					public int compareByName(BookInfo o1, BookInfo o2) {
						if (o1.bookname == null) {
							o1.bookname = "";
						}
						if (o2.bookname == null) {
							o2.bookname = "";
						}

						// Names are compared with a Chinese-locale Collator in ascending order;
						// null names become empty strings on the book and sort first.
						return Collator.getInstance(Locale.CHINESE).compare(o1.bookname, o2.bookname);
					}
				});
			}
			if (marker != null) {
				books.add(marker);
			}
			// The rows are slices of books, so they are built again on the sorted list.
			if (viewMode == 1) {
				setAdapters(createGridItems(buildRowInfos(requestType == 1002)));
			} else if (viewMode == 2) {
				setAdapters(createFlatItems(buildItemInfos("", requestType == 1002)));
			}
			notifyDataSetChanged();
		}
	}
	/**
	 * When the banner is ready and the new list matches the current one minus its trailing marker,
	 * compared position by position on bookid and isUpdate, nothing is rebuilt and the loaded
	 * banner is kept. For example, current [A, B, marker] against new [A, B] with the same flags
	 * returns early, while [B, A] rebuilds.
	 */
	public void updateBooks(List<BookInfo> books) {
		if (books == null) return;
		if (isBannerLoaded()) {
			try{
				if (!ListUtils.isEmpty(this.books) && !ListUtils.isEmpty(books) && this.books.size() >= 1
						&& books.size() == this.books.size() - 1) {
					boolean isSame = true;
					for(int i = 0;i<books.size();i++){
						BookInfo newBookInfo = books.get(i);
						BookInfo oldBookInfo = this.books.get(i);
						if(!TextUtils.equals(newBookInfo.bookid, oldBookInfo.bookid)
								|| newBookInfo.isUpdate != oldBookInfo.isUpdate){
							isSame = false;
							break;
						}
					}
					//广告已加载且书籍没有变化时，不重建列表
					if (isSame) {
						return;
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// The caller's list becomes the shelf list and gets the marker appended, so the caller's
		// own list changes too.
		this.books = books;
		this.books.add(new BookInfo("", true));
		// Both modes rebuild as non-detail here, so the marker stays whatever requestType is,
		// while checkable still follows requestType.
		if (viewMode == 1) {
			List<DelegateAdapter.Adapter> adapters = createGridItems(
					buildRowInfos(false));
			if (adapters != null) {
				setAdapters(adapters);
				notifyDataSetChanged();
			}

		} else if (viewMode == 2) {
			List<DelegateAdapter.Adapter> adapters = createFlatItems(buildItemInfos("", false));
			if (adapters != null) {
				setAdapters(adapters);
				notifyDataSetChanged();
			}

		}

	}

	public boolean isBannerLoaded() {
		return bannerAdapter != null && bannerAdapter.isAdReady();
	}

	public void loadBanner() {
		if (bannerAdapter != null) {
			bannerAdapter.loadAd();
		}
	}

	public void setAdShowable(boolean showable) {
		if (bannerAdapter != null) {
			bannerAdapter.setAdShowable(showable);
		}
	}

	public void refreshFooter() {
		if (footerAdapter != null) {
			footerAdapter.refresh();
		}
	}

	/**
	 * Entry types map to sections: 1 is the banner, 2 the list header, 3 one book or the add
	 * marker, and 4 the top view. Unknown types and null entries are skipped.
	 */
	private List<DelegateAdapter.Adapter> createFlatItems(List<ItemInfo> infos) {
		List<DelegateAdapter.Adapter> adapters = new LinkedList<DelegateAdapter.Adapter>();
		for (int i = 0; i < infos.size(); i++) {
			ItemInfo info = infos.get(i);
			if (info != null) {
				if (info.type == 1) {
					bannerAdapter = new BannerAdAdapter(context);
					adapters.add(bannerAdapter);
				} else if (info.type == 2) {
					adapters.add(new ShelfHeaderAdapter(context));
				} else if (info.type == 3) {
					boolean checkable = requestType != 1002;
					adapters.add(new AddButtonAdapter(context, fragment, callback, info.book, checkable));
				} else if (info.type == 4) {
					footerAdapter = new ShelfFooterAdapter(context, callback);
					adapters.add(footerAdapter);
				}
			}
		}
		return adapters;
	}

	/**
	 * Row types map to sections: 1 is the banner, 2 one grid row and 3 the top view. Empty rows
	 * then pad the grid up to rowCount; for example, rowCount 3 with one book row adds two empty
	 * rows, and rowCount or more book rows add none.
	 */
	private List<DelegateAdapter.Adapter> createGridItems(List<RowInfo> infos) {
		List<DelegateAdapter.Adapter> adapters = new LinkedList<DelegateAdapter.Adapter>();
		int bookRows = 0;
		for (int i = 0; i < infos.size(); i++) {
			RowInfo info = infos.get(i);
			if (info != null) {
				if (info.type == 1) {
					bannerAdapter = new BannerAdAdapter(context);
					adapters.add(bannerAdapter);
				} else if (info.type == 2) {
					boolean checkable = requestType != 1002;
					adapters
							.add(new BookListAdapter(context, info.books, fragment, callback, checkable, columnCount));
					bookRows++;
				} else if (info.type == 3) {
					footerAdapter = new ShelfFooterAdapter(context, callback);
					adapters.add(footerAdapter);
				}
			}
		}
		if (bookRows < rowCount) {
			for (int i = 0; i < rowCount - bookRows; i++) {
				adapters.add(new EmptySlotAdapter(context));
			}

		}
		return adapters;
	}

	/**
	 * Entries come in order: the optional top view, the banner, the list header, then one entry
	 * per book. Every book's checked flag is reset so only an exact bookIds match is checked. In
	 * detail mode the add marker is left out but stays in books; otherwise it becomes an entry
	 * like any book.
	 */
	private List<ItemInfo> buildItemInfos(String bookIds, boolean isDetail) {
		List<ItemInfo> infos = new ArrayList<ItemInfo>();
		if (AppPrefs.getInstance(AppContext.getContext()).isShelfTopViewEnabled()) {
			infos.add(new ItemInfo(4));
		}
		infos.add(new ItemInfo(1));
		infos.add(new ItemInfo(2));
		for (int i = 0; i < books.size(); i++) {
			BookInfo book = books.get(i);
			if (isDetail) {
				if (!book.isAddButton()) {
					book.blnIsChecked = !TextUtils.isEmpty(bookIds) && TextUtils.equals(bookIds, book.bookid);
					infos.add(new ItemInfo(3, book));
					continue;
				} else {
					continue;
				}
			}
			book.blnIsChecked = !TextUtils.isEmpty(bookIds) && TextUtils.equals(bookIds, book.bookid);
			infos.add(new ItemInfo(3, book));
		}
		return infos;
	}

	private List<RowInfo> buildRowInfos(boolean isDetail) {
		List<RowInfo> infos = new ArrayList<RowInfo>();
		if (AppPrefs.getInstance(AppContext.getContext()).isShelfTopViewEnabled()) {
			infos.add(new RowInfo(3));
		}
		infos.add(new RowInfo(1));
		// Detail mode removes a trailing add marker from books itself. Otherwise a marker is
		// appended when the last entry is a real book or the list is empty, and a null last entry
		// leaves the list as it is.
		if (isDetail && books.size() > 0) {
			BookInfo book = books.get(books.size() - 1);
			if (book != null && book.isAddButton()) {
				books.remove(book);
			}
		} else if (books.size() > 0) {
			BookInfo book = books.get(books.size() - 1);
			if (book == null || book.isAddButton()) {
			} else {
				books.add(new BookInfo("", true));
			}
		} else {
			books.add(new BookInfo("", true));
		}
		// Slices books into rows of columnCount. For example, 7 entries with 3 columns give rows
		// [0,3), [3,6) and [6,7), and the loop stops at i = 3 because 9 is not below 7. Each row
		// is a subList view, so rows are rebuilt whenever books changes size.
		for (int i = 0; i * columnCount < books.size(); i++) {
			infos.add(new RowInfo(2,
					books.subList(i * columnCount, Math.min(i * columnCount + columnCount, books.size()))));
		}
		return infos;
	}

	/**
	 * One list-mode entry: a section type and, for type 3, the book it shows.
	 */
	public static class ItemInfo {
		public int type;
		public BookInfo book;

		ItemInfo(int type) {
			this.type = type;
		}

		ItemInfo(int type, BookInfo book) {
			this.type = type;
			this.book = book;
		}
	}

	/**
	 * One grid-mode entry: a section type and, for type 2, the slice of books in that row.
	 */
	public static class RowInfo {
		public int type;
		public List<BookInfo> books;

		RowInfo(int type) {
			this.type = type;
		}

		RowInfo(int type, List<BookInfo> books) {
			this.type = type;
			this.books = books;
		}
	}
}
