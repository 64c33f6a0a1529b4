package pay;

/** The outcome of a payment. */
public interface PayCallback {
    void onPaySuccess(String orderId);

    void onPayFailed(String message);
}
