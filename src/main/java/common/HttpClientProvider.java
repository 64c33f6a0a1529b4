package common;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The one OkHttpClient that the app's requests share. */
public class HttpClientProvider {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return CLIENT;
    }
}
