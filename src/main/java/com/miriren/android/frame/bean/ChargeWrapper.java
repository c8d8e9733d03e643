package com.miriren.android.frame.bean;

import com.zalrivio.lib.internal.IxlavikCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the charge centre shows with its pay methods: the methods, the wallet balance ("-1" when
 * none is known), discounts by method and a notice. The last one loaded stays in
 * {@link #chargeWrapper}.
 */
public class ChargeWrapper {

    public static ChargeWrapper chargeWrapper;

    public ArrayList<ChargeMethod> result = new ArrayList<ChargeMethod>();
    public String balance = "-1";
    public HashMap<String, String> discount = new HashMap<String, String>();
    public String noticeTitle;
    public String noticeContent;

    public interface LoadCallback {
        void onLoaded(ChargeWrapper wrapper);

        void onFailed();
    }

    /** Loads the methods the framework found supported at its init (PaymentPlugin.sdkInit). */
    @SuppressWarnings("unchecked")
    public static void load(LoadCallback callback) {
        ArrayList<ChargeMethod> methods = (ArrayList<ChargeMethod>) IxlavikCache.get().get("show_supported_dsky_p_list");
        if (methods == null || methods.isEmpty()) {
            callback.onFailed();
            return;
        }
        ChargeWrapper wrapper = new ChargeWrapper();
        wrapper.result.addAll(methods);
        chargeWrapper = wrapper;
        callback.onLoaded(wrapper);
    }
}
