package com.ixlavik.lingdo.impl;

import com.ixlavik.lingdo.lib.internal.ProguardObject;

/**
 * The game's ad switch: whether the promotion ad is open, and its type and block.
 */
public class GameDaAction {

    public static class GameDaControlBean extends ProguardObject {
        public boolean open;
        public int ad_type;
        public String block_id;
    }
}
