/*
 * Reads the reply envelope and then parses the "data.books" array into book beans.
 */
package hw.sdk.net.bean.shelf;

import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

import java.util.ArrayList;

import fd.BeanListParser;

/** The server's list of shelf books that have new chapters. */
public class BeanBookUpdateInfo extends HwPublicBean<BeanBookUpdateInfo> {
    public ArrayList<BeanBookInfo> books;

    @Override
    public BeanBookUpdateInfo parseJSON(JSONObject json) {
        // Fills retCode and retMsg, so isSuccess works even when there is no data.
        super.parseJSON(json);
        // Without a "data" object, books keeps its earlier value, which is null on a new bean.
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data != null) {
            // A missing "books" array gives null, not an empty list.
            books = BeanListParser.parseBooks(data.optJSONArray("books"));
        }
        return this;
    }
}
