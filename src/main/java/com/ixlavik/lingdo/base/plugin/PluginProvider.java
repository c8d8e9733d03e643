/*
 * Subclasses return their list of PluginEntry objects through providePlugins.
 */
package com.ixlavik.lingdo.base.plugin;

import java.util.ArrayList;

abstract public class PluginProvider {
	public abstract ArrayList<PluginEntry> providePlugins();
}
