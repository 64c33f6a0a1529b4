package hw.sdk.net.bean.store;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A section of a store channel: its type (which builder lays it out), title, the "more" action
 * (null: no link) and its entries (sub_templets).
 */
public class BeanTempletInfo {
    public String id;
    public String type;
    public String title;
    public String action;
    public ArrayList<BeanSubTempletInfo> items;

    public BeanTempletInfo parseJSON(JSONObject json) {
        id = json.optString("id");
        type = json.optString("type");
        title = json.optString("title");
        action = json.isNull("action") ? null : json.optString("action", null);
        JSONArray subs = json.optJSONArray("sub_templets");
        if (subs != null) {
            items = new ArrayList<>();
            for (int i = 0; i < subs.length(); i++) {
                JSONObject obj = subs.optJSONObject(i);
                if (obj != null) {
                    items.add(new BeanSubTempletInfo().parseJSON(obj));
                }
            }
        }
        return this;
    }

    /** The entries that name a channel or book (an id); null without entries. */
    public ArrayList<BeanSubTempletInfo> getValidChannels() {
        if (items == null) {
            return null;
        }
        ArrayList<BeanSubTempletInfo> valid = new ArrayList<>();
        for (BeanSubTempletInfo item : items) {
            if (item != null && !TextUtils.isEmpty(item.id)) {
                valid.add(item);
            }
        }
        return valid;
    }
}
