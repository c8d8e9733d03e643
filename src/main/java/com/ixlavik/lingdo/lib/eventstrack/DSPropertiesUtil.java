/*
 * Keeps string key-value pairs in a Properties table that is loaded from an XML file on external
 * storage and written back to it. The shared instance reads the file once, when it is created.
 * setValue and getValue touch only the in-memory table. Changes reach the file only when save is
 * called, which rewrites the whole table.
 */
package com.ixlavik.lingdo.lib.eventstrack;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class DSPropertiesUtil {

    private static final String TMP_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/.sys_prefer/"
            + "prefer.ds";
    private Properties props = null;

    public DSPropertiesUtil() {
        props = getProperties(TMP_FILE_PATH);
    }

    private static DSPropertiesUtil instance = null;
    /**
     * Builds the shared instance lazily on the first call, and that is when the file is loaded.
     */
    public static DSPropertiesUtil getInstance(){
        if (instance == null){
            instance = new DSPropertiesUtil();
        }
        return instance;
    }

    /**
     * Returns null only for a null stream. A read failure is printed, and the table loaded so far
     * is returned.
     */
    private Properties getProperties(InputStream in) {
        if(in == null) return null;
        Properties prop = new Properties();
        try {
            prop.loadFromXML(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return prop;
    }

    private Properties getProperties(String filePath) {
        return getProperties(filePath, "utf-8");
    }

    /**
     * Creates the missing parent directory and an empty file before loading. A parse failure, such
     * as from a fresh empty file, is caught, so the caller gets an empty table rather than null.
     */
    private Properties getProperties(String filePath, String charset) {
        Properties prop = new Properties();
        try {
            File file = new File(filePath);
            File dir = new File(file.getParent());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            prop.loadFromXML(new FileInputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return prop;
    }

    private void write(String filePath, String charset) {
        try {
            FileOutputStream out = new FileOutputStream(filePath);
            try {
                // The finally block closes the stream even when writing fails.
                props.storeToXML(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getValue(String key) {
        // Returns null for a key that was never set or loaded.
        String value = props.getProperty(key);
        return value;
    }

    @SuppressWarnings("unchecked")
    public HashMap readAll(String filePath, String charset) {
        HashMap hashMap = new HashMap();
        String propertyName = null;
        // Copies each key and its value into a new map, so edits to the returned map do not reach
        // the stored table.
        Enumeration enu = props.propertyNames();
        while (enu.hasMoreElements()) {
            propertyName = (String) enu.nextElement();
            hashMap.put(propertyName, props.getProperty(propertyName));
        }
        return hashMap;
    }

    public void save() {
        write(TMP_FILE_PATH, "utf-8");
    }

    public void setValue(String key,String value){
        // Properties throws on a null key or value.
        props.setProperty(key, value);
    }
}
