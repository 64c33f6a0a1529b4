package com.tormedex.view.reader;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookMarkNew;

import java.util.ArrayList;
import java.util.List;

/**
 * The book's bookmarks in the reader's panel: chapter and the page's first words; a tap opens the
 * page.
 */
public class MarkListView extends ListView {
    final List<BookMarkNew> marks = new ArrayList<>();
    final ArrayAdapter<String> adapter;

    public MarkListView(Context context) {
        super(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> ((ReaderActivity) getContext()).openMark(marks.get(position)));
    }

    /** Shows the marks; with isProgressed (a new list) the list goes back to its top. */
    public void setBookMarks(List<BookMarkNew> list, boolean isProgressed) {
        marks.clear();
        marks.addAll(list);
        adapter.clear();
        for (BookMarkNew mark : list) {
            adapter.add(rowText(mark));
        }
        if (isProgressed) {
            setSelection(0);
        }
    }

    String rowText(BookMarkNew mark) {
        return (mark.chapterName == null ? "" : mark.chapterName + "\n") + mark.showText;
    }
}
