/*
 * Base for task-page fragments. It registers with the event bus from onCreate to onDestroy and
 * rate-limits refreshes to one load per 60 seconds. A request code of 35001 reloads data after 500
 * ms. It shares an image by downloading it first and then calling ShareManager. sharePending is
 * set before handing off to a share and shows a success toast the next time the page resumes.
 */
package com.tormedex.templet.task;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;

import utils.ImageLoader;
import utils.ShareManager;

import com.tormedex.fragment.main.BaseFragment;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.lib.utils.ValidateUtils;
import com.ishugui.R;

import app.ui.toast.ToastUtils;

import analytics.EventTracker;

import base.BaseActivity;

import thread.ThreadUtils;

/**
 * 任务页基类
 */
public abstract class TaskBaseFragment extends BaseFragment {
    /**
     * Not read or written anywhere in the code shown.
     */
    protected long timestamp;
    protected boolean sharePending;//回到页面时是否提示分享成功
    /**
     * Starts at 0, so the first refresh always loads, because the current epoch time is far above
     * 60000.
     */
    protected long lastRefreshTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared right after showing, so each pending share shows the toast once.
        if (sharePending) {
            ToastUtils.showShort(R.string.share_success);
            sharePending = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Logs the tag on every call, even when the 60-second window suppresses the load.
     */
    public void refresh() {
        EventTracker tracker = EventTracker.getInstance();
        tracker.logEvent(getTagName(), null, null);
        long curTime = System.currentTimeMillis();
        //距上次刷新不足60秒则不刷新
        if (curTime - lastRefreshTime >= 60000) {
            // For example, with lastRefreshTime at 100000, a call at 159999 is skipped (59999 <
            // 60000), while one at 160000 loads and moves the mark to 160000.
            lastRefreshTime = curTime;
            loadData();
        }
    }

    protected abstract void loadData();

    @Override
    public void onEventMainThread(EventMessage message) {
        if (message.getRequestCode() == 35001) {
            // Reload runs 500 ms later on the main thread and bypasses the 60-second throttle.
            ThreadUtils.postDelayed(new Runnable() {
                public void run() {
                    loadData();
                }
            }, 500L);
        }
    }


    protected void shareImage(final String imageUrl, final String title, final String desc, final String link,
                              final boolean toTimeline) {
        // A missing image URL or title aborts with an error toast before any dialog or download.
        if (ValidateUtils.isAnyEmpty(imageUrl, title)) {
            ToastUtils.showShort(R.string.server_error_tip);
            return;
        }
        // The dialog shown here is dismissed in both download callbacks.
        showDialogByType(2);
        ImageLoader.getInstance().downloadBitmap(getActivity(), imageUrl, new ImageLoader.DownloadCallback() {
            @Override
            public void downloadSuccess(Bitmap bitmap) {
                dissMissDialog();
                // Set before the share opens, so onResume shows the success toast when the user
                // returns.
                sharePending = true;
                // Shares a copy of the downloaded bitmap made with createBitmap; toTimeline
                // chooses between the two share-target codes.
                ShareManager.getInstance().share((BaseActivity) getActivity(), 1, title, desc, link, Bitmap.createBitmap(bitmap), toTimeline ? 3 : 4, true, 24);
            }

            @Override
            public void downloadFailed() {
                dissMissDialog();
                ToastUtils.showShort(R.string.share_fail);
            }
        }, true);
    }

    @Override
    protected boolean isCustomFragment() {
        return true;
    }

}
