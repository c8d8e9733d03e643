/*
 * Stores the privacy info fetched for a player in plugin.mPrivacyInfo. A successful result has its
 * has_password replaced by the value from the Player given at construction. A failure stores an
 * empty PrivacyInfo, so mPrivacyInfo is set either way.
 */
package com.ixlavik.lingdo.usernoui.impl;

import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.ServerError;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.usernoui.bean.Player;
import com.ixlavik.lingdo.usernoui.bean.PrivacyInfo;

class PrivacyInfoCallback implements RequestCallback
            {
                PrivacyInfoCallback(UserLoginPlugin plugin, Player player)
            {
                this.plugin = plugin;
                this.player = player;
            }

                @Override
                public void onSuccess(Object object)
                {
                    LogUtil.i("UserLoginPlugin", "Privacy info are got.");
                    plugin.mPrivacyInfo = (PrivacyInfo) object;
                    plugin.mPrivacyInfo.has_password = player.has_password;
                }

                @Override
                public void onFail(ServerError error)
                {
                    // An empty object keeps later reads of mPrivacyInfo from seeing null after a
                    // failed fetch.
                    plugin.mPrivacyInfo = new PrivacyInfo();
                    LogUtil.e("UserLoginPlugin", "Get Privacy info error." + error.toString());
                }

                final UserLoginPlugin plugin;
                final Player player;
            }
