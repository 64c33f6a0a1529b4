/*
 * Parses the payment screen data for an ad-free VIP purchase. It reads the login flag, the paywall
 * chapter text, the purchase plans, the payment channels, the coin balance, the maximum coin
 * deduction and an ad title. parseJSON runs the parent parse and then hands the data object to
 * parseData, which callers may also call directly. Pay fields come from the payInfo sub-object
 * when present and from data itself otherwise. The nested PayOptionsBean and PayChannelBean each
 * parse one array entry, and PayOptionsBean also works out which price to show.
 */
package com.dalreren.recharge.netbean;

import android.text.TextUtils;

import com.tormedex.lib.utils.ValidateUtils;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeVipPayInfoBean extends HwPublicBean<FreeVipPayInfoBean> {

    /**
     * 1：用户已登录，2：用户没有登录
     */
    private Integer isLogin;

    /**
     * 支付章节内容
     */
    public String payChapterContent;

    /**
     * 包月包年包周数据
     */
    public ArrayList<PayOptionsBean> payOptionsBeanList;

    /**
     * 支付渠道列表
     */
    public ArrayList<PayChannelBean> payChannelBeanList;

    /**
     * 当前可用金币余额
     */
    public String currentAmount ;
    /**
     * 最大可抵用金币数量
     */
    public String maxDeduction ;
    /**
     * 广告标题
     */
    public String adTitle;

    /**
     * Serialized text of whichever object supplied the pay fields, payInfo or data itself, set on
     * every parseData call that gets a non-null object.
     */
    public String jsonString;



    @Override
    public FreeVipPayInfoBean parseJSON(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        super.parseJSON(jsonObj);

        JSONObject dataObj = jsonObj.optJSONObject("data");
        // The result of parseData is returned, so a response with no data gives null even though
        // the parent fields were already parsed.
        return parseData(dataObj);
    }


    /**
     * 解析数据
     *
     * @param dataObj dataObj
     * @return 实体类
     */
    public FreeVipPayInfoBean parseData(JSONObject dataObj) {
        if (dataObj == null) {
            return null;
        }
        // A missing key stores -1, which needReLogin treats the same as being logged in.
        isLogin = dataObj.optInt("isLogin", -1);

        /**
         * 支付章节数据
         */
        JSONObject payChapterObj = dataObj.optJSONObject("payChapterInfo");
        if (payChapterObj != null) {
            payChapterContent = payChapterObj.optString("content");
        }
        /**
         * 支付数据，没有 payInfo 时直接使用 data 本身
         */
        JSONObject payInfoObj = dataObj.optJSONObject("payInfo");
        // With this fallback, a response that puts the pay fields directly in data is parsed the
        // same way as one that nests them in payInfo.
        if (payInfoObj == null) {
            payInfoObj = dataObj;
        }

        jsonString = payInfoObj.toString();

        adTitle = payInfoObj.optString("adTitle");

        JSONArray payOptionsArray = payInfoObj.optJSONArray("payOptionsList");
        // Lists are created only for non-empty arrays; on a new bean they otherwise stay null,
        // which isAvailable reads as unavailable.
        if (payOptionsArray != null && payOptionsArray.length() > 0) {
            payOptionsBeanList = new ArrayList<PayOptionsBean>();
            int length = payOptionsArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = payOptionsArray.optJSONObject(i);
                // Non-object entries are skipped, so the list may be shorter than the array.
                if (obj == null) {
                    continue;
                }
                payOptionsBeanList.add(new PayOptionsBean().parseJSON(obj));
            }

        }


        JSONArray payChannelArray = payInfoObj.optJSONArray("payChannelList");
        if (payChannelArray != null && payChannelArray.length() > 0) {
            payChannelBeanList = new ArrayList<PayChannelBean>();
            int length = payChannelArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = payChannelArray.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                payChannelBeanList.add(new PayChannelBean().parseJSON(obj));
            }
        }


        currentAmount = payInfoObj.optString("currentAmount");
        maxDeduction = payInfoObj.optString("maxDeduction");

        // Both amounts are stored only in their formatted form.
        currentAmount = ValidateUtils.formatAmount(currentAmount);
        maxDeduction = ValidateUtils.formatAmount(maxDeduction);

        return this;
    }


    /**
     * 是否有可用的支付方案和支付渠道
     *
     * @return 两个列表都不为空时为 true
     */
    public boolean isAvailable() {
        // Only counts entries; it does not call each channel's own isAvailable.
        return payOptionsBeanList != null && payOptionsBeanList.size() > 0
                && payChannelBeanList != null && payChannelBeanList.size() > 0;
    }

    /**
     * 是否需要重新登录
     *
     * @return isLogin 为 2 时为 true
     */
    public boolean needReLogin() {
        // The Integer flag is unboxed and compared with 2, so 1, -1 and every other value give
        // false.
        return isLogin == 2;
    }

    /**
     * One payment channel entry; the -1 defaults for id and type are overwritten on parse by
     * optInt, which gives 0 for a missing key.
     */
    public static class PayChannelBean extends HwPublicBean<PayChannelBean> {
        /**
         * 支付渠道id
         */
        public int id = -1;
        /**
         * 名称
         */
        public String name;
        /**
         * 支付渠道编码
         */
        public int type = -1;
        /**
         * 图标url
         */
        public String iconUrl;

        @Override
        public PayChannelBean parseJSON(JSONObject json) {
            if (json == null) {
                return null;
            }
            this.id = json.optInt("id");
            this.name = json.optString("name");
            this.iconUrl = json.optString("iconUrl");
            this.type = json.optInt("type");
            return this;
        }

        @Override
        public String toString() {
            // Prints the type field under the label code.
            return "PayChannelBean{" + "id=" + id + ", name='" + name + '\'' + ", code="
                    + type + ", iconUrl='" + iconUrl + '\'' + '}';
        }

        /**
         * 渠道是否可用
         *
         * @return 名称不为空且 id 与 type 同号非零时为 true
         */
        public boolean isAvailable() {
            // For example, id 3 and type 2 give 6, which is true, while a missing type parsed as 0
            // gives 0 and false.
            return !TextUtils.isEmpty(name) && id * type > 0;
        }
    }

    /**
     * One purchase plan with its duration and prices; all four price strings are normalized with
     * formatAmount after they are read.
     */
    public static class PayOptionsBean extends HwPublicBean<PayOptionsBean> {
        /**
         * 支付方案id
         */
        public int id ;

        /**
         * 按钮描述
         */
        public String btnDesc;

        /**
         * 时长
         */
        public int duration;

        /**
         * 时间描述
         */
        public String durationDesc;

        /**
         * 原价
         */
        public String originalPrice = "0";

        /**
         * 优惠价
         */
        public String discountPrice;

        /**
         * 优惠后价格
         */
        public String discountAfterPrice;

        /**
         * 优惠描述
         */
        public String discountDesc;

        /**
         * 可抵扣金额
         */
        public String deductionPrice;



        @Override
        public PayOptionsBean parseJSON(JSONObject json) {
            if (json == null) {
                return null;
            }
            id = json.optInt("id");
            btnDesc = json.optString("btnDesc");
            durationDesc = json.optString("durationDesc");
            discountDesc = json.optString("discountDesc");

            duration = json.optInt("duration");
            // Falls back to "0" when the key is absent, so before formatting originalPrice is
            // never empty from a missing key.
            originalPrice = json.optString("originalPrice", "0");
            discountPrice = json.optString("discountPrice");
            deductionPrice = json.optString("deductionPrice");
            discountAfterPrice = json.optString("discountAfterPrice");

            deductionPrice = ValidateUtils.formatAmount(deductionPrice);
            discountPrice = ValidateUtils.formatAmount(discountPrice);
            originalPrice = ValidateUtils.formatAmount(originalPrice);
            discountAfterPrice = ValidateUtils.formatAmount(discountAfterPrice);
            return this;
        }

        @Override
        public String toString() {
            // discountAfterPrice is not included in this text.
            return "PayOptionsBean{" + "id=" + id + ", btnDesc='" + btnDesc + '\''
                    + ", duration=" + duration + ", durationDesc='" + durationDesc + '\''
                    + ", originalPrice=" + originalPrice + ", discountPrice=" + discountPrice
                    + ", discountDesc='" + discountDesc + '\'' + ", deductionPrice='"
                    + deductionPrice + '\'' + '}';
        }


        /**
         * 获取优惠后的金额
         *
         * @return 优惠后价格，没有时取抵扣之前的价格
         */
        public String getZzRmbGj() {
            // Uses discountAfterPrice first, then the discount or original price; for example, an
            // empty after-price with discountPrice "8.00" and originalPrice "12.00" gives "8.00".
            return !TextUtils.isEmpty(discountAfterPrice) ? discountAfterPrice
                    : getBeforeDikouGj();
        }

        /**
         * 取金币抵扣之前的价格
         */
        public String getBeforeDikouGj() {
            // A discountPrice that is empty or zero ("0", "0.00") falls through to originalPrice.
            // For example, "0" and "12" give "12", and both empty gives "0".
            return !TextUtils.isEmpty(discountPrice)
                    && !TextUtils.equals(ValidateUtils.formatAmount(discountPrice), "0.00")
                    ? discountPrice : (TextUtils.isEmpty(originalPrice) ? "0" : originalPrice);
        }
    }


}
