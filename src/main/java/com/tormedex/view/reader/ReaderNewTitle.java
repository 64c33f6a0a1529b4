/*
 * Draws the reader's top bar and routes its taps to the hosting reader screen. Every action goes
 * through the ReaderActivity context: getPresenter fetches its presenter on each call, and most
 * actions read the current document from it and stop when it is missing. The action then
 * downloads, shares, opens comments or details, or adds or removes a bookmark. The more button
 * opens a popup that is built once and reused; markToggle is set only at that first build, which
 * is also the only way its click reaches toggleBookmark. A one-time guide popup anchored to the
 * skip-ad text is posted shortly after construction.
 */
package com.tormedex.view.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.ui.toast.ToastUtils;

import popups.ReaderMenuPopup;

import presenters.ReaderPresenter;

import display.StatusBarUtils;

import login.LoginManager;

import utils.BookDbHelper;
import utils.DensityUtils;
import com.ixlero.utils.NetworkUtils;
import com.ixlero.utils.AppPrefs;
import utils.ShareManager;
import utils.StatisticsUtils;

import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMarkNew;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.service.SyncBookMarkService;
import com.ishugui.R;

import base.BaseActivity;

/**
 * Serves as the click listener for every button it wires and as the guide popup's listener, so
 * taps from the bar, the more popup and the guide all end up in this class.
 */
public class ReaderNewTitle extends LinearLayout implements View.OnClickListener, ReaderMenuPopup.ReaderMenuListener {

    /**
     * Created lazily by showPopupWindow and kept; the share and detail visibility inside it is
     * decided only at that first build, for the document open at the time.
     */
    private PopupWindow morePopup;
    private ToggleButton markToggle;
    private TextView skipAdText;
    private ImageView moreButton;
    private ImageView downloadButton;
    private ImageView commentButton;

    public ReaderNewTitle(Context context) {
        this(context, null);
    }

    public ReaderNewTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The context must be an Activity: initView casts it on API 24 and later, and the click
        // handlers cast it to ReaderActivity.
        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_new_title, this, true);
        // Reserves the status bar height above the bar's content, except when the activity is in
        // multi-window mode, which can only be queried from API 24 (N); below that the padding is
        // always added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Activity activity = (Activity) getContext();
            if (!activity.isInMultiWindowMode()) {
                setPadding(0, StatusBarUtils.getStatusBarHeight(context), 0, 0);
            }
        } else {
            setPadding(0, StatusBarUtils.getStatusBarHeight(context), 0, 0);
        }
        setOrientation(VERTICAL);

        findViewById(R.id.imageView_back).setOnClickListener(this);
        downloadButton = findViewById(R.id.imageView_download);
        downloadButton.setOnClickListener(this);
        commentButton = findViewById(R.id.imageView_comment);
        commentButton.setOnClickListener(this);
        moreButton = findViewById(R.id.imageView_more);
        moreButton.setOnClickListener(this);
        skipAdText = findViewById(R.id.tv_SkipAd);
        skipAdText.setOnClickListener(this);

        showGuideTip();
    }

    private void showGuideTip() {
        AppPrefs prefs = AppPrefs.getInstance(getContext());
        // The guide shows at most once, because the flag is set only after the popup is actually
        // shown. If the skip-ad text is not visible or the activity is finishing, the flag stays
        // unset and a later construction tries again.
        if (!prefs.isGuideTipShown()) {
            // The check runs 350 ms later on the UI thread, after construction has returned, so
            // the skip-ad text's visibility at that time decides whether the guide appears.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (skipAdText.getVisibility() == VISIBLE) {
                        if (getContext() instanceof Activity) {
                            Activity activity = (Activity) getContext();
                            if (!activity.isFinishing() && !activity.isRestricted()) {
                                ReaderMenuPopup popup = new ReaderMenuPopup(activity, ReaderNewTitle.this);
                                // The negative offset pulls the popup up by 40dp (120 px at
                                // density 3), so it overlaps the skip-ad text instead of hanging
                                // below it.
                                popup.showAsDropDown(skipAdText, 0, -DensityUtils.dip2px(getContext(), 40));
                                AppPrefs.getInstance(getContext()).setGuideTipShown(true);
                            }
                        }
                    }
                }
            }, 350L);
        }
    }

    public ReaderPresenter getPresenter() {
        // Throws ClassCastException if the context is not a ReaderActivity; callers still check
        // the returned presenter for null.
        return ((ReaderActivity) getContext()).getPresenter();
    }

    private void closeReader() {
        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.exit(true);
        }

    }

    private void downloadBook() {

        ((ReaderActivity) getContext()).hideMenuPanel(true);

        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            AkDocInfo docInfo = presenter.getCurrentDocInfo();
            if (docInfo == null || TextUtils.isEmpty(docInfo.docId)) {
                return;
            }
            // Books whose bookfrom is 2, or that have no shelf record (a file opened by its path),
            // get a toast and no download request.
            BookInfo book = BookDbHelper.getBookInfo(getContext(), docInfo.docId);
            if (book == null || book.bookfrom == 2) {
                ToastUtils.showShort(R.string.reader_download_local);
                return;
            }
            presenter.downloadChapters(docInfo.docId, docInfo.chapterId);
        }

    }

    private void openComments() {
        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            AkDocInfo docInfo = presenter.getCurrentDocInfo();
            if (docInfo == null || TextUtils.isEmpty(docInfo.docId)) {
                return;
            }
            BookInfo bookInfo = BookDbHelper.getBookInfo(getContext(), docInfo.docId);
            // Comments open only for books with a shelf record; otherwise the tap does nothing.
            if (bookInfo != null) {
                BookCommentMoreActivity.launch(getContext(), bookInfo.bookid, bookInfo.bookname, bookInfo.author, bookInfo.coverurl);
            }
        }
    }

    private void showMoreMenu() {
        // The popup must be shown first, because that call assigns markToggle the first time, and
        // the toggle state is set right after.
        showPopupWindow();
        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            AkDocInfo docInfo = presenter.getCurrentDocInfo();
            BookMarkNew bookMark = BookMarkNew.createBookMark(getContext(), docInfo);
            // A null bookmark leaves the toggle unchecked.
            boolean isMarked = bookMark != null && BookMarkNew.isMarked(getContext(), bookMark);
            markToggle.setChecked(isMarked);
        }
    }

    private void showPopupWindow() {
        if (morePopup == null) {
            View popupView = LayoutInflater.from(getContext())
                    .inflate(R.layout.popup_reader_more, null);
            morePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is needed for the outside-touch setting to take effect, so a
            // tap outside dismisses the popup.
            morePopup.setBackgroundDrawable(new ColorDrawable());
            morePopup.setOutsideTouchable(true);
            morePopup.setAnimationStyle(R.style.PopupReaderAnimation);

            markToggle = popupView.findViewById(R.id.toggleButton_mark);
            View detailItem = popupView.findViewById(R.id.textView_bookDetail);
            View shareItem = popupView.findViewById(R.id.textView_shareBook);
            View sharePopupLine = popupView.findViewById(R.id.share_line);
            View detailPopupLine = popupView.findViewById(R.id.detail_line);

            shareItem.setOnClickListener(this);
            popupView.findViewById(R.id.textView_bookDetail).setOnClickListener(this);
            markToggle.setOnClickListener(this);

            // hide shareItem when sharing is off or the book is local
            boolean showShare = ShareManager.getInstance().isShareEnabled();
            if (!showShare || !isOnlineBook()) {
                shareItem.setVisibility(View.GONE);
                sharePopupLine.setVisibility(View.GONE);
            } else {
                shareItem.setVisibility(View.VISIBLE);
                sharePopupLine.setVisibility(View.VISIBLE);
            }

            // in case of local book, hide detail item
            AkDocInfo docInfo = getAkDocInfo();
            if (docInfo == null || !docInfo.isOnlineBook) {
                detailItem.setVisibility(View.GONE);
                detailPopupLine.setVisibility(View.GONE);
            } else {
                detailItem.setVisibility(View.VISIBLE);
                detailPopupLine.setVisibility(View.VISIBLE);
            }
            // With share and detail both hidden, the toggle is the only row left, so it gets the
            // rounded-rect background.
            if (shareItem.getVisibility() == View.GONE
                    && detailItem.getVisibility() == View.GONE) {
                markToggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_read_selector_round_rect));
            }
        }
        // Gravity.RIGHT makes x an offset of 16dp from the window's right edge. y is the bar's top
        // in the window plus its height plus 4dp; for example, top 0, height 200 px and density 3
        // give y = 0 + 200 + 12 = 212 px.
        int[] location = new int[2];
        this.getLocationInWindow(location);
        int x = DensityUtils.dip2px(getContext(), 16.0F);
        int y = location[1] + getHeight() + DensityUtils.dip2px(getContext(), 4.0F);
        morePopup.showAtLocation(this, Gravity.RIGHT | Gravity.TOP, x, y);
    }

    private void dismissPopup() {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    private void shareBook() {

        dismissPopup();
        ((ReaderActivity) getContext()).hideMenuPanel(true);

        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            AkDocInfo docInfo = presenter.getCurrentDocInfo();
            if (docInfo == null || TextUtils.isEmpty(docInfo.docId)) {
                return;
            }

            ShareManager.getInstance().share((ReaderActivity) getContext(), docInfo.docId, 3);
        }
    }

    private boolean isOnlineBook() {
        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            AkDocInfo docInfo = presenter.getCurrentDocInfo();
            if (docInfo != null && !TextUtils.isEmpty(docInfo.docId)
                    && !docInfo.docId.contains("/storage/")) {
                return true;
            }
        }

        return false;
    }

    private void openBookDetail() {

        dismissPopup();
        ((ReaderActivity) getContext()).hideMenuPanel(true);

        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            AkDocInfo docInfo = presenter.getCurrentDocInfo();
            if (docInfo != null) {
                StatisticsUtils.onEvent(getContext(), "d101");
                StatisticsUtils.onEventValue(getContext(), "reader_page", "bookdetail_value", 1L);

                Intent intent = new Intent();
                intent.setClass(getContext(), BookDetailActivity.class);
                intent.putExtra("bookId", docInfo.docId);
                getContext().startActivity(intent);
                BaseActivity.showActivity(getContext());
            }
        }
    }

    private void toggleBookmark() {

        dismissPopup();

        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            AkDocInfo docInfo = presenter.getCurrentDocInfo();
            if (docInfo != null) {
                BookMarkNew bookMark = BookMarkNew.createBookMark(getContext(), docInfo);
                if (bookMark != null) {
                    // The toggle has already flipped by the time its click listener runs, so
                    // isChecked is the new state. Checked adds the bookmark and unchecked deletes
                    // it, and both paths start a bookmark sync.
                    if (markToggle.isChecked()) {
                        BookMarkNew.addBookMark(getContext(), bookMark);
                        StatisticsUtils.onEventValue(getContext(), "reader_page", "add_bookmark_value", 1L);
                        ToastUtils.showShort(R.string.toast_add_bookmark_success);
                        SyncBookMarkService.startSync(getContext());
                    } else {
                        BookMarkNew.deleteBookMark(getContext(), bookMark, false);
                        StatisticsUtils.onEventValue(getContext(), "reader_page", "delete_bookmark_value", 1L);
                        ToastUtils.showShort(R.string.toast_delete_bookmark_success);
                        SyncBookMarkService.startSync(getContext());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.imageView_back) {
            // exit reader activity
            closeReader();

        } else if (id == R.id.imageView_download) {
            // Downloading needs a network and then a login, checked in that order. Without a
            // network the dialog appears only when the context is a BaseActivity, but the tap is
            // dropped either way.
            if (!NetworkUtils.getInstance().isNetworkAvailable()) {
                if (getContext() instanceof BaseActivity) {
                    BaseActivity context = (BaseActivity) getContext();
                    context.showNotNetDialog();
                }
                return;
            }

            if (LoginManager.getInstance().isLoggedIn(getContext())) {
                downloadBook();
            } else {
                // ask the user to log in first
                LoginActivity.launch(getContext(), 1);
                LoginActivity.showActivity(getContext());
            }

        } else if (id == R.id.imageView_comment) {
            openComments();

        } else if (id == R.id.imageView_more) {
            showMoreMenu();

        } else if (id == R.id.textView_shareBook) {
            shareBook();

        } else if (id == R.id.textView_bookDetail) {
            openBookDetail();

        } else if (id == R.id.toggleButton_mark) {
            toggleBookmark();

        } else if (id == R.id.tv_SkipAd) {
            openFreeVipPayChannel();

        }
    }

    /**
     * Reached both from the skip-ad text and from the guide popup's onFreeVipClick; the menu panel
     * is closed before the channel opens.
     */
    private void openFreeVipPayChannel() {
        ((ReaderActivity) getContext()).hideMenuPanel(true);
        getPresenter().openFreeVipChannel();
    }

    private AkDocInfo getAkDocInfo() {
        ReaderPresenter presenter = getPresenter();
        return presenter == null ? null : presenter.getCurrentDocInfo();
    }


    public void hideTopIcons(AkDocInfo docInfo) {
        if (docInfo.isOnlineBook) {
            downloadButton.setVisibility(INVISIBLE);
            commentButton.setVisibility(INVISIBLE);
        } else {
            downloadButton.setVisibility(INVISIBLE);
            commentButton.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onFreeVipClick() {
        openFreeVipPayChannel();
    }
}
