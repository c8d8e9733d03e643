package com.miriren.android.frame;

import com.zalrivio.lib.utils.AddressVerifier;

/**
 * Turns an order id made of the player's, game's, channel's and product's ids and the time into
 * one that does not show them.
 */
public final class OrderIdDisturber {

    private OrderIdDisturber() {
    }

    public static String disturb(String orderId) {
        return AddressVerifier.md5(orderId).toUpperCase();
    }
}
