package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Getui push SDK's manager (not served by any registry): feedback on a message is
 * recorded here, nothing is sent.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Records "taskId/messageId/actionId"; true as the SDK accepts it. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedback.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }

    public List<String> getFeedback() {
        return feedback;
    }
}
