/*
 * Login event parameter definition read by BeanValidator. Each field name is a map key, and its
 * declared type is the exact class the value must have. CheckField marks required keys, which must
 * be present and non-empty, and maxLength limits, which reject strings of that length or longer.
 * Unannotated fields such as gid and cpu_freq are only type-checked.
 */
package com.calbedex.track;

import com.calbedex.track.annotation.CheckField;

public class LoginDefBean extends FileUtils {
    @CheckField(required = true)
    String sdk_version;
    @CheckField(required = true)
    Integer domain;
    @CheckField(required = true)
    Integer worldid;
    @CheckField(required = true, maxLength = 50)
    String device_brand;
    @CheckField(required = true, maxLength = 50)
    String device_model;
    @CheckField(required = true, maxLength = 200)
    String net_type;
    @CheckField(maxLength = 200)
    String gpak;
    @CheckField(required = true, maxLength = 200)
    String imei;
    @CheckField(required = true, maxLength = 200)
    String imsi;
    @CheckField(required = true, maxLength = 50)
    String lang;
    Long cpu_freq;
    @CheckField(required = true)
    String app_version;
    @CheckField(required = true, maxLength = 100)
    String udid;
    @CheckField(required = true, maxLength = 50)
    String resolution;

    Long client_time;
    Integer gid;
    String opopenid;
    String opuid;
    String cid;
    @CheckField(required = true, maxLength = 200)
    String consumerkey;
    Integer v;
    String pid;
    String user_ip;
}
