package com.tormedex.reader.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The colours of a reading page style: 0 white, 1 parchment, 2 green (eye care), 3 grey, 4 night.
 * Pages are drawn in the plain background colour (getBitmap gives no image).
 */
public class PageBackground {
    public static final int STYLE_NIGHT = 4;

    private static final int[][] STYLES = {
            // background, text, title, header/footer, sub text
            {0xFFFFFFFF, 0xFF222222, 0xFF000000, 0xFF888888, 0xFF666666},
            {0xFFF3E9D2, 0xFF3B2F1E, 0xFF2A2014, 0xFF8C7B5E, 0xFF6E5F45},
            {0xFFCCE8CF, 0xFF1E3321, 0xFF10240F, 0xFF5E7A61, 0xFF4A634D},
            {0xFFE6E6E6, 0xFF2B2B2B, 0xFF111111, 0xFF7A7A7A, 0xFF5C5C5C},
            {0xFF142D3A, 0xFF8A9AA3, 0xFFB0BEC5, 0xFF5F717B, 0xFF6F808A},
    };

    public int backgroundColor;
    public int textColor;
    public int titleColor;
    public int headerColor;
    public int footerColor;
    public int subTextColor;

    public static PageBackground create(Context context, int style) {
        int[] colors = STYLES[style >= 0 && style < STYLES.length ? style : 0];
        PageBackground background = new PageBackground();
        background.backgroundColor = colors[0];
        background.textColor = colors[1];
        background.titleColor = colors[2];
        background.headerColor = colors[3];
        background.footerColor = colors[3];
        background.subTextColor = colors[4];
        return background;
    }

    public static PageBackground getBackground(Context context, int style) {
        return create(context, style);
    }

    /** The page image of the style; null: the page is filled with backgroundColor. */
    public Bitmap getBitmap(Context context, int width, int height) {
        return null;
    }
}
