/*
 * Generic callback that hands one value of type T to its implementer.
 */
package com.talvetro.aninterface;

public interface BaseFragmentListener<T> {
	void onBaseFragmentListener(T t);
}
