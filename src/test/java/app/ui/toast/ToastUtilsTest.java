/*
 * Checks that ToastUtils posts toasts to the main looper instead of showing them at once, drops
 * empty text, and picks long or short durations. It also checks that each toast is styled with
 * black message text and the dialog shape as its background. Idling the main looper is what lets a
 * posted toast appear.
 */
package app.ui.toast;

import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void toastsShowOnTheMainLooperAndEmptyTextIsDropped() {
        ToastUtils.showShort("");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        ToastUtils.showLong("long");
        // Nothing is shown until the main looper runs the posted toast.
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        ToastUtils.showShort(com.ishugui.R.string.app_name);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reader", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        android.widget.TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        // The message text is opaque black.
        assertEquals(0xFF000000, message.getCurrentTextColor());
        // Compared by the resource id each drawable was inflated from, since the two drawables are
        // separate instances.
        assertEquals(org.robolectric.Shadows.shadowOf(com.tormedex.lib.utils.ResourceUtils.getDrawable(message.getContext(), com.ishugui.R.drawable.shape_hw_dialog)).getCreatedFromResId(),
                org.robolectric.Shadows.shadowOf(ShadowToast.getLatestToast().getView().getBackground()).getCreatedFromResId());
    }
}
