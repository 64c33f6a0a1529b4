/*
 * Shows the hot-share list for the task channel. A HotSharePresenter fetches the data and calls
 * back through the TaskCallback methods to set the list or to show the empty, need-login or
 * failure states. Item and share clicks are debounced and need a logged-in user with an id. Share
 * clicks open a reusable ShareListDialog, and item clicks open a book or web detail page. Event
 * 700011 submits the share's ciphertext to the presenter and can mark a share as pending, so the
 * base class shows its success toast on resume.
 */
package com.tormedex.templet.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import tabs.HotShareAdapter;

import app.dialog.ShareListDialog;

import app.ui.toast.ToastUtils;

import contracts.TaskCallback;

import presenters.HotSharePresenter;

import utils.DensityUtils;
import com.ixlero.utils.NetworkUtils;
import com.ixlero.utils.AppPrefs;

import com.tormedex.AppContext;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.free.FreeInfoFlowDetailActivity;
import com.tormedex.activity.free.FreeTaskBookDetailActivity;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.lib.utils.ResourceUtils;
import com.tormedex.view.PullLoadMoreRecycleLayout;
import com.tormedex.view.common.LoadingView;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import base.BaseActivity;

import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;

import java.util.ArrayList;

/**
 * 热门晒图页面
 */

public class TaskChannelHotShareFragment extends TaskBaseFragment implements TaskCallback {

    /**
     * Receives the adapter in initData; setAllReference(false) is applied in initView.
     */
    private PullLoadMoreRecycleLayout recycleLayout;
    private LinearLayout netErrorLayout;
    /**
     * Present only while the no-network loading row is shown; null otherwise.
     */
    private LoadingView loadingView;
    private StatusView statusView;
    private HotSharePresenter presenter;
    private HotShareAdapter adapter;
    /**
     * One timestamp shared by share clicks and item clicks, so either kind of click blocks the
     * other for 500 ms.
     */
    private long lastClickTime;
    /**
     * Created on the first share click and reused for later ones.
     */
    private ShareListDialog shareDialog;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_hot_share, container, false);
    }

    @Override
    protected void initView(View layoutView) {
        // The presenter is created here, before initData uses it to request data.
        presenter = new HotSharePresenter(this);
        recycleLayout = layoutView.findViewById(R.id.pullLoadMoreRecyclerView);
        recycleLayout.initLayout();
        statusView = layoutView.findViewById(R.id.defaultview_recharge_empty);
        netErrorLayout = layoutView.findViewById(R.id.net_error_layout_view);
        recycleLayout.setAllReference(false);
    }

    @Override
    protected void initData(View layoutView) {
        adapter = new HotShareAdapter(getContext());
        recycleLayout.setAdapter(adapter);
        statusView.showLoading();
        presenter.requestData();
    }

    @Override
    protected void initListener(View layoutView) {
        statusView.setNetErrorClickListener(new StatusView.NetErrorListener() {
            @Override
            public void onNetErrorEvent(View view) {
                // Shows the success state before the retry request, which then reports through the
                // callbacks.
                statusView.showSuccess();
                presenter.requestData();
            }
        });
        statusView.setClickSetListener(new StatusView.SetClickListener() {
            @Override
            public void onSetEvent(View view) {
                // Only a logged-out user is sent to login; for a logged-in user this action does
                // nothing.
                if (!AppPrefs.getInstance(AppContext.getAppContext()).isLoggedIn()) {
                    LoginActivity.launch(getContext(), 1);
                }
            }
        });

        adapter.setItemListener(new HotShareAdapter.HotShareItemListener() {
            @Override
            public void onShareClick(InfoFlowHotShareBean bean) {
                long clickTime = System.currentTimeMillis();
                // For example, a click at 1000 ms records 1000, so a click at 1400 is ignored, and
                // one at 1500 goes through.
                if (clickTime - lastClickTime < 500) {
                    return;
                }
                lastClickTime = clickTime;
                // Needs both the logged-in flag and a non-empty user id; if either is missing, the
                // user gets a toast and is sent to login.
                if (AppPrefs.getInstance(AppContext.getAppContext()).isLoggedIn() && !TextUtils.isEmpty(AppPrefs.getInstance(AppContext.getAppContext()).getUserId())) {
                    if (shareDialog == null) {
                        shareDialog = new ShareListDialog((BaseActivity) getContext());
                    }
                    shareDialog.setShareInfo(bean);
                    // A dialog already showing is dismissed and shown again, so it opens with the
                    // new bean's share info.
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    shareDialog.show();
                } else {
                    ToastUtils.showShort(R.string.str_need_login);
                    LoginActivity.launch(getContext(), 1);
                }
            }

            @Override
            public void onItemClick(InfoFlowHotShareBean bean) {
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime < 500) {
                    return;
                }
                lastClickTime = clickTime;
                if (AppPrefs.getInstance(AppContext.getAppContext()).isLoggedIn() && !TextUtils.isEmpty(AppPrefs.getInstance(AppContext.getAppContext()).getUserId())) {
                    // A bean that is neither a book jump nor a web jump falls through, and nothing
                    // opens.
                    if (bean != null) {
                        if (bean.isJumpBookType()) {
                            FreeTaskBookDetailActivity.launch(getContext(), bean.bookId, bean.h5RedirectUrl, bean.iconUrl, bean.title, bean.content, bean.ciphertext);
                        } else if (bean.isJumpH5Type()) {
                            FreeInfoFlowDetailActivity.launch(getContext(), bean.h5RedirectUrl, bean.iconUrl, bean.title, bean.content, bean.ciphertext);
                        }
                    }
                } else {
                    ToastUtils.showShort(R.string.str_need_login);
                    LoginActivity.launch(getContext(), 1);
                }
            }
        });

    }

    @Override
    public String getTagName() {
        // This name is logged by the base refresh on each call.
        return "TaskChannelHotShareFragment";
    }

    @Override
    public void onLoadFailed() {
        // Without a network, a failure only shows the inline loading view and the status view is
        // left as is. With one, the empty state is shown.
        if (!NetworkUtils.getInstance().isNetworkAvailable()) {
            refreshLoading();
        } else {
            statusView.showEmpty();
        }
    }

    @Override
    public void showEmptyView() {
        // The action text is empty here, unlike showNeedLogin, which sets a login prompt that the
        // set-click listener responds to.
        statusView.showEmptyWithAction(getResources().getString(R.string.free_channel_list_empty), "", ResourceUtils.getDrawable(getActivity(), R.drawable.hw_empty_default));
    }

    @Override
    public void showNeedLogin() {
        statusView.showEmptyWithAction(getResources().getString(R.string.free_channel_task_need_login), "点击登录", ResourceUtils.getDrawable(getActivity(), R.drawable.hw_empty_default));
    }

    @Override
    public void setHotShareList(ArrayList<InfoFlowHotShareBean> list) {
        statusView.showSuccess();
        // Replaces the adapter's data with the given list.
        adapter.setData(list);
    }

    private void showLoading() {
        if (loadingView == null) {
            loadingView = new LoadingView(getContext());
            // Inserted at index 0 with a 48 dp height; the null check stops a second row being
            // added.
            netErrorLayout.addView(loadingView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 48)));
        }
    }

    /**
     * Checks the network again itself, so the loading row is added or removed based on the current
     * state.
     */
    private void refreshLoading() {
        if (!NetworkUtils.getInstance().isNetworkAvailable()) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            // Clearing the field lets a later showLoading add a fresh row.
            netErrorLayout.removeView(loadingView);
            loadingView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Lets the presenter release its work when the fragment goes away.
            presenter.destroy();
        }
    }

    @Override
    protected void loadData() {
        // Called by the throttled refresh and by the delayed reload for code 35001 in the base
        // class.
        if (presenter != null) {
            presenter.requestData();
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // Keeps the base handling of 35001 before this handler's own codes.
        super.onEventMainThread(message);
        int code = message.getRequestCode();
        Bundle bundle = message.getBundle();
        switch (code) {
            case 700011:
                if (null != bundle) {
                    String cipherText = bundle.getString("ciphertext");
                    String fromType = bundle.getString("fromType");
                    if (!TextUtils.isEmpty(cipherText)) {
                        // Submits the share only when a ciphertext is present; an empty one is
                        // skipped.
                        presenter.submitShare(cipherText);
                    }
                    if (TextUtils.equals("share_dialog", fromType)) {
                        // Only shares started from the share dialog mark a pending toast; other
                        // sources do not.
                        sharePending = true;
                    }
                }
                break;
            default:
                break;
        }
    }
}
