/*
 * Holds one book's id, name, author, cover address and introduction, filled from a JSON object by
 * parseJSON.
 */
package hw.sdk.net.bean;

import org.json.JSONObject;

/**
 * A book as the server sends it.
 */
public class BeanBookInfo extends HwPublicBean<BeanBookInfo> {
    public String bookId;
    public String bookName;
    public String author;
    public String coverWap;
    public String introduction;

    @Override
    public BeanBookInfo parseJSON(JSONObject json) {
        if (json == null) {
            // Null input gives null instead of this.
            return null;
        }
        // optString gives "" for missing keys, so none of the fields becomes null after a parse.
        bookId = json.optString("bookId");
        bookName = json.optString("bookName");
        author = json.optString("author");
        coverWap = json.optString("coverWap");
        introduction = json.optString("introduction");
        return this;
    }
}
