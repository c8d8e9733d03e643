/*
 * Register event parameter definition in the form BeanValidator reads: field names are map keys,
 * declared types must match exactly, and CheckField sets required and length rules. gpak has only
 * a length limit, so it may be missing, but when present it must be under 200 characters.
 */
package com.calbedex.track;

import com.calbedex.track.annotation.CheckField;

public class RegisterDefBean extends FileUtils {

    @CheckField(required = true)
    String sdk_version;
    @CheckField(required = true)
    String app_version;
  /**
   * domain and worldid must be Integer instances; a value of 1 passes only when boxed as Integer,
   * not as Long.
   */
  @CheckField(required = true)
  Integer domain;
  @CheckField(required = true)
  Integer worldid;
    Integer gid;
  String pid;
  String opopenid;
  String opuid;
  String cid;
  @CheckField(required = true, maxLength = 200)
  String consumerkey;
    Integer v;
  @CheckField(required = true, maxLength = 50)
  String device_brand;
  @CheckField(required = true, maxLength = 50)
  String device_model;
  @CheckField(required = true, maxLength = 200)
  String net_type;
  String user_ip;
  @CheckField(required = true, maxLength = 200)
  String imei;
  @CheckField(required = true, maxLength = 200)
  String imsi;
    @CheckField(required = true, maxLength = 50)
  String lang;
    @CheckField(maxLength = 200)
    String gpak;
    Long cpu_freq;
  @CheckField(required = true, maxLength = 100)
  String udid;
    @CheckField(required = true, maxLength = 50)
    String resolution;
    Long client_time;
}
