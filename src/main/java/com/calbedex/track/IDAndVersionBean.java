/*
 * Identity and version fields sent as request parameters through BaseBean's reflection. Only
 * app_version is read from the device here, and any field left null is omitted from the map.
 */
package com.calbedex.track;

import android.content.Context;

import com.calbedex.util.DeviceInfo;

/***
 * 类IDAndVersionBean 的实现描述：包括cid及有关版本号信息等数据
 */
class IDAndVersionBean extends BaseBean {
    String cid;
    final int v = 1;
    String sdk_version = "1.0.0";
    String app_version;
    Integer worldid = 1;
    Integer gid;
    String pid;
    String opopenid;
    String opuid;
    String consumerkey;

    public IDAndVersionBean(Context context) {
        super(context);
        app_version = DeviceInfo.getAppVersion(context);
    }
}
