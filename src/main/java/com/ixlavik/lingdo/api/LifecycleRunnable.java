/*
 * Defers one reflective call on a plugin. run invokes the named method on the PluginInterface with
 * the given parameter types and arguments, then logs the method name in debug builds.
 */
package com.ixlavik.lingdo.api;

import android.util.Log;

import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;

final class LifecycleRunnable implements Runnable {

    final PluginInterface initInterface;
    final String method;
    final Class[] argClasses;
    final Object[] args;

    LifecycleRunnable(final PluginInterface initInterface,
                      final String method, final Class[] argClasses, final Object[] args) {
        this.initInterface = initInterface;
        this.method = method;
        this.argClasses = argClasses;
        this.args = args;
    }

    @Override
    public final void run() {
        // argClasses and args are passed exactly as given, so their lengths and order must match
        // the target method's parameters.
        initInterface.invoke(method, argClasses, args);
        if (IdsLingdoConfig.DEBUG_VERSION) {
            Log.i("IdsLingdo", "生命周期" + method);
        }
    }
}
