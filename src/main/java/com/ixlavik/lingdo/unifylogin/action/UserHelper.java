/*
 * Persists the last login's account data in the private "user" SharedPreferences file. The access
 * token, token secret and quick-login password are DES-encrypted to hex with one of two fixed
 * keys, while nickname, user ID, phone, game UID and login type are stored as plain values. Each
 * save method opens its own editor and commits synchronously. Each getter reads back what the
 * matching save wrote, returning null (or 1 for the login type) when nothing was saved.
 * Quick-login entries are guarded by a boolean flag that quicklyLogin sets or clears together with
 * the name and password.
 */
package com.ixlavik.lingdo.unifylogin.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ixlavik.lingdo.utilities.basic.support.DesCipher;

public class UserHelper {

    static final String ACCOUNT_UPGRADE_SIGN = "upgrade_account";
    private static final String DEFAULT_USER_ID = "DefaultUserId";

    private static final String DEFAULT_USER_NAME = "DefaultUsername";
    
    static final String KEY_SECRET = "se", KEY_PLAYER_PHONE = "player_phone", KEY_NICKNAME = "last_uname", KEY_USER_ID = "last_uid", KEY_GAME_UID = "game_uid";
    // 记录token的变量
    static final String KEY_TOKEN = "tk";

    /**
     * Keys handed to DesCipher: sTokenKey is used only for the access token, and sSecretKey for
     * the token secret and the quick-login password, so a value must be decrypted with the same
     * key it was encrypted with.
     */
    private final static String sTokenKey;
    private final static String sSecretKey;

    static
    {
         StringBuilder sb = new StringBuilder();
         sb.append("TOKEN_KEY_PLACEHOLDER");
         sTokenKey = sb.toString();
         sb.setLength(0);
         sb.append("SECRET_KEY_PLACEHOLDER");
         sSecretKey = sb.toString();
    }
    
    private SharedPreferences mUserPreferences;


    public UserHelper(Context context) {
        mUserPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Returns null both when no token was saved and when decryption throws, because the exception
     * is caught and defaultValue keeps its null.
     */
    public String getAccessToken() {
        String defaultValue = null;
        String restr;
        restr = mUserPreferences.getString(KEY_TOKEN, null);
        if (restr != null) {
            try {
                DesCipher cipher = new DesCipher(sTokenKey);

                defaultValue = cipher.decryptFromHex(restr);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public String getTokenSecret() {
        String rstr = mUserPreferences.getString(KEY_SECRET, null);

        // Unlike getAccessToken, there is no try/catch here, so any exception from decryptFromHex
        // reaches the caller.
        if (rstr != null) {
            DesCipher cipher = new DesCipher(sSecretKey);
            String ret = cipher.decryptFromHex(rstr);


            return ret;
        }

        return null;
    }

    public String getLastUser() {
        return mUserPreferences.getString(KEY_NICKNAME, null);
    }

    public String getLastUserId() {
        return mUserPreferences.getString(KEY_USER_ID, null);
    }

    public void saveTokenAndSecret(String token, String secret) {
        DesCipher cipher = new DesCipher(sTokenKey);
        DesCipher cipher1 = new DesCipher(sSecretKey);

        String tokenStr = cipher.encryptToHex(token);
        String secretStr = cipher1.encryptToHex(secret);
        Editor editor = mUserPreferences.edit();

        editor.putString(KEY_TOKEN, tokenStr);
        editor.putString(KEY_SECRET, secretStr);
        // Both encrypted values go out in one commit, so they are written together.
        editor.commit();
    }

    public void saveUser(String nickname, String userId) {
        Editor editor = mUserPreferences.edit();

        editor.putString(KEY_NICKNAME, nickname);
        editor.putString(KEY_USER_ID, userId);
        editor.commit();
        
    }
    
    public void saveUser(String nickname, String playerPhone, String userId, String gameUid) {
        Editor editor = mUserPreferences.edit();
        editor.putString(KEY_NICKNAME, nickname);
        editor.putString(KEY_PLAYER_PHONE, playerPhone);
        editor.putString(KEY_USER_ID, userId);
        editor.putString(KEY_GAME_UID, gameUid);
        editor.commit();
    }

    //login type
    public void saveLoginType(int type)
    {
        Editor e = mUserPreferences.edit();
        e.putInt(KEY_LOGIN, type);
        e.commit();
    }
    static final String KEY_LOGIN = "last_login_type";
    static final String KEY_QUICKLY_LOGINNAME = "quickly_login_name";
    static final String KEY_QUICKLY = "is_quick";
    static final String KEY_QUICKLY_PWD = "quick_p";
    public int getLastLoginType()
    {
        // Defaults to 1 when saveLoginType has never been called.
        return mUserPreferences.getInt(KEY_LOGIN, 1);
    }

    //快速登录记录
    public String getQuicklyLoginPwd()
    {
        String restr = null;
        // The password is read and decrypted only while the is_quick flag is true; otherwise restr
        // stays null and null is returned.
        if (mUserPreferences.getBoolean(KEY_QUICKLY,false)) {
            restr = mUserPreferences.getString(KEY_QUICKLY_PWD, null);
            DesCipher cipher = new DesCipher(sSecretKey);

            return cipher.decryptFromHex(restr);
        }
        return restr;
    }
    /**
     * Writes only the name; getQuicklyLoginName still returns null unless quicklyLogin(..., true,
     * ...) has set the is_quick flag.
     */
    public void setQuicklyLoginName(String loginName)
    {
        Editor e = mUserPreferences.edit();
        e.putString(KEY_QUICKLY_LOGINNAME, loginName);
        e.commit();
    }
    public String getQuicklyLoginName()
    {
        if(mUserPreferences.getBoolean(KEY_QUICKLY,false)){
            return mUserPreferences.getString(KEY_QUICKLY_LOGINNAME, null);
        }
        return null;
    }
    public void quicklyLogin(String name, boolean quick, String pwd)
    {
        Editor e = mUserPreferences.edit();
        // When quick is false, all three quick-login keys are removed, so both quick-login getters
        // return null afterwards.
        if (quick) {  //快速登陆 true，取消 false
            e.putString(KEY_QUICKLY_LOGINNAME, name);
            e.putBoolean(KEY_QUICKLY, quick);
            DesCipher cipher = new DesCipher(sSecretKey);
            e.putString(KEY_QUICKLY_PWD, cipher.encryptToHex(pwd));
        } else {
            e.remove(KEY_QUICKLY_LOGINNAME);
            e.remove(KEY_QUICKLY);
            e.remove(KEY_QUICKLY_PWD);
        }
        e.commit();
    }
}
