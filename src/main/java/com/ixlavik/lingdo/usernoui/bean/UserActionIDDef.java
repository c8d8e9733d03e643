package com.ixlavik.lingdo.usernoui.bean;

/**
 * The analytics action ids of the account calls.
 */
public class UserActionIDDef {
    /** A registration failed. */
    public static final int REG_FAILURE_ACITON_ID = 1103;
}
