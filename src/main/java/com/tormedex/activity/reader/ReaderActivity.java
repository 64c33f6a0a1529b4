/*
 * Hosts the reading view and wires it to a ReaderPresenter, which handles the view's page events
 * and opens the book from the launch intent. toggleMenuPanel shows or hides the menu. The three
 * tabs swap a chapter, bookmark or note fragment into one panel, and those fragments call back
 * through ReaderPanelListener to fill their lists or to jump somewhere. openChapter and openMark
 * save the current position before opening another chapter. onChapterOpened re-tags the
 * chapter-end ad view with the current document url and redraws the page; that ad view is resumed,
 * paused and destroyed along with the activity.
 */
package com.tormedex.activity.reader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.ishugui.R;
import com.ixlero.view.ReaderBannerView;
import com.tormedex.database.bean.BookMarkNew;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.ReaderSettings;
import com.tormedex.reader.widget.ReaderView;
import com.tormedex.templet.ReaderChapterFragment;
import com.tormedex.templet.ReaderMarkFragment;
import com.tormedex.templet.ReaderNoteFragment;

import org.json.JSONObject;

import app.ad.callback.AdEventListener;
import app.dialog.ReaderEndAdView;
import base.BaseActivity;
import listeners.ReaderPanelListener;
import presenters.ReaderPresenter;

/**
 * The reader screen: the book's page (ReaderView) with the in-page banner and the chapter-end ad;
 * a tap in the page's middle shows the menu: the title bar and the panels of chapters, bookmarks
 * and notes.
 */
public class ReaderActivity extends BaseActivity implements ReaderPanelListener {
    /**
     * Location id sent with the banner's ad request.
     */
    public static final String READER_BANNER_LOCATION = "1016001";

    private ReaderView readerView;
    private ReaderPresenter presenter;
    private View menuPanel;
    private View panel;
    private ReaderEndAdView endAdView;
    /**
     * Each fragment is created once with the activity and reused, so a tab shows the same instance
     * every time it is opened.
     */
    private final ReaderChapterFragment chapterFragment = new ReaderChapterFragment();
    private final ReaderMarkFragment markFragment = new ReaderMarkFragment();
    private final ReaderNoteFragment noteFragment = new ReaderNoteFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        readerView = findViewById(R.id.readerView);
        presenter = new ReaderPresenter(this, readerView);
        // Page events from the view go straight to the presenter.
        readerView.setReaderListener(presenter);
        menuPanel = findViewById(R.id.reader_menu);
        panel = findViewById(R.id.reader_panel);
        chapterFragment.setListener(this);
        markFragment.setListener(this);
        noteFragment.setListener(this);
        findViewById(R.id.reader_tab_chapter).setOnClickListener(v -> showPanel(chapterFragment));
        findViewById(R.id.reader_tab_mark).setOnClickListener(v -> showPanel(markFragment));
        findViewById(R.id.reader_tab_note).setOnClickListener(v -> showPanel(noteFragment));
        ReaderBannerView banner = new ReaderBannerView(this, null);
        readerView.setAdView(banner);
        banner.requestAd(READER_BANNER_LOCATION, new AdEventListener() {
            public void onAdClose() {
            }

            public void onAdResult(Object o) {
            }

            public void onAdData(JSONObject json) {
            }

            public void onAdError(JSONObject json) {
            }

            public void onAdShow(JSONObject json) {
            }

            public void onAdFailed(String reason) {
            }
        });
        endAdView = new ReaderEndAdView(this);
        // Set before presenter.open, so the first chapter opened can already use the end view.
        readerView.setChapterEndView(endAdView);
        // Runs last, once every view, fragment and ad view is in place, to open the book described
        // by the intent.
        presenter.open(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        endAdView.resumeAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position on every pause, so the place is kept even if the activity is later
        // killed in the background.
        presenter.savePosition();
        endAdView.pauseAd();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still whole.
        endAdView.destroyAd();
        super.onDestroy();
    }

    public ReaderEndAdView getEndAdView() {
        return endAdView;
    }

    public ReaderPresenter getPresenter() {
        return presenter;
    }

    public void toggleMenuPanel() {
        // Hiding also closes any open tab panel; showing brings back only the menu, and the panel
        // stays hidden.
        if (menuPanel.getVisibility() == View.VISIBLE) {
            hideMenuPanel(true);
        } else {
            menuPanel.setVisibility(View.VISIBLE);
        }
    }

    public void hideMenuPanel(boolean animate) {
        menuPanel.setVisibility(View.GONE);
        panel.setVisibility(View.GONE);
    }

    private void showPanel(Fragment fragment) {
        panel.setVisibility(View.VISIBLE);
        // commitNow applies the swap at once; replace drops whichever tab fragment was there
        // before.
        getSupportFragmentManager().beginTransaction().replace(R.id.reader_panel, fragment).commitNow();
    }

    /** A chapter of the panel opens at its start. */
    public void openChapter(CatalogInfo catalog) {
        hideMenuPanel(true);
        // Stores the position in the chapter being left before the new one opens.
        presenter.savePosition();
        // Writes into the caller's catalog entry; 0 makes the chapter open at its start.
        catalog.currentPos = 0;
        presenter.openChapter(catalog);
    }

    /** A bookmark or note of the panel opens its page. */
    public void openMark(BookMarkNew mark) {
        // Linear search by chapter id; a mark whose chapter is not in the catalog does nothing and
        // leaves the menu open.
        for (CatalogInfo catalog : presenter.getCatalogs()) {
            if (catalog.catalogid.equals(mark.chapterId)) {
                hideMenuPanel(true);
                presenter.savePosition();
                // The mark's start offset becomes the position to open at, so a note opens at the
                // start of its passage.
                catalog.currentPos = mark.startPos;
                presenter.openChapter(catalog);
                return;
            }
        }
    }

    /**
     * The engine has opened a chapter (the book, or a neighbour reached by turning pages): the
     * chapter-end ad is tagged with it, and the page is laid out again, since the engine shows the
     * ad on the last page of the chapter it is tagged with.
     */
    public void onChapterOpened() {
        AkDocInfo doc = presenter.getCurrentDocInfo();
        // The tag records which chapter url the ad view was last set up for, so only a change of
        // chapter reconfigures it; turning pages inside one chapter keeps the url and skips the
        // redraw. TextUtils.equals counts two nulls as equal, so a null url on the first call does
        // nothing.
        if (doc != null && !TextUtils.equals(doc.url, (String) endAdView.getTag())) {
            endAdView.setTag(doc.url);
            endAdView.setBookInfoWithStatus(doc.docId, doc.name, doc.chapterId, doc.title, false);
            endAdView.updateTheme(ReaderSettings.getInstance(this).isNightMode());
            // Redraws so the last page picks up the ad view now tagged with this chapter.
            readerView.showCurrentPage(false);
        }
    }

    @Override
    public void loadCatalog() {
        // Hands the presenter's catalog list to the chapter fragment.
        chapterFragment.setCatalog(presenter.getCatalogs(), true);
    }

    @Override
    public void loadBookMarks() {
        AkDocInfo doc = presenter.getCurrentDocInfo();
        if (doc != null) {
            // A null chapter id returns all of the book's bookmarks, newest first, not just those
            // of the current chapter.
            markFragment.setBookMarks(BookMarkNew.getBookMarks(this, doc.docId, null, BookMarkNew.TYPE_MARK), true);
        }
    }

    @Override
    public void loadNotes() {
        AkDocInfo doc = presenter.getCurrentDocInfo();
        if (doc != null) {
            // Same query for notes, with TYPE_NOTE.
            noteFragment.setNotes(BookMarkNew.getBookMarks(this, doc.docId, null, BookMarkNew.TYPE_NOTE), true);
        }
    }
}
