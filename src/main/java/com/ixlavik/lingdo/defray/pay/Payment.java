package com.ixlavik.lingdo.defray.pay;

import com.ixlavik.lingdo.lib.internal.ProguardObject;

/**
 * An order created by the SDK's payment server.
 */
public class Payment extends ProguardObject {
    public String id;
    public String game_id;
}
