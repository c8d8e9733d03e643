package com.ixlavik.lingdo.interfaces;

import android.content.Context;

import com.ixlavik.lingdo.base.PluginInterface;

/**
 * The "analysis" plug-in: reports the app start for ad attribution.
 */
public interface AdAnalysisPluginInterface extends PluginInterface {
    void analysisStartApp(Context context, String versionName);
}
