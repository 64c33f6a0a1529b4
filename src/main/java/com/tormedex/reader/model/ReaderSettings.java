package com.tormedex.reader.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's saved settings: font size (sp), line spacing, page style, night and eye-care modes,
 * page-turn animation.
 */
public class ReaderSettings {
    private final SharedPreferences prefs;

    private ReaderSettings(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static ReaderSettings getInstance(Context context) {
        return new ReaderSettings(context.getApplicationContext().getSharedPreferences("reader.settings", Context.MODE_PRIVATE));
    }

    public int getFontSize(Context context) {
        return prefs.getInt("font.size", 18);
    }

    public int getLineSpacing() {
        return prefs.getInt("line.spacing", 1);
    }

    /** The page background style; night mode draws style 4 over it. */
    public int getStyle() {
        return prefs.getInt("style", 0);
    }

    public int getBackgroundMode() {
        return getStyle();
    }

    public boolean isNightMode() {
        return prefs.getBoolean("night", false);
    }

    public boolean isEyeCareMode() {
        return prefs.getBoolean("eye.care", false);
    }

    public int getAnimStyle() {
        return prefs.getInt("anim.style", 0);
    }
}
