/*
 * Lists the user's cloud shelf books in pages of PAGE_SIZE and appends each page to one list. page
 * counts the pages loaded so far. loadPage asks for page + 1 and increments only on a successful
 * reply, so a tap on the footer after a failure retries the same page. The footer is disabled
 * while a request is in flight and hidden once the server reports no more pages.
 */
package com.tormedex.activity.person;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ishugui.R;
import com.ixlero.utils.AppPrefs;
import com.tormedex.view.common.StatusView;

import java.util.HashMap;
import java.util.Map;

import app.ad.request.BeanRequest;
import base.BaseActivity;
import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.cloudshelf.BeanCloudShelfPageListInfo;

/** The cloud shelf: the user's reading records on the server, page by page. */
public class CloudBookShelfActivity extends BaseActivity {
    public static final String CODE_CLOUD_SHELF = "1160";
    public static final int PAGE_SIZE = 20;

    private ArrayAdapter<String> adapter;
    private TextView moreView;
    private StatusView statusView;
    /**
     * Starts at 0, so the first request asks for page 1.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_shelf);
        findViewById(R.id.cloud_back).setOnClickListener(v -> finish());
        statusView = findViewById(R.id.loadStatusView);
        ListView list = findViewById(R.id.cloud_list);
        moreView = new TextView(this);
        moreView.setText(R.string.cloud_more);
        moreView.setPadding(32, 32, 32, 32);
        moreView.setOnClickListener(v -> loadPage());
        // Added before setAdapter, which older ListView versions require for footer views.
        list.addFooterView(moreView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        statusView.showLoading();
        loadPage();
    }

    private void loadPage() {
        // Stops a second tap from requesting the same page again before the reply comes.
        moreView.setEnabled(false);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AppPrefs.getInstance(this).getUserId());
        params.put("page", page + 1);
        params.put("size", PAGE_SIZE);
        BeanRequest.send(CODE_CLOUD_SHELF, params, new BeanCloudShelfPageListInfo(), result -> {
            if (isFinishing()) {
                return;
            }
            // Re-enabled even on failure, so the user can retry.
            moreView.setEnabled(true);
            if (result == null || !result.isSuccess()) {
                // page is not advanced on this path, so the next tap asks for the same page number
                // again.
                statusView.showEmptyMessage(getString(R.string.server_error_tip));
                return;
            }
            // After the first success page becomes 1, so the next tap asks for page 2.
            page++;
            if (result.isContainData()) {
                for (BeanBookInfo book : result.list) {
                    adapter.add(book.bookName + " · " + book.author);
                }
            }
            // Any hasMore value other than 1 hides the footer.
            moreView.setVisibility(result.hasMore == 1 ? TextView.VISIBLE : TextView.GONE);
            // Counts every row loaded so far, so an empty later page still shows success when
            // earlier pages had rows.
            if (adapter.getCount() == 0) {
                statusView.showEmpty();
            } else {
                statusView.showSuccess();
            }
        });
    }
}
