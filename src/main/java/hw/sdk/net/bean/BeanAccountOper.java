/*
 * Reads an account response into one bean: the envelope goes to the base parser, then user, token,
 * time and amount fields are copied from the nested data object. The VIP flag stays private and is
 * exposed only through the boolean check.
 */
package hw.sdk.net.bean;

import com.tormedex.lib.utils.ValidateUtils;

import org.json.JSONObject;

public class BeanAccountOper extends HwPublicBean<BeanAccountOper> {
    public String atime;
    public String ctime;
    public String expireTime;
    public String openTime;
    public String token;
    public String uName;
    public String uPhoto;
    public String userId;
    public String currentAmount;
    public String todayAmount;
    private int isVip;

    @Override
    public BeanAccountOper parseJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        super.parseJSON(json);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            this.userId = data.optString("userId");
            this.uName = data.optString("uName");
            this.uPhoto = data.optString("uPhoto");
            this.token = data.optString("token");
            this.ctime = data.optString("ctime");
            this.atime = data.optString("atime");

            this.openTime = data.optString("openTime");
            this.expireTime = data.optString("expireTime");
            // A missing isVip reads as -1, so isVip() returns false; only the value 1 counts as
            // VIP.
            this.isVip = data.optInt("isVip", -1);//1为vip
            // Missing amounts default to "0" before being passed through formatAmount, unlike
            // BeanInitApp, which defaults to an empty string.
            this.todayAmount = data.optString("todayAmount", "0");
            this.currentAmount = data.optString("currentAmount", "0");
            this.todayAmount = ValidateUtils.formatAmount(this.todayAmount);
            this.currentAmount = ValidateUtils.formatAmount(this.currentAmount);
        }
        return this;
    }

    public boolean isVip() {
        return this.isVip == 1;
    }
}
