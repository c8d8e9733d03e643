/*
 * Builds OAuth 1.0 HMAC-SHA1 credentials from the consumer key, consumer secret, access token and
 * token secret held by IdsLingdoCache. Each getOAuthHeader call draws one timestamp and nonce and
 * computes two signatures with sign: oauth_signature over the six oauth_ values only, and
 * oauth_signature_v2 over those plus the request parameters. sign builds the signature base string
 * through generate, normalizeRequestUrl and normalizeParameters, then MACs it with the
 * percent-encoded secrets. One overload formats the result as an Authorization header value
 * through prepareOAuthHeader; the other returns the values in a map.
 */
package com.ixlavik.lingdo.lib.request;

import com.google.common.net.PercentEscaper;
import com.ixlavik.lingdo.lib.codec.base64.Base64Encoder;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class OAuthUtils {

    /**
     * Charset for URL encoding in appendGetParams and for the key and base-string bytes in sign.
     */
    public final static String ENCODING = "UTF-8";

    public final static String FORM_ENCODED = "application/x-www-form-urlencoded";

    /**
     * JCE algorithm name used for both the key spec and the Mac instance in sign.
     */
    public final static String MAC_NAME = "HmacSHA1";

    public final static String HTTP_AUTHORIZATION_HEADER = "Authorization";
    public final static String OAUTH_CALLBACK = "oauth_callback";
    public final static String OAUTH_CALLBACK_CONFIRMED = "oauth_callback_confirmed";
    public final static String OAUTH_CONSUMER_KEY = "oauth_consumer_key";
    public final static String OAUTH_NONCE = "oauth_nonce";
    public final static String OAUTH_SIGNATURE = "oauth_signature";
    public final static String OAUTH_SIGNATURE_METHOD = "oauth_signature_method";
    public final static String OAUTH_TIMESTAMP = "oauth_timestamp";
    public final static String OAUTH_TOKEN = "oauth_token";
    public final static String OAUTH_TOKEN_SECRET = "oauth_token_secret";
    public final static String OAUTH_VERIFIER = "oauth_verifier";
    public final static String OAUTH_VERSION = "oauth_version";
    public final static String OAUTH_SIGNATURE_V2 = "oauth_signature_v2";
    public final static String VERSION_1_0 = "1.0";
    public final static String SIGNATURE_METHOD = "HMAC-SHA1";

    /**
     * Escapes every character except ASCII letters, digits and "-._~" as UTF-8 percent sequences,
     * so a space becomes "%20", not "+".
     */
    private final static PercentEscaper percentEncoder =
            new PercentEscaper("-._~", false); // unreserved chars.

    private final static SecureRandom sNonceRandom = new SecureRandom();

    /**
     * A random signed 64-bit value in decimal, so it may begin with "-".
     */
    public static String generateNonce() {
        return Long.toString(sNonceRandom.nextLong());
    }

    /**
     * Whole seconds since the Unix epoch.
     */
    public static String generateTimestamp() {
        return Long.toString(System.currentTimeMillis() / 1000L);
    }

    /**
     * 将参数追加到地址中
     */
    private static void appendGetParams(StringBuilder url, Map<String, ?> params) {
        if (params == null || params.size() == 0) {
            return;
        }

        int index = url.indexOf("?");
        if (index == -1) {
            url.append("?");
        } else {
            url.append("&");
        }

        Set<String> keys = params.keySet();

        boolean first = true;
        try {
            for (String key : keys) {
                if (!first) {
                    url.append("&");
                }
                first = false;
                Object obj = params.get(key);

                url.append(URLEncoder.encode(key, ENCODING));
                url.append("=");
                url.append((obj != null) ? URLEncoder.encode(obj.toString(), ENCODING) : "");
            }
        } catch (UnsupportedEncodingException uee) {
        }
    }

    /**
     * Returns the Authorization header value, or null when signing throws.
     */
    public static String getOAuthHeader(String method, String url,
                                        Map<String, ?> params, boolean flag) {
        if (method.equalsIgnoreCase("GET")) {
            StringBuilder turl = new StringBuilder(url);
            appendGetParams(turl, params);
            url = turl.toString();
        }

        // The four credentials are read from IdsLingdoCache on every call, so a change there
        // applies to the next header.
        String consumerKey = IdsLingdoCache.get().getConsumerKey();
        String consumerSecret = IdsLingdoCache.get().getConsumerSecret();
        String accessToken = IdsLingdoCache.get().getAccessToken();
        String tokenSecret = IdsLingdoCache.get().getTokenSecret();
        // One timestamp and nonce are shared by both signatures and the header values.
        String timestamp = generateTimestamp();
        String nonce = generateNonce();

        HashMap<String, String> oauthParams = new HashMap<String, String>();
        oauthParams.put(OAUTH_CONSUMER_KEY, consumerKey);
        oauthParams.put(OAUTH_TOKEN, accessToken);
        oauthParams.put(OAUTH_SIGNATURE_METHOD, SIGNATURE_METHOD);
        oauthParams.put(OAUTH_TIMESTAMP, timestamp);
        oauthParams.put(OAUTH_NONCE, nonce);
        oauthParams.put(OAUTH_VERSION, VERSION_1_0);

        // The Map overload of getV2SignParams is chosen because params is declared as Map.
        HashMap<String, String> v2SignParams = getV2SignParams(nonce, params);
        if (params == null || !params.containsKey(OAUTH_TIMESTAMP)) {
            v2SignParams.put(OAUTH_TIMESTAMP, timestamp);
        }
        String header = null;
        try {
            // Alternating names and values in header order; prepareOAuthHeader needs the array to
            // have an even length.
            header = prepareOAuthHeader(new String[]{
                    OAUTH_CONSUMER_KEY, consumerKey,
                    OAUTH_TOKEN, accessToken,
                    OAUTH_SIGNATURE_METHOD, SIGNATURE_METHOD,
                    OAUTH_SIGNATURE, sign(method, url, oauthParams, consumerSecret, tokenSecret),
                    OAUTH_TIMESTAMP, timestamp,
                    OAUTH_NONCE, nonce,
                    OAUTH_VERSION, VERSION_1_0,
                    OAUTH_SIGNATURE_V2, sign(method, url, v2SignParams, consumerSecret, tokenSecret)
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;
    }

    /**
     * Returns the same eight values as the header variant, keyed by their oauth_ names. If either
     * signature throws, nothing has been put yet, so the map comes back empty.
     */
    public static Map<String, Object> getOAuthHeader(String method, String url,
                                                     HashMap<String, ?> reqParams) {

        Map<String, Object> result = new HashMap<String, Object>();

        String consumerKey = IdsLingdoCache.get().getConsumerKey();
        String consumerSecret = IdsLingdoCache.get().getConsumerSecret();
        String accessToken = IdsLingdoCache.get().getAccessToken();
        String tokenSecret = IdsLingdoCache.get().getTokenSecret();
        String timestamp = generateTimestamp();
        String nonce = generateNonce();

        HashMap<String, String> oauthParams = new HashMap<String, String>();
        oauthParams.put(OAUTH_CONSUMER_KEY, consumerKey);
        oauthParams.put(OAUTH_TOKEN, accessToken);
        oauthParams.put(OAUTH_SIGNATURE_METHOD, SIGNATURE_METHOD);
        oauthParams.put(OAUTH_TIMESTAMP, timestamp);
        oauthParams.put(OAUTH_NONCE, nonce);
        oauthParams.put(OAUTH_VERSION, VERSION_1_0);

        // reqParams is declared as HashMap here, so the HashMap overload is chosen.
        HashMap<String, String> v2SignParams = getV2SignParams(nonce, reqParams);
        if (reqParams == null || !reqParams.containsKey(OAUTH_TIMESTAMP)) {
            v2SignParams.put(OAUTH_TIMESTAMP, timestamp);
        }
        try {
            String sign = sign(method, url, oauthParams, consumerSecret, tokenSecret);
            String signV2 = sign(method, url, v2SignParams, consumerSecret, tokenSecret);
            result.put(OAUTH_CONSUMER_KEY, consumerKey);
            result.put(OAUTH_TOKEN, accessToken);
            result.put(OAUTH_SIGNATURE_METHOD, SIGNATURE_METHOD);
            result.put(OAUTH_SIGNATURE, sign);
            result.put(OAUTH_TIMESTAMP, timestamp);
            result.put(OAUTH_NONCE, nonce);
            result.put(OAUTH_VERSION, VERSION_1_0);
            result.put(OAUTH_SIGNATURE_V2, signV2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The oauth_ parameters come first and request params are added after them, so a request param
     * with an oauth_ name replaces it. Null keys are skipped and null values become "". The
     * timestamp read here is replaced by the caller's, unless a request param sets it.
     */
    private static HashMap<String, String> getV2SignParams(String nonce,
                                                           HashMap<String, ?> reqParams) {
        // Reads the key and token from the cache again instead of taking the caller's values.
        String consumerKey = IdsLingdoCache.get().getConsumerKey();
        String accessToken = IdsLingdoCache.get().getAccessToken();
        String timestamp = generateTimestamp();

        HashMap<String, String> oauthParams = new HashMap<String, String>();
        oauthParams.put(OAUTH_CONSUMER_KEY, consumerKey);
        oauthParams.put(OAUTH_TOKEN, accessToken);
        oauthParams.put(OAUTH_SIGNATURE_METHOD, SIGNATURE_METHOD);
        oauthParams.put(OAUTH_TIMESTAMP, timestamp);
        oauthParams.put(OAUTH_NONCE, nonce);
        oauthParams.put(OAUTH_VERSION, VERSION_1_0);
        if (reqParams != null) {
            Set<String> keys = reqParams.keySet();
            for (String key : keys) {
                if (key != null) {
                    oauthParams.put(key, reqParams.get(key) == null ? "" : reqParams.get(key)
                            .toString());
                }
            }
        }

        return oauthParams;
    }

    /**
     * Same steps as the HashMap overload, chosen when the caller's argument is declared as Map.
     */
    private static HashMap<String, String> getV2SignParams(String nonce,
                                                           Map<String, ?> reqParams) {
        String consumerKey = IdsLingdoCache.get().getConsumerKey();
        String accessToken = IdsLingdoCache.get().getAccessToken();
        String timestamp = generateTimestamp();

        HashMap<String, String> oauthParams = new HashMap<String, String>();
        oauthParams.put(OAUTH_CONSUMER_KEY, consumerKey);
        oauthParams.put(OAUTH_TOKEN, accessToken);
        oauthParams.put(OAUTH_SIGNATURE_METHOD, SIGNATURE_METHOD);
        oauthParams.put(OAUTH_TIMESTAMP, timestamp);
        oauthParams.put(OAUTH_NONCE, nonce);
        oauthParams.put(OAUTH_VERSION, VERSION_1_0);
        if (reqParams != null) {
            Set<String> keys = reqParams.keySet();
            for (String key : keys) {
                if (key != null) {
                    oauthParams.put(key, reqParams.get(key) == null ? "" : reqParams.get(key)
                            .toString());
                }
            }
        }

        return oauthParams;
    }

    /**
     * The key is the percent-encoded consumer secret, "&", and the percent-encoded token secret. A
     * null secret counts as empty, so with no token secret the key ends in "&". The base64 result
     * is trimmed of surrounding whitespace.
     */
    public static String sign(String method, String url,
                              HashMap<String, String> oauthParams,
                              String consumerSecret, String tokenSecret)
            throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException {
        String keyString = percentEncode(consumerSecret) + '&'
                + percentEncode(tokenSecret);
        byte[] keyBytes = keyString.getBytes(ENCODING);

        SecretKeySpec key = new SecretKeySpec(keyBytes, MAC_NAME);
        Mac mac = Mac.getInstance(MAC_NAME);
        mac.init(key);

        // Encode the entire signature base string.
        String text = generate(method, url, oauthParams);
        // #Debug
        if (IdsLingdoConfig.DEBUG_VERSION) {
            Log.d("BaseRequest", "SBS=" + text);
        }
        byte[] rawBytes = text.getBytes(ENCODING);

        // The raw 20-byte HMAC-SHA1 digest of the base string.
        byte[] sig = mac.doFinal(rawBytes);

        // Return the base 64 encoded version of the signature.
        return base64Encode(sig).trim();
    }

    private static String base64Encode(byte[] bytes) {
        return new String(new Base64Encoder().encode(bytes));
    }

    /**
     * The base string is the method exactly as given, then the encoded normalized URL, then the
     * encoded normalized parameters, joined by "&". A URL that fails to parse gives an empty base
     * string, which is still signed.
     */
    private static String generate(String method, String url,
                                   HashMap<String, String> oauthParams) {
        String result = "";
        try {
            result = method + "&"
                    + percentEncode(normalizeRequestUrl(url)) + "&"
                    + percentEncode(normalizeParameters(oauthParams));
        } catch (URISyntaxException e) {
        }
        return result;
    }

    /**
     * Sorts keys by String.compareTo, drops oauth_signature and realm, and joins percent-encoded
     * key=value pairs with "&". Example: {b: "2", a: "x y"} gives "a=x%20y&b=2", which generate
     * encodes again to "a%3Dx%2520y%26b%3D2". A null map gives "".
     */
    private static String normalizeParameters(HashMap<String, String> oauthParams) {
        if (oauthParams == null)
            return "";

        // 1. Order parameters
        StringBuilder base = new StringBuilder();
        List<String> keys = new ArrayList<String>(oauthParams.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });

        // 2. combine key-value pairs
        int length = keys.size();
        for (int i = 0; i < length; i++) {
            String key = keys.get(i);
            if (!"oauth_signature".equals(key) && !"realm".equals(key)) {
                if (i > 0)
                    base.append("&");
                // A null value is encoded as an empty string, so the pair still appears as "key=".
                String value = oauthParams.get(key);
                base.append(percentEncode(key));
                base.append("=");
                base.append(percentEncode(value));
            }
        }

        return base.toString();
    }

    private static String normalizeRequestUrl(String requestURL)
            throws URISyntaxException {
        URI url = new URI(requestURL);
        String scheme = url.getScheme().toLowerCase();
        String authority = url.getAuthority().toLowerCase();
        boolean isDefaultPort = (scheme.equals("http") && url.getPort() == 80);

        if (isDefaultPort) {
            int cut = authority.lastIndexOf(":");
            if (cut >= 0) {
                authority = authority.substring(0, cut);
            }
        }

        String path = url.getRawPath();
        if (path == null || path.length() <= 0)
            path = "/";
        return scheme + "://" + authority + path;
    }

    /**
     * Null becomes an empty string instead of throwing.
     */
    private static String percentEncode(String value) {
        return (value == null) ? "" : percentEncoder.escape(value);
    }

    /**
     * Takes alternating names and values. Every name is percent-encoded; values whose name starts
     * with "oauth_" are encoded too, and the others go in raw. Pairs are joined by ", ". Example:
     * {"oauth_nonce", "12 3"} gives OAuth oauth_nonce="12%203".
     */
    public static String prepareOAuthHeader(String[] arrayParams) {

        StringBuilder oauthHead = new StringBuilder();
        oauthHead.append("OAuth ");
        for (int i = 0, length = arrayParams.length; i < length; i += 2) {
            if (i > 0) {
                oauthHead.append(", ");
            }

            String value = arrayParams[i];
            if (value.startsWith("oauth_")) {
                value = percentEncode(arrayParams[i + 1]);
            } else {
                value = arrayParams[i + 1];
            }

            oauthHead.append(percentEncode(arrayParams[i]) + "=\"" + value
                    + "\"");
        }

        return oauthHead.toString();
    }
}
