/*
 * Encrypts and decrypts with DES under a key derived from a string, and converts cipher bytes to
 * and from lowercase hex text. The constructor builds one key and initializes an encrypting and a
 * decrypting Cipher that encrypt and decrypt reuse, so text from encryptToHex is recovered by
 * decryptFromHex on an instance built with the same key. Cipher failures are swallowed and come
 * back as null.
 */
package com.ixlavik.lingdo.utilities.basic.support;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
	/**
	 * Used when the constructor receives a null key, and by the no-argument constructor.
	 */
	protected static String defaultKey = "KEY_PLACEHOLDER";
    private Cipher encryptCipher = null;

    private Cipher decryptCipher = null;

    public DesCipher(String key) {
        if (key == null) {
            key = defaultKey;
        }

        try {
            Key secretKey = deriveKey(key.getBytes());

            this.encryptCipher = Cipher.getInstance("DES");
            // Mode 1 is Cipher.ENCRYPT_MODE and mode 2 is Cipher.DECRYPT_MODE. An exception here
            // is dropped and may leave a cipher null, so encrypt or decrypt then returns null.
            this.encryptCipher.init(1, secretKey);

            this.decryptCipher = Cipher.getInstance("DES");
            this.decryptCipher.init(2, secretKey);
        } catch (Exception ex) {
        }
    }

    public DesCipher() {
        this(defaultKey);
    }

    public byte[] encrypt(byte[] data) {
        byte[] result = null;
        try {
            result = this.encryptCipher.doFinal(data);
        } catch (Exception ex) {
        }
        return result;
    }

    public String encryptToHex(String input) {
        if (input == null) {
            return null;
        }

        return toHex(encrypt(input.getBytes()));
    }

    public byte[] decrypt(byte[] data) {
        byte[] result = null;
        try {
            result = this.decryptCipher.doFinal(data);
        } catch (Exception ex) {
        }
        return result;
    }

    public String decryptFromHex(String hex) {
        String result = null;
        byte[] plainText = fromHex(hex);
        if (plainText != null) {
            byte[] raw = decrypt(plainText);
            if (raw != null) {
                result = new String(raw);
            }
        }
        return result;
    }

    // Uses the first 8 bytes of the input, zero-padded if shorter.
    private Key deriveKey(byte[] input) throws Exception {
        byte[] key = new byte[8];

        for (int i = 0; (i < input.length) && (i < key.length); i++) {
            key[i] = input[i];
        }

        return new SecretKeySpec(key, "DES");
    }

    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHex(byte[] arrB) {
        if (arrB == null) {
            return null;
        }
        int iLen = arrB.length;

        StringBuilder sb = new StringBuilder(iLen << 1);
        for (int i = 0; i < iLen; i++) {
            byte b = arrB[i];
            // Masking with 0xF after the shift drops sign extension: byte -1 (0xFF) gives 'f' then
            // 'f', and 0x0A gives '0' then 'a'.
            sb.append(hexDigits[(b >> 4 & 0xF)]);
            sb.append(hexDigits[(b & 0xF)]);
        }

        return sb.toString();
    }

    public static byte[] fromHex(String hex) {
        if (hex == null) {
            return null;
        }

        int iLen = hex.length();
        byte[] plainText = new byte[iLen >> 1];
        int i = 0;
        for (int j = 0; j < iLen; j += 2) {
            char c0 = hex.charAt(j);
            // Characters are read in pairs, so the input needs an even count of hex digits;
            // parseInt("ff", 16) gives 255, which the byte cast turns into -1.
            char c1 = hex.charAt(j + 1);
            char[] c = {c0, c1};
            String s = new String(c);
            plainText[i] = ((byte) Integer.parseInt(s, 16));
            i++;
        }
        return plainText;
    }
}
