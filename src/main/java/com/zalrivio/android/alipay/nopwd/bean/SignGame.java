package com.zalrivio.android.alipay.nopwd.bean;

/**
 * An agreement sign started in the game: the player's Alipay user and the sign's apply id, whose
 * SMS code the player then enters.
 */
public class SignGame {
    public String alipay_user_id;
    public String apply_id;
}
