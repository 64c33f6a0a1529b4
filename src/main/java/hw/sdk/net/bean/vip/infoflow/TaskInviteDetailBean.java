/*
 * Reads up to three invite reward rows from a "lines" JSON array into three fixed fields, and
 * offers a validity check for each row. A row counts as valid only when it exists and has a
 * non-empty name.
 */
package hw.sdk.net.bean.vip.infoflow;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/** The invite rewards so far: up to three rows of a friend's name and the coins earned. */
public class TaskInviteDetailBean {

    /** One reward row. */
    public static class Line {
        public String name;
        public String coins;

        Line(JSONObject json) {
            name = json.optString("name");
            coins = json.optString("coins");
        }
    }

    public Line firstLine;
    public Line secondLine;
    public Line thirdLine;

    public TaskInviteDetailBean parseJSON(JSONObject json) {
        JSONArray lines = json.optJSONArray("lines");
        Line[] parsed = new Line[3];
        // Entries past the third are ignored. A missing or short array leaves the later slots
        // null: two entries leave thirdLine null.
        for (int i = 0; lines != null && i < Math.min(3, lines.length()); i++) {
            JSONObject obj = lines.optJSONObject(i);
            parsed[i] = obj == null ? null : new Line(obj);
        }
        firstLine = parsed[0];
        secondLine = parsed[1];
        thirdLine = parsed[2];
        return this;
    }

    public boolean firstDataValid() {
        return valid(firstLine);
    }

    public boolean secondDataValid() {
        return valid(secondLine);
    }

    public boolean thirdDataValid() {
        return valid(thirdLine);
    }

    private static boolean valid(Line line) {
        // Coins are not checked, so a named row with empty coins still counts as valid.
        return line != null && !TextUtils.isEmpty(line.name);
    }
}
