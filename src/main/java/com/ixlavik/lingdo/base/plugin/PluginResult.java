package com.ixlavik.lingdo.base.plugin;

/**
 * The outcome of a plug-in call, handed to a {@link PluginResultHandler}: a status and an optional
 * payload (a message text or an object such as a user info).
 */
public class PluginResult {

    public enum Status {
        OK, SUCCESS, ERROR, CANCEL, WAIT, TOKEN_EXIPRED, CREATED_ORDER
    }

    private final Status mStatus;
    private final Object mMessage;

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

    public Object getRawMessage() {
        return mMessage;
    }

    /** The payload, as the no-UI plug-in's callers read it. */
    public Object getRet() {
        return mMessage;
    }

    /** Whether the call succeeded (OK or SUCCESS). */
    public boolean isSuccess() {
        return mStatus == Status.OK || mStatus == Status.SUCCESS;
    }

    /** The payload when it is of the given type, else null. */
    public <T> T getResult(Class<T> type) {
        return type.isInstance(mMessage) ? type.cast(mMessage) : null;
    }

    @Override
    public String toString() {
        return mStatus + ":" + mMessage;
    }
}
