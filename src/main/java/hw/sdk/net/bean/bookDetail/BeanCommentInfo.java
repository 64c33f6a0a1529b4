/*
 * Holds one comment's id, nickname, text and score, filled from a JSON object by parseJSON.
 */
package hw.sdk.net.bean.bookDetail;

import hw.sdk.net.bean.HwPublicBean;

import org.json.JSONObject;

/**
 * One comment on a book.
 */
public class BeanCommentInfo extends HwPublicBean<BeanCommentInfo> {
    public String commentId;
    public String nickName;
    public String content;
    public double score;

    @Override
    public BeanCommentInfo parseJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        commentId = json.optString("commentId");
        nickName = json.optString("nickName");
        content = json.optString("content");
        // A missing or non-numeric score becomes 0.
        score = json.optDouble("score", 0);
        return this;
    }
}
