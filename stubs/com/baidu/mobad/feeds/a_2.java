package com.baidu.mobad.feeds;

import java.util.List;

/**
 * Stand-in for the Baidu feed SDK's loader (obfuscated name): its listener a_3 hears a(error) or
 * a(ads); nothing is fetched here.
 */
public class a_2 {

    /** Requests feed ads for adId; nothing can be fetched here, so the answer is an error. */
    public static void request(String adId, a_3 listener) {
        listener.a(NativeErrorCode.LOAD_AD_FAILED);
    }

    public interface a_3 {
        void a(NativeErrorCode error);

        void a(List<NativeResponse> ads);
    }
}
