/*
 * Loads a book's comments with request 1182 for the intent's bookId and lists each one as
 * "nickName: content". StatusView shows loading, network error, empty or success as the load goes.
 * A tap on the network-error view runs the same load again with the same adapter.
 */
package com.tormedex.activity.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.view.common.StatusView;

import java.util.HashMap;
import java.util.Map;

import app.ad.request.BeanRequest;
import base.BaseActivity;
import hw.sdk.net.bean.bookDetail.BeanCommentInfo;
import hw.sdk.net.bean.bookDetail.BeanCommentMore;

/** A book's comments from the server, under the book's name and author. */
public class BookCommentMoreActivity extends BaseActivity {
    public static final String CODE_COMMENTS = "1182";

    public static void launch(Context context, String bookId, String name, String author, String cover) {
        context.startActivity(new Intent(context, BookCommentMoreActivity.class).putExtra("bookId", bookId)
                .putExtra("name", name).putExtra("author", author).putExtra("cover", cover));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_comments);
        findViewById(R.id.comments_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.comments_book)).setText(getIntent().getStringExtra("name") + " · "
                + getIntent().getStringExtra("author"));
        // The adapter lives as long as the screen and is shared by every load, so rows are
        // appended, never replaced.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.comments_list)).setAdapter(adapter);
        final StatusView status = findViewById(R.id.loadStatusView);
        status.setNetErrorClickListener(view -> loadComments(status, adapter));
        loadComments(status, adapter);
    }

    private void loadComments(final StatusView status, final ArrayAdapter<String> adapter) {
        status.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("bookId", getIntent().getStringExtra("bookId"));
        BeanRequest.send(CODE_COMMENTS, params, new BeanCommentMore(), comments -> {
            // A reply that arrives after the screen is finishing changes no views.
            if (isFinishing()) {
                return;
            }
            // A null or unsuccessful reply shows the error view, whose click retries through the
            // listener set in onCreate.
            if (comments == null || !comments.isSuccess()) {
                status.showNetError();
                return;
            }
            if (comments.commentList != null) {
                for (BeanCommentInfo comment : comments.commentList) {
                    adapter.add(comment.nickName + ": " + comment.content);
                }
            }
            // Emptiness is judged by the adapter, so a successful reply with a null or empty list
            // shows the empty state.
            if (adapter.getCount() == 0) {
                status.showEmpty();
            } else {
                status.showSuccess();
            }
        });
    }
}
