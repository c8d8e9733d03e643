package com.telrino.hotfix.plugin;

/**
 * A plug-in APK the hot-fix loader can load: its package and its file name under
 * &lt;filesDir&gt;/repo.
 */
public class Plugin2 {

    private final String pkg;
    private final String pluginApkName;

    public Plugin2(String pkg, String pluginApkName) {
        this.pkg = pkg;
        this.pluginApkName = pluginApkName;
    }

    public String getPkg() {
        return pkg;
    }

    public String getPluginApkName() {
        return pluginApkName;
    }
}
