/*
 * Builds a flat user description from the current session: createUserInfo reads the login result
 * from LoginSession, tokens and channel from UnifyLoginCache and flags from SwitchManager, copying
 * them into nested AccountInfo and GameInfo objects. It returns null when no login result exists
 * yet. The phone and uid switches are applied after copying, and a debug-mode override of
 * player_id runs last.
 */
package com.ixlavik.lingdo.unifylogin.bean;

import android.text.TextUtils;

import com.device.tools.address.codec.AddressCodec;
import com.ixlavik.lingdo.unifylogin.Debug.UnifyDebug;
import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;
import com.ixlavik.lingdo.unifylogin.tools.helper.SwitchManager;

public class UserInfo {
    public String openId;
    public String sessionId;
    public String accessToken;
    public String consumerKey;
    public String channel_id;

    public static class AccountInfo {
        public String bind;
        public String mobile;
        /**
         * hasPhone and hasRealName hold "1" or "0" as text rather than booleans.
         */
        public String hasPhone;//1, 0
        public String read_name;
        public String hasRealName;//1, 0
        public String nick_name;
        public String player_id;
        public String uid;
        public String unionid;
        public String avatar_url;
        public String gender;
    }

    public static class GameInfo {
        public String game_id;
        public String game_name;
    }

    public AccountInfo account_info;
    public GameInfo game_info;

    public AccountInfo getAccountInfo() {
        return account_info;
    }

    public GameInfo getGameInfo() {
        return game_info;
    }

    /**
     * Dereferences loginResult.player, player.bind_type, loginResult.account, loginResult.game,
     * the social login id and the switch info without null checks, so any of them being null
     * throws NullPointerException.
     */
    public static UserInfo createUserInfo() {
        UnifyLoginResult loginResult = LoginSession.getInstance().getLoginResult();

        if (loginResult != null) {
            UserInfo userInfo = new UserInfo();

            userInfo.account_info = new AccountInfo();
            userInfo.game_info = new GameInfo();
            userInfo.accessToken = UnifyLoginCache.get().getAccessToken();
            userInfo.consumerKey = UnifyLoginCache.get().getTokenSecret();
            // Uses List.toString, so a list holding "a" and "b" becomes "[a, b]".
            userInfo.account_info.bind = loginResult.player.bind_type.toString();
            userInfo.account_info.mobile = loginResult.account.phone;
            // Computed from the phone before the phone_return switch runs, so hasPhone can be "1"
            // while mobile later ends up "".
            userInfo.account_info.hasPhone = TextUtils.isEmpty(loginResult.account.phone) ? "0" : "1";
            userInfo.account_info.read_name = loginResult.account.real_name;
            userInfo.account_info.hasRealName = TextUtils.isEmpty(loginResult.account.real_name) ? "0" : "1";
            userInfo.account_info.nick_name = loginResult.player.nickname;
            userInfo.account_info.player_id = loginResult.player.player_id;
            userInfo.account_info.uid = loginResult.account.uid;
            userInfo.account_info.unionid = loginResult.player.unionid;
            userInfo.account_info.avatar_url = loginResult.player.image;
            userInfo.account_info.gender = loginResult.account.gender + "";

            userInfo.openId = LoginSession.getInstance().getSocialLoginId().openid;
            userInfo.sessionId = LoginSession.getInstance().getSocialLoginId().sessionid;

            userInfo.game_info.game_id = loginResult.game.id;
            userInfo.game_info.game_name = loginResult.game.name;
            userInfo.channel_id = UnifyLoginCache.get().getChannel();

            // Runs after hasPhone was set, so it clears only the number, not the flag.
            if (SwitchManager.getInstance().getSwitchInfo().getPhone_return() == 0) {
                userInfo.account_info.mobile = "";
            }

            // Clears the uid copied from the account when uid_return is 0.
            if (SwitchManager.getInstance().getSwitchInfo().getUid_return() == 0) {
                userInfo.account_info.uid = "";
            }

            // in debug mode the player id is replaced by a value derived from the activity
            if (UnifyDebug.isDebug()) {
                // Runs after the copy from loginResult.player, so it replaces that player_id.
                userInfo.account_info.player_id = AddressCodec.getAddress(UnifyLoginCache.get().getmActivity());
            }

            return userInfo;
        }

        // No login result yet; callers must check for null.
        return null;
    }
}
