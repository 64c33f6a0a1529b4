package base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;

import com.ishugui.R;

/**
 * The app's base screen: the waiting dialog, the no-network dialog and the screen transition.
 */
public class BaseActivity extends FragmentActivity {
    private Dialog waitingDialog;

    /** The transition that follows a startActivity from this context. */
    public static void showActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /** Shows the waiting dialog (type 2 is the one the code asks for; every type shows it). */
    public void showDialogByType(int type) {
        if (isFinishing()) {
            return;
        }
        if (waitingDialog == null) {
            waitingDialog = new Dialog(this);
            waitingDialog.setContentView(new ProgressBar(this));
            waitingDialog.setCancelable(false);
        }
        waitingDialog.show();
    }

    public void dissMissDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    public void showNotNetDialog() {
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setMessage(R.string.dialog_no_network)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
