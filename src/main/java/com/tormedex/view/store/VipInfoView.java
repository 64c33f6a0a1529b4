package com.tormedex.view.store;

import android.content.Context;
import android.widget.TextView;

import hw.sdk.net.bean.store.BeanVipInfo;

/** The VIP card: its text over the card's image. */
public class VipInfoView extends TextView {

    public VipInfoView(Context context) {
        super(context);
    }

    public void bindData(BeanVipInfo vipInfo, String imgUrl) {
        setText(vipInfo.desc);
    }

    public void refresh() {
        invalidate();
    }
}
