/*
 * Forwards player login and logout events, each with the player id, open id and game id, to the
 * plug-in registered as "dlog". Where no such plug-in is found, each call does nothing.
 */
package com.ixlavik.lingdo.unify.dlog;

import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.base.plugin.PluginManager;

/**
 * Reports unify logins and logouts to the "dlog" plug-in (analytics), when the build has one.
 */
public class DlogTrack {

    public static void dlogLoginTrack(String playerId, String openId, String gameId) {
        track("PlayerLogin", playerId, openId, gameId);
    }

    public static void dlogLogoutTrack(String playerId, String openId, String gameId) {
        track("PlayerLogout", playerId, openId, gameId);
    }

    private static void track(String event, String playerId, String openId, String gameId) {
        PluginInterface dlog = PluginManager.getDefault(null).findPlugin("dlog");
        if (dlog != null) {
            // The event name and three String parameter types are passed to invoke to choose the
            // dlog plug-in's method.
            dlog.invoke(event, new Class<?>[] { String.class, String.class, String.class },
                    new Object[] { playerId, openId, gameId });
        }
    }
}
