/*
 * Parses the login verification-code response, keeping the raw JSON so toString can echo it. It
 * reads message, mtKeyword, rule and result from the nested "data" object. Success needs both the
 * base check and a result of "1", and the returned message falls back to the data message.
 */
package hw.sdk.net.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 获取登录验证码返回bean
 */
public class BeanLoginVerifyCode extends HwPublicBean<BeanLoginVerifyCode> {

    public String mtKeyword;
    public String rule;
    public String message;
    public String result;
    private JSONObject jsonObj;

    @Override
    public BeanLoginVerifyCode parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        // Stored so that toString returns the full server payload instead of the field summary.
        this.jsonObj = jsonObj;
        JSONObject data = jsonObj.optJSONObject("data");
        if (data != null) {
            message = data.optString("message");
            mtKeyword = data.optString("mtKeyword");
            rule = data.optString("rule");
            result = data.optString("result");

        }
        return this;
    }

    @Override
    public String toString() {
        return jsonObj != null ? jsonObj.toString()
                : "BeanLoginVerifyCode{"
                + "mtKeyword='" + mtKeyword + '\''
                + ", rule='" + rule + '\''
                + ", message='" + message + '\''
                + ", result='" + result + '\''
                + '}';
    }

    @Override
    public boolean isSuccess() {
        // A missing result, or any value other than "1" such as "0", makes this false even when
        // the base check passes.
        return super.isSuccess() && TextUtils.equals("1", result);
    }

    @Override
    public String getRetMsg() {
        // A non-empty base message wins; otherwise the data "message" is returned, which stays
        // null if "data" was absent.
        return !TextUtils.isEmpty(super.getRetMsg()) ? super.getRetMsg() : message;
    }
}
