package app.ad.request;

import java.io.IOException;
import java.util.Map;

import common.HttpClientProvider;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a JSON body with the given headers to the app's server and returns the reply's body.
 */
public class AdHttpClient {
    private static final AdHttpClient INSTANCE = new AdHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static AdHttpClient getInstance() {
        return INSTANCE;
    }

    /** Throws on an IO error or an answer that is not 2xx. */
    public String request(String url, Map<String, String> headers, String json) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        try (Response response = HttpClientProvider.getClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }
}
