/*
 * Hosts a big-image ad inside the reader, inflating a layout that holds the ad view, a night-mode
 * backing view and a container. Construction binds those views and immediately starts loading the
 * ad. The load callbacks then drive placement, event reporting and throttled reloads. layoutAd
 * randomly anchors the container to the top or the bottom of this view. computeAdTop instead
 * returns a pixel top within a given content rectangle, using a similar roll. Expose and click
 * events carry whatever book and chapter values were last set, and the host forwards pause, resume
 * and destroy to the ad view.
 */
package app.dialog;

import android.content.Context;
import android.graphics.RectF;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.ad.config.AdConfig;
import app.ad.callback.AdLoadListener;

import analytics.EventTracker;
import utils.AdConfigManager;
import com.raltarex.utils.DateUtils;
import utils.DensityUtils;
import com.ixlero.utils.AppPrefs;

import com.tormedex.AppContext;
import com.tormedex.lib.dex.AdManager;
import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.utils.ALog;
import com.tormedex.reader.model.PageBackground;
import com.tormedex.reader.model.ReaderSettings;
import com.ishugui.R;
import com.ixlero.view.ReaderEndBigView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 阅读器中展示大图广告的视图，广告位置在顶部或底部之间随机决定。
 */
public class ReaderEndAdView extends RelativeLayout {

    /**
     * These four values stay null until one of the book-info setters runs, and they are reported
     * exactly as stored.
     */
    private String chapterName;
    private String chapterId;
    private String bookName;
    private String bookId;
    /**
     * 大图广告控件
     */
    private ReaderEndBigView bigAdView;
    /**
     * 背景遮罩视图
     */
    private View backView;
    /**
     * 上次重新加载广告的时间
     */
    public long lastReloadTime = 0;
    /**
     * 广告容器
     */
    private FrameLayout adContainer;

    /**
     * @param context 上下文
     * @param attrs   属性集合
     */
    public ReaderEndAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * @param context 上下文
     */
    public ReaderEndAdView(Context context) {
        this(context, null);
    }

    /**
     * 初始化视图并注册广告监听
     *
     * @param context      上下文
     * @param attrs        属性集合
     * @param defStyleAttr 默认样式
     */
    public ReaderEndAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The root view does not consume taps itself.
        setClickable(false);
        // Views must be bound first, because initAdListener calls loadAd on the ad view found
        // here.
        bindViews();
        initAdListener();
    }

    /**
     * 判断是否允许全屏广告
     *
     * @return true 表示允许
     */
    public boolean isFullAdEnabled() {
        // An explicitly set ad mode takes precedence: modes 0 and 2 allow full ads and any other
        // value forbids them. Only when no mode is set does the ad manager decide.
        if (AppContext.isAdModeSet()) {
            return AppContext.getAdMode() == 0 || AppContext.getAdMode() == 2;
        } else {
            return AdManager.getInstance(AppContext.getAppContext()).isFullAD(AppContext.getAppContext());
        }
    }

    /**
     * 加载布局并获取子视图
     */
    private void bindViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.activity_show_ad, this);

        bigAdView = v.findViewById(R.id.banner_big_view);
        backView = v.findViewById(R.id.backView);
        adContainer = v.findViewById(R.id.ll_ad);
    }

    /**
     * 随机决定广告显示在顶部还是底部，并随机设置边距（不小于最小边距）
     */
    public void layoutAd() {
        int adMaxHeight = AdConfigManager.getInstance().getMaxHeight();
        int minMargin = AdConfigManager.getInstance().getMinMargin();
        // The random margin is drawn from zero up to half the configured max height and raised to
        // minMargin if lower. With a max height of 600 and minMargin 40, a roll of 0.05 gives 15,
        // which becomes 40.
        int bannerHeight = adMaxHeight / 2;
        int maxTopMargin = bannerHeight;

        // Uniform integer roll from 1 to 20.
        int adPosition = (int) (Math.random() * 20) + 1;
        ALog.debug("setAdPosition:" + adPosition);

        int topMargin = (int) (Math.random() * maxTopMargin);
        if (topMargin < minMargin) {
            topMargin = minMargin;
        }

        //init param
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getAdHeight());
        // In mode 1 the ad goes on top for rolls 6 to 20 (15 of 20). Otherwise it goes on top for
        // every roll but 1 (19 of 20). A bottom placement reuses the same margin as its bottom
        // margin.
        boolean topFlag =(AdConfig.computeAdMode() == 1 ? adPosition >= 6 : adPosition > 1);
                
        if (topFlag) {
            params.topMargin = topMargin;
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            params.bottomMargin = topMargin;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        // Replaces the container's params each time, so repeated calls can move the ad between the
        // top and the bottom.
        adContainer.setLayoutParams(params);
    }

    /**
     * 上报广告事件及书籍章节信息
     *
     * @param jsonObj    广告数据
     * @param actionType 事件类型
     */
    private void onAdEvent(JSONObject jsonObj, String actionType) {
        // The ad id keys are added only with a JSON payload, and optString yields an empty string
        // when a key is absent.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", actionType);
        params.put("bid", bookId);
        params.put("cid", chapterId);
        params.put("bName", bookName);
        params.put("cName", chapterName);
        if (jsonObj != null) {
            params.put("adId", jsonObj.optString("adId"));
            params.put("adPartnerId", jsonObj.optString("adPartnerId"));
        }
        EventTracker.getInstance().track("ad_book_info", params, "");
    }

    private void initAdListener() {
        // When the ad loads, the container is repositioned only if full ads are allowed; otherwise
        // it keeps its inflated layout.
        bigAdView.loadAd("1016004", new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                if (isFullAdEnabled()) {
                    layoutAd();
                }

            }

            @Override
            public void onAdExpose(JSONObject jsonObj) {
                // Exposure is reported as type "2" and a click as type "1", both under the same
                // event name.
                onAdEvent(jsonObj, "2");
            }

            @Override
            public void onAdClick(JSONObject jsonObj) {
                onAdEvent(jsonObj, "1");
            }

            @Override
            public void onAdReceived(Object ad) {
            }

            @Override
            public void onAdError() {
                // Errors and failures both request a reload, which the 100 ms throttle may drop.
                reloadAd();
            }

            @Override
            public void onAdFailed(String errorCode) {
                reloadAd();
            }
        });
    }

    /**
     * 重新加载广告，100毫秒内的重复调用被忽略
     */
    public void reloadAd() {
        long now = System.currentTimeMillis();
        // The gap must exceed 100 ms, so a call exactly 100 ms later is ignored and one at 101 ms
        // reloads. Only a performed reload moves lastReloadTime, so ignored calls never extend the
        // window.
        if (now - lastReloadTime > 100) {
            bigAdView.reload();
            lastReloadTime = now;
        }
    }

    /**
     * 暂停广告
     */
    public void pauseAd() {
        if (bigAdView != null) {
            bigAdView.pause();
        }
    }

    /**
     * 设置书籍与章节信息
     *
     * @param bid   书籍ID
     * @param bname 书名
     * @param cid   章节ID
     * @param cname 章节名
     */
    public void setBookInfo(String bid, String bname, String cid, String cname) {
        this.bookId = bid;
        this.bookName = bname;
        this.chapterId = cid;
        this.chapterName = cname;
    }

    /**
     * 恢复广告
     */
    public void resumeAd() {
        if (bigAdView != null) {
            bigAdView.resume();
        }
    }

    /**
     * 销毁广告并取消事件注册
     */
    public void destroyAd() {
        if (bigAdView != null) {
            bigAdView.destroy();
            // After the ad view is destroyed it is also removed from the event bus.
            EventBusUtils.unregister(bigAdView);
        }
    }

    /**
     * 具体逻辑：
     * 1. 从本地配置中获取广告开关值
     * 2. 如果获取的值不为空，将其转换为整数
     * 3. 取整数的最后一位，判断是否大于5
     * 4. 如果大于5，返回true，否则返回false
     * 5. 如果获取的值为空或转换过程中出现异常，返回false
     */
    public boolean shouldShowAd() {
        // Only the last decimal digit counts. "137" gives 7 and returns true, "135" gives 5 and
        // returns false, and "-17" gives -7 and returns false. Non-numeric or out-of-int-range
        // text throws inside the try and also returns false.
        boolean result = false;
        try {
            String adSwitchValue = AppPrefs.getInstance(AppContext.getAppContext()).getAdSwitchValue();
            if (!TextUtils.isEmpty(adSwitchValue)) {
                int intValue = Integer.valueOf(adSwitchValue);
                int switchNum = intValue % 10;
                if (switchNum > 5) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 计算广告在区域内的顶部位置；安装当天随机范围更大
     *
     * @param rect 内容区域
     * @return 广告顶部位置
     */
    public int computeAdTop(RectF rect) {
        int adTop = 0;
        int positionRange = 20;
        long installDate = AppPrefs.getInstance(AppContext.getAppContext()).getInstallTime();

        if (installDate > 0) {
            String installDayStr = DateUtils.formatDay(installDate);
            String currentDayStr = DateUtils.formatDay(System.currentTimeMillis());
            ALog.debug("installDay:" + installDayStr);
            ALog.debug("currentDay:" + currentDayStr);
            // Both days pass through the same formatter and are compared as strings. An empty
            // current-day string, or an install time of zero or less, keeps the 1..20 range.
            boolean isSameDay = !TextUtils.isEmpty(currentDayStr) && currentDayStr.equals(installDayStr);
            if (isSameDay) {
                positionRange = 40;
            }
        }

        // Content height is taken from the rectangle, and half of it bounds the random margin.
        int readContentHeight = (int) (rect.bottom - rect.top);
        int minMargin = AdConfigManager.getInstance().getMinMargin();

        int bannerHeight = readContentHeight / 2;

        // The position roll is 1..20 normally and 1..40 on the install day, so the top share rises
        // from 15/20 to 35/40 in mode 1 and from 19/20 to 39/40 otherwise.
        int adPosition = (int) (Math.random() * positionRange) + 1;
        // The margin falls in zero to half the content height and is floored at three times
        // minMargin. With content 1600 and minMargin 20, a roll giving 30 becomes 60.
        int topMargin = (int) (Math.random() * bannerHeight);
        if (topMargin < minMargin * 3) {
            topMargin = minMargin * 3;
        }

        boolean topFlag = (AdConfig.computeAdMode() == 1 ? adPosition >= 6 : adPosition > 1);

        // A qualifying switch digit forces the top placement whatever the roll was.
        topFlag = shouldShowAd() || topFlag;

        if (topFlag) {
            adTop = topMargin;

        } else {
            // A bottom placement measures up from the content height. With content 1600, margin
            // 300 and ad height 540, the top is 760.
            adTop = readContentHeight - (topMargin + getAdHeight());
        }

        return adTop;
    }

    /**
     * @return 广告高度（180dp 换算的像素值）
     */
    public int getAdHeight() {
        // Recomputed from the current display density on every call.
        return DensityUtils.dip2px(getContext(), 180);
    }

    /**
     * 根据主题设置背景与广告样式
     *
     * @param isNightTheme 是否夜间主题
     */
    public void updateTheme(boolean isNightTheme) {
        // The backing view appears only in the night theme.
        backView.setVisibility(isNightTheme ? VISIBLE : GONE);

        int themeType = ReaderSettings.getInstance(getContext()).getBackgroundMode();
        PageBackground pageBackground = PageBackground.getBackground(getContext(), themeType);
        if (!isNightTheme) {
            // Day theme with background mode 1 uses a drawable, and other modes use the page
            // background colour. Night uses a fixed colour, yet its text colours still come from
            // the current mode.
            if (themeType==1){
                setBackgroundResource(R.drawable.reader_ad_bg_yangpizhi);
            }else {
                setBackgroundColor(pageBackground.backgroundColor);
            }
        } else {
            setBackgroundColor(getResources().getColor(R.color.color_100_142d3a));
        }

        bigAdView.applyTheme(isNightTheme, pageBackground.textColor, pageBackground.subTextColor);
    }

    /**
     * 设置书籍与章节信息，并设置广告状态
     */
    public void setBookInfoWithStatus(String bid, String bname, String cid, String cname, boolean isClickReset) {
        // Same as setBookInfo, but also passes the reset flag to the ad view when one exists.
        this.bookId = bid;
        this.bookName = bname;
        this.chapterId = cid;
        this.chapterName = cname;
        if (bigAdView!=null){
            bigAdView.setAdStatus(isClickReset);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Does not call super, so neither this view nor its children record saved state here.
        ALog.e("AdReaderFinalDialog dispatchSaveInstanceState");
    }
}
