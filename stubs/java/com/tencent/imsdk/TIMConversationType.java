package com.tencent.imsdk;

/*
 * Stand-in for the Tencent IM SDK (chat, a host service no registry serves): called members only.
 * Whom a conversation is with: one user (C2C) or a group.
 */
public enum TIMConversationType {
    C2C,
    Group
}
