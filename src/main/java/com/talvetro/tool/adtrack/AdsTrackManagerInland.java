/*
 * Sends one GET per call to the ad-tracking server. Both public methods funnel into report, which
 * differs between them only by the event name at the end of the path. report builds its parameters
 * from the caller's values plus the device's UDID, the package name and the network type, logs
 * them, and hands the request to RequestExecutor in the background. One eagerly created instance
 * serves every caller.
 */
package com.talvetro.tool.adtrack;

import android.app.Activity;

import com.ixlavik.config.ServerAddress;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.util.HashMap;

/**
 * Reports the game's opening and a user's registration to the ad-tracking server, so installs
 * can be credited to the campaign that brought them. The server base is read at each call.
 */
public class AdsTrackManagerInland {

    private static final String TAG = "AdsTrackManagerInland";
    private static final AdsTrackManagerInland sInstance = new AdsTrackManagerInland();

    public static AdsTrackManagerInland getInstance() {
        return sInstance;
    }

    public void requestUrlForOpen(Activity activity, String appKey, String gameId, String userId,
            String version, String channelId) {
        report("open", activity, appKey, gameId, userId, version, channelId);
    }

    public void requestUrlForRegist(Activity activity, String appKey, String gameId, String userId,
            String version, String channelId) {
        report("regist", activity, appKey, gameId, userId, version, channelId);
    }

    private void report(String event, Activity activity, String appKey, String gameId, String userId,
            String version, String channelId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_key", appKey);
        params.put("game_id", gameId);
        params.put("player_id", userId);
        params.put("version", version);
        params.put("channel_id", channelId);
        // The UDID comes from the shared id cache, not from the caller.
        params.put("udid", IdsLingdoCache.get().getNewUDID());
        // Only the activity's package name and network type are read, so any Context would give
        // the same values.
        params.put("package", activity.getPackageName());
        params.put("network", ContextUtil.getNetworkType(activity));
        LogUtil.d(TAG, event + " " + params);
        // The path is "/sdk/adtrack/open" or "/sdk/adtrack/regist"; ServerAddress.url resolves it
        // at this call. The request is sent with the unsigned flag.
        RequestExecutor.makeRequestInBackground("GET", ServerAddress.url("/sdk/adtrack/" + event), params,
                RequestExecutor.FLAG_UNSIGNED, null, null);
    }
}
