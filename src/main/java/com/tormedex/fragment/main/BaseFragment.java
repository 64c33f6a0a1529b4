package com.tormedex.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.lib.event.EventMessage;

import base.BaseActivity;

/**
 * The app's base fragment: the content view comes from createContentView, then initView, initData
 * and initListener run on it in that order.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        initView(view);
        initData(view);
        initListener(view);
        return view;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void initData(View view);

    protected abstract void initListener(View view);

    public abstract String getTagName();

    /** Whether the fragment draws its own title bar. */
    protected boolean isCustomFragment() {
        return false;
    }

    /** Events of the app's bus, for fragments that register on it. */
    public void onEventMainThread(EventMessage message) {
    }

    public void showDialogByType(int type) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialogByType(type);
        }
    }

    public void dissMissDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dissMissDialog();
        }
    }
}
