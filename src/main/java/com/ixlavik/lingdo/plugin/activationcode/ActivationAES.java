/*
 * Encrypts strings to hex ciphertext and decrypts them back with AES in CBC mode, using fixed key
 * and IV strings. Each call builds a new AES instance, so no cipher state is kept between calls.
 */
package com.ixlavik.lingdo.plugin.activationcode;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ActivationAES {

    private String secretKey = "AES_KEY_16_BYTES";
    private String iv = "AES_IV_16_BYTES_";


    public String decrypt(String data)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // Each string must give exactly 16 bytes under the default charset, or the AES constructor
        // throws.
        AES aes = new AES(secretKey.getBytes(), iv.getBytes(), AES.CBC_MODE);
        // The plaintext bytes are turned back into text with the platform default charset, the
        // same charset that getBytes uses in encrypt.
        return new String(
                aes.decrypt(AES.fromHexString(data)));
    }

    public String encrypt(String data)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException{
        AES aes = new AES(secretKey.getBytes(), iv.getBytes(), AES.CBC_MODE);
        byte[] result = aes.encrypt(data.getBytes());
        return AES.toHexString(result);
    }


}
