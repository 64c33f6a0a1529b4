package hw.sdk.net.bean.vip.infoflow;

import org.json.JSONObject;

/** An article of the info flow: id, title, source and cover. */
public class InfoFlowListBean {
    public String articleId;
    public String title;
    public String source;
    public String imageUrl;

    public InfoFlowListBean parseJSON(JSONObject json) {
        articleId = json.optString("articleId");
        title = json.optString("title");
        source = json.optString("source");
        imageUrl = json.optString("imageUrl");
        return this;
    }
}
