package com.zalrivio.lib.plugin;

import com.google.gson.JsonObject;

/**
 * The outcome of a pay plug-in call: a status and an optional payload (a text, or a JsonObject
 * with the order's details).
 */
public class PluginResult {

    public enum Status {
        OK, ERROR, CANCEL, CREATED_ORDER, WAIT
    }

    /** {@link #getMessageType()} of a JsonObject payload. */
    public static final int MESSAGE_TYPE_JSON = 2;

    private final Status mStatus;
    private Object mMessage;

    public PluginResult(Status status) {
        this(status, null);
    }

    public PluginResult(Status status, Object message) {
        mStatus = status;
        mMessage = message;
    }

    public Status getStatus() {
        return mStatus;
    }

    /** The payload as text; null when there is none. */
    public String getMessage() {
        return mMessage == null ? null : mMessage.toString();
    }

    /** 2 for a JsonObject payload, 1 for any other. */
    public int getMessageType() {
        return mMessage instanceof JsonObject ? MESSAGE_TYPE_JSON : 1;
    }

    public Object getRawMessage() {
        return mMessage;
    }

    public void setRawMessage(Object message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return mStatus + ":" + mMessage;
    }
}
