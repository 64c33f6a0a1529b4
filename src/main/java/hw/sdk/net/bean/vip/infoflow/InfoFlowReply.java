package hw.sdk.net.bean.vip.infoflow;

import org.json.JSONObject;

import hw.sdk.net.bean.HwPublicBean;

/** A task-centre reply: the envelope and its data object, which the presenters read. */
public class InfoFlowReply extends HwPublicBean<InfoFlowReply> {
    public JSONObject data;

    @Override
    public InfoFlowReply parseJSON(JSONObject json) {
        super.parseJSON(json);
        data = json == null ? null : json.optJSONObject("data");
        return this;
    }
}
