/*
 * Loads the invite channel's share cards and the user's invite rewards. Both are requested with
 * the logged-in user's id and arrive on the main thread through BeanRequest. The setLine helpers
 * then write a reward line's name and coins into the given views.
 */
package bo;

import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlero.utils.AppPrefs;
import com.tormedex.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import analytics.EventTracker;
import app.ad.request.BeanRequest;
import bm.InviteView;
import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;
import hw.sdk.net.bean.vip.infoflow.InfoFlowReply;
import hw.sdk.net.bean.vip.infoflow.TaskInviteDetailBean;

/** The invite channel's data: the invite card to share and the rewards earned so far. */
public class InviteFriendPresenter {
    public static final String CODE_INVITE_SHARE = "1174";
    public static final String CODE_INVITE_DETAIL = "1175";

    private final InviteView view;

    public InviteFriendPresenter(InviteView view) {
        this.view = view;
    }

    /**
     * The user id is read from AppPrefs on each call, so it follows the current login.
     */
    private Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppPrefs.getInstance(AppContext.getContext()).getUserId());
        return params;
    }

    public void loadData() {
        // A guest sees the login prompt and no request is sent.
        if (!AppPrefs.getInstance(AppContext.getContext()).isLoggedIn()) {
            view.showNeedLogin();
            return;
        }
        BeanRequest.send(CODE_INVITE_SHARE, userParams(), new InfoFlowReply(), reply -> {
            if (reply == null || !reply.isSuccess() || reply.data == null) {
                view.showNetError();
                return;
            }
            ArrayList<InfoFlowHotShareBean> list = InfoFlowHotShareBean.parseList(reply.data.optJSONArray("list"));
            if (list.isEmpty()) {
                view.showEmpty();
            } else {
                view.setShareData(list);
            }
        });
    }

    public void loadInviteDetail() {
        // There is no login check here. A failed reply is ignored, so the view keeps what it
        // showed before.
        BeanRequest.send(CODE_INVITE_DETAIL, userParams(), new InfoFlowReply(), reply -> {
            if (reply != null && reply.isSuccess() && reply.data != null) {
                view.setInviteDetail(new TaskInviteDetailBean().parseJSON(reply.data));
            }
        });
    }

    /** Logs the QR invite before its page opens. */
    public void handleQrShare(FragmentActivity activity) {
        // Logs the QR invite as one event with an action and no label, params or track id.
        EventTracker.getInstance().logEvent("taskyqhy", "task_qr_open", null, null, null);
    }

    /**
     * All three lines fill name and coins the same way through setLine.
     */
    public void setFirstLine(TaskInviteDetailBean.Line line, LinearLayout row, TextView name, TextView coins) {
        setLine(line, name, coins);
    }

    public void setSecondLine(TaskInviteDetailBean.Line line, LinearLayout row, TextView name, TextView coins) {
        setLine(line, name, coins);
    }

    public void setThirdLine(TaskInviteDetailBean.Line line, LinearLayout row, TextView name, TextView coins) {
        setLine(line, name, coins);
    }

    /**
     * line must not be null. Its name and coins go straight into the two TextViews.
     */
    private static void setLine(TaskInviteDetailBean.Line line, TextView name, TextView coins) {
        name.setText(line.name);
        coins.setText(line.coins);
    }
}
