package huawei.widget;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Huawei EMUI sub-tab strip (a vendor widget no registry serves): a row of text
 * tabs; a tap selects a tab and tells its listener. The tab class keeps the obfuscated names the
 * app calls (a_2 = SubTab; a(Object)/e() its tag, a(listener)/a() its listener).
 */
public class HwSubTabWidget extends LinearLayout {

    /** Told when a tab is selected, left or selected again. */
    public interface SubTabListener {
        void onSubTabSelected(a_2 tab, FragmentTransaction transaction);

        void onSubTabUnselected(a_2 tab, FragmentTransaction transaction);

        void onSubTabReselected(a_2 tab, FragmentTransaction transaction);
    }

    /** One tab: its text, tag and listener. */
    public static class a_2 {
        private final CharSequence text;
        private Object tag;
        private SubTabListener listener;
        TextView view;

        public a_2(CharSequence text) {
            this.text = text;
        }

        public CharSequence getText() {
            return text;
        }

        public void a(Object tag) {
            this.tag = tag;
        }

        public Object e() {
            return tag;
        }

        public void a(SubTabListener listener) {
            this.listener = listener;
        }

        public SubTabListener a() {
            return listener;
        }
    }

    private final List<a_2> tabs = new ArrayList<>();
    private a_2 selected;

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds the tab at the end; select: it becomes the selected tab. */
    public void a(final a_2 tab, boolean select) {
        tab.view = new TextView(getContext());
        tab.view.setText(tab.text);
        tab.view.setGravity(Gravity.CENTER);
        tab.view.setOnClickListener(v -> setSubTabSelected(tabs.indexOf(tab)));
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
        if (select || selected == null) {
            setSubTabSelected(tabs.size() - 1);
        }
    }

    public a_2 getSelectedSubTab() {
        return selected;
    }

    public int getSubTabCount() {
        return tabs.size();
    }

    public a_2 getSubTabAt(int position) {
        return tabs.get(position);
    }

    public void setSubTabSelected(int position) {
        a_2 tab = tabs.get(position);
        a_2 previous = selected;
        selected = tab;
        for (a_2 t : tabs) {
            t.view.setSelected(t == tab);
            t.view.setTextColor(t == tab ? 0xFFEE3366 : 0xFF555555);
        }
        if (previous == tab) {
            if (tab.listener != null) {
                tab.listener.onSubTabReselected(tab, null);
            }
            return;
        }
        if (previous != null && previous.listener != null) {
            previous.listener.onSubTabUnselected(previous, null);
        }
        if (tab.listener != null) {
            tab.listener.onSubTabSelected(tab, null);
        }
    }
}
