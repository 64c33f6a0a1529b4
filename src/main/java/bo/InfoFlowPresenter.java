/*
 * Loads the info-flow types and then pages of articles for the chosen type. Every reply arrives
 * through BeanRequest on the main thread. setTypeBean must be called before loadData, and destroy
 * stops further replies from reaching the view.
 */
package bo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ad.request.BeanRequest;
import bm.InfoFlowView;
import hw.sdk.net.bean.vip.infoflow.InfoFlowListBean;
import hw.sdk.net.bean.vip.infoflow.InfoFlowReply;
import hw.sdk.net.bean.vip.infoflow.InfoFlowTypeBean;

/** The info-flow channel's data: the article types, and the articles of a type page by page. */
public class InfoFlowPresenter {
    public static final String CODE_TYPES = "1172";
    public static final String CODE_ARTICLES = "1173";
    public static final int PAGE_SIZE = 10;

    private InfoFlowView view;
    private InfoFlowTypeBean typeBean;
    /**
     * The last page that loaded successfully. It is 0 until the first success.
     */
    private int page;

    public InfoFlowPresenter(InfoFlowView view) {
        this.view = view;
    }

    public void setTypeBean(InfoFlowTypeBean typeBean) {
        this.typeBean = typeBean;
    }

    /** The types; a reply without any shows the empty state. */
    public void requestTypes() {
        BeanRequest.send(CODE_TYPES, new HashMap<String, String>(), new InfoFlowReply(), reply -> {
            // After destroy, view is null, so replies that arrive late are dropped.
            if (view == null) {
                return;
            }
            // A null reply means the server could not be reached or did not send JSON. That case
            // and a failed retCode both show the network error.
            if (reply == null || !reply.isSuccess() || reply.data == null) {
                view.showNetError();
                return;
            }
            InfoFlowTypeBean root = new InfoFlowTypeBean().parseJSON(reply.data);
            if (root.indexBeans == null || root.indexBeans.isEmpty()) {
                view.showEmpty();
            } else {
                view.setTypeData(root);
            }
        });
    }

    /** The first page (refresh or first load), or the next one (isLoadMore). */
    public void loadData(final boolean isRefresh, final boolean isLoadMore) {
        // With no type chosen, the call does nothing and sends no request.
        if (typeBean == null) {
            return;
        }
        // A refresh or first load asks for page 1. A load-more asks for the page after the last
        // one that loaded: after page 2 it asks for 3.
        final int wanted = isLoadMore ? page + 1 : 1;
        Map<String, Object> params = new HashMap<>();
        params.put("typeId", typeBean.typeId);
        params.put("page", wanted);
        params.put("size", PAGE_SIZE);
        BeanRequest.send(CODE_ARTICLES, params, new InfoFlowReply(), reply -> {
            if (view == null) {
                return;
            }
            if (reply == null || !reply.isSuccess() || reply.data == null) {
                view.showNetError();
                return;
            }
            // page moves forward only on success, so a failed load-more asks for the same page
            // again next time.
            page = wanted;
            ArrayList<InfoFlowListBean> list = new ArrayList<>();
            JSONArray array = reply.data.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    list.add(new InfoFlowListBean().parseJSON(obj));
                }
            }
            // Only hasMore == 1 counts as more. A missing field reads as 0, which means no more.
            boolean hasMore = reply.data.optInt("hasMore") == 1;
            // An empty first page shows the empty state and skips bindData. An empty later page is
            // still bound.
            if (!isLoadMore && list.isEmpty()) {
                view.showEmpty();
                return;
            }
            // A first page clears any no-more footer left from an earlier list.
            if (!isLoadMore) {
                view.hideNoMore();
            }
            view.bindData(!isLoadMore, list, hasMore);
            if (!hasMore) {
                view.showNoMore();
            }
        });
    }

    /**
     * Replies that are still pending after this are ignored.
     */
    public void destroy() {
        view = null;
    }
}
