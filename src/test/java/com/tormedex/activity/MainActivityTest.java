/*
 * Builds MainActivity and checks that its four tabs have labels, that the shelf tab starts
 * selected and that clicking the task tab selects it as tab 2.
 */
package com.tormedex.activity;

import android.widget.TextView;

import com.ishugui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsFourTabsAndSwitchesBetweenThem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.tab_shelf, R.id.tab_store, R.id.tab_task, R.id.tab_person};
        for (int id : tabs) {
            assertTrue(((TextView) activity.findViewById(id)).getText().length() > 0);
        }
        assertTrue(activity.findViewById(R.id.tab_shelf).isSelected());
        activity.findViewById(R.id.tab_task).performClick();
        // Counting from shelf at 0 in bar order, task, the third tab, is index 2.
        assertEquals(2, activity.getCurrentTab());
        assertTrue(activity.findViewById(R.id.tab_task).isSelected());
    }
}
