package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Tencent IM SDK (chat, a host service no registry serves): called members only.
 * A conversation with one peer. The IM service that would carry the messages is not rebuilt: what
 * is sent is kept here, in this process, and nothing arrives from the peer.
 */
public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    private final List<String> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** The texts of this conversation, oldest first. */
    public List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    /** Sends a text to the peer; refused while nobody is logged in to the IM service. */
    public void sendMessage(String text, TIMCallBack callBack) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        messages.add(text);
        callBack.onSuccess();
    }
}
