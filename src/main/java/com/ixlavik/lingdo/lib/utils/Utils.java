package com.ixlavik.lingdo.lib.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File and stream helpers of the SDK.
 */
public class Utils {

    /** The device language, e.g. "zh_CN". */
    public static String getLanguage() {
        return Locale.getDefault().toString();
    }

    /** Reads the whole stream and closes it. */
    public static byte[] toByteArray(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static String readSimplelyFile(InputStream in) throws IOException {
        return new String(toByteArray(in), "UTF-8");
    }

    /** The file's text, or null when it cannot be read. */
    public static String readSimplelyFile(File file) {
        try {
            return readSimplelyFile(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the bytes as the whole content of the file, creating its folder; a failure is logged. */
    public static void writeSimplyFile(File file, byte[] data) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        byte[] data = toByteArray(new FileInputStream(from));
        saveStreamAndLeaveInputOpen(new ByteArrayInputStream(data), to.getPath());
    }

    /** Copies the stream into the file at path; the stream stays open for the caller. */
    public static void saveStreamAndLeaveInputOpen(InputStream in, String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
