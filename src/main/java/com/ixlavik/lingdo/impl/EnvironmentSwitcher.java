/*
 * Fetches the app's init configuration from the server and stores it on disk. retrieveConfig posts
 * the consumer key and a signature of the app to app/init in the background, and its success
 * callback passes the parsed InitConfig to updateConfigLocal. When the config is flagged fake,
 * updateConfigLocal first shows a non-cancelable dialog on the current activity offering a
 * download link. Its positive button opens that link and then chains to showUninstallDialog for
 * this app's own package. Whatever the flag, the config is then serialized to JSON, encrypted and
 * written to server_config.data in the app's files directory.
 */
package com.ixlavik.lingdo.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;

import com.ixlavik.lingdo.lib.json.core.JsonDeserializer;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.config.InitConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.CryptUtils;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.lib.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EnvironmentSwitcher {
    private static final String SERVICE_CONFIG = "server_config.data";
    /**
     * The same cipher instance encrypts every config written by updateConfigLocal.
     */
    private static CryptUtils sCryptUtils = new CryptUtils("initconfig");

    public static void retrieveConfig() {
        SkynetPlugin mPlugin = SkynetPlugin.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("appkey", IdsLingdoCache.get().getConsumerKey());
        // The signature is computed by ContextUtil.md5Sign from the application context, not taken
        // from the cache.
        params.put("sign", ContextUtil.md5Sign(mPlugin.getApplicationContext()));
        RequestExecutor.makeRequestInBackground("POST", IdsLingdoConfig.APP_INIT_PREFIX + "app/init",
                params, 4352, InitConfig.class, new RequestCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (IdsLingdoConfig.DEBUG_VERSION) {
                            Log.i("Environment", "" + obj.toString());
                        }
                        // updateConfigLocal reads the current activity when it runs, so the dialog
                        // attaches to whichever activity is current when the response arrives.
                        updateConfigLocal((InitConfig) obj);
                    }

                    @Override
                    public void onFail(ServerError e) {

                    }
                });

    }

    /**
     * Shows a dialog whose only button starts the system uninstall screen for this app's own
     * package, built as "package:" plus the package name.
     */
    static void showUninstallDialog() {
        final SkynetPlugin plugin = SkynetPlugin.getInstance();
        // 弹出 卸载应用dialog
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                IdsLingdoCache.get().getCurrentActivity());
        alertDialog.setMessage(plugin.getString("dialog_initconfig_msg_2"));
        // Back cannot dismiss the dialog; it closes only through its button.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(plugin.getString("chat_btn_sure"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            Intent intent = new Intent(
                                    Intent.ACTION_DELETE,
                                    Uri.parse("package:" + plugin.getAppPackageName()));
                            // The activity is started from the application context rather than an
                            // activity, and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            plugin.getApplicationContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        alertDialog.show();
    }

    static void updateConfigLocal(final InitConfig config) {
        final SkynetPlugin plugin = SkynetPlugin.getInstance();
        Activity context = IdsLingdoCache.get().getCurrentActivity();
        if (config.fake) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage(plugin.getString("dialog_initconfig_msg"));
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(plugin.getString("DOWNLOAD"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            try {
                                if (config.down_url != null && config.down_url.toLowerCase().startsWith("http")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(config.down_url));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    plugin.getApplicationContext().startActivity(intent);
                                    // The uninstall prompt appears only after the download intent
                                    // started without throwing.
                                    showUninstallDialog();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            alertDialog.setNegativeButton(plugin.getString("EXIT"),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0,
                                            int arg1) {

                        }
                    });
            // show() throws BadTokenException when the current activity's window is no longer
            // valid. Catching it lets the config still be saved below.
            try {
                alertDialog.show();
            } catch (WindowManager.BadTokenException e) {

            }
        }

        File file = new File(plugin.getApplicationContext().getFilesDir(), SERVICE_CONFIG);
        try {
            // Any earlier file is removed before the new encrypted text is written.
            if (file.exists()) {
                file.delete();
            }

            JsonDeserializer jsonDeserializer = new JsonDeserializer();
            String initConfigStr = jsonDeserializer.toJson(config);
            // The file holds encrypted text rather than the JSON itself, turned into bytes with
            // the platform default charset.
            String serverConfig = sCryptUtils.encrypt(initConfigStr);
            LogUtil.d("EnvironmentSwitcher", "serverConfig=" + serverConfig);
            Utils.writeSimplyFile(file, serverConfig.getBytes());

        } catch (Exception e) {
            // Failures are swallowed; a stack trace is printed only in debug builds.
            if (IdsLingdoConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
        }
    }
}
