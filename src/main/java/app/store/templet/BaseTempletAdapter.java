/*
 * Base for the store's section adapters. Each one keeps the section it was built from in
 * templetInfo, which a subclass may leave null.
 */
package app.store.templet;

import com.alibaba.android.vlayout.DelegateAdapter;

import hw.sdk.net.bean.store.BeanTempletInfo;

/** A one-section adapter that keeps its section. */
public abstract class BaseTempletAdapter extends DelegateAdapter.Adapter {
    protected BeanTempletInfo templetInfo;

    public BaseTempletAdapter(BeanTempletInfo templetInfo) {
        this.templetInfo = templetInfo;
    }
}
