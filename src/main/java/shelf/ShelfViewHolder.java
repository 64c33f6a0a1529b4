/*
 * One holder class serves every shelf section, and its methods are the adapters' way into the row
 * views. The constructor checks the item view's class and keeps at most one typed reference: the
 * banner found inside an RCRelativeLayout, a book row, a list row or the top view. Each method
 * forwards to its view only when that reference is set, so a call meant for another kind of row
 * does nothing. Adapters call the bind methods on bind and the release methods on recycle.
 */
package shelf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.view.shelf.ShelfBookRowView;
import com.tormedex.view.shelf.ShelfListItemView;
import com.tormedex.view.shelf.ShelfTopView;
import com.ishugui.R;
import com.ixlero.view.BannerView;
import com.ixlero.widget.RCRelativeLayout;

import app.ad.callback.AdEventListener;

import java.util.List;

import org.json.JSONObject;

public class ShelfViewHolder extends RecyclerView.ViewHolder {

    private BannerView bannerView;
    private ShelfBookRowView bookRowView;
    private ShelfListItemView listItemView;
    private ShelfTopView footerView;

    public ShelfViewHolder(View itemView) {
        super(itemView);

        // The first matching class wins, and a view matching none leaves every reference null, so
        // all methods then do nothing.
        if (itemView instanceof RCRelativeLayout) {
            bannerView = itemView.findViewById(R.id.banner_view);
        } else if (itemView instanceof ShelfBookRowView) {
            bookRowView = (ShelfBookRowView) itemView;
        } else if (itemView instanceof ShelfListItemView) {
            listItemView = (ShelfListItemView) itemView;
        } else if (itemView instanceof ShelfTopView) {
            footerView = (ShelfTopView) itemView;
        }
    }

    public void setAdShowable(boolean isShowable){
        ALog.debug("loadAd");
        if(bannerView!=null){
            bannerView.setCanShowAd(isShowable);
        }
    }

    public void prepareFooter() {
        if (footerView != null) {
            footerView.bindData();
        }
    }

    public void refreshFooter() {
        if (footerView != null) {
            footerView.refresh();
        }
    }

    public void loadAd() {
        if (bannerView != null) {
            // The listener's callbacks are all empty, so the load result is seen only through
            // isBannerReady.
            bannerView.loadAd("1012001", new AdEventListener() {
                @Override
                public void onAdShow(JSONObject jsonObject) {

                }

                @Override
                public void onAdError(JSONObject jsonObject) {

                }

                @Override
                public void onAdClose() {

                }

                @Override
                public void onAdResult(Object o) {

                }

                @Override
                public void onAdData(JSONObject jsonObject) {

                }

                @Override
                public void onAdFailed(String s) {

                }
            });
        }
    }

    public void setBooks(List<BookInfo> books, boolean checkable) {
        if (bookRowView != null) {
            // Only book-row holders respond; any other holder ignores the books.
            bookRowView.bindData(books, checkable);
        }
    }

    public void setBookItem(BookInfo book, boolean checkable) {
        if (listItemView != null) {
            listItemView.bindData(book, checkable);
        }
    }

    public void releaseBooks() {
        if (bookRowView != null) {
            bookRowView.recycle();
        }
    }

    public void releaseListItem() {
        if (listItemView != null) {
            listItemView.recycle();
        }
    }

    public boolean isBannerReady() {
        // False for any holder without a banner, or until the banner reports a loaded ad.
        return bannerView != null && bannerView.isAdLoaded();
    }
}
