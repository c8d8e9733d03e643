/*
 * Sends a WeixinMessage through the "weixin" plugin in one of two forms, chosen by
 * isUserDefaultModule. The result is mapped onto cb by a handler bound to this runnable.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.WeixinInterface;

import java.util.HashMap;

final class SendWeixinMessageRunnable implements Runnable {
    final IdsLingdo.WeixinMessage msg;
    final IdsLingdo.CallBack cb;

    SendWeixinMessageRunnable(IdsLingdo.WeixinMessage msg, IdsLingdo.CallBack cb) {
        this.msg = msg;
        this.cb = cb;
    }

    @Override
    public final void run() {

        // The plugin is not null-checked, so if it is missing, either send throws out of run.
        WeixinInterface p = (WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin");

        // In this branch the caller's extras map is sent as it is, with an is_weixin_authorize
        // flag added, along with msgShareType. Results go to WeixinAuthorizeResultHandler.
        if (msg.isUserDefaultModule) {
            if (msg.extras == null) {
                // The map is created on the message itself, so the message is changed and the flag
                // stays in its extras if the message is sent again.
                msg.extras = new HashMap<>();
            }
            msg.extras.put("is_weixin_authorize", msg.isAuthorize);
            p.sendWeixinMessage(msg.msgShareType, msg.extras, new WeixinAuthorizeResultHandler(this));
        } else {
            // In the other branch a new map is built from the message fields under the keys the
            // plugin reads and sent with the two-argument overload; share_type travels inside the
            // map here.
            HashMap<String, Object> extra = new HashMap<String, Object>();
            extra.put("title", msg.msgTitle);
            extra.put("desc", msg.msgDescription);
            extra.put("share_type", msg.msgShareType);
            extra.put("msg_type", msg.msgType);
            extra.put("text", msg.fieldText);
            extra.put("imageBYTE", msg.image);
            extra.put("web_url", msg.webUrl);
            extra.put("thumb", msg.thumbImage);
            extra.put("image_url", msg.thumbImageUrl);
            p.sendWeixinMessage(extra, new WeixinResultHandler(this));
        }
    }
}
