package com.sogou.feedads.api;

import java.util.List;

/** Stand-in for the Sogou feed SDK's request callback. */
public interface SimpleAdMutiRequestListener {
    void onFail(Exception e);

    void onComplete(List<AdData> ads);
}
