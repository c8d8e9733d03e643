package com.miriren.android;

/**
 * A game's callback of MiriRen.initialize under the names it implements.
 */
public abstract class DskyInitializeCallback implements DskySdkInitInterface {

    public abstract void onInitializeSuccess();

    public abstract void onInitializeFailed(int code, String message);

    @Override
    public final void onSdkInitializeSuccessed() {
        onInitializeSuccess();
    }

    @Override
    public final void onSdkInitializeFailed(int code, String msg) {
        onInitializeFailed(code, msg);
    }
}
