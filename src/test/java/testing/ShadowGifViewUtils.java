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
        // from the bytes: decodeFile's stream can't be read by native graphics on Java 17
        Bitmap bitmap;
        try {
            byte[] gif = java.nio.file.Files.readAllBytes(new java.io.File(uri.getPath()).toPath());
            bitmap = BitmapFactory.decodeByteArray(gif, 0, gif.length);
        } catch (java.io.IOException e) {
            return false;
        }
        view.setImageBitmap(bitmap);
        return bitmap != null;
    }
}
