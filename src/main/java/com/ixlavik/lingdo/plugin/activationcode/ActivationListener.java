package com.ixlavik.lingdo.plugin.activationcode;

/**
 * The outcome of the activation-code dialog.
 */
public interface ActivationListener {
    void onActivationFail(String info);

    void onActivationSucceed(String info);
}
