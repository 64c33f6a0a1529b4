/*
 * Shows a folder path as a horizontally scrolling row of tappable parts, root first. setPath
 * rebuilds the row from scratch, and each part reports its own absolute path to the
 * PathClickListener.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/** The folder path as a row of its parts; a tap on a part opens that folder. */
public class CustomFilePathView extends HorizontalScrollView {

    public interface PathClickListener {
        void onPathClick(String path);
    }

    private final LinearLayout parts;
    private PathClickListener listener;

    public CustomFilePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parts = new LinearLayout(context);
        addView(parts);
    }

    public void setPathClickListener(PathClickListener listener) {
        this.listener = listener;
    }

    public void setPath(String path) {
        parts.removeAllViews();
        // Walks up from the given path through getParentFile, which returns null past the top and
        // ends the loop; /sdcard/Books gives Books, then sdcard, then the root.
        for (File f = new File(path); f != null; f = f.getParentFile()) {
            final String partPath = f.getAbsolutePath();
            TextView part = new TextView(getContext());
            // The root's name is empty, so it is labelled with /.
            part.setText((f.getName().isEmpty() ? "/" : f.getName()) + " >");
            part.setPadding(12, 12, 12, 12);
            part.setOnClickListener(v -> {
                // The listener is read at tap time, so it may be set before or after setPath.
                if (listener != null) {
                    listener.onPathClick(partPath);
                }
            });
            // Inserting at index 0 reverses the walk, so the row reads "/ >", "sdcard >", "Books
            // >".
            parts.addView(part, 0);
        }
    }

    public int getPartCount() {
        return parts.getChildCount();
    }
}
