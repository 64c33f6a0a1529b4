package com.dzpush.core;

import android.content.Context;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the dz push wrapper's callback (the wrapper over Getui and the vendor channels is
 * not served by any registry): what the app hears from the push service.
 */
public interface PushCallback {
    void onReceiveMessageData(Context context, GTTransmitMessage message);

    void onReceiveClientId(Context context, String clientId);

    void onReceiveServicePid(Context context, int pid);

    void onReceiveOnlineState(Context context, boolean online);

    void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    void onNotificationMessageClicked(Context context, GTNotificationMessage message);

    void onReceiveManufacturerMsg(String content);
}
