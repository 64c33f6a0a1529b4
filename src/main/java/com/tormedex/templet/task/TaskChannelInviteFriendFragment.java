/*
 * Shows a page for inviting friends with one reward figure at the top, three ways to share (WeChat
 * chat, WeChat Moments and a QR-code page) and up to three reward-detail rows below.
 * InviteFriendPresenter loads the share data first; setShareData keeps the first entry and then
 * asks the presenter for the invite details, which fill the rows in setInviteDetail. Every share
 * action first goes through checkLogin, which starts the login screen when the user is logged out
 * or has no user id. The status view covers the content with error, empty or need-login states
 * until share data arrives.
 */
package com.tormedex.templet.task;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bm.InviteView;

import bo.InviteFriendPresenter;

import com.ixlero.utils.AppPrefs;

import com.tormedex.AppContext;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.free.FreeQrShareDetailActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.utils.ResourceUtils;
import com.tormedex.view.ElasticScrollView;
import com.tormedex.view.common.StatusView;
import com.ishugui.R;

import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;
import hw.sdk.net.bean.vip.infoflow.TaskInviteDetailBean;

import java.util.ArrayList;

import analytics.EventTracker;
import app.ui.toast.ToastUtils;

public class TaskChannelInviteFriendFragment extends TaskBaseFragment implements View.OnClickListener, InviteView {

    private RelativeLayout wxFriendLayout;
    private RelativeLayout wxCircleLayout;
    private RelativeLayout qrCodeLayout;
    private TextView topCoinsText;
    private TextView bottomNameText1;
    private TextView bottomNameText2;
    private TextView bottomNameText3;
    private TextView bottomCoinsText1;
    private TextView bottomCoinsText2;
    private TextView bottomCoinsText3;
    private LinearLayout bottomTipsLayout1;
    private LinearLayout bottomTipsLayout2;
    private LinearLayout bottomTipsLayout3;
    private LinearLayout bottomTipsLayout;
    /**
     * Set from the first entry that setShareData receives; share actions stay unavailable while it
     * is null.
     */
    private InfoFlowHotShareBean shareBean;
    private StatusView statusView;
    private InviteFriendPresenter presenter;
    private ElasticScrollView scrollView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the event bus as soon as the fragment is created, before its views exist.
        EventBusUtils.register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_invite, container, false);
    }

    @Override
    protected void initView(View fragmentView) {

        // Created here so that initData and the retry listener can call it.
        presenter = new InviteFriendPresenter(this);

        wxFriendLayout = fragmentView.findViewById(R.id.rlWxFriend);
        wxCircleLayout = fragmentView.findViewById(R.id.rlWxCircle);
        qrCodeLayout = fragmentView.findViewById(R.id.rlQrCode);
        topCoinsText = fragmentView.findViewById(R.id.tvTopGetCoins);
        bottomNameText1 = fragmentView.findViewById(R.id.tvBottomName1);
        bottomNameText2 = fragmentView.findViewById(R.id.tvBottomName2);
        bottomNameText3 = fragmentView.findViewById(R.id.tvBottomName3);
        bottomCoinsText1 = fragmentView.findViewById(R.id.tvBottomCoins1);
        bottomCoinsText2 = fragmentView.findViewById(R.id.tvBottomCoins2);
        bottomCoinsText3 = fragmentView.findViewById(R.id.tvBottomCoins3);
        bottomTipsLayout1 = fragmentView.findViewById(R.id.llBottomTips1);
        bottomTipsLayout = fragmentView.findViewById(R.id.llBottomTips);
        bottomTipsLayout2 = fragmentView.findViewById(R.id.llBottomTips2);
        bottomTipsLayout3 = fragmentView.findViewById(R.id.llBottomTips3);
        statusView = fragmentView.findViewById(R.id.defaultview_recharge_empty);
        scrollView = fragmentView.findViewById(R.id.mScrollView);
    }

    @Override
    protected void initData(View fragmentView) {

        presenter.loadData();
    }

    /**
     * Guarded because the base class may call this before initView has run.
     */
    @Override
    protected void loadData() {
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    protected void initListener(View fragmentView) {
        wxFriendLayout.setOnClickListener(this);
        wxCircleLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);

        statusView.setNetErrorClickListener(new StatusView.NetErrorListener() {
            @Override
            public void onNetErrorEvent(View view) {
                statusView.showSuccess();
                presenter.loadData();
            }
        });
        statusView.setClickSetListener(new StatusView.SetClickListener() {
            @Override
            public void onSetEvent(View view) {
                // This tap comes from the need-login screen; users who are already logged in get
                // no action.
                if (!AppPrefs.getInstance(AppContext.getAppContext()).isLoggedIn()) {
                    LoginActivity.launch(getContext(), 1);
                }
            }
        });
    }

    @Override
    public String getTagName() {
        return "TaskChannelInviteFriendFragment";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlWxFriend:
                // The event is logged before the login check, so it is recorded even when the tap
                // leads to the login screen.
                EventTracker.getInstance().logEvent("taskyqhy", "wxhy", null, null, null);
                if (!checkLogin()) {
                    shareToWeChat(false);
                }
                break;
            case R.id.rlWxCircle:
                EventTracker.getInstance().logEvent("taskyqhy", "wxpyq", null, null, null);
                if (!checkLogin()) {
                    shareToWeChat(true);
                }
                break;
            case R.id.rlQrCode:
                EventTracker.getInstance().logEvent("taskyqhy", "task_qr", null, null, null);
                if (!checkLogin()) {
                    // The QR page needs the redirect URL, so without share data or that URL a
                    // share-failed toast is shown.
                    if (shareBean == null || TextUtils.isEmpty(shareBean.h5RedirectUrl)) {
                        ToastUtils.showShort(R.string.share_fail);
                        return;
                    }
                    // The presenter handles the QR share first, and then the detail page opens
                    // with the redirect URL.
                    presenter.handleQrShare(getActivity());
                    FreeQrShareDetailActivity.launch(getContext(), shareBean.h5RedirectUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when login is still needed, so callers go on only when it returns false. Being
     * logged in without a user id also counts as logged out.
     */
    public boolean checkLogin() {
        boolean isLogined = true;
        if (!AppPrefs.getInstance(getContext()).isLoggedIn() || TextUtils.isEmpty(AppPrefs.getInstance(getContext()).getUserId())) {
            isLogined = false;
            LoginActivity.launch(getContext(), 1);
            ToastUtils.showShort(R.string.str_need_login);
        }
        return !isLogined;
    }

    @Override
    public void showNetError() {
        statusView.showNetError();
    }

    @Override
    public void showEmpty() {
        statusView.showEmpty(getResources().getString(R.string.free_channel_list_empty), "", ResourceUtils.getDrawable(getActivity(), R.drawable.hw_empty_default));
    }

    @Override
    public void showNeedLogin() {
        // The same empty view gains a button label; pressing it fires the set-click listener,
        // which opens login.
        statusView.showEmpty(getResources().getString(R.string.free_channel_task_need_login), "\u70b9\u51fb\u767b\u5f55", ResourceUtils.getDrawable(getActivity(), R.drawable.hw_empty_default));
    }

    @Override
    public void setShareData(ArrayList<InfoFlowHotShareBean> beans) {
        // Only the first entry is used; any other entries in the list are ignored.
        shareBean = beans.get(0);
        if (shareBean != null) {

            // The invite details are requested only after valid share data arrives, so the rows
            // below always follow the top figure.
            presenter.loadInviteDetail();
            topCoinsText.setText(shareBean.amount);

            statusView.showSuccess();
            // The scroll view is shown only once share data has loaded.
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setInviteDetail(TaskInviteDetailBean detailBean) {
        // Each row appears only when its own data passes its check, so any subset of the three
        // rows can show.
        if (detailBean.firstDataValid()) {
            bottomTipsLayout1.setVisibility(View.VISIBLE);
            presenter.setFirstLine(detailBean.firstLine, bottomTipsLayout1, bottomNameText1, bottomCoinsText1);
        }
        if (detailBean.secondDataValid()) {
            bottomTipsLayout2.setVisibility(View.VISIBLE);
            presenter.setSecondLine(detailBean.secondLine, bottomTipsLayout2, bottomNameText2, bottomCoinsText2);
        }
        if (detailBean.thirdDataValid()) {
            bottomTipsLayout3.setVisibility(View.VISIBLE);
            presenter.setThirdLine(detailBean.thirdLine, bottomTipsLayout3, bottomNameText3, bottomCoinsText3);
        }
        // The container becomes visible even when none of its rows passed its check.
        bottomTipsLayout.setVisibility(View.VISIBLE);
    }

    private void shareToWeChat(boolean shareFriendCircle) {
        long currentTime = System.currentTimeMillis();
        // Taps less than 400 ms after the previous share are dropped, so a double tap sends one
        // share.
        if (currentTime - timestamp < 400) {
            return;
        }
        timestamp = currentTime;
        sharePending = false;
        if (shareBean == null) {
            ToastUtils.showShort(R.string.share_fail);
            return;
        }
        // The last argument is true for WeChat Moments and false for a WeChat chat.
        shareImage(shareBean.iconUrl, shareBean.h5RedirectUrl, shareBean.title, shareBean.content, shareFriendCircle);
    }
}
