/*
 * Drives the reader screen. open resolves the Intent into a CatalogInfo from the shelf database.
 * It then loads that chapter into the ReaderView, or, for an online book whose chapter has no file
 * yet, downloads the chapters first. As the ReaderListener, it gives the engine neighbouring
 * chapters, follows which chapter is on screen, turns selection popup actions into saved or
 * deleted notes, and reserves ad slots on pages. current and catalogs are also read on the
 * reader's background thread; the list is only ever replaced, never edited. savePosition writes a
 * position back only while the engine's document still matches current.
 */
package presenters;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.EditText;

import com.dalreren.recharge.netbean.FreeVipPayInfoBean;
import com.ishugui.R;
import com.ixlero.utils.AppPrefs;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMarkNew;
import com.tormedex.database.bean.CatalogInfo;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.model.ReaderPage;
import com.tormedex.reader.widget.ReaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ad.request.BeanRequest;
import app.dialog.FreeVipTipsDialog;
import app.ui.toast.ToastUtils;
import hw.sdk.net.bean.BeanChapterInfo;
import hw.sdk.net.bean.FastOpenBook;
import pay.PayCallback;
import reader.listener.ReaderListener;
import utils.BookDbHelper;
import utils.ShareManager;

/**
 * The reader screen's logic: opens the shelf book's chapter in the ReaderView, hands it the
 * neighbouring chapters, keeps the reading position, bookmarks and notes, downloads a store book's
 * chapters and opens the free-VIP sheet.
 */
public class ReaderPresenter implements ReaderListener {
    /**
     * These are the BeanRequest codes for the full chapter download and the free-VIP pay options.
     */
    public static final String CODE_DOWNLOAD_CHAPTERS = "1184";
    public static final String CODE_FREE_VIP_PAY_INFO = "1186";
    /**
     * A page gets an ad slot when its index leaves remainder 4 when divided by this value: indexes
     * 4, 9 and 14, so every fifth page counting from zero.
     */
    private static final int AD_PAGE_INTERVAL = 5;

    private final ReaderActivity activity;
    private final ReaderView readerView;
    private String bookId;
    private BookInfo book;
    /** The book's chapters; read on the reader's background thread too. */
    private volatile List<CatalogInfo> catalogs = new ArrayList<>();
    /** The chapter on screen; read on the reader's background thread too. */
    private volatile CatalogInfo current;

    public ReaderPresenter(ReaderActivity activity, ReaderView readerView) {
        this.activity = activity;
        this.readerView = readerView;
    }

    /** Opens what the Intent names: a shelf book's chapter (bookId, catalogId) or a file (path), at currentPos. */
    public void open(Intent intent) {
        // A file opened without a bookId uses its path as the bookId, so the database lookups
        // below key on the path.
        bookId = intent.getStringExtra("bookId");
        String path = intent.getStringExtra("path");
        if (bookId == null) {
            bookId = path;
        }
        String catalogId = intent.getStringExtra("catalogId");
        book = BookDbHelper.getBookInfo(activity, bookId);
        catalogs = BookDbHelper.getCatalogs(activity, bookId);
        // With no catalogId, the bookId itself is looked up as a chapter id.
        CatalogInfo catalog = find(catalogId != null ? catalogId : bookId);
        // This branch runs only when nothing matched and the book has chapters. The Intent's
        // currentPos is ignored here, so the last-read or first chapter opens at its stored
        // position.
        if (catalog == null && !catalogs.isEmpty()) {
            // the shelf asks for the book: it opens where it was read last, else at the start
            catalog = BookDbHelper.findLastRead(activity, bookId);
            catalog = catalog != null ? catalog : catalogs.get(0);
        } else {
            // With no matching chapter, a transient CatalogInfo is built from the Intent. It is
            // keyed by catalogId, or by bookId, and points at the path extra.
            if (catalog == null) {
                catalog = new CatalogInfo(bookId, catalogId != null ? catalogId : bookId);
                catalog.path = path;
            }
            // The Intent's currentPos replaces the stored position only when the extra is present;
            // otherwise the catalog's own value is kept.
            catalog.currentPos = intent.getLongExtra("currentPos", catalog.currentPos);
        }
        // An online book's chapter without a file cannot be shown yet, so downloadChapters fetches
        // it and opens it afterwards. A local book always goes straight to openChapter.
        if (TextUtils.isEmpty(catalog.path) && isOnlineBook()) {
            downloadChapters(bookId, catalog.catalogid);
        } else {
            openChapter(catalog);
        }
    }

    private CatalogInfo find(String catalogId) {
        for (CatalogInfo catalog : catalogs) {
            // equals is called on the stored id, so a null argument just finds nothing. With
            // duplicate ids, the first catalog in the list wins.
            if (catalog.catalogid.equals(catalogId)) {
                return catalog;
            }
        }
        return null;
    }

    public void openChapter(CatalogInfo catalog) {
        // current is set before loading, so neighbour, noteOf and savePosition already refer to
        // this chapter while the engine opens it.
        current = catalog;
        readerView.loadDocument(toDocInfo(catalog, catalog.currentPos));
    }

    private AkDocInfo toDocInfo(CatalogInfo catalog, long position) {
        AkDocInfo doc = new AkDocInfo();
        // The chapter's file path also serves as the document key.
        doc.key = catalog.path;
        doc.path = catalog.path;
        // the chapter's id travels through the engine as its url
        doc.url = catalog.catalogid;
        doc.docId = catalog.bookid;
        doc.chapterId = catalog.catalogid;
        doc.title = catalog.catalogname;
        doc.name = book == null ? null : book.bookname;
        doc.isOnlineBook = isOnlineBook();
        // a fetched chapter's file begins with its title
        doc.locked = isOnlineBook();
        // The opened chapter passes its saved currentPos here; neighbours always pass 0.
        doc.position = position;
        // Only TYPE_NOTE marks of this exact chapter are attached, each as a selection carrying
        // its text and note.
        for (BookMarkNew note : BookMarkNew.getBookMarks(activity, catalog.bookid, catalog.catalogid, BookMarkNew.TYPE_NOTE)) {
            DzSelection selection = new DzSelection(note.startPos, note.endPos);
            selection.content = note.showText;
            selection.note = note.note;
            doc.selections.add(selection);
        }
        return doc;
    }

    private boolean isOnlineBook() {
        // A null book counts as local, so a file with no shelf entry is never downloaded.
        return book != null && book.bookfrom != BookInfo.FROM_LOCAL;
    }

    /** The chapter on screen with the reading position and page text; null before one is open. */
    public AkDocInfo getCurrentDocInfo() {
        // The engine's document is patched with the presenter's bookId, and its url is copied into
        // chapterId because the url carries the chapter id.
        AkDocInfo doc = readerView.getDocument();
        if (doc != null) {
            doc.docId = bookId;
            doc.chapterId = doc.url;
            doc.isOnlineBook = isOnlineBook();
        }
        return doc;
    }

    public List<CatalogInfo> getCatalogs() {
        return catalogs;
    }

    public CatalogInfo getCurrentCatalog() {
        return current;
    }

    /** Keeps the reading position of the chapter on screen in the shelf database. */
    public void savePosition() {
        AkDocInfo doc = readerView.getDocument();
        // The url check skips saving when the engine shows a chapter other than current, so one
        // chapter's position is never written onto another.
        if (current != null && doc != null && current.catalogid.equals(doc.url)) {
            current.currentPos = doc.position;
            BookDbHelper.saveReadPosition(activity, current);
        }
    }

    public void exit(boolean finish) {
        // The position is saved first, so it is kept even when the activity finishes.
        savePosition();
        if (finish) {
            activity.finish();
        }
    }

    /** Fetches the book's chapters from the server into files and the shelf database, then opens chapterId's (or the first). */
    public void downloadChapters(final String docId, final String chapterId) {
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", docId);
        BeanRequest.send(CODE_DOWNLOAD_CHAPTERS, params, new FastOpenBook(), reply -> {
            // The reply can arrive after the screen has closed; in that case nothing is shown or
            // opened.
            if (activity.isFinishing()) {
                return;
            }
            // saveChapters runs only for a valid reply. If it fails part-way, the files and rows
            // already written stay, but the list is not reloaded.
            if (reply == null || !reply.isValid() || !saveChapters(docId, reply)) {
                ToastUtils.showShort(R.string.reader_download_failed);
                return;
            }
            // The list is reloaded from the database so that find and neighbour see the new file
            // paths.
            catalogs = BookDbHelper.getCatalogs(activity, docId);
            ToastUtils.showShort(R.string.reader_download_done);
            // A chapter opens only when none is on screen, i.e. when open started this download.
            // It falls back to the first chapter when chapterId is not in the list.
            if (current == null) {
                CatalogInfo catalog = find(chapterId);
                openChapter(catalog != null ? catalog : catalogs.get(0));
            }
        });
    }

    private boolean saveChapters(String docId, FastOpenBook reply) {
        File dir = new File(activity.getFilesDir(), "books/" + docId);
        dir.mkdirs();
        // Texts are indexed by chapter id; a later text with the same id replaces an earlier one.
        // A chapter with no text is skipped and gets no file.
        Map<String, String> contents = new HashMap<>();
        for (BeanChapterInfo content : reply.contentList) {
            contents.put(content.chapterId, content.content);
        }
        for (BeanChapterInfo chapter : reply.chapterList) {
            String text = contents.get(chapter.chapterId);
            if (text == null) {
                continue;
            }
            // Each chapter is stored under its id in this book's folder inside the app's files
            // directory. A repeat download overwrites the file.
            File file = new File(dir, chapter.chapterId + ".txt");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
                // The chapter name and a newline come before the text, all encoded as UTF-8.
                out.write((chapter.chapterName + "\n" + text).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                // Any write error stops the whole save with false. Chapters saved earlier in the
                // loop keep their rows.
                return false;
            }
            // An existing row is updated, changing only its name and path, so its other fields
            // stay as stored. A new chapter gets a fresh row.
            CatalogInfo catalog = BookDbHelper.findCatalog(activity, docId, chapter.chapterId);
            if (catalog == null) {
                catalog = new CatalogInfo(docId, chapter.chapterId);
            }
            catalog.catalogname = chapter.chapterName;
            catalog.path = file.getAbsolutePath();
            BookDbHelper.saveCatalog(activity, catalog);
        }
        return true;
    }

    /** Shows the free-VIP sheet with the pay options from the server. */
    public void openFreeVipChannel() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AppPrefs.getInstance(activity).getUserId());
        BeanRequest.send(CODE_FREE_VIP_PAY_INFO, params, new FreeVipPayInfoBean(), info -> {
            if (activity.isFinishing()) {
                return;
            }
            // A reply without pay options is treated as a server error, so the sheet never opens
            // empty.
            if (info == null || info.payOptionsBeanList == null || info.payOptionsBeanList.isEmpty()) {
                ToastUtils.showShort(R.string.server_error_tip);
                return;
            }
            new FreeVipTipsDialog(activity, info, new PayCallback() {
                @Override
                public void onPaySuccess(String orderId) {
                    // the per-user flag that the ad views and the reader's ad slots read;
                    // shown ads close on 700003
                    AppPrefs.getInstance(activity).setFreeVip(true);
                    EventBusUtils.sendMessage(700003, null, null);
                    ToastUtils.showShort(R.string.reader_free_vip_paid);
                }

                @Override
                public void onPayFailed(String message) {
                    ToastUtils.showShort(message);
                }
            }).show();
        });
    }

    /** The chapter before (the engine's "pre") or after the open one; null at the book's ends. */
    private AkDocInfo neighbour(int step) {
        // The volatile fields are read once into locals, so the search uses one chapter and one
        // list even if the UI thread replaces them meanwhile.
        CatalogInfo open = current;
        List<CatalogInfo> list = catalogs;
        for (int i = 0; open != null && i < list.size(); i++) {
            if (list.get(i).catalogid.equals(open.catalogid)) {
                int at = i + step;
                // At index 0 with step -1, at is -1 and the result is null. A neighbour whose
                // chapter has no file yet is also null. A neighbour opens at position 0.
                return at >= 0 && at < list.size() && !TextUtils.isEmpty(list.get(at).path) ? toDocInfo(list.get(at), 0) : null;
            }
        }
        return null;
    }

    @Override
    public AkDocInfo getPreDocInfo() {
        return neighbour(-1);
    }

    @Override
    public AkDocInfo getNextDocInfo() {
        return neighbour(1);
    }

    @Override
    public void onOpenBook() {
        AkDocInfo doc = readerView.getDocument();
        // The engine may move to a neighbouring chapter by itself. current follows the document's
        // url and stays unchanged when that url matches no catalog.
        CatalogInfo opened = doc == null ? null : find(doc.url);
        if (opened != null) {
            current = opened;
        }
        activity.onChapterOpened();
    }

    @Override
    public void onChapterStart(AkDocInfo doc, boolean switchDoc, boolean scrollMode) {
        ToastUtils.showShort(R.string.reader_first_page);
    }

    @Override
    public void onChapterEnd(AkDocInfo doc, boolean switchDoc, boolean scrollMode) {
        ToastUtils.showShort(R.string.reader_last_page);
    }

    @Override
    public void onTurnPrePage(int pageIndex, int pageCount) {
    }

    @Override
    public void onTurnNextPage(int pageIndex, int pageCount) {
    }

    /** Also called when a neighbouring chapter can't be had; only a chapter that didn't open is told. */
    @Override
    public void onError() {
        AkDocInfo doc = readerView.getDocument();
        // A document that has text means the chapter on screen opened, so an error about a
        // neighbour shows no toast.
        if (doc == null || TextUtils.isEmpty(doc.text)) {
            ToastUtils.showShort(R.string.reader_open_failed);
        }
    }

    @Override
    public void onMenuAreaClick() {
        activity.toggleMenuPanel();
    }

    @Override
    public void onImageAreaClick(String imagePath, RectF imgRect) {
    }

    /** The selection popup: 1 underline, 5 remove the line, 2 share, 3 copy, 4 note. */
    @Override
    public boolean onPopClick(AkDocInfo doc, String content, String note, long start, long end, int code) {
        // Codes 1 and 4 both save a new note; code 1 saves it with empty note text.
        switch (code) {
            case 1:
                saveNote(content, "", start, end);
                return true;
            case 5:
                // The mark to delete is rebuilt from the popup's text, note and range for the
                // current chapter, not loaded from the database.
                BookMarkNew mark = noteOf(content, note, start, end);
                BookMarkNew.deleteBookMark(activity, mark, false);
                readerView.deleteDzSelection(new DzSelection(start, end));
                return true;
            case 2:
                return ShareManager.getInstance().share(activity, 1, null, doc.name, content, null, 3, false, 0);
            case 3:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("reader", content));
                ToastUtils.showShort(R.string.reader_copied);
                return true;
            case 4:
                final EditText input = new EditText(activity);
                // The dialog starts with the existing note. OK saves a mark with the edited text;
                // cancel changes nothing.
                input.setText(note);
                new AlertDialog.Builder(activity).setTitle(R.string.reader_popup_menu_note).setView(input)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, (dialog, which) ->
                                saveNote(content, input.getText().toString(), start, end)).show();
                return true;
            default:
                return false;
        }
    }

    private BookMarkNew noteOf(String content, String note, long start, long end) {
        BookMarkNew mark = new BookMarkNew();
        mark.type = BookMarkNew.TYPE_NOTE;
        mark.bookId = bookId;
        // With no chapter on screen, the mark carries no chapter id or name.
        mark.chapterId = current == null ? null : current.catalogid;
        mark.chapterName = current == null ? null : current.catalogname;
        mark.startPos = start;
        mark.endPos = end;
        mark.showText = content;
        mark.note = note;
        return mark;
    }

    private void saveNote(String content, String note, long start, long end) {
        // The mark is stored first, and then the selection is added to the engine, so the
        // underline appears without reopening the chapter.
        BookMarkNew.addBookMark(activity, noteOf(content, note, start, end));
        DzSelection selection = new DzSelection(start, end);
        selection.content = content;
        selection.note = note;
        readerView.addDzSelection(selection);
    }

    /** Every fifth page keeps a slot for the in-page banner, placed as the reader's ads are; none for a free VIP. */
    @Override
    public ReaderPage onLayoutPage(RectF screenRect, int pageIdx) {
        // Pages 4 and 9 keep slots and pages 0 to 3 do not. The free-VIP flag is read on every
        // layout, so a purchase stops new slots at once.
        if (pageIdx % AD_PAGE_INTERVAL != AD_PAGE_INTERVAL - 1 || AppPrefs.getInstance(activity).isFreeVip()) {
            return null;
        }
        // The slot's top is the screen top plus the offset the end-ad view computes for this
        // screen. Its height is that view's ad height.
        return new ReaderPage(screenRect.top + activity.getEndAdView().computeAdTop(screenRect),
                activity.getEndAdView().getAdHeight());
    }

    @Override
    public boolean getShareSupport() {
        return ShareManager.getInstance().isShareEnabled();
    }
}
