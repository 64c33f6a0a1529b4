package tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import huawei.widget.HwSubTabWidget;

/**
 * Ties a sub-tab strip to a ViewPager: each tab holds its page's fragment; selecting a tab shows
 * its page and a swiped page selects its tab.
 */
public abstract class SubTabPagerAdapter extends FragmentPagerAdapter
        implements HwSubTabWidget.SubTabListener, ViewPager.OnPageChangeListener {

    static final class TabInfo {
        final Fragment fragment;
        final Bundle args;

        TabInfo(Fragment fragment, Bundle args) {
            this.fragment = fragment;
            this.args = args;
        }
    }

    protected final ArrayList<TabInfo> tabInfos = new ArrayList<>();
    protected final HwSubTabWidget subTabWidget;
    private final ViewPager pager;

    public SubTabPagerAdapter(FragmentActivity activity, ViewPager pager, HwSubTabWidget subTabWidget) {
        super(activity.getSupportFragmentManager());
        this.pager = pager;
        this.subTabWidget = subTabWidget;
        pager.setAdapter(this);
        pager.addOnPageChangeListener(this);
    }

    protected abstract void onTabChanged(int position);

    /** Adds a page with its tab; selected: the tab is selected. */
    public void addTab(HwSubTabWidget.a_2 tab, boolean selected, Fragment fragment) {
        TabInfo info = new TabInfo(fragment, null);
        tab.a(info);
        if (tab.a() == null) {
            tab.a(this);
        }
        tabInfos.add(info);
        notifyDataSetChanged();
        subTabWidget.a(tab, selected);
    }

    @Override
    public Fragment getItem(int position) {
        return tabInfos.get(position).fragment;
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    @Override
    public void onSubTabSelected(HwSubTabWidget.a_2 tab, FragmentTransaction transaction) {
        int position = tabInfos.indexOf(tab.e());
        if (position >= 0) {
            pager.setCurrentItem(position);
            onTabChanged(position);
        }
    }

    @Override
    public void onSubTabUnselected(HwSubTabWidget.a_2 tab, FragmentTransaction transaction) {
    }

    @Override
    public void onSubTabReselected(HwSubTabWidget.a_2 tab, FragmentTransaction transaction) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (subTabWidget.getSelectedSubTab() == null || tabInfos.indexOf(subTabWidget.getSelectedSubTab().e()) != position) {
            subTabWidget.setSubTabSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
