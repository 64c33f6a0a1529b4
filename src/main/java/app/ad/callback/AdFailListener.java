/*
 * Shared failure callback carrying a message, which the other ad listener interfaces extend.
 */
package app.ad.callback;

public interface AdFailListener {
    void onAdFailed(String message);
}
