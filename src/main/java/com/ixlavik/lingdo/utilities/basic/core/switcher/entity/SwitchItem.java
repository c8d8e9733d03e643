package com.ixlavik.lingdo.utilities.basic.core.switcher.entity;

/**
 * One debug switch: its key, which of its values is in force (type 0 default, 1 debug, 2 test,
 * 3 custom) and those values.
 */
public class SwitchItem {
    private String key;
    private int type;
    private String defaultValue;
    private String debugValue;
    private String testValue;
    private String customValue;

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDebugValue() {
        return debugValue;
    }

    public String getTestValue() {
        return testValue;
    }

    public String getCustomValue() {
        return customValue;
    }
}
