package com.ixlavik.lingdo.base.plugin;

/**
 * A plug-in name and the class that implements it, as listed in the plug-in config or given by a
 * {@link PluginProvider}.
 */
public class PluginEntry {
    public final String name;
    public final String className;

    public PluginEntry(String name, String className) {
        this.name = name;
        this.className = className;
    }
}
