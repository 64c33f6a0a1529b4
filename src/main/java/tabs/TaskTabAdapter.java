/*
 * Feeds task fragments to a sub-tab pager. addTab wraps a fragment in a TabInfo, attaches it to
 * the tab, adds it to the shared tab list, notifies the pager, and then adds the tab to the
 * widget. When the selected tab changes, its fragment is refreshed if it is a TaskBaseFragment.
 */
package tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.tormedex.templet.task.TaskBaseFragment;

import huawei.widget.HwSubTabWidget;

public class TaskTabAdapter extends SubTabPagerAdapter {
	public TaskTabAdapter(FragmentActivity activity, ViewPager pager,
						  HwSubTabWidget subTabWidget) {
		super(activity, pager, subTabWidget);
	}

	public void addTab(HwSubTabWidget.a_2 tab, boolean recommended, Fragment fragment) {
		SubTabPagerAdapter.TabInfo info = new SubTabPagerAdapter.TabInfo(fragment, null);
		tab.a(info);
		// The tab's listener, a(), is set to this adapter only when it is null, so a listener
		// already on the tab is kept.
		if (tab.a() == null) {
			tab.a(this);
		}
		// The tab list is updated and the pager notified before the tab is added to the widget.
		tabInfos.add(info);
		notifyDataSetChanged();
		subTabWidget.a(tab, recommended);
	}

	@Override
	public void onTabChanged(int position) {
		HwSubTabWidget.a_2 tab = subTabWidget.getSelectedSubTab();
		Object obj = tab.e();
		if (obj != null && obj instanceof SubTabPagerAdapter.TabInfo) {
			SubTabPagerAdapter.TabInfo tabInfo = (SubTabPagerAdapter.TabInfo) obj;
			// Fragments of any other type are left alone on a tab change.
			if (tabInfo.fragment instanceof TaskBaseFragment) {
				((TaskBaseFragment) tabInfo.fragment).refresh();
			}
		}
	}

	public void clearTabs() {
		// Only the tab list is emptied; no notify is made here and the widget's tabs stay.
		tabInfos.clear();
	}
}
