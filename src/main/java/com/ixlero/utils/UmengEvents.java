/*
 * Sends analytics events to Umeng through MobclickAgent. Ad helpers build an event id from a
 * network prefix and an optional name, then route through onEventValue, which drops empty keys and
 * values and adds the channel code. logRequestResult instead reports HTTP request outcomes and
 * durations directly, as two events for each request.
 */
package com.ixlero.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.ad.config.AdConfig;

import com.tormedex.lib.utils.ALog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengEvents {

    /**
     * A non-empty name is appended after an underscore, so ("ad_gdt", "show", "1") sends
     * ad_gdt_show with step=1; an empty step is later dropped by onEventValue.
     */
    public static void onEventWithStep(String eventId, String name, String step) {
        if (!TextUtils.isEmpty(name)) {
            eventId = eventId + "_" + name;
        }
        HashMap<String, String> attr = new HashMap<>();
        attr.put("step", step);
        onEventValue(AdConfig.getContext(), eventId, attr);
    }


    /**
     * Builds the id the same way as onEventWithStep, but sends no attributes beyond the channel
     * code.
     */
    public static void onEvent(String eventId, String name) {
        if (!TextUtils.isEmpty(name)) {
            eventId = eventId + "_" + name;
        }
        onEventValue(AdConfig.getContext(), eventId, null);
    }

    public static void onEventBaiduRead(String name) {
        onEvent("ad_baidu", name);
    }

    public static void onEventGDTRead(String name) {
        onEvent("ad_gdt", name);
    }

    public static void onEventTTRead(String name) {
        onEvent("ad_jrtt", name);
    }

    public static void onEventQUTTRead(String name) {
        onEvent("ad_qutt", name);
    }

    public static void onEventSouGouRead(String name) {
        onEvent("ad_sougou", name);
    }

    // 广告
    public static void onEventBaiduAd(String name, String step) {
        onEventWithStep("ad_baidu", name, step);
    }

    public static void onEventGdtAd(String name, String step) {
        onEventWithStep("ad_gdt", name, step);
    }

    public static void onEventJrttAd(String name, String step) {
        onEventWithStep("ad_jrtt", name, step);
    }

    public static void onEventQuttAd(String name, String step) {
        onEventWithStep("ad_qutt", name, step);
    }

    /**
     * Sends a per-call event and an aggregate one, named okhttp_success or okhttp_fail by whether
     * e is null. Each carries the channel, OS level, call name, province, network type and, on
     * failure, the exception text.
     */
    public static void logRequestResult(Context c, String call, long okhttpTime, Exception e) {
        Map<String, String> attributes = buildCommonParams(c);
        attributes.put("call", String.valueOf(call));
        String exception = "";
        if (e != null) {
            String msg = e.getLocalizedMessage();
            // The exception text is the simple class name plus ": message" when a message exists,
            // as in "IOException: timeout".
            exception = e.getClass().getSimpleName();
            if (msg != null) {
                exception = exception + ": " + msg;
            }
            attributes.put("exception", exception);
        }
        //区域检测
        String provinceInfo = AppPrefs.getInstance(AdConfig.getContext()).getProvinceInfo();
        // An empty stored province is reported as a fixed placeholder.
        attributes.put("province", TextUtils.isEmpty(provinceInfo) ? "未知" : provinceInfo);//地域信息
        attributes.put("ApnSubType", String.valueOf(NetworkUtils.getInstance().getNetworkType()));//网络类型
        long time = okhttpTime;
        // Clamped to 0 through 3,600,000 ms so the int cast cannot overflow; -5 becomes 0, and
        // 5,000,000 becomes 3,600,000.
        if (okhttpTime < 0) {
            time = 0;
        } else if (okhttpTime > 60 * 60 * 1000) { //限制在 0 到 1 小时之间
            time = 60 * 60 * 1000;
        }
        if (e == null) {
            // These attributes skip the empty-value filter in onEventValue, so a null call is sent
            // as the text "null".
            MobclickAgent.onEventValue(c, "okhttp_success_" + call, attributes, (int) time);
            MobclickAgent.onEventValue(c, "okhttp_success", attributes, (int) time);
            ALog.logInfo("IshuguiRequest.ok", "----> success at call=" + call + " delay=" + time, 6);
        } else {
            MobclickAgent.onEventValue(c, "okhttp_fail_" + call, attributes, (int) time);
            MobclickAgent.onEventValue(c, "okhttp_fail", attributes, (int) time);
            ALog.logError("IshuguiRequest.ok", "###----> fail at call=" + call + " delay=" + time + " e=" + exception, 6);
        }

    }

    /**
     * 过滤空的键值后上报事件，并附带渠道号。
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> attributes) {
        Map<String, String> uploadMap = new HashMap<>();
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if ((TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                    ALog.logDebug("onEventValueOld --eventId:" + eventId + " key:" + key + " value:" + value);
                    continue;
                }
                uploadMap.put(key, value);
            }
        }
        String channelCode = ChannelUtils.getChannelCode();
        if (!TextUtils.isEmpty(channelCode)) {
            // The channel code overwrites any channelCode attribute that was passed in.
            uploadMap.put("channelCode", channelCode);
        }
        AdLog.log("umeng:" + eventId + "--" + uploadMap);
        // The numeric value is always 0, so for these events only counts and attributes carry
        // information.
        MobclickAgent.onEventValue(context, eventId, uploadMap, 0);
    }

    private static HashMap<String, String> buildCommonParams(Context context) {
        HashMap<String, String> commonParams = new HashMap<>();
        String channelCode = ChannelUtils.getChannelCode();
        if (!TextUtils.isEmpty(channelCode)) {
            commonParams.put("channelCode", channelCode);
        }
        commonParams.put("OS", "" + Build.VERSION.SDK_INT);
        return commonParams;
    }

}
