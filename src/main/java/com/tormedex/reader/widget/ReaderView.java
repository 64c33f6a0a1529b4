/*
 * Hosts the reading screen: a page layer with an animation layer stacked above it, plus a header,
 * a footer and selection marks drawn over both. Touches go through TouchHelper into the onFinger
 * callbacks. SelectManager gets first claim on each touch, and the animation view takes whatever
 * it refuses. PageLoader is built with this view as its host; it answers every page, offset and
 * selection-range query, and resetPageInfo pushes a rendered bitmap into the page layer. Speech,
 * selection and styling calls are forwarded to TtsManager, SelectManager and PageLoader. A
 * broadcast receiver, registered while the view is attached, keeps the battery state current and
 * triggers redraws.
 */
package com.tormedex.reader.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import reader.anim.HorizontalPageAnim;
import reader.anim.DefaultPageAnim;
import reader.anim.NonePageAnim;
import reader.anim.PageAnim;
import reader.anim.TouchHelper;
import reader.anim.TouchListener;

import util.ImageUtils;
import com.tormedex.lib.utils.ALog;

import com.tormedex.reader.layout.PageContent;
import com.tormedex.reader.layout.PageLoader;
import com.tormedex.reader.layout.ReaderDocument;
import com.tormedex.reader.layout.SelectManager;
import com.tormedex.reader.layout.TtsManager;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.BatteryInfo;
import com.tormedex.reader.model.CopyrightRect;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.model.LayoutElement;
import com.tormedex.reader.model.PageInfo;
import com.tormedex.reader.model.ReaderSettings;
import com.tormedex.reader.model.TtsOptions;

import reader.listener.ReaderListener;
import reader.listener.TtsListener;

import reader.view.ReaderAnim;
import reader.view.ReaderContainer;
import reader.view.ReaderListenerAdapter;

import java.util.List;

/**
 * 阅读视图
 */

public class ReaderView extends FrameLayout implements ReaderContainer, TouchListener, ReaderHost {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view; getMainHandler hands out this same instance.
     */
    private Handler mainHandler = new Handler();
    /**
     * Built in init with this view as host; it also supplies the renderer that pageView and
     * dispatchDraw share.
     */
    private PageLoader docManager;
    private SelectManager selectManager;
    private TtsManager ttsManager;

    private ReaderPageLayout pageView;
    private ReaderAnimView animView;
    /**
     * Cached by onSizeChanged and zero until the first layout; the getView size methods,
     * turnPrePage and turnNextPage read them.
     */
    private int mWidth, mHeight;

    /**
     * dispatchDraw passes this object to drawFooter, and the receiver below overwrites its level
     * and charging fields.
     */
    private BatteryInfo batteryInfo = BatteryInfo.getInstance();

    /**
     * Starts as an adapter, and setReaderListener replaces null with a new adapter, so
     * getReaderListener never returns null.
     */
    private ReaderListener mListener = new ReaderListenerAdapter();
    private TouchHelper touchHelper;
    private Bitmap copyrightImg;

    /**
     * Both handled actions end in postInvalidate, so the header and footer are redrawn with the
     * new time or battery state.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Intent.ACTION_TIME_TICK.equals(action)) {
                    postInvalidate();
                } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    // Missing extras fall back to level 100 and status -1; status -1 matches
                    // neither check below, so charging stays false.
                    int level = intent.getIntExtra("level", 100);
                    int status = intent.getIntExtra("status", -1);
                    boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
                    // A full battery is reported as charging too.
                    charging |= status == BatteryManager.BATTERY_STATUS_FULL;
                    batteryInfo.level = level;
                    batteryInfo.charging = charging;
                    postInvalidate();
                }
            }
        }
    };

    public ReaderView(Context context) {
        this(context, null);
    }

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The managers come first because pageView needs docManager's renderer. animView is added
     * after pageView, so FrameLayout draws it on top of the page.
     */
    public void init(Context context) {
        docManager = new PageLoader(context, this);
        selectManager = new SelectManager(this);
        ttsManager = new TtsManager(this);
        touchHelper = new TouchHelper(this, this);

        pageView = new ReaderPageLayout(context);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        pageView.setDzEngine(docManager.getRenderer());

        animView = new ReaderAnimView(context, this);
        addView(animView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // The loader gets the same size that getViewWidth and getViewHeight report.
        docManager.setSize(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // super draws the children first, so the header, footer and selection marks paint over
        // both the page and the animation layers.
        super.dispatchDraw(canvas);
        docManager.getRenderer().drawHeader(canvas, docManager.getDoc(), getCopyrightImg());
        docManager.getRenderer().drawFooter(canvas, docManager.getDoc(), docManager.getCurrentPage(), batteryInfo);
        selectManager.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is masked so pointer-index bits cannot hide a down. Any running scroll stops
        // before TouchHelper sees the new gesture.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            animView.stopScroll();
        }
        return touchHelper.onTouchEvent(event);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiver != null && getContext() != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            getContext().registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // unregisterReceiver throws for a receiver that is not registered. The exception is logged
        // so that super.onDetachedFromWindow still runs.
        try {
            getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            ALog.logException(e);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void loadDocument(AkDocInfo docInfo) {
        docManager.setDocInfo(docInfo);
    }

    @Override
    public AkDocInfo getDocument() {
        return docManager.getDocInfo();
    }

    @Override
    public void goToPercent(float percent) {
        docManager.seekPercent(percent);
    }

    @Override
    public void setCopyrightImg(Bitmap bmp) {
        if (bmp == null) {
            copyrightImg = bmp;
        } else {
            copyrightImg = ImageUtils.scaleBitmap(bmp, new CopyrightRect(getContext(), getWidth(), getHeight()).rect);
            postInvalidate();
        }
    }

    public Bitmap getCopyrightImg() {
        return copyrightImg;
    }

    @Override
    public void setReaderListener(ReaderListener listener) {
        if (listener == null) {
            this.mListener = new ReaderListenerAdapter();
        } else {
            this.mListener = listener;
        }
    }

    @Override
    public ReaderListener getReaderListener() {
        return mListener;
    }

    @Override
    public ReaderAnim getReaderAnim() {
        return animView;
    }

    @Override
    public ReaderContainer getReaderContainer() {
        return this;
    }

    public View getAnimView() {
        return animView;
    }

    @Override
    public View getMainView() {
        return this;
    }

    @Override
    public void setAdView(View view) {
        pageView.setAdView(view);
    }

    public void setChapterEndView(View view) {
        pageView.setChapterEndView(view);
    }

    @Override
    public int getViewWidth() {
        return mWidth;
    }

    @Override
    public int getViewHeight() {
        return mHeight;
    }

    @Override
    public void setColorStyle(int colorStyle) {
        // After the style changes, refreshPage(false) re-renders the current page in the new
        // colors.
        docManager.setStyle(colorStyle);
        docManager.refreshPage(false);
    }

    @Override
    public void setLayoutStyle(int layoutStyle) {
        docManager.setSpacing(layoutStyle);
    }

    @Override
    public boolean setFonts(String fontfile) {
        return false;
    }

    @Override
    public void setFontSize() {
        // Takes no size; it only calls restoreSpacing on the loader.
        docManager.restoreSpacing();
    }

    @Override
    public void setAnimStyle(int style) {
        animView.setAnimStyle(style);
    }

    @Override
    public void setSpeed(int speed) {
        animView.setSpeed(speed);
    }

    @Override
    public boolean getPageCurlCacheEnable() {
        return false;
    }

    @Override
    public void resume() {
        // resume, pause and stop map to startAnim, finishAnim and abortAnim on the animation view.
        animView.startAnim();
    }

    @Override
    public void pause() {
        animView.finishAnim();
    }

    @Override
    public void stop() {
        animView.abortAnim();
    }

    @Override
    public void turnPrePage() {
        // Presses near the left edge at mid height with a +1 move; for a height of 1920 the down
        // lands at (10, 960) and the move at (11, 960).
        simulateClick(10, mHeight / 2, 1);
    }

    @Override
    public void turnNextPage() {
        // Presses near the right edge with a -1 move; for a width of 1080 the down lands at 1070
        // and the move at 1069.
        simulateClick(mWidth - 10, mHeight / 2, -1);
    }

    // Sends a fake down, move and delayed up event to trigger a page turn
    private void simulateClick(int x, int y, int dir) {
        // All three events share this down time, and their event times step 0, 50 and 100 ms. The
        // move shifts x by dir, and the up returns to the original x.
        long time = SystemClock.uptimeMillis();
        event = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        dispatchTouchEvent(event);
        event = MotionEvent.obtain(time + 50, time, MotionEvent.ACTION_MOVE, x + dir, y, 0);
        dispatchTouchEvent(event);
        event = MotionEvent.obtain(time + 100, time, MotionEvent.ACTION_UP, x, y, 0);
        // Each turn dispatches its own up event, even when the next turn starts within 100 ms.
        final MotionEvent up = event;
        // The up is queued on the view 100 ms later, which matches the event time stamped on it.
        this.postDelayed(new Runnable() {
            public void run() {
                dispatchTouchEvent(up);
            }
        }, 100);
    }

    /**
     * The last event that simulateClick() built.
     */
    private MotionEvent event;

    @Override
    public boolean isInSelectMode() {
        return selectManager.isInSelectMode();
    }

    @Override
    public void clearSelect() {
        selectManager.clearSelect();
    }

    @Override
    public boolean isLongPressSupport() {
        // Long press is supported only for these three animation classes; a null or any other
        // animation gives false.
        PageAnim pageAnim = animView.getPageAnim();
        return pageAnim != null && (pageAnim instanceof DefaultPageAnim
                || pageAnim instanceof HorizontalPageAnim || pageAnim instanceof NonePageAnim);
    }

    @Override
    public LayoutElement getSelectChar(int x, int y) {
        return docManager.findLineAt(x, y);
    }

    @Override
    public List<LayoutElement> getSelectChars(LayoutElement start, int x, int y) {
        // The range runs from the start element to the element under (x, y), as resolved by the
        // loader.
        return docManager.getLinesInRange(start, x, y);
    }

    @Override
    public List<LayoutElement> getSelectParagraph(LayoutElement element) {
        return docManager.getParagraphLines(element);
    }


    @Override
    public DzSelection getDzSelection(LayoutElement start, LayoutElement end) {
        // One overload finds the selection between two elements; the other finds the selection
        // that holds a single element.
        return docManager.findSelectionBetween(start, end);
    }

    @Override
    public DzSelection getDzSelection(LayoutElement anyChar) {
        return docManager.findSelectionAt(anyChar);
    }

    @Override
    public LayoutElement[] getDzSelectionChar(DzSelection sel) {
        // SelectPopup reads the returned array as [start, end].
        return docManager.getSelectionBounds(sel);
    }

    @Override
    public List<LayoutElement> getSelectedChars() {
        return selectManager.getSelectedChars();
    }

    @Override
    public void addDzSelection(DzSelection sel) {
        docManager.addSelection(sel);
    }

    @Override
    public void deleteDzSelection(DzSelection sel) {
        docManager.removeSelection(sel);
    }

    @Override
    public void clearDzSelection() {
        docManager.clearSelections();
    }

    @Override
    public boolean isInVoiceMode() {
        PageAnim pageAnim = animView.getPageAnim();
        // True only when pageMode is 6, the same number that speak passes to setAnimStyle when
        // voice mode is off.
        return pageAnim != null && pageAnim.pageMode == 6;
    }

    @Override
    public boolean isInCurrentPage(LayoutElement element) {
        PageContent pageContent = docManager.getCurrentPage();
        // Both ends are inclusive: for a page spanning offsets 100 to 250, offsets 100 and 250
        // count and 251 does not. A null element or a missing current page gives false.
        return element != null && pageContent != null && element.offset >= pageContent.getStartOffset()
                && element.offset <= pageContent.getEndOffset();
    }

    /**
     * Null is replaced the same way as with mListener. The listener reaches TtsManager only
     * through initTts.
     */
    private TtsListener mTtsListener = new TtsListener();

    @Override
    public void setTtsListener(TtsListener listener) {
        if (listener == null) {
            this.mTtsListener = new TtsListener();
        } else {
            this.mTtsListener = listener;
        }
    }

    @Override
    public PageInfo getTtsSection(LayoutElement start, boolean isFullSpeech) {
        return docManager.getPageInfo(start, isFullSpeech);
    }

    @Override
    public PageInfo getTtsSection(int y) {
        return docManager.getPageInfoAt(y);
    }

    @Override
    public PageInfo getCurrentTtsSection() {
        return ttsManager.getCurrentSection();
    }

    @Override
    public void syncTtsSection(int index) {
        PageInfo section = getCurrentTtsSection();
        // animView is redrawn on every call, even when there is no current section.
        animView.postInvalidate();
        if (section != null) {
            // Looks up the element just before index; if there is none, no page turn happens.
            LayoutElement lastChar = section.getElement(index - 1);
            if (lastChar != null) {
                ReaderDocument document = docManager.getDoc();
                PageContent pageContent = docManager.getCurrentPage();
                if (document != null && pageContent != null) {
                    // Turns the page when the section belongs to a chapterId other than the
                    // document's docPath, or when the char lies past the current page. For
                    // example, with the page ending at 500, an offset of 512 calls
                    // showNextPage(false) and 480 stays.
                    if (!TextUtils.equals(section.chapterId, document.docPath)) {
                        showNextPage(false);
                    } else if (pageContent.getEndOffset() < lastChar.offset) {
                        showNextPage(false);
                    }
                }
            }
        }
    }

    @Override
    public void speak(PageInfo pageInfo) {
        // Switches to animation style 6 unless voice mode is already on. Current speech is then
        // stopped, so only one section plays at a time.
        if (!isInVoiceMode()) {
            setAnimStyle(6);
        }
        ttsManager.stopSpeaking();
        ttsManager.speak(pageInfo);
    }

    @Override
    public int initTts(TtsOptions options) {
        // A ready manager is released first. init runs only from the idle state, and the state
        // after the attempt is returned to the caller.
        if (ttsManager.getState() == TtsManager.STATE_READY) {
            ttsManager.release();
        }
        if (ttsManager.getState() == TtsManager.STATE_IDLE) {
            ttsManager.init(options, mTtsListener);
        }
        return ttsManager.getState();
    }

    @Override
    public void stopTts() {
        // Release, then sync the page, then restore the saved animation style from ReaderSettings
        // in place of the one speak set.
        ttsManager.release();
        syncTtsSection(0);
        setAnimStyle(ReaderSettings.getInstance(getContext()).getAnimStyle());
    }

    @Override
    public void pauseTts() {
        ttsManager.pause();
    }

    @Override
    public void resumeTts() {
        ttsManager.resume();
    }

    @Override
    public void setTtsSpeed(String speed) {
        // Each voice setter re-speaks the current section so the change is heard at once; speak
        // stops the running speech first.
        ttsManager.setSpeed(speed);
        speak(getCurrentTtsSection());
    }

    @Override
    public void setVoicePlusType(int voiceType) {
        ttsManager.setVoicePlusType(voiceType);
        speak(getCurrentTtsSection());
    }

    @Override
    public void setVoiceLocalType(String language, String country) {
        ttsManager.setVoiceLocalType(language, country);
        speak(getCurrentTtsSection());
    }

    @Override
    public void requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        ttsManager.requestAudioFocus(listener);
    }

    @Override
    public void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        ttsManager.abandonAudioFocus(listener);
    }


    @Override
    public PageContent getNextPage(boolean forward) {
        // Only peeks at the adjacent page, while showNextPage actually turns to it.
        return docManager.peekPage(forward);
    }

    @Override
    public void showNextPage(boolean forward) {
        docManager.turnPage(forward);
    }

    @Override
    public void showCurrentPage(boolean open) {
        docManager.refreshPage(open);
    }

    @Override
    public void resetPageInfo(Bitmap bitmap, ReaderDocument document, PageContent content) {
        pageView.updatePage(bitmap, document, content);
        // invalidate runs after the update so the header and footer are redrawn over the new page.
        invalidate();
    }

    @Override
    public void onPageAnimPrepare(boolean forward) {
        docManager.animatePage(forward);
    }

    @Override
    public void onPageAnimStart() {
        // While an animation runs, animView shows over the page and pageView ignores touches;
        // onPageAnimEnd undoes both.
        animView.setVisibility(View.VISIBLE);
        pageView.setTouchEnabled(false);
    }

    @Override
    public void onPageAnimEnd() {
        pageView.setTouchEnabled(true);
        animView.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getPageView() {
        return pageView;
    }

    @Override
    public boolean containsVisibleChildView() {
        return pageView.hasVisibleChild();
    }

    @Override
    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onFingerLongPress(MotionEvent e, int x, int y) {
        // Long-press events go only to selectManager, with no fallback to the animation view.
        selectManager.onFingerLongPress(e, x, y);
    }

    @Override
    public void onFingerMoveAfterLongPress(MotionEvent e, int x, int y) {
        selectManager.onFingerMoveAfterLongPress(e, x, y);
    }

    @Override
    public void onFingerReleaseAfterLongPress(MotionEvent e, int x, int y) {
        selectManager.onFingerReleaseAfterLongPress(e, x, y);
    }

    @Override
    public void onFingerPress(MotionEvent e, int x, int y) {
        // selectManager sees each press, move, release and tap first; animView gets the event only
        // when it returns false.
        if (!selectManager.onFingerPress(e, x, y)) {
            animView.touchDown(e, x, y);
        }
    }

    @Override
    public void onFingerMove(MotionEvent e, int x, int y) {
        if (!selectManager.onFingerMove(e, x, y)) {
            animView.touchMove(e, x, y);
        }
    }

    @Override
    public void onFingerRelease(MotionEvent e, int x, int y) {
        if (!selectManager.onFingerRelease(e, x, y)) {
            animView.touchUp(e, x, y);
        }
    }

    @Override
    public void onFingerSingleTap(MotionEvent e, int x, int y) {
        if (!selectManager.onFingerSingleTap(e, x, y)) {
            animView.onTouchClick(e, x, y);
        }
    }

}
