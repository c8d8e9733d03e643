/*
 * Shows a fragment class loaded from a plugin package inside a full-screen container and forwards
 * lifecycle, new intents, window focus and activity results to that fragment by calling named
 * methods on it through reflection. onCreate looks up the registered plugin, gets its class loader
 * from PluginClassLoader, instantiates the fragment and commits it into the container. If any step
 * fails, it shows an error text instead. getAssets, getResources, getTheme and getClassLoader
 * return override values once set. PluginResources sets them temporarily through
 * setOverrideResources so that layout inflation resolves plugin resources.
 */
package com.telrino.hotfix.loader;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrino.hotfix.plugin.Plugin2;

import java.lang.reflect.Method;

public class IxlavikActivity extends Activity {
    /**
     * Set in onCreate once the plugin loader is obtained. From then on getClassLoader returns it
     * instead of the activity's own loader.
     */
    private PluginClassLoader pl;

    private AssetManager overrideAssets;

    private Resources overrideResourceTable;

    private Resources.Theme overrideTheme;

    private PluginResources ores;

    private FrameLayout container;
    /**
     * The fragment instance that every forwarding method calls into. It stays null if onCreate
     * fails before the instance is created, and the forwarding calls then just print the resulting
     * exception.
     */
    Object fFragment_dsky_Log = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp);
        // The container gets android.R.id.primary so the fragment transaction below can target it
        // by that id.
        container.setId(android.R.id.primary);
        setContentView(container);
        try {
            String pkg = "com.zalrivio.miriren";
            String clsName = "com.miriren.android.frame.ui.ChargeCenterFragment";
            // The plugin registry is filled only by PluginClassLoader's constructor, so this
            // lookup finds the package only after a loader for it has been built. A null plugin
            // makes getOrCreateLoader throw, and the catch below handles it.
            Plugin2 plugin = PluginClassLoader.findPlugin(pkg);
            pl = PluginClassLoader
                    .getOrCreateLoader(plugin);
            // getOrCreateLoader returns null when the plugin APK is absent, so this call then
            // throws NullPointerException into the catch.
            Class<?> cls = pl.loadClass(clsName);
            // newInstance needs an accessible no-argument constructor. The cast to
            // android.app.Fragment below throws ClassCastException for any other type.
            Object fragment = cls.newInstance();
            fFragment_dsky_Log = fragment;
            FragmentTransaction fragmentTransaction = getFragmentManager()
                    .beginTransaction();
            // 替换容器
            fragmentTransaction.replace(android.R.id.primary, (Fragment) fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            // Any failure, such as a missing plugin, a missing class or a wrong type, leaves the
            // empty container with a centered error text and logs the launching intent.
            e.printStackTrace();
            TextView tv = new TextView(this);
            tv.setText("无法载入页面 #402");
            tv.append("\n" + e.toString());
            FrameLayout.LayoutParams tvLp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            tv.setLayoutParams(tvLp);
            container.addView(tv);
            Log.e("loader", "unable to forward " + getIntent(), e);
        }
    }

    /**
     * getDeclaredMethod searches only the fragment's own class, not its superclasses, for a
     * no-argument method of this name. Any failure is printed and ignored.
     */
    public void invokeMethod(String method) {
        try {
            Method m = this.fFragment_dsky_Log.getClass().getDeclaredMethod(
                    method);
            m.setAccessible(true);
            m.invoke(fFragment_dsky_Log);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Same reflective pattern as invokeMethod, with an Intent parameter.
            Method m = this.fFragment_dsky_Log.getClass().getDeclaredMethod(
                    "handleNewIntent", Intent.class);
            m.setAccessible(true);
            m.invoke(fFragment_dsky_Log, intent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeMethod("resumePlugin");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            Method m = this.fFragment_dsky_Log.getClass().getDeclaredMethod(
                    "handleWindowFocus", boolean.class);
            m.setAccessible(true);
            m.invoke(fFragment_dsky_Log, hasFocus);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called, so the result reaches only the fragment's declared
        // onActivityResult method.
        try {
            Method m = this.fFragment_dsky_Log.getClass().getDeclaredMethod(
                    "onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(fFragment_dsky_Log, requestCode, resultCode, data);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        invokeMethod("pausePlugin");
    }

    @Override
    protected void onStop() {
        super.onStop();
        invokeMethod("stopPlugin");
    }

    @Override
    protected void onDestroy() {
        // The fragment's destroy hook runs before super.onDestroy, while the activity is still
        // alive.
        invokeMethod("destroyPlugin");
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        invokeMethod("startPlugin");
    }

    @Override
    public AssetManager getAssets() {
        // Each override field is null until setOverrideResources supplies plugin values, so the
        // base implementation is used by default.
        return overrideAssets == null ? super.getAssets() : overrideAssets;
    }

    @Override
    public Resources getResources() {
        return overrideResourceTable == null ? super.getResources()
                : overrideResourceTable;
    }

    @Override
    public Resources.Theme getTheme() {
        return overrideTheme == null ? super.getTheme() : overrideTheme;
    }

    public PluginResources getOverrideResources() {
        return ores;
    }

    @Override
    public ClassLoader getClassLoader() {
        return pl == null ? super.getClassLoader() : pl;
    }

    /**
     * Null clears all four overrides and restores the activity's own resources. Otherwise it
     * adopts the plugin's Resources and AssetManager and builds a theme from them.
     */
    void setOverrideResources(PluginResources myres) {
        if (myres == null) {
            ores = null;
            overrideResourceTable = null;
            overrideAssets = null;
            overrideTheme = null;
        } else {
            ores = myres;
            overrideResourceTable = myres.getResources();
            overrideAssets = myres.getAssets();
            Resources.Theme theme = overrideResourceTable.newTheme();
            // getTheme runs before overrideTheme is reassigned, so it copies the currently
            // effective theme (the previous override or the activity's own) into the new plugin
            // theme.
            theme.setTo(getTheme());

            overrideTheme = theme;
        }
    }
}
