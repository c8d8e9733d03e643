package com.ixlavik.lingdo.unifylogin.tools.config;

/** The environment config that UnifyConfig reads as JSON: pf is one of its MODE_ values. */
public class ModeConfig {
    public int pf;
}
