/*
 * Reads more recommended books, and whether another page exists, from "data" only when the base
 * response succeeded.
 */
package hw.sdk.net.bean.reader;

import fd.BeanListParser;

import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 更多推荐书籍
 */

public class MoreRecommendBook extends HwPublicBean<MoreRecommendBook> {

    public ArrayList<BeanBookInfo> books;
    public boolean hasMore;

    @Override
    public MoreRecommendBook parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (isSuccess()) {
            JSONObject data = jsonObj.optJSONObject("data");
            if (data != null) {
                books = BeanListParser.parseBooks(data.optJSONArray("books"));
                // False when the key is missing or when the response failed.
                hasMore = data.optBoolean("hasMore");
            }
        }

        return this;
    }
}
