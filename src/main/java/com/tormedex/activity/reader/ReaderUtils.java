package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tormedex.database.bean.CatalogInfo;

/**
 * Opens a shelf book's chapter in the reader at a position. The reader screen is named, not
 * linked, until its engine is in the build.
 */
public class ReaderUtils {
    public static final String READER_ACTIVITY = "com.tormedex.activity.reader.ReaderActivity";

    public static void intoReader(Context context, CatalogInfo catalog, long currentPos) {
        Intent intent = new Intent().setClassName(context.getPackageName(), READER_ACTIVITY)
                .putExtra("bookId", catalog.bookid)
                .putExtra("catalogId", catalog.catalogid)
                .putExtra("path", catalog.path)
                .putExtra("currentPos", currentPos);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
