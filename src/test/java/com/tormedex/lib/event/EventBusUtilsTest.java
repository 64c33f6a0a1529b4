/*
 * Checks that a fragment built on BaseFragment runs its create, view, data and listener hooks in
 * that order when it is added. It also checks that a message sent through EventBusUtils reaches
 * the fragment exactly once. The listener hook registers twice, so a single delivery shows that a
 * repeat registration adds no second subscription. A message sent after unregister must not
 * arrive.
 */
package com.tormedex.lib.event;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormedex.fragment.main.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventBusUtilsTest {

    /**
     * Records each hook call and each received message in calls, in arrival order, so the test
     * compares one string.
     */
    public static class ListeningFragment extends BaseFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            calls.add("create");
            return new FrameLayout(inflater.getContext());
        }

        @Override
        protected void initView(View view) {
            calls.add("view");
        }

        @Override
        protected void initData(View view) {
            calls.add("data");
        }

        @Override
        protected void initListener(View view) {
            calls.add("listener");
            EventBusUtils.register(this);
            // The repeat registration here is what the single expected message entry tests
            // against.
            EventBusUtils.register(this);
        }

        @Override
        public String getTagName() {
            return "ListeningFragment";
        }

        @Override
        public void onEventMainThread(EventMessage message) {
            // Encodes a message as "requestCode:value of k", for example "35001:v".
            calls.add(message.getRequestCode() + ":" + message.getBundle().getString("k"));
        }
    }

    @Test
    public void aSentMessageReachesARegisteredFragmentOnce() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListeningFragment fragment = new ListeningFragment();
        // commitNow attaches the fragment synchronously, so its hooks have run and it is
        // registered before the first message is sent.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        EventBusUtils.sendMessage(35001, null, bundle);
        EventBusUtils.unregister(fragment);
        EventBusUtils.sendMessage(35002, null, bundle);
        // 35002 went out after unregister, so it must be absent from the list.
        assertEquals("[create, view, data, listener, 35001:v]", fragment.calls.toString());
    }
}
