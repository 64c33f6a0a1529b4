package pay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the billing service behind the free-VIP pay sheet (no billing service can be had
 * here): every payment is answered unpaid. Only a test's own call to setPaidForTest makes it
 * answer paid.
 */
public class BillingService {
    private static volatile boolean paidForTest;
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

    /** Pays optionId through channelId; the answer goes to the callback. */
    public static void pay(int optionId, int channelId, PayCallback callback) {
        REQUESTS.add(optionId + "/" + channelId);
        if (paidForTest) {
            callback.onPaySuccess("order-" + REQUESTS.size());
        } else {
            callback.onPayFailed("unpaid");
        }
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static List<String> requests() {
        return REQUESTS;
    }
}
