/*
 * Draws a filled speech-bubble shape behind a LinearLayout. The shape is a rounded body plus a
 * triangular arrow centered on the top edge, or on the bottom edge after setArrowDown(true). The
 * constructor records the padding given at inflation and adds arrowSize on the side where the
 * arrow sits, so children stay inside the body. setArrowDown re-applies that padding from the
 * recorded values. onSizeChanged stores the size that onDraw uses to rebuild the path on every
 * draw.
 */
package com.tormedex.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import utils.DensityUtils;

/**
 * 带箭头的气泡背景布局
 */
public class BubbleLinearLayout extends LinearLayout {

    private Paint paint;

    /**
     * Arrow height and half its base width, in pixels; with width 200 and arrowSize 24 the upward
     * arrow runs from tip (100, 0) to base points (76, 24) and (124, 24).
     */
    private final int arrowSize;
    private final int radius;

    private boolean arrowDown;
    /**
     * Padding as it was when the view was created; setArrowDown always rebuilds padding from these
     * four values, so padding set later by other code is replaced.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    /**
     * Zero until the first onSizeChanged, in which case onDraw builds a path with no area.
     */
    private int width;
    private int height;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Giving the layout a background also clears its will-not-draw flag, so onDraw runs and
        // paints the bubble path.
        setBackgroundColor(0x00000000);

        arrowSize = DensityUtils.dip2px(context, 12f);
        radius = DensityUtils.dip2px(context, 8f);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xfd212224);

        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();

        // The arrow starts on top because arrowDown defaults to false, so its height is reserved
        // above the children.
        setPadding(paddingLeft, paddingTop + arrowSize, paddingRight, paddingBottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    public void setArrowDown(boolean arrowDown) {
        this.arrowDown = arrowDown;
        if (arrowDown) {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + arrowSize);
        } else {
            setPadding(paddingLeft, paddingTop + arrowSize, paddingRight, paddingBottom);
        }
        // postInvalidate lets this be called from threads other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path path = new Path();

        if (arrowDown) {
            // The body spans y from 0 to height - arrowSize, and the arrow tip touches the bottom
            // edge at the horizontal center.
            path.moveTo(width / 2f, height);
            path.lineTo(width / 2f + arrowSize, height - arrowSize);
            // Each corner arc's bounding square is radius wide, so corners round by radius / 2;
            // arcTo also adds the straight edge from the previous point to the arc's start.
            path.arcTo(new RectF(width - radius, height - radius - arrowSize, width, height - arrowSize), 90, -90);
            path.arcTo(new RectF(width - radius, 0, width, 0 + radius), 0, -90);
            path.arcTo(new RectF(0, 0, 0 + radius, 0 + radius), 270, -90);
            path.arcTo(new RectF(0, height - radius - arrowSize, 0 + radius, height - arrowSize), 180, -90);
            path.lineTo(width / 2f - arrowSize, height - arrowSize);
            path.lineTo(width / 2f, height);
        } else {
            // Mirror of the downward case: the body spans y from arrowSize to height and the tip
            // sits at (width / 2, 0).
            path.moveTo(width / 2f, 0);
            path.lineTo(width / 2f - arrowSize, 0 + arrowSize);
            path.arcTo(new RectF(0, 0 + arrowSize, 0 + radius, 0 + arrowSize + radius), 270, -90);
            path.arcTo(new RectF(0, height - radius, 0 + radius, height), 180, -90);
            path.arcTo(new RectF(width - radius, height - radius, width, height), 90, -90);
            path.arcTo(new RectF(width - radius, 0 + arrowSize, width, 0 + arrowSize + radius), 0, -90);
            path.lineTo(width / 2f + arrowSize, 0 + arrowSize);
            path.lineTo(width / 2f, 0);
        }

        canvas.drawPath(path, paint);

    }
}
