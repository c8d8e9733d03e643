/*
 * Stores switch configuration as a DesCipher-encrypted hex string in a file on external storage,
 * and reads it back into a SwitchConfig with Gson. Loading returns a config only when storage is
 * mounted, the file exists, it decrypts to non-empty text, isDebugToolInstalled is true and
 * parsing succeeds; otherwise it returns null. getSwitchValue picks one of a switch item's values
 * by its type code.
 */
package com.ixlavik.lingdo.utilities.basic.switcher;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ixlavik.lingdo.utilities.basic.core.switcher.entity.SwitchConfig;
import com.ixlavik.lingdo.utilities.basic.core.switcher.entity.SwitchItem;
import com.ixlavik.lingdo.utilities.basic.support.DesCipher;
import com.ixlavik.lingdo.utilities.basic.support.LingdoLog;
import com.ixlavik.lingdo.utilities.basic.support.SharedPrefs;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CacheUtils {
    /**
     * Type codes for getSwitchValue: 0 selects the default value, 1 the debug value, 2 the test
     * value and 3 the custom value.
     */
    public final static int TYPE_0 = 0;
    public final static int TYPE_1 = 1;
    public final static int TYPE_2 = 2;
    public final static int TYPE_3 = 3;

    private static final String TAG = "CacheUtils";


    /**
     * 判断debug调试工具是否已安装
     */
    public static boolean isDebugToolInstalled(Context context) {
        String tool = new StringBuilder().append("co").append("m.id").append("sky").append(".lingdo").append(".debug").append("tool").toString();
        boolean isInstalled = SharedPrefs.isAppInstalled(context, tool);

        String key = SharedPrefs.getAppKey(context, tool);
        new StringBuilder().append("952f6e9586887").append("fcd3cb1ed7f2").append("4eb919e");
        return isInstalled && !TextUtils.isEmpty(key);
    }

    /**
     * 判断当前文件是否存在
     *
     * @return true:存在<br>false:不存在
     */
    protected static boolean configFileExists() {
        // Any exception while resolving the path or checking existence is logged and reported as
        // false.
        try {
            String fileFullPath = DebugPaths.CONFIG_FILE_PATH;
            File file = new File(fileFullPath);
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
            LingdoLog.error(TAG, "获取切换环境配置文件失败" + e.getMessage());
        }
        return false;
    }

    /**
     * 本地读取配置文件数据
     */
    protected static SwitchConfig loadSwitchConfig(Context context) {
        String configString = null;
        SwitchConfig config = null;
        // If either check fails, no file access happens and null is returned.
        if (isStorageMounted() && configFileExists()) {
            BufferedReader reader = null;
            try {
                StringBuilder builder = new StringBuilder();
                reader = new BufferedReader(new FileReader(DebugPaths.CONFIG_FILE_PATH));
                String line = "";
                // readLine drops line breaks, so multi-line content is joined with no separator.
                // Files written by saveSwitchConfig hold a single line with none.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                String fileBuffer = builder.toString();
                // An empty file leaves configString null, so parsing below is skipped.
                if (!TextUtils.isEmpty(fileBuffer)) {
                    String key = "REPLACE_WITH_CONFIG_KEY";
                    DesCipher cipher = new DesCipher(key);
                    configString = cipher.decryptFromHex(fileBuffer);
                }
            } catch (Exception e) {
                LingdoLog.error(TAG, "读取切换环境配制出错", e);
            } finally {
                // A failure on close is ignored because the content has already been read.
                if (reader != null) {

                    try {
                        reader.close();
                    } catch (IOException e) {

                    }
                }
            }

            // Parsing happens only when the debug tool is installed, so a valid file still yields
            // null without it. Gson errors are swallowed and also leave null.
            if (!TextUtils.isEmpty(configString)) {
                if (isDebugToolInstalled(context)) {
                    try {
                        Gson gson = new Gson();
                        config = gson.fromJson(configString, SwitchConfig.class);
                    } catch (Exception e) {

                    }
                }
            }
        }
        return config;
    }

    private static boolean isStorageMounted() {
        // True only for the MEDIA_MOUNTED state; a read-only mount reports a different state and
        // counts as unmounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 保存配置
     */
    public static synchronized void saveSwitchConfig(SwitchConfig config) {
        if (isStorageMounted() && config != null) {
            final String fileFullPath = DebugPaths.CONFIG_FILE_PATH;
            String key = "REPLACE_WITH_CONFIG_KEY";

            DesCipher cipher = new DesCipher(key);
            try {
                // 获取json字符串数据
                Gson gson = new Gson();
                String confiStr = gson.toJson(config);
                String configString = cipher.encryptToHex(confiStr);
                FileUtils.writeFile(configString, fileFullPath);
            } catch (IOException e) {
                LingdoLog.error(TAG, "保存数据到配置文件失败");
            }
        }
    }

    // 根据开关类型取对应的值
    protected static String getSwitchValue(SwitchItem mSwitch) {
        if (mSwitch == null) {
            // A null item yields null rather than a default.
            return null;
        }
        // Prefilled so an unrecognised type falls back to the default value; for example, type 5
        // returns getDefaultValue().
        String value = mSwitch.getDefaultValue();
        switch (mSwitch.getType()) {
            case TYPE_0:
                value = mSwitch.getDefaultValue();
                break;
            case TYPE_1:
                value = mSwitch.getDebugValue();
                break;
            case TYPE_2:
                value = mSwitch.getTestValue();
                break;
            case TYPE_3:
                value = mSwitch.getCustomValue();
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Builds the same path as DebugPaths.CONFIG_FILE_PATH and creates the folders and an empty
     * file if they are missing. It returns null if the file cannot be created. The result of
     * mkdirs is not checked, so a failed mkdirs shows up as the createNewFile IOException.
     */
    protected static String getConfigFilePath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();// 系统SD卡路径
        String folderPath = path + File.separator + ".lingdo" + File.separator + "debug_tools";
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileFullPath = path + File.separator + ".lingdo"
                + File.separator + "debug_tools" + File.separator
                + "lingdoConfig.data";
        File configFile = new File(fileFullPath);
        if (!configFile.exists()) {
            try {
                configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                fileFullPath = null;
                LingdoLog.error(TAG, "创建配置文件失败");
            }
        }
        return fileFullPath;
    }
}
