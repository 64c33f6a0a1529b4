package com.tormedex.reader.model;

import android.content.Context;

/**
 * The text style of a page, in pixels: body and title sizes, the spacing of lines, characters and
 * paragraphs, and the paragraph indent in CJK character widths. The line spacing setting is 0
 * (tight) to 3 (wide).
 */
public class TextLayout {
    public float textSize;
    public float titleTextSize;
    public float lineSpacing;
    public float charSpacing;
    public float paragraphSpacing;
    public int indent = 2;

    private int fontSize;
    private int spacing;

    public static TextLayout create(Context context, int fontSize, int lineSpacing) {
        TextLayout layout = new TextLayout();
        layout.fontSize = fontSize;
        layout.spacing = lineSpacing;
        layout.textSize = fontSize * context.getResources().getDisplayMetrics().scaledDensity;
        layout.titleTextSize = layout.textSize * 1.3f;
        layout.lineSpacing = layout.textSize * (0.2f + 0.2f * lineSpacing);
        layout.paragraphSpacing = layout.lineSpacing + layout.textSize * 0.3f;
        return layout;
    }

    public String getKey() {
        return fontSize + "-" + spacing;
    }
}
