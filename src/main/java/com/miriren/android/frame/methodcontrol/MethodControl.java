package com.miriren.android.frame.methodcontrol;

import com.miriren.android.frame.PaymentPlugin;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.internal.IxlavikCache;

/**
 * Switches of the pay methods, from the plug-ins config: "method_control" (the server's method
 * mask decides) and "use_wallet" (sign password-free pay in the Alipay app when it is installed).
 */
public final class MethodControl {

    private MethodControl() {
    }

    public static boolean isEnabled() {
        return "true".equals(IxlavikCache.get().getConfig("method_control"));
    }

    public static boolean isThirdParty(int methodId) {
        PaymentMethod method = PaymentPlugin.getInstance().getMethod(methodId);
        return method != null && method.isThirdPartPay;
    }

    public static boolean useWallet() {
        return "true".equals(IxlavikCache.get().getConfig("use_wallet"));
    }
}
