package com.ixlavik.lingdo.unifylogin;

/**
 * Properties the game sets on the login SDK. hideType picks the third-party rows of the login
 * dialog: 10000 shows WeChat and QQ, 10003 WeChat only, 10002 QQ only, any other value neither.
 */
public class PropertyManager {

    private static PropertyManager instance;

    public int hideType;

    public static synchronized PropertyManager getInstance() {
        if (instance == null) {
            instance = new PropertyManager();
        }
        return instance;
    }

    private PropertyManager() {
    }
}
