/*
 * Chooses which login server base URL the SDK uses and whether hidden mode is on, and stores the
 * result in static fields that other code reads. loadConfig is the entry point. It first tries
 * config.data under configDir, decrypted with a key built from the device UDID. It uses that
 * file's pf value only when one of two config packages is installed and its signing digest matches
 * a fixed value. Otherwise it falls back to server_config.data in the app's files directory,
 * decrypted with configCipher. Both paths end in initWithMode, which runs checkBackDir and then
 * applyMode, setting baseUrl and mode as side effects.
 */
package com.ixlavik.lingdo.unifylogin.tools.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.lingdo.lib.utils.UDIDUtil;
import com.ixlavik.lingdo.utilities.basic.support.DesCipher;
import com.ixlavik.lingdo.utilities.basic.support.FileUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class UnifyConfig {
	private static final String LOG_TAG = "UnifyLoginConfig";

	/**
	 * applyMode maps these values to base URLs: 1 and 5 select the online URL, 3 and 4 the
	 * intranet URL, and 2 the sandbox URL.
	 */
	public static final int MODE_ONLINE = 1;
	public static final int MODE_SANDBOX = 2;
	public static final int MODE_INTRANET = 3;
	public static final int MODE_INTRANET_ALT = 4;
	public static final int MODE_ONLINE_ALT = 5; // same as MODE_ONLINE

	private static final String URL_ONLINE = "https://ul.service.example/";
	private static final String URL_INTRANET = "http://192.168.143.18/";
	private static final String URL_SANDBOX = "https://sandbox-ul.service.example/";

	private static final String CONFIG_FILE_NAME = "config.data";
	private static final String SERVER_CONFIG_FILE_NAME = "server_config.data";
	/**
	 * Makes the back_d scan in checkBackDir run at most once per process, since nothing resets it.
	 */
	private static boolean checked = false;

	/**
	 * Decrypts server_config.data; unlike config.data, its key does not depend on the device.
	 */
	private static DesCipher configCipher = new DesCipher("CONFIG_CIPHER_KEY");
	public static boolean hiddenMode = false;
	public static boolean debugEnabled = false;
	/**
	 * These defaults hold until loadConfig runs; applyMode overwrites both mode and baseUrl.
	 */
	public static int mode = MODE_ONLINE;
	public static String baseUrl = URL_ONLINE;

	public static String rootDirName = "s" + "k" + "y" + "n" + "e" + "t";

	public static final String configDir = Environment
			.getExternalStorageDirectory().getPath() + "/." + rootDirName
			+ "/v2/";

	static {
		// Creates configDir when the class loads, so later reads of config.data and back_d look in
		// an existing folder; the mkdirs result is ignored.
		File dir = new File(configDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static int getGameType() {
		return UnifyLoginCache.get().getGametype();
	}

	/**
	 * A mode of -1 means no explicit value was given, so pf from ConfigPrefs decides. A missing or
	 * non-integer pf falls back to MODE_ONLINE. For example, pf "2" selects the sandbox URL and pf
	 * "abc" selects online.
	 */
	private static void applyMode(Context app, int mode) {
		Log.d(LOG_TAG, "Unify Account SDK Model ====== " + mode);

		if (mode == -1) {
			String pf = ConfigPrefs.get(app).getString("pf");
			Log.d(LOG_TAG, "initMode pf:" + pf);
			int pfInt = -1;
			if (!TextUtils.isEmpty(pf)) {
				try {
					pfInt = Integer.parseInt(pf);
				} catch (Exception e) {
					Log.e(LOG_TAG, "unexpected config pf=" + pf);
					pfInt = -1;
				}
			} else {
				pfInt = -1;
			}
			Log.d(LOG_TAG, "initMode pfInt:" + pfInt);
			mode = pfInt;
			if (pfInt == -1) {
				mode = MODE_ONLINE;
			}
		}

		switch (mode) {
		case MODE_ONLINE:
		case MODE_ONLINE_ALT:
			baseUrl = URL_ONLINE;
			break;

		case MODE_INTRANET:
		case MODE_INTRANET_ALT:
			baseUrl = URL_INTRANET;
			break;

		case MODE_SANDBOX:
			baseUrl = URL_SANDBOX;
			break;

		// An unknown mode such as 7 leaves baseUrl at its previous value, but the value is still
		// stored in mode below.
		default:
			break;
		}
		   UnifyConfig.mode = mode;
	}
	
	// turns on hidden mode when the numeric entry names under back_d sum to 100
	public static void checkBackDir() {
		if (!checked) {
			File f = new File(UnifyConfig.configDir, "back_d");
			if (f.exists()) {
				String[] names = f.list();
				if (names != null) {
					int sum = 0;
					// A non-numeric name ends the loop, so only names parsed before it count. For
					// example, entries named 60 and 40 sum to 100 and turn hidden mode on.
					try {
						for (String name : names) {
							int value = Integer.parseInt(name);
							sum += value;
						}
					} catch (NumberFormatException e) {
					}
					if (sum == 100) {
						Log.i(LOG_TAG, "found another way to go to happiness or hell");
						UnifyConfig.hiddenMode = true;
					}
				}
			}
			// Set even when back_d is absent, so creating the folder later in the same process has
			// no effect.
			checked = true;
		}

	}

	private static void initWithMode(Context app, int mode) {
		Log.d(LOG_TAG, "initDebugConfig mode:" + mode);
		checkBackDir();
		applyMode(app, mode);
		Log.i(LOG_TAG, "pf=" + UnifyConfig.mode);
	}

	public static void loadConfig(Context app) {
		// check if original pf config exists in sdcard
		File configDataFile = new File(configDir, CONFIG_FILE_NAME);
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		String configJson = null;
		// Any read or decryption failure is swallowed and leaves configJson null, which sends
		// control to the server config branch.
		try {
			reader = new BufferedReader(new FileReader(configDataFile));
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			String content = sb.toString();
			if (!TextUtils.isEmpty(content)) {
				Log.i(LOG_TAG, "configUDID = " + UDIDUtil.getUdid(app));
				// The decryption key comes from this device's UDID.
				DesCipher cipher = new DesCipher(UDIDUtil.getUdid(app));
				configJson = cipher.decryptFromHex(content);
			}
		} catch (Exception ex) {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}

		String estFramework = "co" + "m.sk" + "yne" + "t.con" + "fig";
		// The second package name is checked only when the first is absent; estFramework then
		// holds whichever name was checked last, and its signature is read below.
		boolean hasEstFramework = ContextUtil.isApplicationInstalled(app,
				estFramework);
		if (!hasEstFramework) {
			estFramework = "co" + "m.ids" + "kpp" + "w.con" + "fig";
			hasEstFramework = ContextUtil.isApplicationInstalled(app,
					estFramework);
		}

		// The digest is lowercased and compared with the fixed value built in ssb.
		String sign = ContextUtil.md5Sign(app, estFramework);
		StringBuilder ssb = new StringBuilder();
		ssb.append("952f6e958" + "6887" + "fcd3cb1ed" + "7f2" + "4eb919e");

		Log.i(LOG_TAG, "sdcardConfigStr = " + configJson);
		// the sdcard config only applies when the config app with the expected signature is installed
		if (hasEstFramework && !TextUtils.isEmpty(configJson)
				&& !TextUtils.isEmpty(sign)
				&& sign.toLowerCase().equals(ssb.toString())
				&& configDataFile.exists()) {

			Gson gson = new Gson();
			ModeConfig config = gson.fromJson(configJson,ModeConfig.class);
			initWithMode(app, config.pf);
		} else {
			// check if server config exists
			File serverConfigFile = new File(app.getFilesDir(),
					SERVER_CONFIG_FILE_NAME);
			// Without a server config file, mode -1 defers the choice to the pf preference.
			if (!serverConfigFile.exists()) {
				initWithMode(app, -1);
			} else {
				// parse server config
				String configStr = FileUtil.readText(serverConfigFile);
				if (!TextUtils.isEmpty(configStr)) {
					String data = configCipher.decryptFromHex(configStr);
					Log.d(LOG_TAG, "data:" + data);
					Gson gson = new Gson();
					ModeConfig config = gson.fromJson(data,ModeConfig.class);
					initWithMode(app, config.pf);
				} else {
					initWithMode(app, -1);
				}
			}
		}
	}
}
