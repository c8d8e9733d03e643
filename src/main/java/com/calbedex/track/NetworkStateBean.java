/*
 * Reads the network type and user IP once, at construction. BaseBean's reflection then sends them
 * as net_type and user_ip, leaving either out when it is null or empty.
 */
package com.calbedex.track;

import android.content.Context;

import com.calbedex.util.DeviceInfo;

/***
 * 类 NetworkStateBean 的实现描述：网络状态（网络类型及用户IP）
 */
class NetworkStateBean extends BaseBean {
    final String net_type;
    final String user_ip;

    public NetworkStateBean(Context context) {
        super(context);
        this.net_type = DeviceInfo.getNetType(context);
        this.user_ip = DeviceInfo.getUserIp();
    }

}
