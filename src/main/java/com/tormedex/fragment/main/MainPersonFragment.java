/*
 * Shows the person tab for the current login state. loadData first resets the user row, the coin
 * row and the account rows to their logged-out look. Only when the user is logged in does it then
 * send three independent requests with the user id, each of which fills its own row when it
 * returns. The fragment registers on the event bus in initData, unregisters in onDestroyView and
 * reloads when a message with request code 35001 arrives. Tapping the user row opens the login
 * screen only while logged out.
 */
package com.tormedex.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalreren.recharge.netbean.CoinDetailBean;
import com.ishugui.R;
import com.ixlero.utils.AppPrefs;
import com.tormedex.activity.LoginActivity;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.event.EventMessage;
import com.tormedex.view.person.AccountItemView;
import com.tormedex.view.person.PersonCommonLoadingView;

import java.util.HashMap;
import java.util.Map;

import app.ad.request.BeanRequest;
import hw.sdk.net.bean.BeanAccountBind;
import hw.sdk.net.bean.BeanUserInfo;
import hw.sdk.net.bean.HwPublicBean;
import login.LoginManager;

/**
 * The person tab: the user (a tap logs in when logged out), the coin balance and the account
 * bindings, each from the server for the logged-in user. A login (35001) reloads them.
 */
public class MainPersonFragment extends BaseFragment {
    public static final String CODE_USER_INFO = "1152";
    public static final String CODE_COIN_DETAIL = "1153";
    public static final String CODE_ACCOUNT_BIND = "1154";

    private PersonCommonLoadingView userRow;
    private PersonCommonLoadingView coinRow;
    /**
     * Order is phone, qq, wx, wb, matching the array built from the bind reply in loadData.
     */
    private AccountItemView[] accountRows;

    /** The user bean sits in the reply's data. */
    static class UserReply extends HwPublicBean<UserReply> {
        BeanUserInfo user;

        @Override
        public UserReply parseJSON(org.json.JSONObject json) {
            super.parseJSON(json);
            // optJSONObject gives null when there is no data object rather than throwing.
            user = new BeanUserInfo().parseJSON(json.optJSONObject("data"));
            return this;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person, container, false);
    }

    @Override
    protected void initView(View view) {
        userRow = view.findViewById(R.id.person_user);
        coinRow = view.findViewById(R.id.person_coins);
        accountRows = new AccountItemView[]{view.findViewById(R.id.account_phone), view.findViewById(R.id.account_qq),
                view.findViewById(R.id.account_wx), view.findViewById(R.id.account_wb)};
    }

    @Override
    protected void initData(View view) {
        // Registered here and unregistered in onDestroyView, so each creation of the view is
        // paired with one unregister.
        EventBusUtils.register(this);
        loadData();
    }

    @Override
    protected void initListener(View view) {
        userRow.setOnClickListener(v -> {
            if (!LoginManager.getInstance().isLoggedIn(getContext())) {
                LoginActivity.launch(getActivity(), 1);
            }
        });
    }

    @Override
    public String getTagName() {
        return "MainPersonFragment";
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // Any other request code is ignored.
        if (message.getRequestCode() == 35001) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    private void loadData() {
        boolean loggedIn = LoginManager.getInstance().isLoggedIn(getContext());
        // Resetting first means that a logout or a failed request leaves logged-out values rather
        // than an earlier user's data.
        userRow.setTitle(getString(R.string.login));
        coinRow.setTextViewContentShowStatus(View.GONE);
        for (AccountItemView row : accountRows) {
            row.setBindedText("");
        }
        if (!loggedIn) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The same params map is used for all three requests.
        params.put("userId", AppPrefs.getInstance(getContext()).getUserId());
        BeanRequest.send(CODE_USER_INFO, params, new UserReply(), reply -> {
            // isAdded drops a reply that lands after the fragment has left its activity, when its
            // views may no longer be shown.
            if (isAdded() && reply != null && reply.isSuccess() && reply.user != null) {
                userRow.setTitle(reply.user.uName);
                userRow.setTextViewContent(reply.user.userId);
            }
        });
        BeanRequest.send(CODE_COIN_DETAIL, params, new CoinDetailBean(), coins -> {
            if (isAdded() && coins != null && coins.isSuccess()) {
                coinRow.setTextViewContent(coins.currentAmount);
            }
        });
        BeanRequest.send(CODE_ACCOUNT_BIND, params, new BeanAccountBind(), bind -> {
            if (isAdded() && bind != null && bind.isSuccess()) {
                // Index i lines up with accountRows, so bind.phone goes to the phone row and
                // bind.wb to the wb row.
                String[] bound = {bind.phone, bind.qq, bind.wx, bind.wb};
                for (int i = 0; i < bound.length; i++) {
                    // Both arrays have four entries; changing one without the other would put a
                    // binding on the wrong row or run past the end of accountRows.
                    accountRows[i].setBindedText(bound[i]);
                }
            }
        });
    }
}
