package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

/**
 * Bitmap helpers of the reader.
 */
public class ImageUtils {
    /** Decodes an image no larger than maxWidth x maxHeight; null on failure. */
    public static Bitmap loadBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > maxWidth || options.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return fit(bitmap, maxWidth, maxHeight);
    }

    /** Scales a bitmap to fit the rect, keeping its proportions. */
    public static Bitmap scaleBitmap(Bitmap bitmap, Rect rect) {
        return fit(bitmap, rect.width(), rect.height());
    }

    private static Bitmap fit(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min(1f * maxWidth / bitmap.getWidth(), 1f * maxHeight / bitmap.getHeight());
        if (scale >= 1f || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }
}
