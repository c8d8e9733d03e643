/*
 * Quit event parameter definition, checked by BeanValidator.validateQuit. Every value must be of
 * the exact declared class. Required strings must be non-empty and shorter than their maxLength,
 * e.g. device_brand must be under 50 characters, and gpak has a limit but is optional.
 */
package com.calbedex.track;

import com.calbedex.track.annotation.CheckField;

public class QuitDefBean extends FileUtils {

    @CheckField(required = true)
    String sdk_version;
    @CheckField(required = true)
    String app_version;
    /**
     * Onlinetime is required and typed Integer, so an online time passed as a Long fails the type
     * check before the required rule is reached.
     */
    @CheckField(required = true)
    Integer onlinetime;
    @CheckField(required = true)
    Integer domain;
    Integer gid;
    String cid;
    String opopenid;
    String opuid;
    @CheckField(required = true, maxLength = 200)
    String consumerkey;
    @CheckField(required = true, maxLength = 200)
    String imei;
    @CheckField(required = true)
    Integer worldid;
    String user_ip;
    @CheckField(required = true, maxLength = 50)
    String device_brand;
    @CheckField(required = true, maxLength = 50)
    String device_model;
    @CheckField(required = true, maxLength = 200)
    String net_type;
    @CheckField(required = true, maxLength = 200)
    String imsi;
    @CheckField(required = true, maxLength = 50)
    String lang;
    String pid;
    Integer v;
    @CheckField(maxLength = 200)
    String gpak;
    @CheckField(required = true, maxLength = 50)
    String resolution;
    @CheckField(required = true, maxLength = 100)
    String udid;
    Long client_time;
    Long cpu_freq;
}
