package com.ixlavik.lingdo.lib.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES decoding of config text (ResourceLoader's second skynet_config format): DES/ECB/PKCS5Padding
 * with the first 8 bytes of the key text, Base64 text in.
 */
public class Des {

    public static String decode(String key, String data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), 0, 8, "DES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
    }
}
