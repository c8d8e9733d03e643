package com.ixlavik.lingdo.interfaces.leisure;

import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

import java.util.Map;

/**
 * The SDK's core plug-in ("skynet"): version update checks, game config and charge-point config
 * from the SDK's server.
 */
public interface InitializeInterface extends PluginInterface {
    void checkUpdate(Map<String, Object> extras, PluginResultHandler handler);

    void versionUpdateCheck(Map<String, Object> extras, PluginResultHandler handler);

    void versionUpdate(Map<String, Object> extras, PluginResultHandler handler);

    void getGameConfig(int configType, Map<String, String> extras, PluginResultHandler handler);

    void getMultiChargePointConfig(Map<String, Object> extras, PluginResultHandler handler);
}
