package com.dz.ad.view;

import com.androidquery.callback.AjaxStatus;

/**
 * The reply of an own-ad request. android-query calls reponse by its name (weakHandler), so the
 * interface is public and the name stays.
 */
public interface CallBack {
    void reponse(String url, String json, AjaxStatus status);
}
