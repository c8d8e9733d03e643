package com.ixlavik.lingdo.utilities.basic.support;

import com.ixlavik.lingdo.utilities.basic.switcher.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a text file whole; null when it can't be read.
 */
public class FileUtil {

    public static String readText(File file) {
        try {
            return FileUtils.readStream(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }
}
