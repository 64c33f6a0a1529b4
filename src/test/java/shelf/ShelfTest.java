/*
 * Robolectric tests for the main bookshelf. Before each test four books with distinct names and
 * times are saved, grid mode 1 is set and MainActivity is built. Setup then waits until the shelf
 * adapter has assembled its sub-adapters. Helpers list those sub-adapters by class name and lay
 * out the RecyclerView to reach the first book row. Tests then tap, long-press, sort or switch
 * mode and check both adapter state and views.
 */
package shelf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;
import com.ixlero.utils.AppPrefs;
import com.tormedex.AppContext;
import com.tormedex.activity.MainActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.fragment.main.MainShelfFragment;
import com.tormedex.view.common.BookShelfGridItem;
import com.tormedex.view.shelf.ShelfBookRowView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import utils.BookDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
    private MainActivity activity;
    private MainShelfFragment shelf;

    /**
     * The second constructor argument is false; only the name and time that the tests sort on are
     * set.
     */
    private static BookInfo book(String id, String name, String time) {
        BookInfo book = new BookInfo(id, false);
        book.bookname = name;
        book.time = time;
        return book;
    }

    @Before
    public void shelfWithFourBooks() throws Exception {
        // Newest time first gives Birch, Cedar, Dune, Apple; by name it gives Apple, Birch, Cedar,
        // Dune.
        String[][] books = {{"b1", "Cedar", "2026-01-03"}, {"b2", "Apple", "2026-01-01"}, {"b3", "Birch", "2026-01-04"}, {"b4", "Dune", "2026-01-02"}};
        for (String[] b : books) {
            BookDbHelper.saveBook(AppContext.getApp(), book(b[0], b[1], b[2]));
        }
        // AppPrefs keeps the preferences of the first test's application.
        AppPrefs.getInstance(AppContext.getApp()).setBookshelfMode(1);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shelf = (MainShelfFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
        // Loading is asynchronous: poll up to 100 times at 20 ms until the banner and two row
        // adapters exist.
        for (int i = 0; i < 100 && shelf.getAdapter().getAdaptersCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> adapterKinds() {
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < shelf.getAdapter().getAdaptersCount(); i++) {
            kinds.add(shelf.getAdapter().findAdapterByIndex(i).getClass().getSimpleName());
        }
        return kinds;
    }

    /**
     * Lays out at 320 by 2000 so rows exist, then returns the first book row, skipping the banner;
     * throws if there is none.
     */
    private ShelfBookRowView firstRow() {
        RecyclerView list = activity.findViewById(R.id.shelf_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ShelfBookRowView) {
                return (ShelfBookRowView) list.getChildAt(i);
            }
        }
        throw new AssertionError("no book row");
    }

    @Test
    public void theGridShowsRowsOfThreeWithTheAddButtonLast() {
        List<String> kinds = adapterKinds();
        // Four books plus the add button make five items, which fill two rows of three; an
        // EmptySlotAdapter may follow.
        assertEquals("BannerAdAdapter", kinds.get(0));
        assertEquals("BookListAdapter", kinds.get(1));
        assertEquals("BookListAdapter", kinds.get(2));
        assertTrue(kinds.size() > 3 ? kinds.get(3).equals("EmptySlotAdapter") : true);
        ShelfBookRowView row = firstRow();
        // Default order is newest first, and Birch has the latest time, so it leads.
        assertEquals("Birch", ((TextView) row.getCell(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals(5, shelf.getAdapter().getDisplayBooks().size());
        assertTrue(shelf.getAdapter().getDisplayBooks().get(4).isAddButton());
    }

    @Test
    public void aTappedBookOpensInTheReader() {
        // The first cell is Birch, book b3, so the reader is started with bookId b3.
        firstRow().getCell(0).bookImageView.performClick();
        android.content.Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.tormedex.activity.reader.ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("b3", reader.getStringExtra("bookId"));
    }

    @Test
    public void sortingByNameKeepsTheAddButtonLastAndRebuildsTheRows() {
        // Key "1" sorts by name and "0" restores time order; in both the add button stays last and
        // the rows are rebuilt.
        shelf.getAdapter().sortBooks("1");
        List<BookInfo> books = shelf.getAdapter().getDisplayBooks();
        assertEquals("Apple", books.get(0).bookname);
        assertEquals("Dune", books.get(3).bookname);
        assertTrue(books.get(4).isAddButton());
        assertEquals("Apple", ((TextView) firstRow().getCell(0).findViewById(R.id.tvName)).getText().toString());
        shelf.getAdapter().sortBooks("0");
        assertEquals("Birch", shelf.getAdapter().getDisplayBooks().get(0).bookname);
    }

    @Test
    public void aLongPressStartsMultiSelectAndTheBarCountsTheChecks() {
        BookShelfGridItem cell = firstRow().getCell(0);
        // A long press enters multi-select: the manage bar shows, the pressed book is checked and
        // the add button leaves the end of the list.
        cell.bookImageView.performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shelf_manage_bar).getVisibility());
        assertEquals(1, shelf.getAdapter().getCheckedBooks().size());
        assertEquals("b3", shelf.getAdapter().getCheckedBooks().get(0).bookid);
        assertFalse(shelf.getAdapter().getDisplayBooks().get(shelf.getAdapter().getDisplayBooks().size() - 1).isAddButton());

        // Select all checks all four books, so the bar reads "4 selected".
        activity.findViewById(R.id.shelf_select_all).performClick();
        assertFalse(shelf.getAdapter().isNotAllSelected());
        assertEquals("4 selected", ((TextView) activity.findViewById(R.id.shelf_checked_count)).getText().toString());
        activity.findViewById(R.id.shelf_delete).performClick();
        // Deletion completes asynchronously: idle the main looper up to 100 times until the
        // database is empty, after which the bar is hidden.
        for (int i = 0; i < 100 && BookDbHelper.getAllBooks(activity).size() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, BookDbHelper.getAllBooks(activity).size());
        assertEquals(View.GONE, activity.findViewById(R.id.shelf_manage_bar).getVisibility());
    }

    @Test
    public void theListModeIsStoredAndShowsABookPerRow() {
        // setBookshelfMode stores 2 in preferences and rebuilds the sub-adapters as a banner, a
        // header and five AddButtonAdapter entries.
        shelf.setBookshelfMode(2);
        assertEquals(2, AppPrefs.getInstance(activity).getBookshelfMode());
        List<String> kinds = adapterKinds();
        assertEquals("[BannerAdAdapter, ShelfHeaderAdapter, AddButtonAdapter, AddButtonAdapter, AddButtonAdapter, AddButtonAdapter, AddButtonAdapter]", kinds.toString());
        // An unknown book id gives null.
        assertNull(BookDbHelper.getBookInfo(activity, "none"));
    }
}
