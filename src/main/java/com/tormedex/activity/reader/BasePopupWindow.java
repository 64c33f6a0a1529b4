package com.tormedex.activity.reader;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The app's base popup: setting its content view runs initView, initData and setListener on it.
 */
public abstract class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Activity activity) {
        super(activity);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        if (contentView != null) {
            initView(contentView);
            initData(contentView);
            setListener(contentView);
        }
    }

    protected abstract void initView(View view);

    protected abstract void initData(View view);

    protected abstract void setListener(View view);
}
