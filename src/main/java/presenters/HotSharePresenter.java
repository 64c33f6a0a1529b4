/*
 * Loads the hot-share cards for the logged-in user and reports a finished share, each through
 * BeanRequest with a request code and the userId. A logged-out user gets showNeedLogin and no
 * request is sent. A load reply leads to one of three callbacks: failure, the empty view, or the
 * parsed list. destroy clears the callback so that replies arriving afterwards are ignored.
 */
package presenters;

import com.ixlero.utils.AppPrefs;
import com.tormedex.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ad.request.BeanRequest;
import contracts.TaskCallback;
import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;
import hw.sdk.net.bean.vip.infoflow.InfoFlowReply;

/** The hot-share channel's data: the share cards, and the report of a finished share. */
public class HotSharePresenter {
    public static final String CODE_HOT_SHARE = "1170";
    public static final String CODE_SUBMIT_SHARE = "1171";

    private TaskCallback callback;

    public HotSharePresenter(TaskCallback callback) {
        this.callback = callback;
    }

    public void requestData() {
        AppPrefs prefs = AppPrefs.getInstance(AppContext.getContext());
        if (!prefs.isLoggedIn()) {
            callback.showNeedLogin();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", prefs.getUserId());
        // A fresh InfoFlowReply is filled from the answer. A null reply, a failed envelope or a
        // missing data object all count as a failed load.
        BeanRequest.send(CODE_HOT_SHARE, params, new InfoFlowReply(), reply -> {
            if (callback == null) {
                return;
            }
            if (reply == null || !reply.isSuccess() || reply.data == null) {
                callback.onLoadFailed();
                return;
            }
            ArrayList<InfoFlowHotShareBean> list = InfoFlowHotShareBean.parseList(reply.data.optJSONArray("list"));
            // An empty parsed list shows the empty view instead of an empty card list.
            if (list.isEmpty()) {
                callback.showEmptyView();
            } else {
                callback.setHotShareList(list);
            }
        });
    }

    /** Reports a finished share, by its ciphertext, for the reward. */
    public void submitShare(String ciphertext) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppPrefs.getInstance(AppContext.getContext()).getUserId());
        params.put("ciphertext", ciphertext);
        // The reply is not read, so a failed submission never reaches the callback.
        BeanRequest.send(CODE_SUBMIT_SHARE, params, new InfoFlowReply(), reply -> {
        });
    }

    /** Later replies are dropped. */
    public void destroy() {
        callback = null;
    }
}
