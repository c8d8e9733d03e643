/*
 * Wraps a pair of JCE AES ciphers, one for encryption and one for decryption, built once in the
 * constructor from a 16-byte key and, in CBC mode, a 16-byte IV. After construction, encrypt and
 * decrypt can be called repeatedly without reinitialising. The static helpers convert between byte
 * arrays and hex text so ciphertext can travel as strings.
 */
package com.ixlavik.lingdo.plugin.activationcode;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * Description: 加密解密工具
 * </p>
 *
 */
public class AES {

	/**
	 * These are the values accepted as the constructor's sub_type; any other value makes the
	 * constructor throw.
	 */
	public static final int ECB_MODE = 0;
	public static final int CBC_MODE = 1;

	private static final String ECB_TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final String CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";

	/**
	 * Set only after the key, and in CBC mode the IV, pass validation; getMode returns it.
	 */
	private String m_transformation = null;

	/**
	 * These lengths size the arrays below and are the only lengths the constructor accepts; a
	 * 16-byte key means AES-128.
	 */
	private int key_len = 16;
	private int iv_len = 16;

	private byte[] m_secretKey = new byte[key_len];
	private byte[] m_iv = new byte[iv_len];

	private Cipher m_encryptCipher = null;
	private Cipher m_decryptCipher = null;

	/**
	 * 构造方法
	 *
	 * @param secretKey
	 *            密钥
	 * @param iv
	 *            ecb_mode不需要此参数，sub_type为ecb_mode时，该参数被忽略
	 * @param sub_type
	 *            子类型，ECB_MODE表示ECB加密，CBC_MODE表示CBC加密
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 */
	public AES(byte[] secretKey, byte[] iv, int sub_type) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		if (sub_type == ECB_MODE) {
			// The length check throws an unchecked RuntimeException, not one of the declared
			// checked exceptions, so callers catching only those will not catch it.
			if (secretKey == null || secretKey.length != key_len) {
				throw new RuntimeException("Secret key must be " + key_len + " bytes");
			}
			// The key is copied into the instance array, so later changes to the caller's array do
			// not reach the ciphers built here.
			System.arraycopy(secretKey, 0, m_secretKey, 0, key_len);
			m_transformation = ECB_TRANSFORMATION;
			SecretKeySpec sks = new SecretKeySpec(m_secretKey, "AES");
			m_encryptCipher = Cipher.getInstance(m_transformation);
			m_decryptCipher = Cipher.getInstance(m_transformation);
			m_encryptCipher.init(Cipher.ENCRYPT_MODE, sks);
			m_decryptCipher.init(Cipher.DECRYPT_MODE, sks);
		} else if (sub_type == CBC_MODE) {
			if (secretKey == null || secretKey.length != key_len) {
				throw new RuntimeException("Secret key must be " + key_len + " bytes");
			}
			// In CBC mode both the key and the IV are validated before anything is copied or a
			// cipher is created.
			if (iv == null || iv.length != iv_len) {
				throw new RuntimeException("IV must be " + iv_len + " bytes");
			}
			System.arraycopy(secretKey, 0, m_secretKey, 0, key_len);
			System.arraycopy(iv, 0, m_iv, 0, iv_len);
			m_transformation = CBC_TRANSFORMATION;
			SecretKeySpec sks = new SecretKeySpec(m_secretKey, "AES");

			IvParameterSpec aps = new IvParameterSpec(m_iv);
			m_encryptCipher = Cipher.getInstance(m_transformation);
			m_decryptCipher = Cipher.getInstance(m_transformation);
			// Each doFinal returns a cipher to its initialised state, so one instance can handle
			// message after message with the same key and IV.
			m_encryptCipher.init(Cipher.ENCRYPT_MODE, sks, aps);
			m_decryptCipher.init(Cipher.DECRYPT_MODE, sks, aps);
		} else {
			throw new RuntimeException("Unknown Mode:" + sub_type);
		}
	}

	/**
	 * Maps a hex digit of either case to 0–15 and any other character to -1, which fromHexString
	 * treats as invalid input.
	 */
	private static int char2int(char c) {
		if (c >= '0' && c <= '9') {
			return c - '0';
		} else if (c >= 'A' && c <= 'F') {
			return c - 'A' + 10;
		} else if (c >= 'a' && c <= 'f') {
			return c - 'a' + 10;
		}
		return -1;
	}

	public static byte[] fromHexString(String hex) {
		// A null or odd-length string gives an empty array, while a non-hex character below gives
		// null, so callers can see two different failure results.
		if (hex == null || hex.length() % 2 != 0) {
			return new byte[0];
		}
		int size = hex.length() / 2;
		byte[] bin = new byte[size];
		for (int i = 0; i < size; ++i) {
			int citmp = char2int(hex.charAt(i * 2));
			int cjtmp = char2int(hex.charAt(i * 2 + 1));
			if (citmp == -1 || cjtmp == -1) {
				return null;
			}
			// The high digit is multiplied by 16 and the low digit added: "fF" gives 15*16+15 =
			// 255, stored as the byte -1.
			int ctmp = citmp * 16 + cjtmp;
			bin[i] = (byte) ctmp;
		}
		return bin;
	}

	public static String toHexString(byte[] bin) {
		StringBuffer sb = new StringBuffer(bin.length * 2);
		for (int i = 0; i < bin.length; ++i) {
			// Masking with 0xff maps negative bytes to 0–255, and values under 16 get a leading
			// zero so every byte yields exactly two lowercase characters, e.g. 0x0A gives "0a".
			if ((int) (bin[i] & 0xff) < 0x10) {
				sb.append("0");
			}
			sb.append(Integer.toString((int) (bin[i] & 0xff), 16));
		}
		return sb.toString();
	}

	/**
	 * doFinal throws IllegalBlockSizeException when the input is not a multiple of 16 bytes and
	 * BadPaddingException when the padding does not check out, as with a wrong key.
	 */
	public byte[] decrypt(byte[] data) throws BadPaddingException, IllegalBlockSizeException {
		return this.m_decryptCipher.doFinal(data);
	}

	public byte[] encrypt(byte[] data) throws BadPaddingException, IllegalBlockSizeException {
		return this.m_encryptCipher.doFinal(data);
	}

	public String getMode() {
		return m_transformation;
	}
}
