package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * One chapter of a book: its id, name and, where sent, its text.
 */
public class BeanChapterInfo extends HwPublicBean<BeanChapterInfo> {
    public String chapterId;
    public String chapterName;
    public String content;

    @Override
    public BeanChapterInfo parseJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        chapterId = json.optString("chapterId");
        chapterName = json.optString("chapterName");
        content = json.optString("content");
        return this;
    }
}
