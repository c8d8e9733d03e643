/*
 * Loads configuration from text files in the app's assets into in-memory maps and hands out values
 * as strings, with "" whenever a file or key is absent. One instance is built lazily through
 * getDefault, and its constructor reads the RSA key file first and then the main skynet config,
 * which may be RSA-encrypted, DES-encrypted or plain JSON. Plugin configs are loaded on demand by
 * file name and kept per file. All file reads go through readFile, which caches each file's text
 * by name, so every asset is opened at most once.
 */
package com.ixlavik.lingdo.lib.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lingdo.lib.codec.base64.Base64Encoder;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.utils.Des;
import com.ixlavik.lingdo.lib.utils.RSACrypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件的统一加载类
 */
public class ResourceLoader {

    /**
     * Lock object for the lazy creation of the shared instance in getDefault.
     */
    private static final byte[] SYN = new byte[0];

    private static ResourceLoader sLoader = null;

    /**
     * DES key used by the second decoding attempt in initSkynetConfig; it is filled once by the
     * static block below, before any instance exists.
     */
    private static StringBuilder sKey = new StringBuilder();

    // 拼接 DES 解密密钥
    static {
        sKey.append("i");
        sKey.append("xd");
        // Removes the character at index 1 of what has been appended so far, so the order of these
        // appends cannot change without changing the key.
        sKey.delete(1, 2);
        sKey.append("re");
        sKey.append("am");
        sKey.append("s");
        sKey.append("ky");
        sKey.append(((int) Math.pow(2, 3)) + 12);
        sKey.append((int) Math.log(1));
        sKey.append((int) Math.sqrt(81));
        sKey.append("110");
    }

    /**
     * Main config entries, filled by initSkynetConfig and putConfig.
     */
    private HashMap<String, String> mConfigs = new HashMap<String, String>();
    /**
     * Cache of file text keyed by asset name; unreadable files are stored as "" so they are not
     * retried.
     */
    private ConcurrentHashMap<String, String> mFileStrings = new ConcurrentHashMap<String, String>();
    /**
     * One key/value map per plugin config file name, filled by loadPluginConfig.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, String>> mPluginsConfigs = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();
    /**
     * Entries from RSA_config.txt; initSkynetConfig reads its "publicKey" entry.
     */
    private HashMap<String, String> mRSAConfigs = new HashMap<String, String>();
    private Context mAppContext;
    /**
     * 获得ResourceLoader
     *
     * @param context 上下文
     * @return ResourceLoader;
     */
    public static ResourceLoader getDefault(Context context) {
        if (sLoader == null) {
            synchronized (SYN) {
                if (sLoader == null) {
                    // The application context is kept instead of the caller's context, since this
                    // instance lives for the whole process.
                    sLoader = new ResourceLoader(context.getApplicationContext());
                }
            }
        }

        return sLoader;
    }

    private ResourceLoader(Context context) {
        mAppContext = context;
        // Must run before initSkynetConfig, which needs publicKey from mRSAConfigs; if it is
        // missing, getRSAConfig returns "" and that empty key is what the RSA step receives.
        initRSAConfig();
        initSkynetConfig();
    }

    private void initRSAConfig() {

        String configs = readFile("RSA_config.txt");

        // readFile returns "" for a missing asset, so a missing file leaves the map empty.
        if (!configs.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(configs);
                Iterator<?> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    mRSAConfigs.put(key, jsonObject.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 依次尝试 RSA 解密、DES 解密、明文 JSON
    private void initSkynetConfig() {
        String configs = readFile("skynet_config.txt");
        if (!configs.equals("")) {
            try {
                // First attempt: the file is a JSON array of Base64 chunks, each RSA-decrypted on
                // its own with the public key; the chunks are joined and then URL-decoded as a
                // whole.
                JSONArray array = new JSONArray(configs);
                String publicKey  = getRSAConfig("publicKey");
                StringBuffer sb = new StringBuffer();
                int length = array.length();
                for (int i=0; i<length; i++) {
                    String string = array.getString(i);
                    byte[] data = new Base64Encoder().decode(string);
                    sb.append(new String(RSACrypt.decryptByPublicKey(data, publicKey)));
                }
                String skynet_config = URLDecoder.decode(sb.toString());

                if (IdsLingdoConfig.DEBUG_VERSION) {
                    Log.i("RSA","skynet_config.txt="+ skynet_config);
                }

                JSONObject jsonObject = new JSONObject(skynet_config);
                Iterator<?> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    mConfigs.put(key, jsonObject.getString(key));
                }

            } catch (Exception ignore) {
                // Second attempt, reached on any exception from the first: the same array is
                // decoded chunk by chunk with DES and sKey. Entries already put by a first attempt
                // that failed partway stay in mConfigs, and any same keys are overwritten here.
                try {
                    JSONArray array = new JSONArray(configs);
                    StringBuffer sb = new StringBuffer();
                    int length = array.length();
                    for (int i=0; i<length; i++) {
                        String string = array.getString(i);
                        sb.append(Des.decode(sKey.toString(), string));
                    }
                    String skynet_config = URLDecoder.decode(sb.toString(), "utf-8");

                    if (IdsLingdoConfig.DEBUG_VERSION) {
                        Log.i("DES","skynet_config.txt="+ skynet_config);
                    }
                    JSONObject jsonObject = new JSONObject(skynet_config);
                    Iterator<?> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next().toString();
                        mConfigs.put(key, jsonObject.getString(key));
                    }

                } catch (Exception ignored) {
                    // Last attempt: the raw file is read as a plain JSON object; if that also
                    // fails, mConfigs keeps whatever earlier attempts put in it.
                    try {
                        JSONObject jsonObject = new JSONObject(configs);
                        Iterator<?> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            mConfigs.put(key, jsonObject.getString(key));
                        }
                    } catch (JSONException e) {

                    }
                }

            }
        }
    }

    /**
     * 返回Skynet .txt 配置文件中的值。
     *
     * @param key 要去的值的key
     * @return 值；
     */
    public String getConfig(String key) {
        String value = mConfigs.get(key);
        // A missing key and an empty value both give "", so callers cannot tell them apart.
        return value == null ? "" : value;
    }

    /**
     * 返回本地插件配置的值
     *
     * @param pluginFileName 本地插件配置文件名称
     * @param key            要得到的值的key
     * @return 值；
     */
    public String getPluginConfig(String pluginFileName, String key) {
        ConcurrentHashMap<String, String> configs = mPluginsConfigs.get(pluginFileName);

        // The file was never loaded through loadPluginConfig, or it held no keys.
        if (configs == null) {
            return "";
        }

        String value = configs.get(key);

        return value == null ? "" : value;
    }

    /**
     * 返回RSA .txt 配置文件中的值
     *
     * @param key 要取的值的key，如 publicKey
     * @return 值；
     */
    public String getRSAConfig(String key) {
        String value = mRSAConfigs.get(key);
        return value == null ? "" : value;
    }

    public void loadPluginConfig(String fileName) {
        String configs = readFile(fileName);
        if (!configs.equals("")) {
            try {
                // The map is only created once the first key is seen, so an empty JSON object
                // stores nothing and leaves any earlier map for this file in place.
                ConcurrentHashMap<String, String> map = null;
                JSONObject jsonObject = new JSONObject(configs);
                Iterator<?> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    if (map == null) {
                        map = new ConcurrentHashMap<String, String>();
                    }
                    String key = iterator.next().toString();
                    map.put(key, jsonObject.getString(key));
                }
                if (map != null) {
                    // Replaces any earlier map for this file; since readFile caches text, loading
                    // the same file again yields the same entries.
                    mPluginsConfigs.put(fileName, map);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Adds or overwrites a main config entry at runtime; it lasts only for this process.
     */
    public void putConfig(String key, String value) {
        mConfigs.put(key, value);
    }

    public String readFile(String fileName) {
        String configs = "";
        // Locks on the instance so two threads cannot read the same asset and fill the cache at
        // the same time.
        synchronized (this) {

            if (TextUtils.isEmpty(fileName)) {
                // Checked before the cache lookup because ConcurrentHashMap throws on a null key.
                return configs;
            }

            configs = mFileStrings.get(fileName);
            if (configs == null) {
                InputStream in = null;
                ByteArrayOutputStream bos = null;
                try {
                    in = mAppContext.getAssets().open(fileName);
                    byte[] bytes = new byte[1024];
                    int size = in.read(bytes);
                    // Copies the stream in 1024-byte chunks until read reports no more bytes.
                    bos = new ByteArrayOutputStream(1024);
                    while (size > 0) {
                        bos.write(bytes, 0, size);
                        size = in.read(bytes);
                    }
                    configs = bos.toString();
                    mFileStrings.put(fileName, configs);
                } catch (IOException e) {
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignore) {
                        }
                    }
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException ignore) {
                        }
                    }
                }
                // Reached only when the cache had no entry and opening or reading the asset threw,
                // since a file that was read successfully, even an empty one, gives a non-null
                // string. Caching "" here makes later calls skip the asset lookup.
                if (configs == null) {
                    configs = "";
                    mFileStrings.put(fileName, configs);
                }
            }
        }
        return configs;
    }

}
