/*
 * Small string and file helpers: an emptiness test, reading a whole stream as text, and
 * overwriting a file with UTF-8 text.
 */
package com.ixlavik.lingdo.utilities.basic.switcher;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * 判断字符是否为空
     */
    public static boolean isEmpty(String str) {
        // Only null and "" count as empty; whitespace-only strings do not.
        if (str == null || "".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * 读取字串流
     */
    public static String readStream(InputStream in) throws IOException {
        BufferedReader reader = null;
        String data = "";
        try {
            // No charset is given, so the platform default is used, which is UTF-8 on Android.
            reader = new BufferedReader(new InputStreamReader(in));
            int len = -1;
            char[] buf = new char[1024];
            data = "";
            // Reads in 1024-char chunks and appends them by string concatenation. The finally
            // block closes the reader, and with it the stream, even when the exception is
            // rethrown.
            while ((len = reader.read(buf)) != -1) {
                data += new String(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return data;
    }


    public static void writeFile(String data, String fileFullPath) throws IOException {
        File file = new File(fileFullPath);
        // The false flag truncates the file, replacing earlier content. A missing parent folder
        // makes FileOutputStream throw FileNotFoundException, which is an IOException.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file, false));
        try {
            bos.write(data.getBytes("UTF-8"));
            bos.flush();
        } finally {
            // Closing in finally releases the file even when write or flush throws.
            bos.close();
        }
    }
}
