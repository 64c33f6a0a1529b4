package contracts;

import java.util.ArrayList;

import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;

/** The hot-share channel as its presenter drives it. */
public interface TaskCallback {
    void onLoadFailed();

    void showEmptyView();

    void showNeedLogin();

    void setHotShareList(ArrayList<InfoFlowHotShareBean> list);
}
