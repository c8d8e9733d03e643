package com.ixlavik.lingdo.unifylogin.action;

import com.ixlavik.lingdo.lib.request.OAuthUtils;
import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;

import java.util.HashMap;

/**
 * The Authorization header of a sign-in service request: OAuth 1.0, signed with the game's
 * consumer key and secret and the player's token, when there is one. The JSON body is not part of
 * the signature, only the method and URL.
 */
public class HeaderUtils {

    public static String addHeaderTokenOnly(String url, String method) {
        UnifyLoginCache cache = UnifyLoginCache.get();
        String token = cache.getAccessToken() == null ? "" : cache.getAccessToken();
        String timestamp = OAuthUtils.generateTimestamp();
        String nonce = OAuthUtils.generateNonce();
        HashMap<String, String> oauth = new HashMap<String, String>();
        oauth.put(OAuthUtils.OAUTH_CONSUMER_KEY, cache.getConsumerKey());
        oauth.put(OAuthUtils.OAUTH_TOKEN, token);
        oauth.put(OAuthUtils.OAUTH_SIGNATURE_METHOD, OAuthUtils.SIGNATURE_METHOD);
        oauth.put(OAuthUtils.OAUTH_TIMESTAMP, timestamp);
        oauth.put(OAuthUtils.OAUTH_NONCE, nonce);
        oauth.put(OAuthUtils.OAUTH_VERSION, OAuthUtils.VERSION_1_0);
        String signature;
        try {
            signature = OAuthUtils.sign(method, url, oauth, cache.getConsumerSecret(), cache.getTokenSecret());
        } catch (Exception e) {
            signature = "";
        }
        return OAuthUtils.prepareOAuthHeader(new String[] {
                OAuthUtils.OAUTH_CONSUMER_KEY, cache.getConsumerKey(),
                OAuthUtils.OAUTH_TOKEN, token,
                OAuthUtils.OAUTH_SIGNATURE_METHOD, OAuthUtils.SIGNATURE_METHOD,
                OAuthUtils.OAUTH_SIGNATURE, signature,
                OAuthUtils.OAUTH_TIMESTAMP, timestamp,
                OAuthUtils.OAUTH_NONCE, nonce,
                OAuthUtils.OAUTH_VERSION, OAuthUtils.VERSION_1_0 });
    }
}
