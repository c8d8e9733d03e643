package com.calbedex.track;

import com.calbedex.track.annotation.CheckField;

/**
 * Field set for a consume report. CheckField marks a field as required and caps its string length
 * with maxLength. Fields without the annotation, such as cid, opuid, client_time and v, have
 * neither rule.
 */
public class ConsumeDefBean extends FileUtils {
    // app version [string]
    @CheckField(required = true)
    String app_version;

    // channel Id [string] auto
    String cid;

    //客户端上报时间  [long]
    Long client_time;

    //sdk版本 Str
    @CheckField(required = true)
    String sdk_version;

    // 设备CPU主频  [long]
    Long cpu_freq;

    // 设备品牌 Str
    @CheckField(required = true, maxLength = 50)
    String device_brand;

    // 设备型号 Str
    @CheckField(required = true, maxLength = 50)
    String device_model;

    //	设备dpi  Str
    @CheckField(required = true, maxLength = 50)
    String resolution;


    //网络类型 Str
    @CheckField(required = true, maxLength = 200)
    String net_type;

    //代理商opIdentify ,玩家id
    String opuid;

    //开发者帐号
    String pid;

    @CheckField(required = true, maxLength = 50)
    String lang;


    @CheckField(required = true, maxLength = 200)
    String imei;

    @CheckField(required = true, maxLength = 200)
    String imsi;


    //游戏帐号
    String opopenid;

    /**
     * 玩家角色所在服务器 int
     */
    @CheckField(required = true)
    Integer worldid;

    /**
     * 玩家所属公会id int
     */
    Integer gid;

    /**
     * gpak has a 200-character limit but is not required, so a report may leave it out.
     */
    @CheckField(maxLength = 200)
    String gpak;

    /**
     * consumerkey： String (200) 游戏资源id
     */
    @CheckField(required = true, maxLength = 200)
    String consumerkey;

    /**
     * 道具id Str
     */
    String itemid;

    /**
     * 道具数量 int
     */
    Integer itemcnt;

    /**
     * float 道具单价
     */
    Float itemprice;

    /**
     * 消耗人民币数 int
     */
    Integer totalfee;

    /**
     * 绑定币消耗数 int
     */
    Integer modifyexp;


    /**
     * 获取游戏币 int
     */
    Integer totalcoin;

    /**
     * 账号零钱数 int
     */
    Integer totalexp;

    @CheckField(required = true, maxLength = 100)
    String udid;

    // 客户端IP地址 string
    String user_ip;

    /**
     * domain is required but has no length rule, since it is an Integer.
     */
    @CheckField(required = true)
    Integer domain;


    Integer v;
}
