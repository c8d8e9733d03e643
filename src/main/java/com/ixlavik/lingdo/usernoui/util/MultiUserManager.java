/*
 * Keeps a list of accounts, each a LedouAccounts entry keyed by username, in three stores. The
 * first is a JSON array file on the SD card, encrypted as a whole. The second is a file of the
 * same name in app-private storage, kept as plain JSON with only each entry's secret encrypted.
 * The third is a SharedPreferences map from username to "token;secret". Each store is changed by
 * reading its whole array, filtering by username and writing the array back. updateAccountFile
 * moves entries from an older SD-card file, which uses a separate device-id-based key, into the
 * new stores.
 */
package com.ixlavik.lingdo.usernoui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlavik.lingdo.lib.json.core.JsonDeserializer;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.utils.CryptUtils;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.lib.utils.Utils;
import com.ixlavik.lingdo.usernoui.bean.LedouAccounts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

/**
 * 多账号管理
 */
public class MultiUserManager {

    /**
     * Volatile so that the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile MultiUserManager instance;
    private static Object SynObject = new Object();
    private static final String OLD_ACCOUNTS_CONFIG = "ledou.data";
    private static final String ACCOUNTS_CONFIG = "ledou_new.data";
    private CryptUtils sCryptUtils;
    private CryptUtils old_sCryptUtils;
    private File oldAccountFile;
    private File localAccountFile;
    private SharedPreferences share;
    private String tag = "LD_MultiUserManager";
    public static String MULTIACCOUNTS_SHARE_CONTENT = "multi_accounts_share_content";

    private MultiUserManager() {
        oldAccountFile = new File(
                IdsLingdoConfig.SDCARD_ROOT_DIR, OLD_ACCOUNTS_CONFIG);
        // The old file's key is the device id plus a fixed suffix; it is used only to read that
        // file in updateAccountFile.
        old_sCryptUtils = new CryptUtils(IdsLingdoCache.get()
                .getNewUDID()
                + "OLD_ACCOUNTS_SALT_PLACEHOLDER");
        localAccountFile = new File(
                IdsLingdoConfig.SDCARD_ROOT_DIR, ACCOUNTS_CONFIG);
        Context context = IdsLingdoCache.get().getApplicationContext();
        share = context.getSharedPreferences(MULTIACCOUNTS_SHARE_CONTENT,
                Context.MODE_PRIVATE);
        // A fixed key, shared by the SD-card file, the per-entry secrets in the private file and
        // the two Override_ helpers.
        sCryptUtils = new CryptUtils("ACCOUNTS_CRYPT_KEY_PLACEHOLDER");
    }

    public static MultiUserManager getInstance() {
        if (instance == null) {
            synchronized (SynObject) {
                if (instance == null) {
                    instance = new MultiUserManager();
                }
            }
        }
        return instance;
    }

    public String Override_decrypt(String src) {
        return sCryptUtils.decrypt(src);
    }
    public String Override_encrypt(String src) {
        return sCryptUtils.encrypt(src);
    }

    /**
     * Replaces the SD-card file with the whole array encrypted as one string; any earlier content
     * is removed, not merged.
     */
    public void WriteAccountFile(JSONArray array) {
        if (localAccountFile.exists()) {
            localAccountFile.delete();
        }
        String target = sCryptUtils.encrypt(array.toString());
        Utils.writeSimplyFile(localAccountFile, target.getBytes());
    }

    /**
     * Removes the matching username from the SD-card list. With two or more entries, the list is
     * rewritten without that account. With zero entries, or a single entry that matches, the file
     * is deleted and the callback gets MODE_FILE_EMPTY. A single entry that does not match is left
     * as it is.
     */
    public void deleteLocalAccount(String username, MultiUserCallback managerCall) {
        try {
            JSONArray array = readAccountFile();
            if (array != null) {
                JSONArray newarray = new JSONArray();
                if (array.length() > 1){
                    JsonDeserializer deserializer = new JsonDeserializer();
                    for (int i = 0; i < array.length(); i++) {
                        LedouAccounts ledouAccounts = deserializer.deserialize(array.optString(i), LedouAccounts.class);
                        if (!ledouAccounts.username.equals(username)){
                            // Putting at index newarray.length() appends, so the kept entries stay
                            // in their original order.
                            newarray.put(
                                    newarray.length(),
                                    deserializer.serialize(ledouAccounts)
                            );
                        }
                    }
                    WriteAccountFile(newarray);
                }else if (array.length() == 0 || new JsonDeserializer().<LedouAccounts>deserialize(array.optString(0), LedouAccounts.class).username.equals(username)) {
                    localAccountFile.delete();
                    if (managerCall != null){
                        managerCall.onSuccess(MultiUserCallback.MODE_FILE_EMPTY);
                    }
                }
            } else {
                LogUtil.e("MulLoginDialog", "file does not exist");
            }
        } catch (Exception e) {
            if (IdsLingdoConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
        }
    }

    //删除 私有目录中缓存的账户信息
    public void deletePrivateCache(Context context, String username, MultiUserCallback managerCall){
        try {
            String s = Utils.readSimplelyFile(context.openFileInput(ACCOUNTS_CONFIG));
            JSONArray array = new JSONArray(s);
            JSONArray newarray = new JSONArray();
            if (array.length() > 1){
                JsonDeserializer deserializer = new JsonDeserializer();
                for (int i=0; i<array.length(); i++){
                    LedouAccounts ledouAccounts = deserializer.deserialize(array.optString(i), LedouAccounts.class);
                    if (!ledouAccounts.username.equals(username)){
                        newarray.put(deserializer.serialize(ledouAccounts));
                    }
                }
                writeFileData(context, ACCOUNTS_CONFIG, newarray.toString());
            }else if (array.length() == 0 || new JsonDeserializer().<LedouAccounts>deserialize(array.optString(0), LedouAccounts.class).username.equals(username)) {
                context.deleteFile(ACCOUNTS_CONFIG);
                if (managerCall != null){
                    managerCall.onSuccess(MultiUserCallback.MODE_FILE_EMPTY);
                }
            }
        } catch (Exception e) {
            if (IdsLingdoConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
        }
    }

    //查找 SD 卡目录下的账号信息
    public LedouAccounts findLocalAccount(String username){
        JSONArray array = readAccountFile();
        if (array != null) {
            JsonDeserializer deserializer = new JsonDeserializer();
            for (int i = 0; i < array.length(); i++) {
                LedouAccounts ledouAccounts = deserializer.deserialize(array.optString(i), LedouAccounts.class);
                if(ledouAccounts.username.equals(username)){
                    return ledouAccounts;
                }
            }
        }
        return null;
    }

    /**查找私有目录中缓存的帐号信息**/
    public LedouAccounts findPrivateCache(Context context, String username){
        try {
            String s = Utils.readSimplelyFile(context.openFileInput(ACCOUNTS_CONFIG));
            JSONArray array = new JSONArray(s);
            JsonDeserializer deserializer = new JsonDeserializer();
            for (int i=0; i<array.length(); i++){
                LedouAccounts ledouAccounts = deserializer.deserialize(array.optString(i), LedouAccounts.class);
                if (ledouAccounts.username.equals(username)){
                    // Only the secret is encrypted in the private file, so it is decrypted here
                    // before the entry is returned.
                    ledouAccounts.secret = sCryptUtils.decrypt(ledouAccounts.secret);
                    return ledouAccounts;
                }
            }
        }catch (FileNotFoundException e) {
            // A missing private file is logged and gives null, just like an unknown username.
            LogUtil.e(tag, e.getMessage());
        } catch (Exception e) {
            if (IdsLingdoConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns an empty list when the SD-card file is missing or cannot be decrypted or parsed.
     */
    public List<LedouAccounts> getAccountList() {
        List<LedouAccounts> accountList = new ArrayList<LedouAccounts>();
        JSONArray array = readAccountFile();
        if (array != null) {
            JsonDeserializer deserializer = new JsonDeserializer();
            for (int i = 0; i < array.length(); i++) {
                LedouAccounts ledouAccounts = deserializer.deserialize(array.optString(i), LedouAccounts.class);
                accountList.add(ledouAccounts);
            }
        }
        return accountList;
    }

    //获取账号列表，从私有目录读取
    public List<LedouAccounts> getPrivateAccountList(Context context){
        List<LedouAccounts> accountList = new ArrayList<LedouAccounts>();
        String s = null;
        try {
            s = Utils.readSimplelyFile(context.openFileInput(ACCOUNTS_CONFIG));
            JSONArray array = new JSONArray(s);
            JsonDeserializer deserializer = new JsonDeserializer();
            for (int i = 0; i < array.length(); i++) {
                LedouAccounts ledouAccounts = deserializer.deserialize(array.optString(i), LedouAccounts.class);
                // Each entry's secret is decrypted. Any failure ends the loop and returns only the
                // entries added so far.
                ledouAccounts.secret = sCryptUtils.decrypt(ledouAccounts.secret);
                accountList.add(ledouAccounts);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return accountList;
    }

    public String[] getTokenByUsr(String username) {
        String key = share.getString(username, null);
        // The stored value is "token;secret", so index 0 is the token and index 1 is the secret.
        // Returns null when the username has no entry.
        return key != null ? key.split(";") : null;
    }

    /**
     * Returns null when the file is missing, or when decryption or JSON parsing throws. Callers
     * use that null to mean there is no list.
     */
    public JSONArray readAccountFile() {
        if (localAccountFile.exists()) {
            String secret = Utils.readSimplelyFile(localAccountFile);
            try {
                String accountsString = sCryptUtils.decrypt(secret);
                JSONArray a = new JSONArray(accountsString);
                return a;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //读取私有目录文件的数据
    public String readFileData(Context context, String filename){
        String res = null;
        FileInputStream f = null;
        try {
            f = context.openFileInput(filename);
            // Sizes the buffer from available() and reads once. Returns null on any failure, such
            // as a missing file, which savePrivateCache takes as an empty list.
            byte [] buffer = new byte[f.available()];
            f.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    //删除保存的token信息
    public void removeTokenByUsr(String username) {
        SharedPreferences.Editor edit = share.edit();
        edit.remove(username);
        edit.commit();

    }

    //保存账号信息
    public void saveLedouAccounts(LedouAccounts ledouAccounts) {
        LogUtil.d(tag, "saveLedouAccounts" + ledouAccounts.username);
        try {
            JSONArray array = readAccountFile();
            JSONArray newarray = new JSONArray();
            JsonDeserializer deserializer = new JsonDeserializer();
            newarray.put(deserializer.serialize(ledouAccounts));
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    LedouAccounts accounts = deserializer.deserialize(array.optString(i), LedouAccounts.class);
                    if (!accounts.username.equals(ledouAccounts.username)) {
                        newarray.put(
                                deserializer.serialize(accounts)
                        );
                    }
                }
            }
            WriteAccountFile(newarray);
        } catch (Exception e) {
            if (IdsLingdoConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
        }
    }

    //保存私有目录缓存的账号信息
    public void savePrivateCache(Context context, LedouAccounts ledouAccounts){
        LogUtil.d(tag, "savePrivateCache" + ledouAccounts.username);
        try {
            String cache = readFileData(context, ACCOUNTS_CONFIG);
            JSONArray array = null;
            if (cache != null) {
                array = new JSONArray(cache);
            }
            JSONArray newarray = new JSONArray();

            // This encrypts the caller's object in place, so after the call its secret field holds
            // the encrypted text.
            ledouAccounts.secret = sCryptUtils.encrypt(ledouAccounts.secret);
            JsonDeserializer deserializer = new JsonDeserializer();
            newarray.put(deserializer.serialize(ledouAccounts));

            if (array != null){
                for (int i=0; i<array.length(); i++){
                    LedouAccounts accounts = deserializer.deserialize(array.optString(i), LedouAccounts.class);
                    if (!accounts.username.equals(ledouAccounts.username)){
                        newarray.put(deserializer.serialize(accounts));
                    }
                }
            }
            // Writes plain JSON; only the secret inside each entry was encrypted above.
            writeFileData(context, ACCOUNTS_CONFIG, newarray.toString());
        }catch (Exception e){
            if (IdsLingdoConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
        }
    }

    public void saveTokenByUsr(String username, String access_token, String secret) {
        // Nothing is stored unless both values are present, so getTokenByUsr never returns a pair
        // with a null half.
        if (access_token != null && secret != null) {
            SharedPreferences.Editor edit = share.edit();
            edit.putString(username, access_token + ";" + secret);
            edit.commit();
        } else {
            LogUtil.e(tag, "token或者secret为空");
        }
    }

    /**
     * 升级账号文件
     */
    public void updateAccountFile(Context context) {
        if (oldAccountFile.exists()) {
            LogUtil.d(tag, "转移账号信息");
            String secretpd = Utils.readSimplelyFile(oldAccountFile);
            try {
                String pd = old_sCryptUtils.decrypt(secretpd);
                JSONArray array = new JSONArray(pd);
                List<LedouAccounts> accountList = new ArrayList<LedouAccounts>();
                JsonDeserializer deserializer = new JsonDeserializer();
                for (int i = 0; i < array.length(); i++) {
                    LedouAccounts ledouAccounts = deserializer.deserialize(array.optString(i), LedouAccounts.class);
                    String[] tokenByUsr = getTokenByUsr(ledouAccounts.username);
                    String token = tokenByUsr != null?tokenByUsr[0]:null;
                    String secret = tokenByUsr != null?tokenByUsr[1]:null;
                    // The new file is written only after the loop, so this check gives the same
                    // answer for every entry.
                    if (!localAccountFile.exists()) {
                        // 生成新版本的账号文件
                        LedouAccounts mLedouAccounts = new LedouAccounts();
                        mLedouAccounts.username = ledouAccounts.username;
                        mLedouAccounts.appkey = IdsLingdoCache.get().getConsumerKey();
                        mLedouAccounts.openid = null;
                        mLedouAccounts.token = null;
                        accountList.add(mLedouAccounts);
                    }else {
                        LogUtil.d(tag, "新版账号文件已存在");
                    }
                    if(token != null && secret != null){
                        LedouAccounts privateAccount = new LedouAccounts();
                        privateAccount.username = ledouAccounts.username;
                        privateAccount.token = token;
                        privateAccount.secret = secret;
                        savePrivateCache(context, privateAccount);
                    }
                }
                if (!accountList.isEmpty()) {
                    // Each save puts its account at the front, so old [a, b] ends up as [b, a] in
                    // the new file.
                    for (LedouAccounts account : accountList)
                        saveLedouAccounts(account);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.d(tag, "旧版账号文件不存在");
        }
    }

    /**
     * Replaces a stored entry with the same username at its index and rewrites the file each time
     * a match is found. If nothing matches, the file is not changed.
     */
    public void updateLocalAccount(LedouAccounts ledouAccounts){
        try {
            JSONArray array = readAccountFile();
            if (array != null) {
                JsonDeserializer deserializer = new JsonDeserializer();
                for (int i = 0; i < array.length(); i++) {
                    LedouAccounts accounts = deserializer.deserialize(array.optString(i), LedouAccounts.class);
                    if (accounts.username.equals(ledouAccounts.username)) {
                        array.put(i, deserializer.serialize(ledouAccounts));
                        WriteAccountFile(array);
                    }
                }
            } else {
                LogUtil.e("MulLoginDialog", "file does not exist");
            }
        } catch (Exception e) {
            if (IdsLingdoConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
        }
    }

    //写私有目录文件
    public void writeFileData(Context context, String filename, String content){
        try {
            FileOutputStream outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes());
            outputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * An inner, non-static class, so it can only be created through a MultiUserManager instance.
     * onSuccess does nothing unless a subclass overrides it. Only the delete methods call it, and
     * only with MODE_FILE_EMPTY.
     */
    public class MultiUserCallback {
        public static final int MODE_FILE_EMPTY = 1;
        public void onSuccess(int result){}
    }
}
