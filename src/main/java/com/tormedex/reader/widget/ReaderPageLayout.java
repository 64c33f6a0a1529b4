package com.tormedex.reader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import utils.DensityUtils;

import com.tormedex.reader.layout.PageContent;
import com.tormedex.reader.layout.PageLayout;
import com.tormedex.reader.layout.ReaderDocument;
import com.tormedex.reader.model.CopyrightRect;
import com.tormedex.reader.model.LayoutElement;

/**
 * 阅读主页面
 */
public class ReaderPageLayout extends FrameLayout {

    private ReaderDocument pageInfo;
    private PageContent pageLayout;
    private PageLayout dzEngine;
    private View chapterEndView;
    private View adView;
    private boolean touchEnabled = true;

    public ReaderPageLayout(Context context) {
        this(context, null);
    }

    public ReaderPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the drawing cache off, every frame is drawn fresh from the engine.
        setDrawingCacheEnabled(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // setDzEngine must be called before the first draw. The page is painted before the
        // children, so the ad and chapter-end views sit on top of the text.
        dzEngine.drawBackground(canvas);
        dzEngine.drawPage(canvas, pageInfo, pageLayout);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, every event is intercepted so children get none. onTouchEvent then
        // returns false, so the gesture goes back to the parent.
        if (!touchEnabled) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * 设置阅读引擎
     *
     * @param defaultEngine 阅读引擎
     */
    public void setDzEngine(PageLayout defaultEngine) {
        this.dzEngine = defaultEngine;
    }

    /**
     * 更新文档
     *
     * @param pageContext 页面位图
     * @param pageInfo    文档
     * @param layout      页面
     */
    public void updatePage(Bitmap pageContext, ReaderDocument pageInfo, PageContent layout) {
        // The bitmap argument is not used; only the document and page are kept.
        this.pageInfo = pageInfo;
        this.pageLayout = layout;
        layoutAd(pageLayout);
        layoutChapterEnd(pageInfo, pageLayout);
        postInvalidate();
    }

    /**
     * 布局广告
     *
     * @param pageLayout 页面
     */
    private void layoutAd(PageContent pageLayout) {
        if (adView == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the view attached and measured while it has nothing to
        // show.
        if (pageLayout == null || !pageLayout.hasAd()) {
            adView.setVisibility(INVISIBLE);
            return;
        }
        adView.setVisibility(VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams((int) pageLayout.spacer.width, (int) pageLayout.spacer.height);
        } else {
            params.width = (int) pageLayout.spacer.width;
            params.height = (int) pageLayout.spacer.height;
        }
        // The ad is sized to adRect and offset from the top by adRect's top edge.
        params.topMargin = (int) pageLayout.spacer.rect.top;
        adView.setLayoutParams(params);
    }

    /**
     * 布局章节结束view
     *
     * @param pageInfo   文档
     * @param pageLayout 页面
     */
    private void layoutChapterEnd(ReaderDocument pageInfo, PageContent pageLayout) {
        if (chapterEndView == null) {
            return;
        }
        // Shown only on the document's last page and only while the view is enabled.
        if (pageInfo == null || pageLayout == null || !pageInfo.isLastPage(pageLayout) || !chapterEndView.isEnabled()) {
            chapterEndView.setVisibility(INVISIBLE);
            return;
        }
        LayoutElement end = pageLayout.getElement();
        if (end == null) {
            chapterEndView.setVisibility(INVISIBLE);
            return;
        }
        // The view's tag must be a String equal to docUrl. This keeps a view prepared for another
        // document hidden.
        if (!TextUtils.equals((String) chapterEndView.getTag(), pageInfo.docUrl)) {
            chapterEndView.setVisibility(INVISIBLE);
            return;
        }
        // UNSPECIFIED asks the view for its natural height, without limits.
        int mMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        chapterEndView.measure(mMeasureSpec, mMeasureSpec);
        int heightView = chapterEndView.getMeasuredHeight();
        // 版权免责声明
        CopyrightRect record = new CopyrightRect(getContext(), getWidth(), getHeight());
        int marginTop = DensityUtils.dip2px(getContext(), 15f);
        // Example: end.rect.bottom 1500 and a 45px margin at 3x density give top 1545. With height
        // 1920 and bottomSpace 100, 275px is left, so the view shows only if it is at most 275px
        // tall.
        int top = (int) (end.rect.bottom + marginTop);
        int realBottomTop = getHeight() - top - record.bottomSpace;
        if (realBottomTop >= heightView) {
            chapterEndView.setVisibility(VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) chapterEndView.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            params.topMargin = top;
            chapterEndView.setLayoutParams(params);
        } else {
            chapterEndView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置广告view
     *
     * @param view 广告
     */
    public void setAdView(View view) {
        adView = view;
        // Both views are added full-width and hidden. They appear only after layoutAd or
        // layoutChapterEnd decides to show them.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.setVisibility(INVISIBLE);
        addView(adView, params);
    }

    /**
     * 章节结束view
     *
     * @param view 布局
     */
    public void setChapterEndView(View view) {
        chapterEndView = view;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chapterEndView.setVisibility(INVISIBLE);
        addView(chapterEndView, params);
    }

    /**
     * 是否有子view是可见的
     *
     * @return true存在可见
     */
    public boolean hasVisibleChild() {
        // True if either the ad or the chapter-end view is currently VISIBLE.
        boolean bAd = adView != null && adView.getVisibility() == VISIBLE;
        boolean bChapter = chapterEndView != null && chapterEndView.getVisibility() == VISIBLE;
        return bAd || bChapter;
    }

}
