/*
 * Turns JSON arrays into lists of book, comment or chapter beans. Each public method supplies a
 * constructor-and-parseJSON function to the shared parse loop.
 */
package fd;

import hw.sdk.net.bean.BeanBookInfo;
import hw.sdk.net.bean.BeanChapterInfo;
import hw.sdk.net.bean.bookDetail.BeanCommentInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * JSON list helpers of the beans: each element that is an object becomes a bean; a missing array
 * gives null.
 */
public class BeanListParser {

    public static ArrayList<BeanBookInfo> parseBooks(JSONArray array) {
        return parse(array, obj -> new BeanBookInfo().parseJSON(obj));
    }

    public static ArrayList<BeanCommentInfo> parseComments(JSONArray array) {
        return parse(array, obj -> new BeanCommentInfo().parseJSON(obj));
    }

    public static ArrayList<BeanChapterInfo> parseChapters(JSONArray array) {
        return parse(array, obj -> new BeanChapterInfo().parseJSON(obj));
    }

    private static <T> ArrayList<T> parse(JSONArray array, Function<JSONObject, T> parser) {
        // A missing array gives null rather than an empty list, so callers can tell "absent" apart
        // from "empty".
        if (array == null) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject returns null for elements that are not objects. For example,
            // [{"bookId":"1"}, "x", null] yields one bean.
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                list.add(parser.apply(obj));
            }
        }
        return list;
    }
}
