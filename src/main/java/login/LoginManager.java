package login;

import android.content.Context;

import com.ixlero.utils.AppPrefs;

/** The login state: the flag and user id that LoginActivity stores. */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn(Context context) {
        return AppPrefs.getInstance(context).isLoggedIn();
    }
}
