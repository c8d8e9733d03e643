/*
 * Two-operation contract for toggling a like: praise() sets it, cancelPraise() clears it.
 */
package com.talvetro.utils;

public interface PraiseAction {
    void cancelPraise();
    void praise();
}
