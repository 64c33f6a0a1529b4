package testing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's stand-in for android-gif-drawable's decoder, a native library that only Android
 * has: a GIF view shows its file's first frame as a bitmap.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setGifImageUri(ImageView view, Uri uri) {
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        view.setImageBitmap(bitmap);
        return bitmap != null;
    }
}
