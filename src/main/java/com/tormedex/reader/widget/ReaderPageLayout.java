/*
 * Frame layout that draws one reader page and overlays two optional children on it, an ad view and
 * a chapter-end view. dispatchDraw paints the page through the PageLayout engine before the
 * children, so the overlays sit above the text; setDzEngine must run before the first draw.
 * updatePage stores the document and page, places the ad in the page's spacer, and shows the
 * chapter-end view only on the document's last page when it fits below the final element.
 * hasVisibleChild reports whether either overlay is showing.
 */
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

    private ReaderDocument document;
    private PageContent page;
    private PageLayout dzEngine;
    private View chapterEndView;
    private View adView;
    private boolean touchEnabled = true;

    public ReaderPageLayout(Context context) {
        this(context, null);
    }

    public ReaderPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawingCacheEnabled(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Background and text come first so the ad and chapter-end children are painted on top of
        // them.
        dzEngine.drawBackground(canvas);
        dzEngine.drawPage(canvas, document, page);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            // With touch disabled the layout claims every event, so children receive none.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            // Returning false leaves the event unconsumed, so it passes back up to the parent.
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
     * @param bitmap   页面位图
     * @param document 文档
     * @param page     页面
     */
    public void updatePage(Bitmap bitmap, ReaderDocument document, PageContent page) {
        this.document = document;
        this.page = page;
        // Overlay visibility and placement are updated before the redraw is posted, so the next
        // frame reflects the new page.
        layoutAd(page);
        layoutChapterEnd(document, page);
        postInvalidate();
    }

    /**
     * 布局广告
     *
     * @param page 页面
     */
    private void layoutAd(PageContent page) {
        if (adView == null) {
            return;
        }
        // A missing page or a page without an ad hides the view rather than removing it, so it
        // stays a child for later pages.
        if (page == null || !page.hasAd()) {
            adView.setVisibility(INVISIBLE);
            return;
        }
        adView.setVisibility(VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams((int) page.spacer.width, (int) page.spacer.height);
        } else {
            params.width = (int) page.spacer.width;
            params.height = (int) page.spacer.height;
        }
        // The ad is sized to the page's ad spacer and offset from the top by the spacer's top edge.
        params.topMargin = (int) page.spacer.rect.top;
        adView.setLayoutParams(params);
    }

    /**
     * 布局章节结束view
     *
     * @param document 文档
     * @param page     页面
     */
    private void layoutChapterEnd(ReaderDocument document, PageContent page) {
        if (chapterEndView == null) {
            return;
        }
        if (document == null || page == null || !document.isLastPage(page) || !chapterEndView.isEnabled()) {
            chapterEndView.setVisibility(INVISIBLE);
            return;
        }
        LayoutElement end = page.getElement();
        if (end == null) {
            chapterEndView.setVisibility(INVISIBLE);
            return;
        }
        // The view is shown only when its tag is the same string as the document's docUrl; an
        // untagged view stays hidden unless docUrl is also null.
        if (!TextUtils.equals((String) chapterEndView.getTag(), document.docUrl)) {
            chapterEndView.setVisibility(INVISIBLE);
            return;
        }
        // Measuring with an unspecified size gives the view's natural height to compare against
        // the free space.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        chapterEndView.measure(unspecified, unspecified);
        int viewHeight = chapterEndView.getMeasuredHeight();
        // 版权免责声明
        CopyrightRect settings = new CopyrightRect(getContext(), getWidth(), getHeight());
        int marginTop = DensityUtils.dip2px(getContext(), 15f);
        int top = (int) (end.rect.bottom + marginTop);
        // Example: with a layout height of 1920, an end element bottom of 1500, marginTop 45 and
        // bottomSpace 120, top is 1545 and spaceBelow 255, so a 200-tall view shows at topMargin
        // 1545 while a 300-tall one stays hidden.
        int spaceBelow = getHeight() - top - settings.bottomSpace;
        if (spaceBelow >= viewHeight) {
            chapterEndView.setVisibility(VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) chapterEndView.getLayoutParams();
            if (params == null) {
                // Params normally already exist from setChapterEndView, so only the top margin
                // changes.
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
        // The ad starts hidden and full width; layoutAd later sets its width, height and top
        // margin from the page's spacer.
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
        // Starts hidden until layoutChapterEnd finds room for it on a last page.
        chapterEndView.setVisibility(INVISIBLE);
        addView(chapterEndView, params);
    }

    /**
     * 是否有子view是可见的
     *
     * @return true存在可见
     */
    public boolean hasVisibleChild() {
        // Only VISIBLE counts; INVISIBLE and GONE both make an overlay report as hidden.
        boolean adVisible = adView != null && adView.getVisibility() == VISIBLE;
        boolean chapterEndVisible = chapterEndView != null && chapterEndView.getVisibility() == VISIBLE;
        return adVisible || chapterEndVisible;
    }

}
