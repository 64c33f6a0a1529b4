/*
 * Unpacks a quick-open payload from "data" only on a successful response: book info plus a chapter
 * list and a content list. isValid then requires both lists to have entries.
 */
package hw.sdk.net.bean;

import fd.BeanListParser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 快速打开的书籍
 */
public class FastOpenBook extends HwPublicBean<FastOpenBook> {

    /*

    {
	"data": {
		"book": {},
		"chapterList": [],
		"contentList": []
	}
}

     */
    public BeanBookInfo book;

    public ArrayList<BeanChapterInfo> chapterList;

    public ArrayList<BeanChapterInfo> contentList;

    @Override
    public FastOpenBook parseJSON(JSONObject jsonObj) {
        super.parseJSON(jsonObj);
        if (isSuccess()) {
            JSONObject data = jsonObj.optJSONObject("data");
            if (data != null) {
                // The parsed result is assigned directly, so book is whatever
                // BeanBookInfo.parseJSON returns, even when "book" is absent.
                book = new BeanBookInfo().parseJSON(data.optJSONObject("book"));
                chapterList = BeanListParser.parseChapters(data.optJSONArray("chapterList"));
                contentList = BeanListParser.parseChapters(data.optJSONArray("contentList"));
            }
        }

        return this;
    }

    public boolean isValid() {
        // Only the two lists decide validity; book itself is not checked.
        return !isEmpty(chapterList) && !isEmpty(contentList);
    }
}
