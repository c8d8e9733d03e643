/*
 * Holds the static tracking settings and picks them at startup. loadConfig reads an encrypted
 * config file under BASE_DIR/v2 when it exists. readConfigFile decrypts it with the key from
 * KeyUtils and applies its pf and debug values only when a certain package is installed with a
 * matching signature digest; otherwise it applies defaults. applyConfig then sets serverUrl
 * through setMode, tries the cached CDN address at once, and queues a network refresh through
 * HttpHelper.execute, so serverUrl may change again after loadConfig returns.
 */
package com.calbedex.track.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.util.Crypter;
import com.calbedex.util.DeviceUtils;
import com.calbedex.util.HttpHelper;
import com.calbedex.util.KeyUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class TrackConfig {
    public static final int CONFIG_VERSION = 1;
    public static final String LOG_TAG = "DsTrackstat";
    public static final String VERSION_PATH = "/v2";
    private static final int MODE_BACKUP = 2;
    private static final int MODE_DEV = 3;
    private static final int MODE_DEV_BACKUP = 4;
    private static final String CONFIG_FILE = "config.data";
    public static boolean debugEnabled = false;
    /**
     * Holds whatever setMode last stored, including values outside 1 to 4.
     */
    public static int currentMode = 1;
    // An address that is a path is taken under the server setting (ServerAddress) at each request.
    public static String serverUrl = "/stat/";
    /**
     * This is initialised before the static block below runs, so the block can build its
     * directories from it.
     */
    public static final String BASE_DIR = String.valueOf(Environment.getExternalStorageDirectory().getPath()) + "/.skynet";
    /**
     * Fetched by CdnConfigManager.refreshFromNetwork through getDomainUrl.
     */
    public static String domainListUrl = "/stat/cdn/action-sat-domain.dat"; // url解析地址

    static {
        // Creates BASE_DIR and its /v2 subfolder the first time the class is used; the result of
        // mkdirs is not checked.
        File file = new File(BASE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }

        File file2 = new File(file, "/v2");
        if (!file2.exists()) {
            file2.mkdirs();
        }
    }

    private static void setMode(int mode) {
        int initDebugConfig = mode;
        // -1 means no file config and maps to mode 1. Any value outside 1 to 4 matches no case:
        // for pf 7, serverUrl keeps its current value and currentMode becomes 7.
        if (initDebugConfig == -1) {
            initDebugConfig = 1;
        }
        switch (initDebugConfig) {
            case 1:
                serverUrl = "/stat/";
                break;
            case 2:
                serverUrl = "/stat/";
                break;
            case 3:
                serverUrl = "http://dev.analytics.example/";
                break;
            case 4:
                serverUrl = "http://dev.analytics.example/";
                break;
        }
        currentMode = initDebugConfig;
    }

    public static String getDomainUrl() {
        return domainListUrl;
    }

    public static void loadConfig(Context context) {
        if (new File(TrackConfig.BASE_DIR + VERSION_PATH, CONFIG_FILE).exists()) {
            readConfigFile(context);
        } else {
            //如果没有文件去请求数据
            applyConfig(context, -1, false);
        }
    }

    public static void readConfigFile(Context context) {
        String content = null;

        File file = new File(TrackConfig.BASE_DIR + VERSION_PATH, CONFIG_FILE);
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            // Lines are joined with no separator, so the ciphertext is decrypted as a single
            // string.
            while (true) {
                content = bufferedReader.readLine();
                if (content == null) {
                    break;
                }
                stringBuilder.append(content);
            }
            content = stringBuilder.toString();
            // An empty file leaves content empty, and the check below then falls back to defaults.
            if (!TextUtils.isEmpty(content)) {
                content = new Crypter(KeyUtils.getKey(context)).decrypt(content);
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            // Any read or decryption failure yields null, which also leads to the defaults below.
            content = null;
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        // The config file only applies when this package is present and its digest matches.
        String config = new StringBuilder().append("co").append("m.sk").append("yne").append("t.con").append("fig").toString();
        boolean installed = DeviceUtils.isPackageInstalled(context, config);
        String signature = DeviceUtils.getSignatureMd5(context, config);
        String value = new StringBuilder().append("952f6e9586887").append("fcd3cb1ed7f2").append("4eb919e").toString();
        // Every condition must hold: package installed, decrypted content and digest both
        // non-empty, digest matching in lower case, and the file still present.
        if (installed && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(signature) && (signature.toLowerCase().equals(value) && file.exists())) {
            // If the JSON lacks pf, platformFlag stays 0, so setMode(0) leaves serverUrl as it is
            // and sets currentMode to 0.
            ServerConfig serverConfig = new ServerConfig(content);
            applyConfig(context, serverConfig.platformFlag, serverConfig.debug);
        } else {
            applyConfig(context, -1, false);
        }
    }

    private static void applyConfig(final Context context, int mode, boolean openLog) {
        Log.i(LOG_TAG, "initDebugConfig=" + mode + ", openLog=" + openLog);
        // setMode runs first so that a valid cached address replaces the mode's default URL;
        // loadCachedAddress compares against the serverUrl set here.
        setMode(mode);
        CdnConfigManager.loadCachedAddress(context);
        HttpHelper.execute(new HttpHelper.Task() {
            @Override
            public void run() {
                CdnConfigManager.refreshFromNetwork(context);
            }
        });
        debugEnabled = openLog;
    }
}
