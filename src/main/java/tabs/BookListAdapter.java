package tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.bean.BookFormats;

import java.util.ArrayList;
import java.util.List;

/** The rows of an import list: folders and book files, with their selection. */
public class BookListAdapter extends BaseAdapter {
    private final Context context;
    private final List<BookFormats> books = new ArrayList<>();

    public BookListAdapter(Context context) {
        this.context = context;
    }

    public BookFormats getBook(int position) {
        return position >= 0 && position < books.size() ? books.get(position) : null;
    }

    public void select(BookFormats book) {
        book.isSelected = true;
        notifyDataSetChanged();
    }

    public void cancelSelect(BookFormats book) {
        book.isSelected = false;
        notifyDataSetChanged();
    }

    public void setBooks(ArrayList<BookFormats> list) {
        books.clear();
        addBooks(list);
    }

    public void addBooks(ArrayList<BookFormats> list) {
        if (list != null) {
            books.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void updateBook(BookFormats book) {
        notifyDataSetChanged();
    }

    /** The selected book files, in list order. */
    public List<BookFormats> getSelected() {
        List<BookFormats> selected = new ArrayList<>();
        for (BookFormats book : books) {
            if (book.isSelected) {
                selected.add(book);
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return getBook(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_upload_book, parent, false);
        BookFormats book = books.get(position);
        ((TextView) view.findViewById(R.id.tv_file_name)).setText(book.name);
        TextView info = view.findViewById(R.id.tv_file_info);
        CheckBox check = view.findViewById(R.id.cb_file_select);
        if (book.fileType == BookFormats.FOLDER) {
            info.setText(R.string.upload_folder);
            check.setVisibility(View.GONE);
        } else {
            info.setText(book.isAdded ? context.getString(R.string.upload_added)
                    : android.text.format.Formatter.formatShortFileSize(context, book.size));
            check.setVisibility(book.isAdded ? View.GONE : View.VISIBLE);
            check.setChecked(book.isSelected);
        }
        return view;
    }
}
