/*
 * Holds the outcome of posting a comment: a status code, a tip, the book id and a comment list.
 * All of them are read from "data", and only on success.
 */
package hw.sdk.net.bean.bookDetail;

import fd.BeanListParser;

import hw.sdk.net.bean.HwPublicBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 评论提交结果
 */

public class BeanCommentResult extends HwPublicBean<BeanCommentResult> {

    public int status;
    public String tip;
    public String bookId;
    public ArrayList<BeanCommentInfo> commentList;

    @Override
    public BeanCommentResult parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);

        if (isSuccess()) {
            JSONObject data = jsonObj.optJSONObject("data");
            if (data != null) {
                // A missing "status" yields 0, the same value a skipped parse leaves in place.
                status = data.optInt("status");
                tip = data.optString("tip");
                bookId = data.optString("bookId");
                commentList = BeanListParser.parseComments(data.optJSONArray("commentList"));
            }
        }

        return this;
    }
}
