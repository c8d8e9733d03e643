/*
 * Packs a WeixinMessage into a HashMap and hands it to the "weixin" plugin's map-based
 * sendWeixinMessage. The keys it uses are "title", "desc", "share_type", "msg_type", "text" and
 * "imageBYTE".
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.interfaces.leisure.WeixinInterface;

import java.util.HashMap;

final class SendWeixinMapRunnable implements Runnable {
    final IdsLingdo.WeixinMessage msg;

    SendWeixinMapRunnable(IdsLingdo.WeixinMessage weixinMessage) {
        this.msg = weixinMessage;
    }

    @Override
    public final void run() {
        WeixinInterface wi = (WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin");
        // A new map is built on each run, so running the same instance twice sends the same fields
        // twice.
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", this.msg.msgTitle);

        map.put("desc", this.msg.msgDescription);
        map.put("share_type", this.msg.msgShareType);

        map.put("msg_type", this.msg.msgType);
        map.put("text", this.msg.fieldText);

        map.put("imageBYTE", this.msg.image);
        // No result handler is passed, so this path gives the caller no success or failure report.
        wi.sendWeixinMessage(map, null);
    }
}
