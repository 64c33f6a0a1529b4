package utils;

import com.ixlero.utils.AppPrefs;
import com.tormedex.AppContext;

/** Remembers the title that a campaign page of a type (its _typeid_) showed. */
public class PageStatUtils {

    public static void saveTypeTitle(String typeId, String title) {
        AppPrefs.getInstance(AppContext.getContext()).putString("page.type.title." + typeId, title);
    }

    public static String getTypeTitle(String typeId) {
        return AppPrefs.getInstance(AppContext.getContext()).getString("page.type.title." + typeId);
    }
}
