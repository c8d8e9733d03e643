/*
 * Checks, from a freshly reset SDK, that PluginManager builds its plug-ins by class name from the
 * shipped list. It then looks them up by name and by interface: two names map to one SkynetPlugin
 * instance, and an unknown name gives null.
 */
package com.ixlavik.lingdo.base.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixlavik.lingdo.SdkTestSupport;
import com.ixlavik.lingdo.impl.SkynetPlugin;
import com.ixlavik.lingdo.interfaces.leisure.InitializeInterface;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Before
    public void freshSdk() throws Exception {
        SdkTestSupport.resetSdk();
    }

    @Test
    public void pluginsAreCreatedByTheClassNamesOfTheShippedListAndUnknownNamesAreNotFound() {
        Context context = RuntimeEnvironment.getApplication();
        // The cache is bound to the application context before getDefault, so the loaded plugin
        // can report that same context back.
        IdsLingdoCache.get(context);
        PluginManager manager = PluginManager.getDefault(context);
        assertTrue(manager.loadAllPlugins());

        // "skynet" and "IdsLingdo" name one class, created once (by its getInstance) and initialised
        SkynetPlugin skynet = (SkynetPlugin) manager.findPlugin("skynet");
        assertSame(skynet, manager.findPlugin("IdsLingdo"));
        assertSame(SkynetPlugin.getInstance(), skynet);
        assertEquals("提示", skynet.getString("TIPS"));
        assertEquals(context, skynet.getApplicationContext());
        assertTrue(manager.findAllPlugins(InitializeInterface.class).contains(skynet));

        assertNull(manager.findPlugin("no_such_plugin"));
    }
}
