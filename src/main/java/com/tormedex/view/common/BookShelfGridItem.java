/*
 * Renders one shelf grid entry, either a book cover with its name, status label and check box, or
 * an add-book tile with a drawn plus icon. bindBook fills the views from a BookInfo and sets
 * whether a tap opens the book or toggles selection. The click handlers then pass actions for the
 * bound book to the ShelfListener. Selection is stored on the BookInfo itself, and each toggle
 * posts an event-bus message. onMeasure fixes the height from the width, and dispatchDraw overlays
 * the plus icon and, while loading is set, a centred progress bar.
 */
package com.tormedex.view.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ui.ShelfListener;

import utils.DensityUtils;
import utils.ImageLoader;

import com.bumptech.glide.Glide;
import com.tormedex.bean.BookFormat;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.utils.ResourceUtils;
import com.tormedex.lib.utils.StorageUtils;
import com.ishugui.R;

import huawei.widget.HwProgressBar;

import java.io.File;

public class BookShelfGridItem extends RelativeLayout {
    private RectF addButtonRect;
    private Paint addButtonPaint;
    private BookInfo bookInfo;
    private ShelfListener shelfListener;

    private Bitmap addButtonBitmap;
    private TextView nameView;
    private Fragment fragment;
    /**
     * Separate timestamps so that clicks and long clicks are each throttled to one per 200 ms.
     */
    private long lastClickTime = 0, lastLongClickTime = 0;
    /**
     * loading is read on every draw by drawLoading; clickOpensBook chooses normal mode over
     * multi-select.
     */
    private boolean loading, clickOpensBook = true;
    private HwProgressBar loadingBar;
    public BookImageView bookImageView;

    public BookShelfGridItem(Context context, Fragment fragment, ShelfListener shelfListener) {
        super(context);
        this.fragment = fragment;
        this.shelfListener = shelfListener;
        // The layout must be inflated into this view before the findViewById calls below, or they
        // would find nothing.
        LayoutInflater.from(context).inflate(R.layout.view_shelf_gri_item, this);
        bookImageView = findViewById(R.id.bookImageView);
        nameView = findViewById(R.id.tvName);
        initViews();
        setupListeners();
        bookImageView.setBookStatusPadding(DensityUtils.dip2px(context, 8));
        bookImageView.setCheckBoxPadding(DensityUtils.dip2px(context, 2));
        bookImageView.setDimOnPress(true);
        bookImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        afterInit();
    }

    private void afterInit() {
    }


    private void setupListeners() {
        bookImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp is stored even when a tap is ignored, so a steady run of taps
                // under 200 ms apart acts only once: after a pause, taps at 1000, 1150 and 1300 ms
                // trigger only the first. The add-button branch returns before the store, so its
                // taps are not throttled.
                long now = System.currentTimeMillis();
                if (now - lastClickTime > 200) {
                    if (bookInfo.isAddButton()) {
                        shelfListener.onAddBookClick();
                        return;
                    } else {
                        if (clickOpensBook) {
                            shelfListener.openBook(bookInfo, bookImageView, null);
                        } else {//多选
                            toggleChecked();
                        }
                    }
                }
                lastClickTime = now;
            }
        });
        bookImageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses on the add tile do nothing but still return true, which consumes
                // the press so no click follows it.
                if (null == bookInfo || !bookInfo.isAddButton()) {
                    long now = System.currentTimeMillis();
                    if (now - lastLongClickTime > 200) {
                        if (clickOpensBook) {//长按
                            shelfListener.onBookLongClick(bookInfo.bookid);
                        } else {//多选
                            toggleChecked();
                        }
                    }
                    lastLongClickTime = now;
                }
                return true;
            }
        });

        bookImageView.setCheckBoxClickListener(new BookImageView.CheckBoxClickListener() {
            @Override
            public void onCheckBoxClick(View v) {
                toggleChecked();
            }
        });
    }

    private void toggleChecked() {
        // The flag is flipped on the bean rather than the view, so bindBook can restore the box
        // from it when the view is rebound.
        bookInfo.blnIsChecked = !bookInfo.blnIsChecked;
        bookImageView.setChecked(bookInfo.blnIsChecked);
        // Notifies the tagged receiver by message code that the selection changed; the payload is
        // null.
        EventBusUtils.sendMessage(110056, "MainShelfFragment", null);
    }

    private void initViews() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A zero width would give a zero height too, so a 90 dp width is used instead.
        if (width == 0) {//防止瀑布流列表中要测量异常的情况，处理后默认为90
            width = DensityUtils.dip2px(getContext(), 90);
        }
        // Height is forced to width × 607 / 339 with integer division. A 339 px width gives 607
        // px, and a 300 px width gives 537 px.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 607 / 339, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressWarnings("WeakerAccess")
    public void bindBook(BookInfo bookInfo, boolean clickOpensBook) {
        this.bookInfo = bookInfo;
        this.clickOpensBook = clickOpensBook;
        // clickOpensBook true means normal mode, where a tap opens the book; false means
        // multi-select, where a tap toggles the check box.
        if (bookInfo.isAddButton()) {//书架中没有书、直接单独加一个现在立即去书城挑书的【+】号
            bookImageView.setStyleIsBookAdd(true);
            bookImageView.setBookStatus("");//这个界面不显示下面的状态（如更新 ））
            bookImageView.hideCheckBox();//多选框消失
            nameView.setText(R.string.str_jrmfzq);
            invalidate();
        } else {
            bookImageView.setForm(BookFormat.getForm(bookInfo.format));
            bookImageView.setStyleIsBookAdd(false);
            bookImageView.setBookName(bookInfo.bookname);
            // An empty name leaves the text the view already held, which on a reused view is the
            // previous book's name.
            if (!TextUtils.isEmpty(bookInfo.bookname)) {
                nameView.setText(bookInfo.bookname);
            }

            // Off-shelf or must-delete comes first. VIP-free or free then shows nothing, isUpdate
            // equal to 2 shows the update label, and any other case shows nothing.
            if (bookInfo.isShowOffShelf(getContext())
                    || bookInfo.isMustDeleteBook(getContext())) {
                bookImageView.setBookStatus(getResources().getString(R.string.str_book_xj));//下架
            } else if (bookInfo.isVipFree(getContext()) || bookInfo.isShowFreeStatus(getContext())) { //免费
                bookImageView.setBookStatus("");
            } else if (bookInfo.isUpdate == 2) {//更新
                bookImageView.setBookStatus(getResources().getString(R.string.str_book_gx));
            } else {
                bookImageView.setBookStatus("");
            }

            // A cover path containing the app storage directory is loaded by Glide as a local
            // file. Any other value, including an empty one, goes to ImageLoader, which is tied to
            // the fragment.
            if (!TextUtils.isEmpty(bookInfo.coverurl) && bookInfo.coverurl.contains(StorageUtils.getInstance().getAppDir())) {//加载文件
                Glide.with(this).load(new File(bookInfo.coverurl)).into(bookImageView);
            } else {//网络
                ImageLoader.getInstance().loadImage(fragment, bookImageView, bookInfo.coverurl);
            }
            // In multi-select mode the box shows the bean's checked state; normal mode hides it.
            if (clickOpensBook) {//默认
                bookImageView.hideCheckBox();
            } else {//多选
                bookImageView.setChecked(bookInfo.blnIsChecked);
            }
            // Rebinding clears the loading flag and the dim, so an earlier book's progress state
            // does not carry over to this image.
            loading = false;
            bookImageView.setDimmed(false);
            invalidate();
        }
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Children are drawn first so that the plus icon and the progress bar appear on top of the
        // cover.
        if (null != bookInfo && bookInfo.isAddButton()) {
            drawAddButton(canvas);
        }
        drawLoading(canvas);
    }

    /**
     * 在添加按钮中水平居中绘制【+】图标
     */
    private void drawAddButton(Canvas canvas) {
        // The icon is a 17 dp square, placed 37 dp from the top and centred horizontally.
        int width = DensityUtils.dip2px(getContext(), 17);
        if (addButtonBitmap == null) {
            addButtonBitmap = ((BitmapDrawable) ResourceUtils.getDrawable(getContext(), R.drawable.hw_bookshelf_bot_add)).getBitmap();
        }
        // The rectangle is computed once from the measured width at the first draw and then
        // reused. For example, a 300 px wide item with a 51 px icon gives left 124.5 and right
        // 175.5.
        if (addButtonRect == null) {
            addButtonRect = new RectF();
            addButtonRect.left = (getMeasuredWidth() - width) / 2.0F;
            addButtonRect.top = DensityUtils.dip2px(getContext(), 37);
            addButtonRect.right = addButtonRect.left + width;
            addButtonRect.bottom = addButtonRect.top + width;
        }
        if (addButtonPaint == null) {
            addButtonPaint = new Paint();
            addButtonPaint.setAntiAlias(true);
        }
        canvas.drawBitmap(addButtonBitmap, null, addButtonRect, addButtonPaint);
    }

    /**
     * Cancels any Glide request into the cover view, then calls ImageLoader with a null URL for
     * the same view, covering both load paths used by bindBook.
     */
    public void release() {
        Glide.with(fragment).clear(bookImageView);
        ImageLoader.getInstance().loadImage(fragment, bookImageView, null);
    }

    private void drawLoading(Canvas canvas) {
        if (loading) {
            // The 27 dp bar is inflated on the first draw that happens while loading is set, and
            // it is centred in this layout.
            if (loadingBar == null) {
                int size = DensityUtils.dip2px(getContext(), 27);
                loadingBar = (HwProgressBar) View.inflate(getContext(), R.layout.view_loading_smart, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                loadingBar.setLayoutParams(params);
                loadingBar.setVisibility(GONE);
                removeView(loadingBar);
                addView(loadingBar);
            }
            // showLoading invalidates this view, so while loading stays set every draw schedules
            // another one.
            showLoading();
            loadingBar.setVisibility(VISIBLE);
        }

    }

    /**
     * If the bar does not exist yet, the draw triggered here creates and shows it.
     */
    public void showLoading() {
        bookImageView.setDimmed(true);
        loading = true;
        if (loadingBar != null) {
            loadingBar.setVisibility(VISIBLE);
            loadingBar.invalidate();
        }
        bookImageView.invalidate();
        invalidate();
    }

    public void hideLoading() {
        // Does nothing unless loading is set. The bar is hidden rather than removed, so a later
        // showLoading can reuse it.
        if (loading) {
            bookImageView.setDimmed(false);
            bookImageView.invalidate();
            loading = false;
            if (loadingBar != null) {
                loadingBar.setVisibility(GONE);
            }
        }
    }

}
