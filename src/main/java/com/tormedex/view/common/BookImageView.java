/*
 * Draws a book cover on top of an ImageView. onDraw paints a plain fill when no image is set and
 * lets the ImageView draw. It then overlays the name (only without an image), the form label, the
 * status text, the check box while it is shown, and a dark layer while dimmed. The setters for
 * texts, check state and dimming call invalidate to redraw. onTouchEvent takes an up in the
 * top-right zone as a check-box tap while the box is shown; otherwise, with setDimOnPress on, the
 * cover is dimmed during a press.
 */
package com.tormedex.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * A book cover: the image, the book's name while it has no image, the file-type label, a status
 * label at the bottom, a check box at the top right for multi-select, and a dim layer while pressed
 * or loading.
 */
public class BookImageView extends ImageView {

    public interface CheckBoxClickListener {
        void onCheckBoxClick(View view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The three texts are empty, never null: their setters map null to empty, so onDraw's isEmpty
     * checks skip them.
     */
    private String bookName = "";
    private String status = "";
    private String form = "";
    /**
     * Left inset in pixels for the name, form and status texts, and the distance of the status
     * baseline from the bottom.
     */
    private int statusPadding;
    /**
     * Pixel inset of the check box from the top and right edges.
     */
    private int checkBoxPadding;
    /**
     * Set by setChecked and cleared by hideCheckBox; it controls both drawing the box and the
     * check-box tap zone.
     */
    private boolean checkBoxShown;
    private boolean checked;
    private boolean bookAdd;
    private boolean dimOnPress;
    private boolean dimmed;
    private CheckBoxClickListener checkBoxClickListener;

    public BookImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect on the next redraw; unlike the text setters it does not call invalidate.
     */
    public void setBookStatusPadding(int padding) {
        statusPadding = padding;
    }

    public void setCheckBoxPadding(int padding) {
        checkBoxPadding = padding;
    }

    /** Whether a press dims the cover. */
    public void setDimOnPress(boolean enabled) {
        dimOnPress = enabled;
    }

    /** Dims the cover (pressed or loading). */
    public void setDimmed(boolean dim) {
        dimmed = dim;
        invalidate();
    }

    public void setCheckBoxClickListener(CheckBoxClickListener listener) {
        checkBoxClickListener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Setting the check state, either way, also shows the box.
        checkBoxShown = true;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void hideCheckBox() {
        checkBoxShown = false;
        invalidate();
    }

    public boolean isCheckBoxShown() {
        return checkBoxShown;
    }

    /** The add-button cell: a plain frame, no cover texts. */
    public void setStyleIsBookAdd(boolean isAdd) {
        bookAdd = isAdd;
        if (isAdd) {
            // Clears the image and the name and form texts so onDraw uses the add-cell fill; the
            // status text is kept.
            setImageDrawable(null);
            bookName = "";
            form = "";
        }
        invalidate();
    }

    public void setBookStatus(String text) {
        status = text == null ? "" : text;
        invalidate();
    }

    public String getBookStatus() {
        return status;
    }

    public void setBookName(String name) {
        bookName = name == null ? "" : name;
        invalidate();
    }

    public void setForm(String label) {
        form = label == null ? "" : label;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap zone is the right half of the top third, wider than the drawn box: on a 300x450
        // cover, an up at x > 150 and y < 150 counts. The up is consumed here, so the view's own
        // click listener is not called.
        if (checkBoxShown && checkBoxClickListener != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() / 2f && event.getY() < getHeight() / 3f) {
            checkBoxClickListener.onCheckBoxClick(this);
            return true;
        }
        if (dimOnPress && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            // Down dims the cover and up or cancel clears it; moves leave it unchanged.
            setDimmed(event.getAction() == MotionEvent.ACTION_DOWN);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // With no image a plain fill stands in, one color for the add cell and another for a book.
        if (getDrawable() == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(bookAdd ? 0xFFF5F5F5 : 0xFFB0BEC5);
            canvas.drawRect(0, 0, w, h, paint);
        }
        // The fill goes down before super.onDraw so an image, when present, lies above it and the
        // overlays below lie above both.
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // Text is 12dp scaled by screen density: 36 px on a 3x screen.
        paint.setTextSize(12 * density);
        if (getDrawable() == null && !TextUtils.isEmpty(bookName)) {
            paint.setColor(Color.WHITE);
            // The name's baseline is a third of the way down.
            canvas.drawText(bookName, statusPadding, h / 3f, paint);
        }
        if (!TextUtils.isEmpty(form)) {
            paint.setColor(0xFF1E88E5);
            // The form label's baseline is 14dp from the top, at the same left inset as the
            // status.
            canvas.drawText(form, statusPadding, 14 * density, paint);
        }
        if (!TextUtils.isEmpty(status)) {
            paint.setColor(0xFFE53935);
            // The status baseline sits statusPadding above the bottom edge.
            canvas.drawText(status, statusPadding, h - statusPadding, paint);
        }
        if (checkBoxShown) {
            // An 18dp square inset by checkBoxPadding from the top and right, filled by check
            // state and then outlined with the same rectangle.
            float size = 18 * density;
            float left = w - size - checkBoxPadding;
            paint.setColor(checked ? 0xFFEE3366 : Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(left, checkBoxPadding, left + size, checkBoxPadding + size, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFF757575);
            canvas.drawRect(left, checkBoxPadding, left + size, checkBoxPadding + size, paint);
            // Style goes back to FILL so the dim layer and the next draw's background fill are
            // solid.
            paint.setStyle(Paint.Style.FILL);
        }
        if (dimmed) {
            // Drawn last, so the translucent black covers everything, check box included.
            paint.setColor(0x55000000);
            canvas.drawRect(0, 0, w, h, paint);
        }
    }
}
