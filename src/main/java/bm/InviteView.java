package bm;

import java.util.ArrayList;

import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;
import hw.sdk.net.bean.vip.infoflow.TaskInviteDetailBean;

/** The invite channel as its presenter drives it. */
public interface InviteView {
    void showNetError();

    void showEmpty();

    void showNeedLogin();

    void setShareData(ArrayList<InfoFlowHotShareBean> beans);

    void setInviteDetail(TaskInviteDetailBean detail);
}
