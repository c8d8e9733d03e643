package com.calbedex.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the tracking config file and of "01" collector addresses: DES/ECB/PKCS5Padding
 * keyed with the first 8 bytes of the key text, Base64 text in.
 */
public class Crypter {

    private final SecretKeySpec mKey;

    public Crypter(String key) {
        byte[] bytes = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
        mKey = new SecretKeySpec(Arrays.copyOf(bytes, 8), "DES");
    }

    public String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, mKey);
        return new String(cipher.doFinal(Base64.decode(text.trim(), Base64.NO_WRAP)), "UTF-8");
    }
}
