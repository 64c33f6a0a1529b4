/*
 * Builds the task centre's three channels on a pager with a sub-tab strip. initView hands both
 * views to a TaskTabAdapter, and initData then adds one tab per channel, each with a new fragment
 * of its own. The tabs are added in the order they appear, and the boolean argument is true only
 * for the first one.
 */
package com.tormedex.fragment.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ishugui.R;
import com.tormedex.templet.task.TaskChannelHotShareFragment;
import com.tormedex.templet.task.TaskChannelInfoFlowFragment;
import com.tormedex.templet.task.TaskChannelInviteFriendFragment;

import huawei.widget.HwSubTabWidget;
import tabs.TaskTabAdapter;

/** The task-centre tab: the articles, hot-share and invite channels under a sub-tab strip. */
public class MainTaskFragment extends BaseFragment {
    private TaskTabAdapter tabAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task, container, false);
    }

    @Override
    protected void initView(View view) {
        // initData adds the tabs through this adapter, so it must run after initView.
        tabAdapter = new TaskTabAdapter(getActivity(), (ViewPager) view.findViewById(R.id.task_pager),
                (HwSubTabWidget) view.findViewById(R.id.task_tabs));
    }

    @Override
    protected void initData(View view) {
        tabAdapter.addTab(new HwSubTabWidget.a_2(getString(R.string.task_tab_articles)), true, new TaskChannelInfoFlowFragment());
        tabAdapter.addTab(new HwSubTabWidget.a_2(getString(R.string.task_tab_hot_share)), false, new TaskChannelHotShareFragment());
        tabAdapter.addTab(new HwSubTabWidget.a_2(getString(R.string.task_tab_invite)), false, new TaskChannelInviteFriendFragment());
    }

    @Override
    protected void initListener(View view) {
    }

    @Override
    public String getTagName() {
        return "MainTaskFragment";
    }
}
