/*
 * Reads device identifiers and hardware properties once, at construction, into final fields that
 * the inherited reflection copies into a parameter map. collectFields then writes six keys from
 * the _server fields. This replaces the values read on the device under the same names, even when
 * a _server field is null.
 */
package com.calbedex.track;

import android.content.Context;
import android.os.Build;

import com.calbedex.track.annotation.ExcludeField;
import com.calbedex.util.DeviceInfo;
import com.calbedex.util.LocaleUtil;
import com.ixlavik.lingdo.lib.utils.UDIDUtil;

import java.util.Map;

/***
 * 类HardwareBean 的实现描述：设备硬件属性实体类
 */
class HardwareBean extends BaseBean {
    final String os = "android";//所用操作系统
    final String udid;
    final String imei;
    final String imsi;
    final String operators;
    final String os_version;
    final String device_brand;
    final String device_model;
    final String resolution;
    final String lang;
    final long cpu_freq;

    /**
     * Excluded from reflection so no _server name appears as a key; these values are sent under
     * the plain names in collectFields instead.
     */
    @ExcludeField
    String device_brand_server;
    @ExcludeField
    String device_model_server;
    @ExcludeField
    String resolution_server;
    @ExcludeField
    String os_server;
    @ExcludeField
    String os_version_server;
    @ExcludeField
    String operators_server;

    HardwareBean(Context context) {
        super(context);
        udid = UDIDUtil.getUdid(context);
        imei = DeviceInfo.getImei(context);
        imsi = DeviceInfo.getImsi(context);
        operators = DeviceInfo.getOperators(context);
        os_version = DeviceInfo.getOsVersion();
        device_brand = android.os.Build.BRAND;
        device_model = Build.MODEL;
        resolution = DeviceInfo.getResolution(context);
        lang = LocaleUtil.getLanguage();
        cpu_freq = DeviceInfo.getCpuFreq();
    }

    @Override
    Map<String, Object> collectFields() {
        Map<String, Object> params = super.collectFields();
          params.put("device_brand", device_brand_server);
          params.put("device_model", device_model_server);
          params.put("resolution", resolution_server);
          params.put("os", os_server);
          params.put("os_version", os_version_server);
          params.put("operators", operators_server);
          return params;
    }
}
