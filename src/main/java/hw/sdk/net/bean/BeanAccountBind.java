/*
 * Fills the account-binding bean from a response: the base class parses the envelope first, then
 * phone, qq, wx and wb come from the nested data object.
 */
package hw.sdk.net.bean;

import org.json.JSONObject;

public class BeanAccountBind extends HwPublicBean<BeanAccountBind> {
    public String phone;
    public String qq;
    public String wb;
    public String wx;

    @Override
    public BeanAccountBind parseJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        super.parseJSON(json);
        JSONObject data = json.optJSONObject("data");
        // Without data, these fields are left as they were and the bean is still returned.
        if (data != null) {
            this.phone = data.optString("phone");
            this.qq = data.optString("qq");
            this.wx = data.optString("wx");
            this.wb = data.optString("wb");
        }
        return this;
    }
}
