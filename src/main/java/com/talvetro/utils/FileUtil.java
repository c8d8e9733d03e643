package com.talvetro.utils;

import java.io.File;
import java.io.IOException;

/** Folders and files under the app's storage. */
public final class FileUtil {

    private FileUtil() {
    }

    /** Makes the folder (and its parents) when missing. */
    public static boolean ensureDir(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Makes an empty file, its folders first, when missing. */
    public static boolean createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            ensureDir(parent);
        }
        return file.exists() || file.createNewFile();
    }

    /** Path, kind and size of a file, for the log. */
    public static String getFileInfo(File file) {
        return file.getPath() + (file.isDirectory() ? " (folder)" : "") + " exists=" + file.exists()
                + " length=" + file.length();
    }
}
