package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the Tencent IM SDK (chat, a host service no registry serves): called members only.
 * The IM client of this process: the login with the user's id and the signature the app's server
 * issued, and the conversations by peer.
 */
public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Logs in with the user's identifier and user signature; both are needed. */
    public synchronized void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(70001, "identifier or userSig is empty");
            return;
        }
        if (!identifier.equals(loginUser)) {
            conversations.clear();
        }
        loginUser = identifier;
        callBack.onSuccess();
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** The conversation with that peer, made on first use. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + ":" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }
}
