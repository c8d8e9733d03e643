package com.calbedex.track;

import com.calbedex.track.annotation.CheckField;

/**
 * Recharge event parameter definition, checked by BeanValidator.validateRecharge. It has the
 * common required identity and device fields plus purchase and experience fields that are optional
 * but still type-checked when present.
 */
public class RechargeDefBean extends FileUtils {

    @CheckField(required = true)
    String sdk_version;
    @CheckField(required = true)
    String app_version;
    /**
     * type is required and must be an Integer; a missing key fails with "type  is null".
     */
    @CheckField(required = true)
    Integer type;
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
    String event_path;

    /**
     * These purchase fields may be absent, but when present their class must match exactly:
     * itemprice and pay_money need Float, so a Java literal 9.99 boxed as Double fails.
     */
    String itemid;
    Integer itemcnt;
    Float itemprice;
    Integer totalfee;
    Float pay_money;
    Integer pay_type;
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
}
