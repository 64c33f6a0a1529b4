package common;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient that the app's requests share. A run or test may hand in another one (with
 * an interceptor that sends the fixed log address to the server stand-in).
 */
public class HttpClientProvider {
    private static volatile OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return client;
    }

    public static void setClient(OkHttpClient newClient) {
        client = newClient;
    }
}
