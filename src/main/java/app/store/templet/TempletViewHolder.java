/*
 * Wraps whichever store view a delegate adapter created and offers one bind or refresh method per
 * view kind. The constructor tests the item view against a chain of instanceof checks, split
 * across two helper methods, and stores it in the one matching typed field; every other view field
 * stays null. Each bind method checks its own field and does nothing when the holder wraps a
 * different kind, so adapters call the method for their view without casting. The two more-button
 * listeners share lastClickTime to drop quick repeat clicks.
 */
package app.store.templet;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ad.callback.AdEventListener;

import presenter.BookStoreEventHandler;

import com.tormedex.view.PageView.PageState;
import com.tormedex.view.store.BookGridView;
import com.tormedex.view.store.BookSliderView;
import com.tormedex.view.store.BookTitleView;
import com.tormedex.view.store.CardListView;
import com.tormedex.view.store.ChannelSwitchView;
import com.tormedex.view.store.ChannelTabView;
import com.tormedex.view.store.ContentTitleView;
import com.tormedex.view.store.CoverBookView;
import com.tormedex.view.store.FooterStoreView;
import com.tormedex.view.store.FourItemStoreView;
import com.tormedex.view.store.ImageCardView;
import com.tormedex.view.store.MoreHeaderView;
import com.tormedex.view.store.MultiBannerView;
import com.tormedex.view.store.PageStateView;
import com.tormedex.view.store.RankBookView;
import com.tormedex.view.store.SectionHeaderView;
import com.tormedex.view.store.SigleBooKViewH;
import com.tormedex.view.store.SingleStoreView;
import com.tormedex.view.store.SingleTitleView;
import com.tormedex.view.store.SubSeriesView;
import com.tormedex.view.store.SubTempletGridView;
import com.tormedex.view.store.SubTitleView;
import com.tormedex.view.store.TwoColumnView;
import com.tormedex.view.store.VerticalBookView;
import com.tormedex.view.store.VipInfoView;
import com.ishugui.R;
import com.ixlero.view.BannerView;
import com.ixlero.widget.RCRelativeLayout;

import hw.sdk.net.bean.store.BeanSubTempletInfo;
import hw.sdk.net.bean.store.BeanTempletInfo;
import hw.sdk.net.bean.store.BeanVipInfo;

import java.util.ArrayList;

import org.json.JSONObject;

import utils.DensityUtils;

public class TempletViewHolder extends RecyclerView.ViewHolder {
    private FourItemStoreView titleBarView;
    private FooterStoreView listHeaderView;
    private SingleStoreView titleMoreHeaderView;
    private SubTitleView subTitleView;
    private ContentTitleView contentTitleView;
    private SectionHeaderView sectionHeaderView;
    private SubSeriesView subSeriesView;
    private RankBookView rankBookView;
    private BookSliderView bookSliderView;
    private SingleTitleView singleTitleView;
    private BookGridView bookGridView;
    private CoverBookView coverBookView;
    private BookTitleView bookTitleView;
    private VerticalBookView verticalBookView;
    private MultiBannerView multiBannerView;
    private VipInfoView vipInfoView;
    private SigleBooKViewH singleBookView;
    private ImageCardView imageCardView;
    private CardListView cardListView;
    private ChannelSwitchView channelSwitchView;
    private TwoColumnView twoColumnView;
    private ChannelTabView channelTabView;
    private MoreHeaderView moreHeaderView;
    private SubTempletGridView subTempletGridView;
    private PageStateView pageStateView;
    private BannerView bannerView;
    private RCRelativeLayout rootLayout;
    /**
     * Time in milliseconds of the last handled more-button click. Starting at 0 lets the first
     * click through. bindMoreHeader and bindTitleMoreHeader both read and write it, so a handled
     * click on either button blocks both buttons for the next second.
     */
    private long lastClickTime = 0;

    public TempletViewHolder(View itemView) {
        super(itemView);

        // The checks run in order and stop at the first match, so a view class that extended one
        // tested earlier would land in the earlier field. A view matching none of the classes
        // leaves every field null, and every bind call on the holder then does nothing.
        if (itemView instanceof ChannelSwitchView) {
            this.channelSwitchView = (ChannelSwitchView) itemView;
        } else if (itemView instanceof TwoColumnView) {
            this.twoColumnView = (TwoColumnView) itemView;
        } else if (itemView instanceof FourItemStoreView) {
            this.titleBarView = (FourItemStoreView) itemView;
        } else if (itemView instanceof SubTempletGridView) {
            this.subTempletGridView = (SubTempletGridView) itemView;
        } else if (itemView instanceof SingleTitleView) {
            this.singleTitleView = (SingleTitleView) itemView;
        } else if (itemView instanceof ChannelTabView) {
            this.channelTabView = (ChannelTabView) itemView;
        } else if (itemView instanceof MoreHeaderView) {
            this.moreHeaderView = (MoreHeaderView) itemView;
        } else if (itemView instanceof SectionHeaderView) {
            this.sectionHeaderView = (SectionHeaderView) itemView;
        } else if (itemView instanceof CoverBookView) {
            this.coverBookView = (CoverBookView) itemView;
        } else if (itemView instanceof RCRelativeLayout) {
            this.rootLayout = (RCRelativeLayout) itemView;
        } else {
            // Views that are none of the first ten classes go on to the second dispatch stage.
            bindSecondaryView(itemView);
        }
    }

    /**
     * Does nothing unless the holder wraps an RCRelativeLayout. The banner view is looked up by id
     * once and cached in its field, so later calls reuse it and start a new ad load each time.
     */
    public void loadBanner() {
        if (rootLayout != null) {

            if (bannerView == null) {
                bannerView = rootLayout.findViewById(R.id.banner_view);
            }
            bannerView.loadAd("1013002", new AdEventListener() {
                @Override
                public void onAdData(JSONObject jsonObject) {
                    // When ad data arrives, the root gets a top padding from DensityUtils.dip2px
                    // with 6, and onAdClose sets it back to zero. The other four callbacks leave
                    // the layout as it is.
                    rootLayout.setPadding(0, DensityUtils.dip2px(rootLayout.getContext(), 6), 0, 0);
                }

                @Override
                public void onAdResult(Object obj) {

                }

                @Override
                public void onAdShow(JSONObject jsonObject) {

                }

                @Override
                public void onAdError(JSONObject jsonObject) {

                }

                @Override
                public void onAdClose() {
                    rootLayout.setPadding(0, 0, 0, 0);
                }

                @Override
                public void onAdFailed(String code) {

                }
            });
        }
    }

    /**
     * Second stage of the constructor's type dispatch, reached only when none of the first ten
     * classes matched. Views that match nothing here fall through to bindTertiaryView.
     */
    private void bindSecondaryView(View itemView) {
        if (itemView instanceof SingleStoreView) {
            this.titleMoreHeaderView = (SingleStoreView) itemView;
        } else if (itemView instanceof FooterStoreView) {
            this.listHeaderView = (FooterStoreView) itemView;
        } else if (itemView instanceof BookSliderView) {
            this.bookSliderView = (BookSliderView) itemView;
        } else if (itemView instanceof BookGridView) {
            this.bookGridView = (BookGridView) itemView;
        } else if (itemView instanceof SigleBooKViewH) {
            this.singleBookView = (SigleBooKViewH) itemView;
        } else if (itemView instanceof CardListView) {
            this.cardListView = (CardListView) itemView;
        } else if (itemView instanceof ImageCardView) {
            this.imageCardView = (ImageCardView) itemView;
        } else if (itemView instanceof PageStateView) {
            this.pageStateView = (PageStateView) itemView;
        } else if (itemView instanceof VipInfoView) {
            this.vipInfoView = (VipInfoView) itemView;
        } else if (itemView instanceof VerticalBookView) {
            this.verticalBookView = (VerticalBookView) itemView;
        } else if (itemView instanceof BookTitleView) {
            this.bookTitleView = (BookTitleView) itemView;
        } else if (itemView instanceof RankBookView) {
            this.rankBookView = (RankBookView) itemView;
        } else {
            bindTertiaryView(itemView);
        }
    }

    /**
     * Last stage of the dispatch. A view matching none of these four classes is held only as
     * itemView.
     */
    private void bindTertiaryView(View itemView) {
        if (itemView instanceof SubTitleView) {
            subTitleView = (SubTitleView) itemView;
        } else if (itemView instanceof ContentTitleView) {
            contentTitleView = (ContentTitleView) itemView;
        } else if (itemView instanceof SubSeriesView) {
            subSeriesView = (SubSeriesView) itemView;
        } else if (itemView instanceof MultiBannerView) {
            multiBannerView = (MultiBannerView) itemView;
        }
    }

    public void bindChannelSwitch(BeanTempletInfo beanTempletInfo, boolean scroll, int channelIndex) {
        if (channelSwitchView != null) {
            channelSwitchView.bindData(beanTempletInfo, scroll, channelIndex);
        }
    }

    public void bindTwoColumn(BeanTempletInfo beanTempletInfo, int style, int position, boolean isAttachFooterView) {
        if (twoColumnView != null) {
            twoColumnView.bindData(beanTempletInfo, style, position, isAttachFooterView);
        }
    }

    public void bindSingleTitle(BeanTempletInfo beanTempletInfo, int position) {
        if (singleTitleView != null) {
            singleTitleView.bindData(beanTempletInfo, position);
        }
    }

    public void bindChannelTab(BeanTempletInfo beanTempletInfo, BeanSubTempletInfo beanSubTempletInfo, Fragment fragment, final BookStoreEventHandler presenter) {

        if (channelTabView != null) {
            channelTabView.bindData(fragment, presenter, beanSubTempletInfo, beanTempletInfo);
        }

    }

    public void bindSectionHeader(final BeanTempletInfo beanTempletInfo) {
        if (sectionHeaderView != null) {
            sectionHeaderView.bindData(beanTempletInfo);
        }
    }

    public void bindCoverBook(BeanTempletInfo beanTempletInfo) {
        if (coverBookView != null) {
            coverBookView.bindData(beanTempletInfo);
        }
    }

    /**
     * Binds the visibility of a section's more link and its click handling. channelIndex,
     * sectionPosition and position are captured and passed unchanged to the handler's statistic
     * and book-click calls.
     */
    public void bindMoreHeader(final BeanTempletInfo beanTempletInfo, final BookStoreEventHandler presenter, final int channelIndex, final int sectionPosition, final int position) {
        // Nothing is bound when the holder is not a FooterStoreView or the template is null. The
        // more view shows only when the template has an action.
        if (listHeaderView != null && beanTempletInfo != null) {
            if (beanTempletInfo.action == null) {
                listHeaderView.setMoreViewVisible(View.GONE);
            } else {
                listHeaderView.setMoreViewVisible(View.VISIBLE);
            }

            listHeaderView.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ignore repeated clicks within one second
                    long now = System.currentTimeMillis();
                    // For example, a click at 5000 ms runs the three handler calls and stores
                    // 5000. A second click at 5800 is dropped, since 800 is not over 1000. One at
                    // 6100 runs again, since 1100 ms have passed since the last handled click.
                    if (now - lastClickTime > 1000) {
                        // The handler is called in this order: the action, then statistics with an
                        // empty string, then the book-click callback with no book and true as its
                        // last flag.
                        presenter.onActionClick(beanTempletInfo.action, beanTempletInfo.title);
                        presenter.onStatistic(channelIndex, sectionPosition, beanTempletInfo, "", position);
                        presenter.onBookClick(beanTempletInfo, null, position, channelIndex, sectionPosition, true);
                        lastClickTime = now;
                    }
                }
            });
        }
    }

    public void bindTitleMoreHeader(final BeanTempletInfo beanTempletInfo, final BookStoreEventHandler presenter, final int channelIndex, final int sectionPosition, final int position) {
        // Sets the title and hides the more view whatever the action is. The click listener is
        // still registered, with the same one-second throttle and the same three handler calls as
        // bindMoreHeader.
        if (titleMoreHeaderView != null && beanTempletInfo != null) {
            titleMoreHeaderView.setTitle(beanTempletInfo.title);
            titleMoreHeaderView.setMoreViewVisible(View.GONE);

            titleMoreHeaderView.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ignore repeated clicks within one second
                    long now = System.currentTimeMillis();
                    if (now - lastClickTime > 1000) {
                        presenter.onActionClick(beanTempletInfo.action, beanTempletInfo.title);
                        presenter.onStatistic(channelIndex, sectionPosition, beanTempletInfo, "", position);
                        presenter.onBookClick(beanTempletInfo, null, position, channelIndex, sectionPosition, true);
                        lastClickTime = now;
                    }
                }
            });
        }
    }

    /**
     * Binds one sub-item into a slider row. The event handler is set on the view before bindData,
     * and haveLine, parentSectionStyle, position and isAttachFooter go to the view unchanged.
     */
    public void bindBookSlider(BeanSubTempletInfo subTempletInfo, BeanTempletInfo beanTempletInfo, BookStoreEventHandler presenter, boolean haveLine, int parentSectionStyle, int position, boolean isAttachFooter) {

        if (bookSliderView != null) {
            bookSliderView.setTempletPresenter(presenter);
            bookSliderView.bindData(subTempletInfo, beanTempletInfo, haveLine, parentSectionStyle, position, isAttachFooter);
        }

    }

    public void bindBookGrid(BeanSubTempletInfo subTempletInfo, BeanTempletInfo beanTempletInfo, BookStoreEventHandler presenter, boolean haveLine, int parentSectionStyle, int position, boolean isAttachFooter) {

        if (bookGridView != null) {
            bookGridView.setTempletPresenter(presenter);
            bookGridView.bindData(subTempletInfo, beanTempletInfo, haveLine, parentSectionStyle, position, isAttachFooter);
        }

    }

    /**
     * The view's bindData takes the template before the sub-item, the reverse of this method's
     * parameter order; bindTitleBar and bindSubTempletGrid do the same.
     */
    public void bindSingleBook(BeanSubTempletInfo subTempletInfo, BeanTempletInfo beanTempletInfo, BookStoreEventHandler presenter, int parentSectionStyle, int position, boolean isAttachFooterView) {
        if (singleBookView != null) {
            singleBookView.setTempletPresenter(presenter);
            singleBookView.bindData(beanTempletInfo, subTempletInfo, parentSectionStyle, position, isAttachFooterView);
        }
    }

    public void bindTitleBar(BeanSubTempletInfo subTempletInfo, BeanTempletInfo beanTempletInfo, BookStoreEventHandler presenter, int parentSectionStyle, int position, boolean isAttachFooterView) {
        if (titleBarView != null) {
            titleBarView.setTempletPresenter(presenter);
            titleBarView.bindData(beanTempletInfo, subTempletInfo, parentSectionStyle, position, isAttachFooterView);
        }

    }

    /**
     * SubTempletAdapter uses this for every position after the first. The handler is attached
     * before the data is bound.
     */
    public void bindSubTempletGrid(BeanSubTempletInfo subTempletInfo, BeanTempletInfo beanTempletInfo, BookStoreEventHandler presenter, int parentSectionStyle, int position, boolean isAttachFooterView) {
        if (subTempletGridView != null) {
            subTempletGridView.setTempletPresenter(presenter);
            subTempletGridView.bindData(beanTempletInfo, subTempletInfo, parentSectionStyle, position, isAttachFooterView);

        }
    }

    public void bindCardList(BeanTempletInfo beanTempletInfo) {
        if (cardListView != null) {
            cardListView.bindData(beanTempletInfo);
        }
    }

    public void setPageState(PageState pageState) {
        // Unlike the other binders there is no null check here. This must only be called on a
        // holder built around a PageStateView, as PageStateAdapter creates it.
        pageStateView.setState(pageState);
    }

    /**
     * Called by SubTempletAdapter when a holder is recycled. Each refresh method calls refresh on
     * its view when that view is present, and otherwise does nothing.
     */
    public void refreshSingleBook() {
        if (singleBookView != null) {
            singleBookView.refresh();
        }
    }

    public void refreshBookSlider() {
        if (bookSliderView != null) {
            bookSliderView.refresh();
        }
    }

    public void refreshTwoColumn() {
        if (twoColumnView != null) {
            twoColumnView.refresh();
        }
    }

    public void refreshRankBook() {
        if (rankBookView != null) {
            rankBookView.refresh();
        }
    }

    public void refreshSingleTitle() {
        if (singleTitleView != null) {
            singleTitleView.refresh();
        }
    }

    public void bindVipInfo(BeanTempletInfo beanTempletInfo, boolean refreshTitle) {
        // With refreshTitle true and a VipInfoView present, only a refresh is done. In every other
        // case, including refreshTitle true on a holder without that view, the data path runs, and
        // it binds only when a VipInfoView exists.
        if (refreshTitle && vipInfoView != null) {
            vipInfoView.refresh();
        } else {
            if (beanTempletInfo != null) {
                // Only the first valid channel is used. A null template, a null or empty channel
                // list, or a null first channel ends the call without binding.
                ArrayList<BeanSubTempletInfo> validChannels = beanTempletInfo.getValidChannels();
                if (validChannels != null && validChannels.size() > 0) {
                    BeanSubTempletInfo beanSubTempletInfo = validChannels.get(0);
                    if (beanSubTempletInfo != null) {
                        // The first image URL is passed on, or an empty string when the image list
                        // is null or empty.
                        String imgUrl = "";
                        if (beanSubTempletInfo.imgUrl != null && beanSubTempletInfo.imgUrl.size() > 0) {
                            imgUrl = beanSubTempletInfo.imgUrl.get(0);
                        }

                        BeanVipInfo vipInfo = beanSubTempletInfo.vipInfo;
                        // A channel without vip info leaves the view as it was.
                        if (vipInfo != null && vipInfoView != null) {
                            vipInfoView.bindData(vipInfo, imgUrl);
                        }
                    }

                }
            }
        }
    }


    public void bindVerticalBook(BeanTempletInfo beanTempletInfo) {
        if (verticalBookView != null) {
            verticalBookView.bindData(beanTempletInfo);
        }
    }

    /**
     * Unlike the slider and grid binders, the event handler goes into bindData here rather than
     * being set separately.
     */
    public void bindRankBook(BeanTempletInfo beanTempletInfo, BookStoreEventHandler presenter, int position, int sectionPosition) {
        if (rankBookView != null) {
            rankBookView.bindData(beanTempletInfo, presenter, position, sectionPosition);
        }
    }

    /**
     * position and sectionPosition are passed through to the view as given. The template itself is
     * not checked for null in this method.
     */
    public void bindMultiBanner(final BeanTempletInfo beanTempletInfo, int position, int sectionPosition) {
        if (multiBannerView != null) {
            multiBannerView.bindData(beanTempletInfo, position, sectionPosition);
        }

    }

    public void bindContentTitle(final BeanTempletInfo beanTempletInfo, BeanSubTempletInfo beanSubTempletInfo) {
        if (contentTitleView != null) {
            contentTitleView.bindData(beanTempletInfo, beanSubTempletInfo);
        }
    }

    public void bindSubTitle(BeanTempletInfo beanTempletInfo, BeanSubTempletInfo beanSubTempletInfo) {
        if (subTitleView != null) {
            subTitleView.bindData(beanTempletInfo, beanSubTempletInfo);
        }
    }

    public void bindSubSeries(BeanTempletInfo beanTempletInfo, BeanSubTempletInfo beanSubTempletInfo) {
        if (subSeriesView != null) {
            subSeriesView.bindData(beanTempletInfo, beanSubTempletInfo);
        }
    }

    /**
     * The handler is attached before the template is bound, the same order as the other
     * presenter-taking binders.
     */
    public void bindBookTitle(BeanTempletInfo beanTempletInfo, BookStoreEventHandler presenter) {
        if (bookTitleView != null) {
            bookTitleView.setTempletPresenter(presenter);
            bookTitleView.bindData(beanTempletInfo);
        }
    }

}
