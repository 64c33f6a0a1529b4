package com.tormedex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ishugui.R;

/**
 * The launcher: the app's four tabs (shelf, store, task centre, person) over one fragment container.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private static final int[] TAB_IDS = {R.id.tab_shelf, R.id.tab_store, R.id.tab_task, R.id.tab_person};

    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                selectTab(i);
            }
        }
    }

    /** Marks the tab as chosen; each tab's content comes with its own fragment. */
    public void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        ViewGroup bar = findViewById(R.id.main_tabs);
        for (int i = 0; i < TAB_IDS.length; i++) {
            bar.findViewById(TAB_IDS[i]).setSelected(i == index);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
