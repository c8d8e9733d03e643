package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.SinaInterface;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.HashMap;

/**
 * Sends a Sina share built from the message fields. It is a Runnable, so the caller picks its
 * thread.
 */
final class IdsLingdo$47 implements Runnable {
  final IdsLingdo.SinaMessage val$msg;
  final IdsLingdo.CallBack val$cb;

  IdsLingdo$47(IdsLingdo.SinaMessage paramSinaMessage, IdsLingdo.CallBack paramCallBack) {
    this.val$msg = paramSinaMessage;
    this.val$cb = paramCallBack;
  }
  
  @Override
  public final void run() {
    SinaInterface sinaInterface = (SinaInterface)PluginManager.getDefault(null).findPlugin("sina");
    LogUtil.d(IdsLingdo.TAG, "sendSinaMessage start");
    // The plugin receives the message as this map. Every field is stored, null ones included,
    // since HashMap allows null values.
    HashMap<String, Object> hashMap = new HashMap<String, Object>();
    hashMap.put("share_type", this.val$msg.msgShareType);
    hashMap.put("share_text", this.val$msg.text);
    hashMap.put("share_image", this.val$msg.image);
    hashMap.put("webpage_action_url", this.val$msg.webpageUrl);
    hashMap.put("webpage_title", this.val$msg.webpareTitle);
    hashMap.put("webpage_description", this.val$msg.webpareDes);
    sinaInterface.sendSinaMessage(hashMap, new IdsLingdo$47$1(this));
  }
}
