/*
 * Hex-encoded digest helpers: md5 hashes a string, and sha256OfFile streams a fixed file on disk
 * through SHA-256. Both turn each digest byte into two lowercase hex characters.
 */
package com.talvetro.utils.cos;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 哈希类
 */

public class HashUtils {
    /**
     * Bytes come from String.getBytes(), which uses the platform default charset, so the same text
     * can hash differently under another default. Returns null instead of throwing on any
     * exception.
     */
    public static final String md5(String str) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

        try {
            byte[] btInput = str.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str2[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The & 0xf removes sign extension: byte 0xA7 is the int -89 (0xFFFFFFA7), >>> 4
                // gives 0x0FFFFFFA, and masking leaves 0xA, so the pair written is 'a' then '7'.
                str2[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str2[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str2);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the 64-character lowercase hex SHA-256 of the file, or an empty string if opening,
     * hashing or reading fails; the elapsed nanoseconds are printed to standard output.
     */
    public static String sha256OfFile() {
        try {
            RandomAccessFile rfile = new RandomAccessFile("C:\\Users\\dev.user\\Desktop\\avg_app_android\\android-studio-ide-181.5014246-windows.exe","r");
            long lastNanoTime = System.nanoTime();
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] block = new byte[16 * 1024];
            long size = rfile.length();
            for( long pos = 0; pos < size; ){
                // Reads in 16 KiB blocks and shortens the last one, so a 40000-byte file is read
                // as 16384, 16384 and 7232 bytes.
                int needRead = (int)((size - pos) >= block.length ? block.length : (size - pos));
                rfile.read(block,0,needRead);
                digest.update(block,0,needRead);
                pos += needRead;
            }
            rfile.close();
            block = new byte[digest.getDigestLength()];
            block = digest.digest();
            long currentNanoTime = System.nanoTime();
            System.out.println(currentNanoTime - lastNanoTime);
            char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
            // 把摘要转换成十六进制的字符串形式
            int j = block.length;
            char str2[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = block[i];
                str2[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str2[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
