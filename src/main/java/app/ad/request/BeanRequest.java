package app.ad.request;

import org.json.JSONObject;

import java.util.Map;

import hw.sdk.net.bean.HwPublicBean;

/**
 * A request of a screen: posted to its code on the IO thread, the reply parsed into the bean and
 * handed over on the main thread; null when the server could not be reached or its reply was not
 * JSON.
 */
public class BeanRequest {

    public interface Reply<T> {
        void onReply(T bean);
    }

    public static <T extends HwPublicBean<T>> void send(final String code, final Map<String, ?> params, final T bean,
                                                       final Reply<T> reply) {
        AdScheduler.scheduleOnIo(new Runnable() {
            @Override
            public void run() {
                T parsed;
                try {
                    parsed = bean.parseJSON(new JSONObject(new AdRequestBuilder().post(code, params)));
                } catch (Exception e) {
                    parsed = null;
                }
                final T result = parsed;
                AdScheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        reply.onReply(result);
                    }
                });
            }
        });
    }
}
