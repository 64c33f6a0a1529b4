/*
 * Loads a further page of comments for a book, together with its id and score, from "data" when
 * the response succeeded.
 */
package hw.sdk.net.bean.bookDetail;

import fd.BeanListParser;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 获取更多评论
 */

public class BeanCommentMore extends HwPublicBean<BeanCommentMore> {
    public ArrayList<BeanCommentInfo> commentList;
    public String bookId;
    public double score;

    @Override
    public BeanCommentMore parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);

        // On failure every field keeps its default: a null list and id, and a score of 0.0.
        if (isSuccess()) {
            JSONObject data = jsonObj.optJSONObject("data");
            if (data != null) {
                commentList = BeanListParser.parseComments(data.optJSONArray("commentList"));
                bookId = data.optString("bookId");
                // optDouble gives NaN, not 0, when "score" is missing or not numeric.
                score = data.optDouble("score");
            }
        }

        return this;
    }
}
