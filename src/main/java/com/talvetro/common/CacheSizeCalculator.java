package com.talvetro.common;

import java.io.File;
import java.util.Locale;

/** Size of the cache folders, and their removal. */
public final class CacheSizeCalculator {

    private CacheSizeCalculator() {
    }

    /** Total size of the files and folders, e.g. "1.5MB". */
    public static String getCacheSize(File... files) {
        long size = 0;
        for (File file : files) {
            size += sizeOf(file);
        }
        return format(size);
    }

    /**
     * Deletes what is inside path, and the folder itself too when deleteThisPath. True when
     * everything went (a missing path counts as gone).
     */
    public static boolean deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        boolean deleted = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleted &= deleteFolderFile(child.getPath(), true);
            }
        }
        if (deleteThisPath || file.isFile()) {
            deleted &= file.delete();
        }
        return deleted;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static String format(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
