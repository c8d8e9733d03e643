package com.ixlavik.lingdo.utilities.basic.core.switcher.entity;

import java.util.ArrayList;

/**
 * The debug switches kept in the debug tool's config file.
 */
public class SwitchConfig {
    private ArrayList<SwitchItem> switches;

    public ArrayList<SwitchItem> getSwitches() {
        return switches;
    }

    public void setSwitches(ArrayList<SwitchItem> switches) {
        this.switches = switches;
    }
}
