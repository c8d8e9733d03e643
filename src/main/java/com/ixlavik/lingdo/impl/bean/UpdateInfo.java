package com.ixlavik.lingdo.impl.bean;

import com.ixlavik.lingdo.lib.internal.ProguardObject;

/**
 * The version/checkupdate answer: the newest version, its download URL and how the update is to
 * be offered.
 */
public class UpdateInfo extends ProguardObject {
    public String version;
    public String msg;
    public String url;
    public boolean is_force;
    public boolean is_latest;
    public boolean is_force_download;
    public boolean is_install;
    public boolean limit_day_tip_update_times;
    public int day_tip_times;
    public boolean update_tip_wifi;
    public boolean update_tip_2g;
    public boolean update_tip_3g;
}
