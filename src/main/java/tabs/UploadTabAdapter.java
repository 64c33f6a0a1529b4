/*
 * Checks whether the selected upload page is empty each time the sub-tab changes.
 * getUploadFragment reads the selected tab's TabInfo and returns its fragment only when it is an
 * UpLoadBaseFragment, and onTabChanged calls checkEmpty on that result.
 */
package tabs;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.tormedex.templet.UpLoadBaseFragment;

import huawei.widget.HwSubTabWidget;

/**
 * Extend for UploadTab
 */
public class UploadTabAdapter extends SubTabPagerAdapter {
	public UploadTabAdapter(FragmentActivity activity, ViewPager pager,
							HwSubTabWidget subTabWidget) {
		super(activity, pager, subTabWidget);
	}

	@Override
	protected void onTabChanged(int position) {
		UpLoadBaseFragment fragment = getUploadFragment();
		if (fragment != null) {
			fragment.checkEmpty();
		}
	}

	public UpLoadBaseFragment getUploadFragment(){
		HwSubTabWidget.a_2 tab = subTabWidget.getSelectedSubTab();
		Object obj = tab.e();
		if (obj != null && obj instanceof SubTabPagerAdapter.TabInfo) {
			SubTabPagerAdapter.TabInfo tabInfo = (SubTabPagerAdapter.TabInfo) obj;
			if(tabInfo.fragment != null && tabInfo.fragment instanceof UpLoadBaseFragment){
				return (UpLoadBaseFragment) tabInfo.fragment;
			}
		}
		// Null when the tab carries no TabInfo or its fragment is of another type.
		return null;
	}
}
