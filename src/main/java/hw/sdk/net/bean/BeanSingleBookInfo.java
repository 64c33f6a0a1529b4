/*
 * Reads one book's details and its chapter list from the top level of the response, not from a
 * "data" wrapper.
 */
package hw.sdk.net.bean;

import fd.BeanListParser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 单本书数据
 */

public class BeanSingleBookInfo extends HwPublicBean<BeanSingleBookInfo> {

    public BeanBookInfo bookInfo;
    public ArrayList<BeanChapterInfo> chapterList;

    @Override
    public BeanSingleBookInfo parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        JSONObject book = jsonObj.optJSONObject("book");
        // Without a "book" object, bookInfo stays null, so callers must check it.
        if (book != null) {
            bookInfo = new BeanBookInfo();
            bookInfo.parseJSON(book);
        }

        // Parsed whether or not a book was present.
        chapterList = BeanListParser.parseChapters(jsonObj.optJSONArray("chapterList"));
        return this;
    }
}
