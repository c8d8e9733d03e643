/*
 * Report event parameter definition, checked by BeanValidator.validateReport. It has the same
 * required identity and device fields as the other event definitions, and it combines optional
 * purchase, experience and onlinetime fields, each type-checked only when its key is present.
 */
package com.calbedex.track;

import com.calbedex.track.annotation.CheckField;

public class ReportDefBean extends FileUtils {
    @CheckField(required = true)
    String sdk_version;
    @CheckField(required = true)
    String app_version;
    @CheckField(required = true)
    Integer domain;
    @CheckField(required = true)
    Integer worldid;
    /**
     * Optional, but when present action_id must be an Integer instance.
     */
    Integer action_id;
    Integer gid;
    String cid;
    String opopenid;
    String opuid;
    @CheckField(required = true, maxLength = 200)
    String consumerkey;
    @CheckField(required = true, maxLength = 200)
    String imei;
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
    String event_path;

    /**
     * Optional purchase fields. itemprice must be a Float and itemcnt and totalfee must be
     * Integers, so a Double price is rejected.
     */
    String itemid;
    Integer itemcnt;
    Float itemprice;
    Integer totalfee;
    @CheckField(maxLength = 200)
    String gpak;
    @CheckField(required = true, maxLength = 50)
    String resolution;
    @CheckField(required = true, maxLength = 100)
    String udid;
    Integer modifyexp;
    Integer totalexp;
    Integer totalcoin;
    Long client_time;
    Long cpu_freq;
    Integer onlinetime;

}
