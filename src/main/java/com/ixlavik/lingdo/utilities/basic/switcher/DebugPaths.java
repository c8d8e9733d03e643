/*
 * Holds the folder, subfolder and file names for the switch config file, and joins them under the
 * external storage root.
 */
package com.ixlavik.lingdo.utilities.basic.switcher;

import android.os.Environment;

import java.io.File;

/**
 * CONFIG_FILE_PATH is computed once, at class initialisation, from the storage root reported at
 * that moment.
 */
public class DebugPaths {
    /**
     * lingdo配置存放的文件夹
     */
    public static final String FOLDER_NAME = ".lingdo";
    /**
     * lingdo配置存放的文件夹调试工具名
     */
    public static final String TOOLS_FOLDER_NAME = "debug_tools";
    /**
     * lingdo配置存放的文件名
     */
    public static final String CONFIG_FILE_NAME = "lingdoConfig.data";

    /**
     * lingdo配置文件路径
     */
    public static final String CONFIG_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FOLDER_NAME + File.separator + TOOLS_FOLDER_NAME + File.separator + CONFIG_FILE_NAME;
}
