/*
 * Handles callbacks from the push SDK. Transmitted payloads and manufacturer-channel messages are
 * each counted as a receive event, parsed from JSON into an HwBeanNotify and passed to
 * PushMessageHandler to build message info. A transmitted payload is then shown as a notification,
 * while a manufacturer message starts the built intent directly from the application context. A
 * changed client id is saved in preferences and reported by starting HwIntentService with
 * service_type 4. The other callbacks only log.
 */
package com.tormedex.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import analytics.EventTracker;
import com.ixlero.utils.AppPrefs;

import com.tormedex.AppContext;
import com.tormedex.lib.utils.ALog;
import com.tormedex.service.HwIntentService;
import com.dzpush.core.PushCallback;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.HashMap;

import org.json.JSONObject;

public class PushReceiver implements PushCallback {
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        ALog.info("PushLog-onReceiveMessageData  -->" + (message.getPayload() == null ? "" : new String(message.getPayload())));
        String appid = message.getAppid();
        String taskId = message.getTaskId();
        String messageId = message.getMessageId();
        byte[] payload = message.getPayload();
        String pkgName = message.getPkgName();
        String clientId = message.getClientId();

        // The message is acknowledged with feedback code 90001 before the payload is checked, so
        // it is acknowledged even when the payload is null, empty or not valid JSON. The result is
        // only logged.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
        ALog.info("call sendFeedbackMessage = " + (result ? "success" : "failed"));

        ALog.info("onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskId + "\nmessageid = " + messageId + "" + pkgName + "\ncid = " + clientId);

        // A null or empty payload skips tracking and display entirely.
        if (payload != null) {
            String data = new String(payload);
            if (!TextUtils.isEmpty(data)) {
                try {
                    // Tracking runs before parsing, so a payload that later fails to parse is
                    // still counted as received with type "1".
                    trackPushReceive("1");

                    HwBeanNotify notify = new HwBeanNotify();
                    notify.parse(new JSONObject(data));
                    // The last argument is false here and true in onReceiveManufacturerMsg; it is
                    // the only input that differs between the two paths.
                    PushMessageHandler.MessageInfo messageInfo = PushMessageHandler.getInstance().buildMessageInfo(context, notify, false);

                    // Nothing is shown when buildMessageInfo returns null or gives no intent.
                    if (messageInfo != null && messageInfo.intent != null) {
                        PushMessageHandler.getInstance().showNotification(context, notify, messageInfo.notifyId, messageInfo.title, messageInfo.intent);
                    }
                } catch (Exception e) {
                    // Parse and display exceptions are printed and swallowed, so a bad payload
                    // never propagates out of the SDK callback.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        ALog.log("PushLog-onReceiveClientId  --> cid = " + clientId);
        if (!TextUtils.isEmpty(clientId)) {
            // Only upload the client id when it differs from the stored one
            if (!TextUtils.equals(clientId, AppPrefs.getInstance(context).getString("gexin.client.id"))) {
                // The id is saved before the service is started. A repeated callback with the same
                // id therefore takes the "HasUpLoad" branch even if the upload itself never
                // completes.
                AppPrefs.getInstance(context).putString("gexin.client.id", clientId);
                Intent intent = new Intent(context, HwIntentService.class);
                intent.putExtra("service_type", 4);
                context.startService(intent);
            } else {
                ALog.log("GtIntentService: Got ClientID:" + clientId + " HasUpLoad!");
            }

        }
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        ALog.d("PushLog-onReceiveServicePid  --> pid = " + pid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        ALog.d("PushLog-onReceiveOnlineState  --> online = " + online);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
        ALog.log("PushLog-onNotificationMessageArrived  --> " + "msgContent = " + message.getContent() + " msgTitle = " + message.getTitle());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
        ALog.log("PushLog-onNotificationMessageClicked  --> " + "msgContent = " + message.getContent() + " msgTitle = " + message.getTitle());
    }

    @Override
    public void onReceiveManufacturerMsg(String content) {
        ALog.log("PushLog-onReceiveManufacturerMsg  --> content = " + content);
        try {
            // Counted as type "2" before parsing. This callback receives no Context, so
            // AppContext.getApp() supplies one for building and launching.
            trackPushReceive("2");
            HwBeanNotify notify = new HwBeanNotify();
            notify.parse(new JSONObject(content));
            PushMessageHandler.MessageInfo messageInfo = PushMessageHandler.getInstance().buildMessageInfo(AppContext.getApp(), notify, true);

            if (messageInfo != null && messageInfo.intent != null) {
                AppContext.getApp().startActivity(messageInfo.intent);
            }
        } catch (Throwable e) {
            // Throwable is caught here, which is broader than the Exception caught on the
            // transmitted-message path.
            ALog.printStackTrace(e);
        }
    }

    // msgType "1": transmitted message, "2": manufacturer channel message
    private void trackPushReceive(String msgType) {
        // Each call builds a new single-entry map holding only msg_type and passes null as the
        // third tracking argument.
        HashMap<String, String> map = new HashMap<>();
        map.put("msg_type", msgType);
        EventTracker.getInstance().trackEvent("event_push_receive", map, null);
    }
}
