package com.tormedex.activity.free;

import android.content.Context;
import android.content.Intent;

/** A share card that links to a book: its page, shareable, for the book of that id. */
public class FreeTaskBookDetailActivity extends FreeInfoFlowDetailActivity {

    public static void launch(Context context, String bookId, String h5Url, String iconUrl, String title, String content,
                              String ciphertext) {
        context.startActivity(card(new Intent(context, FreeTaskBookDetailActivity.class), h5Url, iconUrl, title, content,
                ciphertext).putExtra("bookId", bookId));
    }
}
