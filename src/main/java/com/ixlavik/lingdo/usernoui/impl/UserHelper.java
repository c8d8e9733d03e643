/*
 * Saves the signed-in user's session and login details in the private "user" SharedPreferences
 * file and reads them back. The token, the token secret and the remembered quick-login password
 * are encrypted with CryptUtils under one of two keys built in the static initializer. Names, ids,
 * the phone, the login type and the upgrade flag are stored as plain values. Each save method
 * opens an editor, writes its keys and calls commit, so a getter sees a value only after the
 * matching save has run.
 */
package com.ixlavik.lingdo.usernoui.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlavik.lingdo.lib.utils.CryptUtils;
import com.ixlavik.lingdo.lib.utils.LogUtil;

public class UserHelper {
	/**
	 * The token key is used only for KEY_TOKEN, while the secret key serves both KEY_SECRET and
	 * KEY_QUICKLY_PWD, so changing either key leaves values stored earlier unreadable.
	 */
	private static final String sTokenKey;
	private static final String sSecretKey;

	// Cipher keys are assembled character by character at class load.
	static {
		StringBuilder sb = new StringBuilder();
		sb.append('a');
		sb.append('c');
		sb.append('c');
		sb.append('t');
		sb.append('0');
		sb.append('k');
		sb.append('e');
		sb.append('n');
		sTokenKey = sb.toString();
		sb.setLength(0);
		sb.append('a');
		sb.append('c');
		sb.append('5');
		sb.append('e');
		sb.append('c');
		sb.append('r');
		sb.append('e');
		sb.append('T');
		sSecretKey = sb.toString();
	}

	private SharedPreferences mUserPreferences;

	public UserHelper(final Context pContext) {
		mUserPreferences = pContext.getSharedPreferences("user",
				Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when no token is stored or when decryption throws, so a caller cannot tell a
	 * missing token from an unreadable one.
	 */
	public String getAccessToken() {

		String tokenStr = mUserPreferences.getString(KEY_TOKEN, null);
		String token = null;
		if (tokenStr != null) {
			try {
				final CryptUtils cuI = new CryptUtils(sTokenKey);
				token = cuI.decrypt(tokenStr);
			} catch (Exception e) {
				token = null;
			}
		}
		return token;
	}

	static final String ACCOUNT_UPGRADE_SIGN = "upgrade_account";

	/**
	 * Defaults to true when signAccountUpgradeType has never been called.
	 */
	public boolean getAccountUpgradeSign() {

		return mUserPreferences.getBoolean(ACCOUNT_UPGRADE_SIGN, true);
	}

	public int getLastLoginType() {

		// Defaults to login type 1 until saveLoginType stores a value.
		return mUserPreferences.getInt(KEY_LOGIN, 1);
	}

	public String getLastUser() {

		return mUserPreferences.getString(KEY_NICKNAME, null);
	}

	public String getLastUserId() {

		return mUserPreferences.getString(KEY_USER_ID, null);
	}

	public String getPlayerPhone() {
		return mUserPreferences.getString(KEY_PLAYER_PHONE, null);
	}

	/**
	 * Returns the saved name only while the KEY_QUICKLY flag is true; after quicklyLogin with
	 * autoRember false has cleared both keys, this gives null.
	 */
	public String getQuicklyLoginName(){
		return mUserPreferences.getBoolean(KEY_QUICKLY, false)?mUserPreferences.getString(KEY_QUICKLY_LOGINNAME, null):null;
	}
	
	/**
	 * Reads KEY_QUICKLY_PWD and decrypts it with the secret key only when the quick flag is set;
	 * otherwise it returns null.
	 */
	public String getQuicklyLoginPwd() {
		String quickttStr = null;
		String quickt = null;
		if(mUserPreferences.getBoolean(KEY_QUICKLY, false)){
			quickttStr =  mUserPreferences.getString(KEY_QUICKLY_PWD, null);
			quickt = new CryptUtils(sSecretKey).decrypt(quickttStr);
		}
		return quickt;
	}

	public String getTokenSecret() {
		String secretStr = mUserPreferences.getString(KEY_SECRET, null);
		String secret = null;
		if (secretStr != null) {
			secret = new CryptUtils(sSecretKey).decrypt(secretStr);
		}
		return secret;
	}

	/**
	 * With autoRember true, the name, the flag and the encrypted password are written together;
	 * with false, all three keys are removed, so the quick-login getters return null afterward.
	 */
	public void quicklyLogin(String pName, boolean autoRember, String pPwd) {
		SharedPreferences.Editor editor = mUserPreferences.edit();
		if (autoRember) {
			editor.putString(KEY_QUICKLY_LOGINNAME, pName);
			editor.putBoolean(KEY_QUICKLY, autoRember);
			String e = new CryptUtils(sSecretKey).encrypt(pPwd);
			editor.putString(KEY_QUICKLY_PWD, e);
		} else {
			editor.remove(KEY_QUICKLY_LOGINNAME);
			editor.remove(KEY_QUICKLY);
			editor.remove(KEY_QUICKLY_PWD);
		}
		editor.commit();
	}

	public void saveLoginType(int pLoginType) {
		LogUtil.d("UserHelp", "当前登录类型为" + pLoginType);
		SharedPreferences.Editor editor = mUserPreferences.edit();
		editor.putInt(KEY_LOGIN, pLoginType);
		editor.commit();
	}

	/**
	 * The token and the secret are encrypted under different keys, matching getAccessToken and
	 * getTokenSecret, and both writes go through one editor and one commit.
	 */
	public void saveTokenAndSecret(String pToken, String pSecret) {

		final CryptUtils cuI = new CryptUtils(sTokenKey);
		final CryptUtils secretCryptII = new CryptUtils(sSecretKey);

		String tokenCrypt = cuI.encrypt(pToken);
		String secretCrypt = secretCryptII.encrypt(pSecret);

		SharedPreferences.Editor editor = mUserPreferences.edit();
		editor.putString(KEY_TOKEN, tokenCrypt);
		editor.putString(KEY_SECRET, secretCrypt);
		editor.commit();
	}

	static final String KEY_USER_ID = "last_uid";
	static final String KEY_NICKNAME = "last_uname";
	static final String KEY_PLAYER_PHONE = "player_phone";
	static final String KEY_LOGIN = "last_login_type";
	static final String KEY_QUICKLY = "is_quick";
	static final String KEY_QUICKLY_PWD = "quick_p";
	static final String KEY_QUICKLY_LOGINNAME = "quickly_login_name";
	static final String KEY_SECRET = "se";
	static final String KEY_TOKEN = "tk";
	static final String KEY_GAME_UID = "game_uid";
	private static final String TAG = "UserHelper";

	/**
	 * The game id is written under KEY_GAME_UID in the same commit as the other three values.
	 */
	public void saveUser(String uname, String pPlayerPhone, String pLastUserId,
			String pGame_id) {
		LogUtil.d(TAG, "saveUser userId:" + pLastUserId + ",gameUid:" + pGame_id);
		SharedPreferences.Editor editor = mUserPreferences.edit();
		editor.putString(KEY_NICKNAME, uname);
		editor.putString(KEY_PLAYER_PHONE, pPlayerPhone);
		editor.putString(KEY_USER_ID, pLastUserId);
		editor.putString(KEY_GAME_UID, pGame_id);
		editor.commit();
	}

	public void setQuicklyLoginName(String pName) {
		SharedPreferences.Editor editor = mUserPreferences.edit();
		editor.putString(KEY_QUICKLY_LOGINNAME, pName);
		editor.commit();
	}

	/**
	 * The argument becomes the value that getAccountUpgradeSign returns.
	 */
	public void signAccountUpgradeType(boolean pDemote) {
		SharedPreferences.Editor editor = mUserPreferences.edit();
		editor.putBoolean(ACCOUNT_UPGRADE_SIGN, pDemote);
		editor.commit();
	}
}
