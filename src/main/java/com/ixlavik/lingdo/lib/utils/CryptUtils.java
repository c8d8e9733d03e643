package com.ixlavik.lingdo.lib.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the SDK's cached texts (prefs and files) with a key text: DES/ECB/PKCS5Padding with the
 * first 8 bytes of the key's MD5, Base64 text out. decrypt returns null for text it cannot read.
 */
public class CryptUtils {

    private final SecretKeySpec mKey;

    public CryptUtils(String key) {
        SecretKeySpec spec = null;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            spec = new SecretKeySpec(md5, 0, 8, "DES");
        } catch (Exception e) {
            LogUtil.e("CryptUtils", "no key: " + e);
        }
        mKey = spec;
    }

    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, mKey);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("CryptUtils", "encrypt failed: " + e);
            return null;
        }
    }

    public String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKey);
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            LogUtil.e("CryptUtils", "decrypt failed: " + e);
            return null;
        }
    }
}
