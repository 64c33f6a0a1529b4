package com.tormedex.view.reader;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.database.bean.BookMarkNew;

import java.util.List;

/**
 * The book's notes in the reader's panel: the underlined passage and the note written on it; a tap
 * opens the page.
 */
public class NoteListView extends MarkListView {

    public NoteListView(Context context) {
        super(context);
    }

    public void setNotes(List<BookMarkNew> list, boolean isProgressed) {
        setBookMarks(list, isProgressed);
    }

    @Override
    String rowText(BookMarkNew note) {
        return note.showText + (TextUtils.isEmpty(note.note) ? "" : "\n" + note.note);
    }
}
