package share;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the social (WeChat) share SDK behind utils.ShareManager: no such SDK is served here,
 * so a share is recorded and reported done; nothing leaves the machine.
 */
public class ShareBackend {

    /** One share as the SDK would send it. */
    public static class Share {
        public final String url;
        public final String title;
        public final String desc;
        public final Bitmap image;
        public final int scene;

        Share(String url, String title, String desc, Bitmap image, int scene) {
            this.url = url;
            this.title = title;
            this.desc = desc;
            this.image = image;
            this.scene = scene;
        }
    }

    private static final List<Share> SENT = Collections.synchronizedList(new ArrayList<Share>());

    /** Records the share; true when it is done. */
    public static boolean send(String url, String title, String desc, Bitmap image, int scene) {
        SENT.add(new Share(url, title, desc, image, scene));
        return true;
    }

    public static List<Share> sent() {
        return SENT;
    }
}
