/*
 * Holds one section entry. parseJSON fills its text fields, adds the image URLs to imgUrl and
 * parses an optional nested VIP card.
 */
package hw.sdk.net.bean.store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** One entry of a store section: a book (id, title, author, intro, covers) or a VIP card. */
public class BeanSubTempletInfo {
    public String id;
    public String title;
    public String author;
    public String desc;
    /**
     * Created with the bean and never null, which is why StoreBookCell can call isEmpty without a
     * null check.
     */
    public ArrayList<String> imgUrl = new ArrayList<>();
    public BeanVipInfo vipInfo;

    public BeanSubTempletInfo parseJSON(JSONObject json) {
        // json must not be null, because the first optString call would throw.
        id = json.optString("id");
        title = json.optString("title");
        author = json.optString("author");
        desc = json.optString("desc");
        JSONArray images = json.optJSONArray("imgUrl");
        for (int i = 0; images != null && i < images.length(); i++) {
            // This appends to the list, so parsing twice into the same bean repeats the URLs.
            imgUrl.add(images.optString(i));
        }
        JSONObject vip = json.optJSONObject("vipInfo");
        // Null when the entry carries no "vipInfo" object.
        vipInfo = vip == null ? null : new BeanVipInfo().parseJSON(vip);
        return this;
    }
}
