/*
 * Reacts to taps in a ShareView by building a platform-specific message from the
 * ShowShareViewRunnable's shareMessage and sending it through IdsLingdo. Each send gets a callback
 * object that holds this listener. Through it the callback reaches the original task's callback
 * and activity, and the view it must dismiss once the share ends.
 */
package com.ixlavik.lingdo.api;

import com.ixlavik.lingdo.base.ui.ShareView;

class ShareViewListenerImpl implements ShareView.ShareViewListener {
    final ShareView shareView;
    final ShowShareViewRunnable shareTask;

    ShareViewListenerImpl(ShowShareViewRunnable task, ShareView view) {
        shareTask = task;
        shareView = view;
    }

    @Override
    public void onCancel() {
        // Cancelling only dismisses the view; the task's callback is not told.
        shareView.dismiss();
    }

    @Override
    public void onShare(ShareView.ShareItem item) {
        // Platform 1 sends with msgShareType 2 and ShareWeixinCallback, platform 2 with
        // msgShareType 1 and ShareWeixinTimelineCallback, and platform 3 goes to QQ. Any other
        // value does nothing and leaves the view open.
        if (item.sharePlatform == 1) {
            IdsLingdo.WeixinMessage msg = new IdsLingdo.WeixinMessage();
            // Both WeChat branches copy the same five fields and differ only in this share type
            // and in the callback class.
            msg.msgShareType = 2;
            msg.fieldText = shareTask.shareMessage.text;
            msg.msgTitle = shareTask.shareMessage.title;
            msg.msgType = shareTask.shareMessage.messageType;
            msg.image = shareTask.shareMessage.image;
            msg.webUrl = shareTask.shareMessage.url;
            IdsLingdo.sendWeixinMessage(msg, new ShareWeixinCallback(this));
        } else if (item.sharePlatform == 2) {
            IdsLingdo.WeixinMessage msg = new IdsLingdo.WeixinMessage();
            msg.msgShareType = 1;
            msg.fieldText = shareTask.shareMessage.text;
            msg.msgTitle = shareTask.shareMessage.title;
            msg.msgType = shareTask.shareMessage.messageType;
            msg.image = shareTask.shareMessage.image;
            msg.webUrl = shareTask.shareMessage.url;
            IdsLingdo.sendWeixinMessage(msg, new ShareWeixinTimelineCallback(this));
        } else if (item.sharePlatform == 3) {
            IdsLingdo.QQShareMessage msg = new IdsLingdo.QQShareMessage();
            msg.msgTitle = shareTask.shareMessage.title;
            msg.msgSummary = shareTask.shareMessage.text;
            // shareTo 0 is fixed for every QQ share from this view.
            msg.shareTo = 0;
            // message type 2 maps to QQ type 5, everything else to QQ type 1
            if (shareTask.shareMessage.messageType == 2)
                msg.msgType = 5;
            else
                msg.msgType = 1;
            // Unlike the WeChat branches, QQ maps text to msgSummary and carries the url as
            // msgTargetUrl.
            msg.msgTargetUrl = shareTask.shareMessage.url;
            msg.msgImage = shareTask.shareMessage.image;
            // The QQ send needs the activity, so it takes shareTask.activity, which the callback
            // later uses for runOnUiThread too.
            IdsLingdo.sendQQShareMessage(shareTask.activity, msg, new ShareQQCallback(this));
        }
    }
}
