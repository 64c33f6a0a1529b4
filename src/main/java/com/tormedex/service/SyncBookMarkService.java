/*
 * An IntentService that runs on a worker thread. For every book from BookDbHelper, it gathers the
 * marks and the notes into one JSON array. The array is posted with the user id under request code
 * 1185, in a single request. Any exception ends the whole run and is only logged; one thrown while
 * collecting means nothing is posted.
 */
package com.tormedex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ixlero.utils.AppPrefs;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMarkNew;
import com.tormedex.lib.utils.ALog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.ad.request.AdRequestBuilder;
import utils.BookDbHelper;

/**
 * Sends the bookmarks and notes of the shelf's books to the app's server.
 */
public class SyncBookMarkService extends IntentService {
    public static final String CODE_SYNC_BOOKMARKS = "1185";

    public SyncBookMarkService() {
        super("SyncBookMarkService");
    }

    /**
     * Each call queues one full sync; the calls run one after another.
     */
    public static void startSync(Context context) {
        context.startService(new Intent(context, SyncBookMarkService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            JSONArray marks = new JSONArray();
            for (BookInfo book : BookDbHelper.getAllBooks(this)) {
                // Two queries per book, with that book's marks before its notes in the array.
                for (int type : new int[]{BookMarkNew.TYPE_MARK, BookMarkNew.TYPE_NOTE}) {
                    for (BookMarkNew mark : BookMarkNew.getBookMarks(this, book.bookid, null, type)) {
                        // JSONObject.put with a null value removes the key, so a mark without a
                        // note or text is sent without that field.
                        marks.put(new JSONObject().put("type", mark.type).put("bookId", mark.bookId)
                                .put("chapterId", mark.chapterId).put("startPos", mark.startPos).put("endPos", mark.endPos)
                                .put("showText", mark.showText).put("note", mark.note));
                    }
                }
            }
            Map<String, Object> body = new HashMap<>();
            // The marks are tied to the stored user id, not to a device.
            body.put("userId", AppPrefs.getInstance(this).getUserId());
            body.put("marks", marks);
            new AdRequestBuilder().post(CODE_SYNC_BOOKMARKS, body);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }
}
