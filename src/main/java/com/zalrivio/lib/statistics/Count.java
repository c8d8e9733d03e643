/*
 * Every public entry point ends in report, which joins action, product and method in that fixed
 * order, whatever order the caller passed them in, and passes the line to the CountStore it gets
 * from IxlavikCache's application context. Reporting therefore relies on that cache being
 * available when an event is sent. Null fields are written as empty text, so each line always
 * keeps its two separators.
 */
package com.zalrivio.lib.statistics;

import com.zalrivio.lib.internal.IxlavikCache;

/**
 * The charge statistics: each event is one "action|product|payMethod" line handed to CountStore,
 * which uploads it to the pay server (user/behavior) or keeps it while the device is offline.
 */
public final class Count {

    /** Where a pay was started from (the "pay_from" pay parameter). */
    public static final String VALUE_EMPTY = "";
    public static final String VALUE_CASUAL = "casual";
    public static final String VALUE_ONLINE_NORMAL = "online_normal";
    public static final String VALUE_ONLINE_FAST = "online_fast";

    /**
     * The constants from here on are action names: each is passed as the first field of an event
     * line and is compared by nothing in this class.
     */
    public static final String ALIPAY_CLICK = "alipay_click";
    public static final String ALIPAY_FAST_AGREENMENTSIGN_WALLET_CANCEL = "alipay_fast_agreenmentsign_wallet_cancel";
    public static final String ALIPAY_FAST_AGREENMENTSIGN_WALLET_SUCCESS = "alipay_fast_agreenmentsign_wallet_success";
    public static final String CARD_19PAY_CLICK = "card_19pay_click";
    public static final String CARD_PAY_CLICK = "card_pay_click";
    public static final String CASUAL_GAME_PAY_INTERFACE = "casual_game_pay_interface";
    public static final String DSKY_SDK_ACTIVITIES_SHOW = "dsky_sdk_activities_show";
    public static final String DSKY_SDK_ALIPAY_CREATE_ORDER = "dsky_sdk_alipay_create_order";
    public static final String DSKY_SDK_EWALLET_ALIPAY_PAY_CREATE_ORDER = "dsky_sdk_ewallet_alipay_pay_create_order";
    public static final String DSKY_SDK_EWALLET_PAY_CLICK = "dsky_sdk_ewallet_pay_click";
    public static final String DSKY_SDK_EWALLET_PAY_CLOSE = "dsky_sdk_ewallet_pay_close";
    public static final String DSKY_SDK_EWALLET_WX_PAY_CREATE_ORDER = "dsky_sdk_ewallet_wx_pay_create_order";
    public static final String DSKY_SDK_EWALLET_WX_PAY_PAY_FAILED = "dsky_sdk_ewallet_wx_pay_pay_failed";
    public static final String DSKY_SDK_EWALLET_WX_PAY_PAY_SUCCESS = "dsky_sdk_ewallet_wx_pay_pay_success";
    public static final String DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_FAIL = "dsky_sdk_fast_alipay_agreenmentsign_fail";
    public static final String DSKY_SDK_FAST_ALIPAY_AGREENMENTSIGN_SUCCESS = "dsky_sdk_fast_alipay_agreenmentsign_success";
    public static final String DSKY_SDK_FAST_ALIPAY_CREATE_ORDER = "dsky_sdk_fast_alipay_create_order";
    public static final String DSKY_SDK_FAST_ALIPAY_FAIL = "dsky_sdk_fast_alipay_fail";
    public static final String DSKY_SDK_FAST_ALIPAY_GMAE_AGREENMENTSIGN_FAIL = "dsky_sdk_fast_alipay_gmae_agreenmentsign_fail";
    public static final String DSKY_SDK_FAST_ALIPAY_GMAE_AGREENMENTSIGN_SUCCESS = "dsky_sdk_fast_alipay_gmae_agreenmentsign_success";
    public static final String DSKY_SDK_FAST_ALIPAY_SUCCESS = "dsky_sdk_fast_alipay_success";
    public static final String DSKY_SDK_INIT_FAILED = "dsky_sdk_init_failed";
    public static final String DSKY_SDK_SHOW_CHARGE_CENTER = "dsky_sdk_show_charge_center";
    public static final String DSKY_SDK_WECHAT_H5_PAY_CLICK = "dsky_sdk_wechat_h5_pay_click";
    public static final String DSKY_SDK_WECHAT_H5_PAY_CREATE_ORDER = "dsky_sdk_wechat_h5_pay_create_order";
    public static final String DSKY_SDK_WECHAT_H5_PAY_FAILED = "dsky_sdk_wechat_h5_pay_failed";
    public static final String DSKY_SDK_WECHAT_H5_PAY_SUCCESS = "dsky_sdk_wechat_h5_pay_success";
    public static final String DSKY_SDK_WXSHARE_FRIENDS_PAY_CREATE_ORDER = "dsky_sdk_wxshare_friends_pay_create_order";
    public static final String DSKY_SDK_WXSHARE_TIMELINE_PAY_CREATE_ORDER = "dsky_sdk_wxshare_timeline_pay_create_order";
    public static final String DSKY_SDK_YLPAY_CREATE_ORDER = "dsky_sdk_ylpay_create_order";
    public static final String GAME_CENTER_INTERFACE = "game_center_interface";
    public static final String LEDOUBI_CLICK = "ledoubi_click";
    public static final String ONLINE_GAME_PAY_INTERFACE = "online_game_pay_interface";
    public static final String TENPAY_CLICK = "tenpay_click";
    public static final String UPMP_CLICK = "upmp_click";
    public static final String WECHAT_PAY_CLICK = "wechat_pay_click";
    public static final String YILIAN_CLICK = "yilian_click";

    /**
     * Only the static methods are used; no instance is ever made.
     */
    private Count() {
    }

    /**
     * With no product or method both trailing fields are empty, e.g. GAME_CENTER_INTERFACE gives
     * "game_center_interface||".
     */
    public static void onActionReportEventSingle(String action) {
        report(action, "", "");
    }

    /** An event with one value, sent in the product field. */
    public static void onActionReportEventSingle(String action, String value) {
        // The value takes the product slot and the method stays empty, e.g. ("alipay_click", "p1")
        // gives "alipay_click|p1|".
        report(action, value, "");
    }

    /**
     * The product comes first in the arguments but second in the line: ("p1", "wechat_pay_click",
     * "3") gives "wechat_pay_click|p1|3".
     */
    public static void onActionReportEventOne(String productId, String action, String methodId) {
        report(action, productId, methodId);
    }

    /** The label (pay_from, a page's label) is not part of an event line. */
    public static void onActionReportEvent(String productId, String action, String label, String methodId) {
        // Because the label is dropped, this call writes the same line as onActionReportEventOne
        // with the same product, action and method.
        report(action, productId, methodId);
    }

    /**
     * The store is looked up again on every call rather than kept in a field, so each event goes
     * to whatever CountStore the current application context yields.
     */
    private static void report(String action, String productId, String methodId) {
        CountStore.getInstance(IxlavikCache.get().getApplicationContext())
                .addEvent(text(action) + "|" + text(productId) + "|" + text(methodId));
    }

    /**
     * Keeps a missing field from printing as "null": (null, "p1", null) becomes "|p1|".
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
