package com.ixlavik.lingdo.lib.config;

import com.ixlavik.lingdo.lib.internal.ProguardObject;

/**
 * The app/init answer: whether this build is a fake one and where the real app is downloaded.
 */
public class InitConfig extends ProguardObject {
    public boolean fake;
    public String down_url;
}
