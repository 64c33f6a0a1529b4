package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Image loading over Glide: covers into views, and bitmaps for share cards. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public interface DownloadCallback {
        void downloadSuccess(Bitmap bitmap);

        void downloadFailed();
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Loads the url into the view; a null url clears it. */
    public void loadImage(Fragment fragment, ImageView view, String url) {
        Glide.with(fragment).load(url).into(view);
    }

    /** Downloads the url as a bitmap; with skipCache the memory cache is not used. */
    public void downloadBitmap(Context context, String url, final DownloadCallback callback, boolean skipCache) {
        Glide.with(context).asBitmap().load(url).skipMemoryCache(skipCache).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.downloadSuccess(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.downloadFailed();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
