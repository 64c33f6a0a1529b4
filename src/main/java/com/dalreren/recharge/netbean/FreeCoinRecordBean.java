/*
 * Parses a list of coin balance records from a response's data object. The isExist flag decides
 * whether the balanceDetails array is read at all, and each object entry becomes a
 * FreeCoinRecordItemBean that holds a formatted amount, a description and two raw time strings.
 * Callers then use isAvailable to learn whether at least one record was collected.
 */
package com.dalreren.recharge.netbean;

import com.tormedex.lib.utils.ValidateUtils;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeCoinRecordBean extends HwPublicBean<FreeCoinRecordBean> {


    /**
     * 0，暂无数据，1，有数据
     */
    public int isExist;
    /**
     * balanceDetails
     */
    public ArrayList<FreeCoinRecordItemBean> beanArrayList;


    @Override
    public FreeCoinRecordBean parseJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        super.parseJSON(json);
        // The data object is read without checking isSuccess, so records are taken from any
        // response that carries data.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return this;
        }
        JSONArray details = data.optJSONArray("balanceDetails");

        isExist = data.optInt("isExist");
        // The list is built only when isExist is 1 and the array is non-empty. Otherwise
        // beanArrayList stays null and isAvailable returns false.
        if (isHasData() && details != null) {
            int length = details.length();
            if (length > 0) {
                beanArrayList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    JSONObject obj = details.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    beanArrayList.add(new FreeCoinRecordItemBean().parseJSON(obj));
                }
            }

        }
        return this;
    }


    /**
     * An isExist of 1 with an array made only of non-object entries creates an empty list, so this
     * still returns false.
     */
    public boolean isAvailable() {
        return beanArrayList != null && beanArrayList.size() > 0;
    }

    public boolean isHasData() {
        return isExist == 1;
    }


    public static class FreeCoinRecordItemBean extends HwPublicBean<FreeCoinRecordItemBean> {

        /**
         * 金额
         */
        public String amount;
        /**
         * 描述
         */
        public String sceneDesc;

        public String ctime;

        public String cdate;

        @Override
        public FreeCoinRecordItemBean parseJSON(JSONObject json) {
            // Expects a non-null object, which the outer loop ensures, and does not call the
            // parent parseJSON.
            amount = json.optString("amount");
            sceneDesc = json.optString("sceneDesc");
            ctime = json.optString("ctime");
            cdate = json.optString("cdate");

            // Only amount is formatted; ctime and cdate keep the raw strings from the response.
            amount = ValidateUtils.formatAmount(amount);

            return this;
        }


    }
}
