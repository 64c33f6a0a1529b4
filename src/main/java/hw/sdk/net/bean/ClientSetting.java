/*
 * Reads a client setting's status and order type from "data", but only when the base parse reports
 * success.
 */
package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * 客户端设置
 */

public class ClientSetting extends HwPublicBean<ClientSetting> {

    /**
     * Stays 0 when parsing is skipped or reqJson is absent. It becomes -1 when reqJson exists but
     * has no usable orderType.
     */
    private int orderType;

    private String status;

    @Override
    public ClientSetting parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (isSuccess()) {
            if (jsonObj != null) {
                JSONObject data = jsonObj.optJSONObject("data");
                if (data != null) {
                    JSONObject reqJson = data.optJSONObject("reqJson");
                    // Read before the reqJson check, so status is kept even when reqJson is
                    // missing.
                    status = data.optString("status");
                    if (reqJson != null) {
                        try {
                            orderType = reqJson.optInt("orderType", -1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }


        return this;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * status 为 "00" 时表示有设置
     */
    public boolean hasSetting() {
        // Any other value, including null when status was never read, counts as no setting.
        return "00".equals(status);
    }

    public String getStatus() {
        return status;
    }
}
