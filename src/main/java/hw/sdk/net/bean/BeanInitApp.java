/*
 * Parses the app-start response, whose data object holds optional sections keyed f0, f2, f3 and
 * f4: user and update info go to their own beans, f3 is kept as raw JSON text, and f4's VIP fields
 * are copied onto this bean. An absent section leaves its fields untouched.
 */
package hw.sdk.net.bean;

import com.tormedex.lib.utils.ValidateUtils;

import org.json.JSONObject;

public class BeanInitApp extends HwPublicBean<BeanInitApp> {
    //f0
    public BeanUserInfo userInfo;

    //f2
    public BeanUpdateApp updateApp;

    public String currentAmount;

    public String expireTime;

    private int isVip;

    public String openTime;

    public String tabJson;

    public String todayAmount;

    @Override
    public BeanInitApp parseJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        super.parseJSON(json);
        JSONObject data = json.optJSONObject("data");
        // A response without data returns this bean with only the envelope parsed.
        if (data == null) {
            return this;
        }

        JSONObject f2 = data.optJSONObject("f2");//应用更新数据
        if (f2 != null) {
            updateApp = new BeanUpdateApp();
            updateApp.parseJSON(f2);
        }

        JSONObject f0 = data.optJSONObject("f0");//用户信息
        if (f0 != null) {
            userInfo = new BeanUserInfo();
            userInfo.parseJSON(f0);
        }

        JSONObject f3 = data.optJSONObject("f3");
        if (f3 != null) {
            tabJson = f3.toString();
        }

        JSONObject f4 = data.optJSONObject("f4");//VIP功能信息
        if (f4 != null) {
            openTime = f4.optString("openTime");
            expireTime = f4.optString("expireTime");
            isVip = f4.optInt("isVip", -1);//1为vip
            // Amounts default to an empty string here, not "0", before formatting.
            todayAmount = f4.optString("todayAmount", "");
            currentAmount = f4.optString("currentAmount", "");
            todayAmount = ValidateUtils.formatAmount(todayAmount);
            currentAmount = ValidateUtils.formatAmount(currentAmount);
        }

        return this;
    }

    /**
     * False when f4 was absent or isVip was missing there, since that leaves the field at 0 or -1.
     */
    public boolean isVip() {
        return this.isVip == 1;
    }
}
