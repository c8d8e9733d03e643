/*
 * Callback interface whose onCapture returns a String; it also extends ProguardMethod.
 */
package com.ixlavik.lingdo.base.plugin;

import com.ixlavik.lingdo.lib.internal.ProguardMethod;

public interface ForumSdkCaptureListener extends ProguardMethod{
	public String onCapture();
}
