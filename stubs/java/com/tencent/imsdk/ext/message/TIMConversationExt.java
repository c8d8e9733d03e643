package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;

/*
 * Stand-in for the Tencent IM SDK (chat, a host service no registry serves): called members only.
 * The unread state of a conversation. Messages only arrive through the IM service, which is not
 * rebuilt, so nothing is ever unread here.
 */
public class TIMConversationExt {

    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public long getUnreadMessageNum() {
        return 0;
    }
}
