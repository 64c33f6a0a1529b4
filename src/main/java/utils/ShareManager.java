package utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tormedex.database.bean.BookInfo;

import share.ShareBackend;

/**
 * The app's share facade. scene 3 shares to the timeline, 4 to a chat; the social SDK behind it is
 * the stand-in share.ShareBackend.
 */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public boolean isShareEnabled() {
        return true;
    }

    /** Shares a link card with its image; true when the share went out. */
    public boolean share(Context host, int type, String url, String title, String desc, Bitmap image, int scene,
                         boolean withImage, int from) {
        return ShareBackend.send(url, title, desc, withImage ? image : null, scene);
    }

    /** Shares a book by its id: a shelf book under its name and author. */
    public boolean share(Context host, String bookId, int scene) {
        BookInfo book = BookDbHelper.getBookInfo(host, bookId);
        if (book != null) {
            return ShareBackend.send(null, book.bookname, book.author, null, scene);
        }
        return ShareBackend.send(null, bookId, "", null, scene);
    }
}
