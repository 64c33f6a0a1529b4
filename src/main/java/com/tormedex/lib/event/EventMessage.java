package com.tormedex.lib.event;

import android.os.Bundle;

/**
 * One event on the bus: a request code, the name of the receiver it is meant for, and its data.
 */
public class EventMessage {
    private final int requestCode;
    private final String type;
    private final Bundle bundle;

    public EventMessage(int requestCode, String type, Bundle bundle) {
        this.requestCode = requestCode;
        this.type = type;
        this.bundle = bundle;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
