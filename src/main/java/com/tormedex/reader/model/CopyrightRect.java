package com.tormedex.reader.model;

import android.content.Context;
import android.graphics.Rect;

/**
 * The page's margins and the metrics of its header (chapter title, book name or copyright image)
 * and footer (page number, time, battery), in pixels for a page of the given size.
 */
public class CopyrightRect {
    public float marginLeft;
    public float marginTop;
    public float marginRight;
    public float marginBottom;
    public float headerTextSize;
    public float footerTextSize;
    public float dividerHeight;
    public float dividerSpacing;
    public float underlineHeight;
    public float headerBaseline;
    public float footerBaseline;
    public float batteryWidth;
    public float batteryHeight;
    public float batteryBorder;
    public float batteryPadding;
    public float timeSpacing;
    public int underlineColor = 0xFFE0A030;
    /** The space under the text kept free for the footer. */
    public int bottomSpace;
    /** The slot of the copyright image, at the right of the header. */
    public Rect rect;

    public CopyrightRect(Context context, int width, int height) {
        float dp = context.getResources().getDisplayMetrics().density;
        marginLeft = 20 * dp;
        marginRight = 20 * dp;
        marginTop = 40 * dp;
        marginBottom = 36 * dp;
        headerTextSize = 12 * dp;
        footerTextSize = 12 * dp;
        dividerHeight = 1 * dp;
        dividerSpacing = 12 * dp;
        underlineHeight = 1.5f * dp;
        headerBaseline = 26 * dp;
        footerBaseline = 14 * dp;
        batteryWidth = 22 * dp;
        batteryHeight = 10 * dp;
        batteryBorder = 1 * dp;
        batteryPadding = 1 * dp;
        timeSpacing = 8 * dp;
        bottomSpace = (int) marginBottom;
        rect = new Rect((int) (width - marginRight - 80 * dp), (int) (headerBaseline - headerTextSize),
                (int) (width - marginRight), (int) headerBaseline);
    }
}
