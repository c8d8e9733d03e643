/*
 * Shares an IdsLingdo.SinaMessage through the "sina" plug-in. The message's fields go in as a
 * parameter map, and the outcome comes back through SendSinaMessageResultHandler, which reads cb
 * from this runnable.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.SinaInterface;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.HashMap;

final class SendSinaMessageRunnable implements Runnable {
  final IdsLingdo.SinaMessage msg;
  final IdsLingdo.CallBack cb;

  SendSinaMessageRunnable(IdsLingdo.SinaMessage msg, IdsLingdo.CallBack cb) {
    this.msg = msg;
    this.cb = cb;
  }
  
  @Override
  public final void run() {
    SinaInterface sinaInterface = (SinaInterface)PluginManager.getDefault(null).findPlugin("sina");
    LogUtil.d(IdsLingdo.TAG, "sendSinaMessage start");
    // Each field is put under its own key even when it is null, since HashMap keeps null values.
    // The two webpage text fields are taken from webpareTitle and webpareDes.
    HashMap<String, Object> shareParams = new HashMap<String, Object>();
    shareParams.put("share_type", this.msg.msgShareType);
    shareParams.put("share_text", this.msg.text);
    shareParams.put("share_image", this.msg.image);
    shareParams.put("webpage_action_url", this.msg.webpageUrl);
    shareParams.put("webpage_title", this.msg.webpareTitle);
    shareParams.put("webpage_description", this.msg.webpareDes);
    sinaInterface.sendSinaMessage(shareParams, new SendSinaMessageResultHandler(this));
  }
}
