/*
 * Turns a coin summary response into four display strings: current balance, amount earned today,
 * total income and total spending. The parent bean parses the response first, and its isSuccess
 * result decides whether the data object is read at all. Each value is then run through
 * ValidateUtils.formatAmount before callers read the public fields.
 */
package com.dalreren.recharge.netbean;

import com.tormedex.lib.utils.ValidateUtils;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

public class CoinDetailBean extends HwPublicBean<CoinDetailBean> {

    /**
     * 当前金币余额
     */
    public String currentAmount;
    /**
     * 今日已获得
     */
    public String todayAmount;
    /**
     * 金币总收入
     */
    public String incomeTotal;
    /**
     * 金币总支出
     */
    public String expenditureTotal;


    @Override
    public CoinDetailBean parseJSON(JSONObject jsonObj) {
        // A null response returns null instead of this bean, so callers must null-check the
        // result.
        if (jsonObj == null) {
            return null;
        }
        super.parseJSON(jsonObj);

        // On a failed response the bean comes back with all four amounts still null, because data
        // is never read.
        if (!isSuccess()) {
            return this;
        }

        // A response without a data object also returns the bean with the amounts unset.
        JSONObject dataObj = jsonObj.optJSONObject("data");
        if (dataObj != null) {
            currentAmount = dataObj.optString("currentAmount");
            todayAmount = dataObj.optString("todayAmount");
            incomeTotal = dataObj.optString("incomeTotal");
            expenditureTotal = dataObj.optString("expenditureTotal");

            // Each stored value is the formatted form of the raw optString result, which is an
            // empty string for a missing key.
            currentAmount = ValidateUtils.formatAmount(currentAmount);
            todayAmount = ValidateUtils.formatAmount(todayAmount);
            incomeTotal = ValidateUtils.formatAmount(incomeTotal);
            expenditureTotal = ValidateUtils.formatAmount(expenditureTotal);
        }
        return this;
    }

    @Override
    public String toString() {
        return "CoinDetailBean{" + "currentAmount='" + currentAmount + '\'' + ", todayAmount='"
                + todayAmount + '\'' + ", incomeTotal='" + incomeTotal + '\''
                + ", expenditureTotal='" + expenditureTotal + '\'' + '}';
    }
}
