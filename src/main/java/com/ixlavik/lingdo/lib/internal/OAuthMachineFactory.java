package com.ixlavik.lingdo.lib.internal;

import android.content.Context;

import com.ixlavik.lingdo.lib.request.BaseResponse;
import com.ixlavik.lingdo.lib.request.OAuthUtils;

import java.util.HashMap;

/**
 * Creates the OAuth 1.0 machines of the SDK's account logins. Each machine runs the three legs on
 * the secure server: oauth/request_token (signed with the game's consumer key only),
 * oauth/authorize (the request token, the login type and the machine's extra parameters, e.g.
 * login_name and login_password) and oauth/access_token (the request token and its verifier). The
 * answers are form-encoded token pairs.
 */
public class OAuthMachineFactory {

    /** type is the login kind the authorize step sends as login_type (0 name and password, 16 guest ...). */
    public static OAuthMachine createInstance(Context context, int type) {
        return new SecureMachine(type);
    }

    /** An Authorization header signed with the consumer key and secret alone (no user token yet). */
    public static String generateGetRequestTokenOAuthHeader(String method, String url) {
        return header(method, url, null, null);
    }

    static String header(String method, String url, String token, String tokenSecret) {
        String consumerKey = IdsLingdoCache.get().getConsumerKey();
        String consumerSecret = IdsLingdoCache.get().getConsumerSecret();
        String timestamp = OAuthUtils.generateTimestamp();
        String nonce = OAuthUtils.generateNonce();
        HashMap<String, String> oauth = new HashMap<String, String>();
        oauth.put(OAuthUtils.OAUTH_CONSUMER_KEY, consumerKey);
        oauth.put(OAuthUtils.OAUTH_SIGNATURE_METHOD, OAuthUtils.SIGNATURE_METHOD);
        oauth.put(OAuthUtils.OAUTH_TIMESTAMP, timestamp);
        oauth.put(OAuthUtils.OAUTH_NONCE, nonce);
        oauth.put(OAuthUtils.OAUTH_VERSION, OAuthUtils.VERSION_1_0);
        if (token != null) {
            oauth.put(OAuthUtils.OAUTH_TOKEN, token);
        }
        try {
            String signature = OAuthUtils.sign(method, url, oauth, consumerSecret, tokenSecret);
            return OAuthUtils.prepareOAuthHeader(new String[] {
                    OAuthUtils.OAUTH_CONSUMER_KEY, consumerKey,
                    OAuthUtils.OAUTH_TOKEN, token == null ? "" : token,
                    OAuthUtils.OAUTH_SIGNATURE_METHOD, OAuthUtils.SIGNATURE_METHOD,
                    OAuthUtils.OAUTH_SIGNATURE, signature,
                    OAuthUtils.OAUTH_TIMESTAMP, timestamp,
                    OAuthUtils.OAUTH_NONCE, nonce,
                    OAuthUtils.OAUTH_VERSION, OAuthUtils.VERSION_1_0 });
        } catch (Exception e) {
            return null;
        }
    }

    static final class SecureMachine extends OAuthMachine {
        private final int mType;

        SecureMachine(int type) {
            mType = type;
        }

        @Override
        protected Object retrieveRequestToken() {
            Object text = post("oauth/request_token", new HashMap<String, String>(), null, null);
            return text instanceof String ? resolveUnauthorizedRequestTokenResponse((String) text) : text;
        }

        @Override
        protected Object authorizeRequestToken() {
            HashMap<String, String> params = new HashMap<String, String>(getExtraParameters());
            params.put(OAuthUtils.OAUTH_TOKEN, mRequestToken.requestToken);
            params.put("login_type", String.valueOf(mType));
            Object text = post("oauth/authorize", params, mRequestToken.requestToken, mRequestToken.requestTokenSecret);
            return text instanceof String ? resolveAuthorizedToken((String) text) : text;
        }

        @Override
        protected Object retrieveAccessToken() {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(OAuthUtils.OAUTH_TOKEN, mAuthorizedToken.authorizedToken);
            params.put(OAuthUtils.OAUTH_VERIFIER, mAuthorizedToken.authorizedVerifier);
            Object text = post("oauth/access_token", params, mRequestToken.requestToken, mRequestToken.requestTokenSecret);
            return text instanceof String ? resolveAccessToken((String) text) : text;
        }

        /** The answer's text, or a ServerError. */
        private static Object post(String path, HashMap<String, String> params, String token, String tokenSecret) {
            String url = RequestExecutor.RequestBuilder.wrapUrl(path, RequestExecutor.FLAG_SECURE);
            RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
            builder.setMethod("POST");
            builder.setUrl(url);
            builder.setFlags(RequestExecutor.FLAG_SECURE);
            builder.setParams(params);
            builder.setHeader("Authorization", header("POST", url, token, tokenSecret));
            BaseResponse response = builder.build().makeRequest(RequestExecutor.getHttpClient());
            return new ResponseWrapper(response).asObject((Class<?>) null);
        }
    }
}
