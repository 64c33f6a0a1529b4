/*
 * Callbacks the info-flow presenter makes on its screen. bindData's isInit is true for a first
 * page and false for a page that follows.
 */
package bm;

import java.util.ArrayList;

import hw.sdk.net.bean.vip.infoflow.InfoFlowListBean;
import hw.sdk.net.bean.vip.infoflow.InfoFlowTypeBean;

/** The info-flow channel as its presenter drives it. */
public interface InfoFlowView {
    void showNetError();

    void showNoMore();

    void showEmpty();

    void hideNoMore();

    void bindData(boolean isInit, ArrayList<InfoFlowListBean> list, boolean hasMore);

    void setTypeData(InfoFlowTypeBean bean);
}
