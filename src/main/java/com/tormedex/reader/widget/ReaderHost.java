/*
 * Contract between the reader widgets and the component that hosts them. ReaderAnimView uses it to
 * reach the context, the reader container with its main handler and page view, and the reader
 * listener. It also declares document loading, page turning, text selection, text-to-speech and
 * audio-focus calls, whose behavior belongs to each implementation.
 */
package com.tormedex.reader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.View;

import reader.listener.ReaderListener;
import reader.listener.TtsListener;

import reader.view.ReaderAnim;
import reader.view.ReaderContainer;

import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.model.LayoutElement;
import com.tormedex.reader.model.PageInfo;
import com.tormedex.reader.model.TtsOptions;

import java.util.List;

/**
 * 阅读器宿主接口
 */
public interface ReaderHost {
    boolean setFonts(String fontStyle);

    /**
     * ReaderAnimView calls onMenuAreaClick on the returned listener for taps in the middle third
     * of its width, so it is expected to be non-null whenever taps arrive.
     */
    ReaderListener getReaderListener();

    void setTtsListener(TtsListener ttsListener);

    void setReaderListener(ReaderListener listener);

    boolean getPageCurlCacheEnable();

    /**
     * ReaderAnimView uses the container to check for visible child views, to post bitmap redraws
     * on its main handler and to get the page view it draws into the page bitmaps.
     */
    ReaderContainer getReaderContainer();

    void clearDzSelection();

    boolean isInSelectMode();

    LayoutElement getSelectChar(int offsetX, int offsetY);

    void addDzSelection(DzSelection selection);

    List<LayoutElement> getSelectChars(LayoutElement start, int offsetX, int offsetY);

    void deleteDzSelection(DzSelection selection);

    /**
     * ReaderAnimView reads the saved animation style through this context when no animation exists
     * yet.
     */
    Context getContext();

    void setFontSize();

    void postInvalidate();

    void requestAudioFocus(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener);

    boolean isLongPressSupport();

    PageInfo getTtsSection(int y);

    void loadDocument(AkDocInfo docInfo);

    void stopTts();

    void resumeTts();

    void stop();

    boolean isInVoiceMode();

    PageInfo getCurrentTtsSection();

    void syncTtsSection(int index);

    ReaderAnim getReaderAnim();

    void goToPercent(float progress);

    void setCopyrightImg(Bitmap bitmap);

    void setLayoutStyle(int layoutStyle);

    void setAnimStyle(int pageMode);

    void pause();

    View getMainView();

    PageInfo getTtsSection(LayoutElement firstChar, boolean firstSelectChar);

    void setVoicePlusType(int plusType);

    void setTtsSpeed(String ttsSpeed);

    void setVoiceLocalType(String tone, String languageCode);

    void resume();

    boolean isInCurrentPage(LayoutElement e);

    void setSpeed(int speed);

    void speak(PageInfo page);

    void pauseTts();

    DzSelection getDzSelection(LayoutElement start, LayoutElement end);

    void clearSelect();

    LayoutElement[] getDzSelectionChar(DzSelection selection);

    List<LayoutElement> getSelectedChars();

    List<LayoutElement> getSelectParagraph(LayoutElement element);

    AkDocInfo getDocument();

    void turnPrePage();

    void turnNextPage();

    void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener);

    DzSelection getDzSelection(LayoutElement startChar);

    int getViewHeight();

    int getViewWidth();

    void setAdView(View adView);

    int initTts(TtsOptions ttsOptions);

    void setColorStyle(int colorStyle);

}
