/*
 * Builds the reader's launch intent from a chapter entry: book id, chapter id, file path and the
 * given position, all of which ReaderActivity hands to its presenter.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tormedex.database.bean.CatalogInfo;

/**
 * Opens a shelf book's chapter in the reader at a position.
 */
public class ReaderUtils {

    /**
     * The position is a separate argument, so the catalog's own currentPos is not used here.
     */
    public static void intoReader(Context context, CatalogInfo catalog, long currentPos) {
        Intent intent = new Intent(context, ReaderActivity.class)
                .putExtra("bookId", catalog.bookid)
                .putExtra("catalogId", catalog.catalogid)
                .putExtra("path", catalog.path)
                .putExtra("currentPos", currentPos);
        // A context that isn't an activity has no task to start in, so Android requires NEW_TASK
        // there; from an activity the reader opens in that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
