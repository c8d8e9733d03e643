package com.miriren.android.frame.bean;

import java.io.Serializable;

/**
 * A pay method the charge centre offers: its id (a method of the plug-ins config), the name shown
 * and its bit in the pay method mask.
 */
public class ChargeMethod implements Serializable {

    public int identifier;
    public String name;
    public long flag;

    public long getFlag() {
        return flag;
    }
}
