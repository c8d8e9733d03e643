package com.miriren.android.frame.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * An order the pay server made before the pay (OrderCreator.createOrder).
 */
public class Payment {

    public String id;
    public String game_id;

    /** The order as pay parameters: orderNo and game_id. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderNo", id);
        map.put("game_id", game_id);
        return map;
    }
}
