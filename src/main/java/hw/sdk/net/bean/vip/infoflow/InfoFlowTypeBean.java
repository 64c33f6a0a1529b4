/*
 * Parses an info-flow article type from JSON and passes it between Android components as a
 * Parcelable. When an "indexBeans" array is present, parseJSON builds one child bean per object
 * entry by recursion, so a root bean can hold a tree of types. The Parcel constructor reads the
 * fields back in the order writeToParcel writes them.
 */
package hw.sdk.net.bean.vip.infoflow;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** An article type of the info flow (typeId, typeName); the root holds the types as indexBeans. */
public class InfoFlowTypeBean implements Parcelable {
    public String typeId;
    public String typeName;
    /**
     * This stays null when the JSON has no "indexBeans" array. It becomes an empty list when the
     * array exists but holds no objects.
     */
    public ArrayList<InfoFlowTypeBean> indexBeans;

    public InfoFlowTypeBean() {
    }

    public InfoFlowTypeBean parseJSON(JSONObject json) {
        typeId = json.optString("typeId");
        typeName = json.optString("typeName");
        JSONArray types = json.optJSONArray("indexBeans");
        if (types != null) {
            indexBeans = new ArrayList<>();
            for (int i = 0; i < types.length(); i++) {
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array: [{...}, 5, {...}] gives two children.
                JSONObject obj = types.optJSONObject(i);
                if (obj != null) {
                    indexBeans.add(new InfoFlowTypeBean().parseJSON(obj));
                }
            }
        }
        return this;
    }

    protected InfoFlowTypeBean(Parcel in) {
        typeId = in.readString();
        typeName = in.readString();
        // This must mirror writeToParcel's order: two strings, then the typed list.
        indexBeans = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeId);
        dest.writeString(typeName);
        dest.writeTypedList(indexBeans);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InfoFlowTypeBean> CREATOR = new Creator<InfoFlowTypeBean>() {
        @Override
        public InfoFlowTypeBean createFromParcel(Parcel in) {
            return new InfoFlowTypeBean(in);
        }

        @Override
        public InfoFlowTypeBean[] newArray(int size) {
            return new InfoFlowTypeBean[size];
        }
    };
}
