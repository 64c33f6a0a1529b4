package hw.sdk.net.bean.vip.infoflow;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A share card of the task centre: what it links to (a book, jumpType 1, or a web page, jumpType 2),
 * its image, texts, the reward amount and the ciphertext that reports a share.
 */
public class InfoFlowHotShareBean {
    public static final int JUMP_BOOK = 1;
    public static final int JUMP_H5 = 2;

    public String bookId;
    public String h5RedirectUrl;
    public String iconUrl;
    public String title;
    public String content;
    public String ciphertext;
    public String amount;
    public int jumpType;

    public InfoFlowHotShareBean parseJSON(JSONObject json) {
        bookId = json.optString("bookId");
        h5RedirectUrl = json.optString("h5RedirectUrl");
        iconUrl = json.optString("iconUrl");
        title = json.optString("title");
        content = json.optString("content");
        ciphertext = json.optString("ciphertext");
        amount = json.optString("amount");
        jumpType = json.optInt("jumpType");
        return this;
    }

    public boolean isJumpBookType() {
        return jumpType == JUMP_BOOK;
    }

    public boolean isJumpH5Type() {
        return jumpType == JUMP_H5;
    }

    public static ArrayList<InfoFlowHotShareBean> parseList(JSONArray array) {
        ArrayList<InfoFlowHotShareBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                list.add(new InfoFlowHotShareBean().parseJSON(obj));
            }
        }
        return list;
    }
}
