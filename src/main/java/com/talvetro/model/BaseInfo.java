package com.talvetro.model;

import com.talvetro.model.utils.AvgUtil;

/**
 * 基础信息
 */

public class BaseInfo {

    //    APP类型
    String os = "android";
    //    SDK的版本号
    String engine_ver = "1.0";
    //    游戏版本号
    String app_ver = "1.0";
    //    游戏ID
    String app_id = "123";
    //    游戏渠道
    String from = "1";
    //    请求时间time（unixtime）
    Long time = System.currentTimeMillis() / 1000;
    //    签名sign
    public String sign = "";
    //    access_token
    String access_token = AvgUtil.getAvgLoginToken();


}
