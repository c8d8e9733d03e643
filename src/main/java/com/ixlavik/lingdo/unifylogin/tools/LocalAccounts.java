/*
 * Keeps an in-memory list of login results and persists it as an encrypted JSON array in a
 * shared-preferences file. The constructor decrypts and loads the stored list once.
 * addAccountToLocal updates the list, sorts it newest login first and rewrites the whole store,
 * while saveRamData writes the current list unchanged. Each array element is a Gson JSON string,
 * so reading parses the array and then each element. Construction takes its context from
 * UnifyLoginCache, so UnifyLoginCache.get(Activity) must have run before the first getInstance
 * call.
 */
package com.ixlavik.lingdo.unifylogin.tools;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lingdo.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.lingdo.utilities.basic.support.DesCipher;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class LocalAccounts {

    private final String tag = "LocalAccounts";
    private static LocalAccounts instance;
    /**
     * Guards instance creation; getInstance is also synchronized on the class.
     */
    private static byte[] lock = new byte[0];
    private SharedPreferences mUnifyAccountPreferences;
    private final String KEY_ACCOUNTS = "unifyaccounts";
    /**
     * Duplicate checks rely on UnifyLoginResult.equals; after addAccountToLocal, index 0 holds the
     * most recent login.
     */
    List<UnifyLoginResult> unifyLoginResultList = new ArrayList();

    public static synchronized LocalAccounts getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new LocalAccounts();
            }
        }
        return instance;
    }

    private LocalAccounts() {
        // Mode 0 opens the preferences file as private to the app.
        mUnifyAccountPreferences = UnifyLoginCache.get().getmActivity().getSharedPreferences("UnifyAccounts", 0);
        readAccounts();
    }

    //读取本地
    private void readAccounts() {
        String accountString = readAccountString();
        Gson mgson = new Gson();
        // A missing or empty stored value leaves the list empty.
        if (!TextUtils.isEmpty(accountString)) {
            JSONArray array = null;
            try {
                array = new JSONArray(accountString);
                for (int i = 0; i < array.length(); i++) {
                    UnifyLoginResult result = mgson.fromJson(array.getString(i), UnifyLoginResult.class);
                    // Remove then add moves a duplicate to the end, so a later equal entry
                    // replaces an earlier one.
                    if (unifyLoginResultList.contains(result)) {
                        unifyLoginResultList.remove(result);
                    }
                    unifyLoginResultList.add(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 读取并解密本地保存的帐号列表
     */
    public String readAccountString() {

        StringBuilder KEY_ACCOUNT_SECRET = new StringBuilder("ACCOUNTS").append("_")
                .append("SECRET").append("_").append("PLACEHOLDER");
        String accounts = mUnifyAccountPreferences
                .getString(KEY_ACCOUNTS, null);
        // Returns null when nothing is stored; otherwise decrypts the hex text with a DES key
        // assembled from fixed parts, which must match the key in writeAccountString for stored
        // data to read back.
        if (!TextUtils.isEmpty(accounts)) {
            DesCipher des = new DesCipher(KEY_ACCOUNT_SECRET.toString());
            return des.decryptFromHex(accounts);
        }
        return null;
    }

    /**
     * 添加帐号
     */
    public void addAccountToLocal(UnifyLoginResult unifyLoginResult) {

        if (unifyLoginResultList.contains(unifyLoginResult)) {
            unifyLoginResultList.remove(unifyLoginResult);
        }
        unifyLoginResultList.add(unifyLoginResult);

        Collections.sort(unifyLoginResultList, new Comparator<UnifyLoginResult>() {
            @Override
            public int compare(UnifyLoginResult o1, UnifyLoginResult o2) {
                // Sorts by last_login_time descending: times 100 and 200 end up ordered 200, then
                // 100. Equal times return 0, and the stable sort keeps their order.
                if (o1.account.last_login_time == o2.account.last_login_time) {
                    return 0;
                }
                return o1.account.last_login_time > o2.account.last_login_time ? -1 : 1;
            }
        });

        Gson mgson = new Gson();
        String gsonString = mgson.toJson(unifyLoginResult);
        JSONArray array = createStrByAccountList();
        Log.i(tag, "===>" + array.length());
        // The whole list is rewritten, not just the added entry.
        writeAccountString(array.toString());
    }

    private JSONArray createStrByAccountList() {
        JSONArray array = new JSONArray();
        Gson mgson = new Gson();
        for (UnifyLoginResult result : unifyLoginResultList) {
            array.put(mgson.toJson(result));
        }
        return array;
    }

    public void writeAccountString(String accountsStr) {
        StringBuilder KEY_ACCOUNT_SECRET = new StringBuilder("ACCOUNTS").append("_")
                .append("SECRET").append("_").append("PLACEHOLDER");

        DesCipher des = new DesCipher(KEY_ACCOUNT_SECRET.toString());
        String accounts = des.encryptToHex(accountsStr);

        SharedPreferences.Editor editor = mUnifyAccountPreferences.edit();
        editor.putString(KEY_ACCOUNTS, accounts);

        // commit writes synchronously and blocks the caller until the file is written.
        editor.commit();
    }

    public void saveRamData() {
        writeAccountString(createStrByAccountList().toString());
    }

    /**
     * Returns the live list, so changes made by callers are what saveRamData later writes.
     */
    public List<UnifyLoginResult> getUnifyLoginResultList() {
        return unifyLoginResultList;
    }

    /**
     * Changes only the in-memory list; saveRamData must run for the removal to reach storage.
     */
    public void removeAccount(UnifyLoginResult result) {
        unifyLoginResultList.remove(result);
    }
}
