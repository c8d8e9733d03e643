/*
 * Supplies a list of strings to whoever holds an implementation.
 */
package com.zalrivio.lib.plugin.interfaces;

import java.util.ArrayList;

public interface StringListProvider {
	public ArrayList<String> getStringList();
}
