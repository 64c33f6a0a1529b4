/*
 * Hosts four tabs in one container. Each tab's fragment is made on first selection under the tag
 * "tab" plus its index, and is later hidden or shown, never replaced. onCreate selects the shelf
 * and sends request 1101, and the reply may open the update dialog. Back on the store tab first
 * returns the store to its home channel before leaving.
 */
package com.tormedex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ishugui.R;
import com.tormedex.fragment.main.MainPersonFragment;
import com.tormedex.fragment.main.MainShelfFragment;
import com.tormedex.fragment.main.MainStoreFragment;
import com.tormedex.fragment.main.MainTaskFragment;

import java.util.HashMap;

import app.ad.request.BeanRequest;
import app.dialog.UpdateAppDialog;
import hw.sdk.net.bean.BeanInitApp;

import base.BaseActivity;

/**
 * The launcher: the app's four tabs (shelf, store, task centre, person) over one fragment container.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final String CODE_INIT_APP = "1101";

    /**
     * A tab's position in this array is its index in selectTab, its fragment tag suffix and its
     * case in createTab, so the order must match all three.
     */
    private static final int[] TAB_IDS = {R.id.tab_shelf, R.id.tab_store, R.id.tab_task, R.id.tab_person};

    /**
     * Starts at -1 so that selecting tab 0 in onCreate is not skipped as already chosen.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(0);
        // The reply arrives in onAppInit, which checks isFinishing because the screen may have
        // closed by then.
        BeanRequest.send(CODE_INIT_APP, new HashMap<String, String>(), new BeanInitApp(), this::onAppInit);
    }

    /** The app-init reply: an update for another version is offered. */
    private void onAppInit(BeanInitApp init) {
        if (isFinishing() || init == null || !init.isSuccess() || init.updateApp == null
                || android.text.TextUtils.isEmpty(init.updateApp.downloadUrl)) {
            return;
        }
        try {
            // The check is plain string inequality, so any differing version name opens the
            // dialog, not only a higher one.
            if (!init.updateApp.updateVersion.equals(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)) {
                new UpdateAppDialog(this, init.updateApp).show();
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    /** Back on the store tab, showing another channel, returns to the home channel. */
    @Override
    public void onBackPressed() {
        Fragment store = getSupportFragmentManager().findFragmentByTag("tab1");
        // Tag "tab1" is only created by createTab as a MainStoreFragment, so the cast holds.
        if (currentTab == 1 && store != null && !MainStoreFragment.HOME_CHANNEL.equals(((MainStoreFragment) store).getChannelId())) {
            ((MainStoreFragment) store).loadChannel(MainStoreFragment.HOME_CHANNEL);
        } else {
            super.onBackPressed();
        }
    }

    /** The tab's fragment; null for a tab whose screen is not written yet. */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new MainShelfFragment();
            case 1:
                return new MainStoreFragment();
            case 2:
                return new MainTaskFragment();
            case 3:
                return new MainPersonFragment();
            default:
                return null;
        }
    }

    /** Marks the tab as chosen and shows its fragment, made once and kept. */
    public void selectTab(int index) {
        // Reselecting the current tab changes nothing.
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        ViewGroup bar = findViewById(R.id.main_tabs);
        for (int i = 0; i < TAB_IDS.length; i++) {
            bar.findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment tagged with the tab prefix is hidden first, so only the chosen one is
        // visible once the transaction runs.
        for (Fragment shown : getSupportFragmentManager().getFragments()) {
            if (shown.getTag() != null && shown.getTag().startsWith("tab")) {
                transaction.hide(shown);
            }
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("tab" + index);
        // On a first visit a new fragment is added. For an index with no case, createTab returns
        // null and the container shows nothing, because the others stay hidden.
        if (fragment == null) {
            fragment = createTab(index);
            if (fragment != null) {
                transaction.add(R.id.main_content, fragment, "tab" + index);
            }
        } else {
            transaction.show(fragment);
        }
        // commitNow applies the change at once, so findFragmentByTag sees the new tab on its next
        // call, such as in onBackPressed.
        transaction.commitNow();
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
