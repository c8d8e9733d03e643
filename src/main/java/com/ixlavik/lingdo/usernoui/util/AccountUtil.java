/*
 * Keeps one token and secret per openid in the private "Guest_account_info" SharedPreferences
 * file. The pair is stored as the string "token-secret", encrypted with a CryptUtils keyed by the
 * cached device id. getInstance(Context) builds the single instance once, and writeToLoc and
 * readFromLoc then share that preferences file and cipher.
 */
package com.ixlavik.lingdo.usernoui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.utils.CryptUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息类
 */
public class AccountUtil {
    private SharedPreferences mShare;
    private static String TAG = "AccountUtil";
    private static volatile AccountUtil mInstance;
    /**
     * An empty array used only as the lock for the double-checked creation in getInstance.
     */
    private static byte[] sync = new byte[0];
    public static final String TENCEENT_ACCOUNT_INFO = "Guest_account_info";
    private static CryptUtils sCryptUtils;

    public static AccountUtil getInstance(Context context){
        if (null == mInstance){
            synchronized (sync){
                if (null == mInstance){
                    mInstance = new AccountUtil(context);
                }
            }
        }
        return mInstance;
    }

    private AccountUtil(Context context){
        mShare = context.getSharedPreferences(
                TENCEENT_ACCOUNT_INFO, Context.MODE_PRIVATE);
        // The field is static but set only here, and the constructor runs only once under the lock
        // in getInstance.
        sCryptUtils = new CryptUtils(IdsLingdoCache.get().getNewUDID());
    }

    /**
     * 从本地读取用户信息
     */
    public Map<String,String> readFromLoc(String Openid){
        String dataInfo;
        Map<String,String> UserInfo = null;
        // Returns null when nothing is stored for this openid or when decryption gives null.
        if((dataInfo=mShare.getString(Openid, null))!=null){
            //解密key
            String data = sCryptUtils.decrypt(dataInfo);
            if (data != null) {
            	// The limit of 2 splits at the first hyphen only, so "abc-d-e" gives token "abc"
            	// and secret "d-e"; a token must not contain a hyphen.
            	String[] vals = data.split("-", 2);
            	UserInfo = new HashMap<String, String>();
        		UserInfo.put("token", vals[0]);
        		UserInfo.put("secret", vals[1]);
        	}
        }
        return  UserInfo;
    }
    
    /**
     * 写入本地
     */
    public void writeToLoc(String openid, String token, String secret) {
        // Joins the pair with "-" in the exact form readFromLoc splits apart.
        String vals = token + "-" + secret;
        String key = sCryptUtils.encrypt(vals);
        SharedPreferences.Editor editor = mShare.edit();
        editor.putString(openid, key);
        editor.commit();
    }

}
