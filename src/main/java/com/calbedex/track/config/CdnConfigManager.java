/*
 * Resolves the server address that tracking requests use, either from an encoded address string
 * cached in the default shared preferences or by fetching a fresh one from
 * TrackConfig.getDomainUrl(). Both paths decode the string with decodeAddress, parse it with
 * CdnAddress.parse, and write the parsed URL into TrackConfig.serverUrl, returning true only when
 * that URL actually changes. The keys address_exp and address_string are shared by both methods:
 * the network path writes them and the cache path reads them. usingCache ties the two together,
 * since a cache switch makes later network refreshes wait for the stored expiry time.
 */
package com.calbedex.track.config;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.util.CdnAddress;
import com.calbedex.util.Crypter;
import com.calbedex.util.DeviceUtils;
import com.calbedex.util.HttpHelper;
import com.calbedex.util.TrackLogger;
import com.ixlavik.lingdo.lib.utils.CryptUtils;

public class CdnConfigManager {
    private static final String TAG = "RequestConfig";
    /**
     * Set true by a cache switch and false by a network switch; while false, refreshFromNetwork
     * fetches on every call that has network.
     */
    public static boolean usingCache = false;

    // The first two characters select the cipher, the next eight are its key, the rest is the payload.
    private static String decodeAddress(String addressString) {
        // These substring calls sit outside the try block, so the input must have at least ten
        // characters; refreshFromNetwork only passes bodies longer than ten.
        String prefix = addressString.substring(0, 2);
        String key = addressString.substring(2, 10);
        String payload = addressString.substring(10);
        // Stays null for any prefix other than 01 or 02, and when decryption throws.
        String address = null;
        try {
            String string;
            if (prefix.equals("01")) {
                string = new Crypter(key).decrypt(payload);
                address = string;
            } else if (prefix.equals("02")) {
                string = new CryptUtils(key).decrypt(payload);
                address = string;
            }
        } catch (Exception e) {
            if (TrackConfig.debugEnabled) {
                e.printStackTrace();
            }
        }

        return address;
    }

    public static boolean refreshFromNetwork(Context context) {
        String body;
        boolean switched = false;
        // Fetches when the last switch came from the network, or when the cached address has
        // expired; an unset expiry reads as 0, so it counts as expired.
        if (DeviceUtils.isNetworkAvailable(context) && (!usingCache || System.currentTimeMillis() >= PreferenceManager.getDefaultSharedPreferences(context).getLong("address_exp", 0))) {
            HttpHelper.Response response = HttpHelper.request(TrackConfig.getDomainUrl(), "GET", null);
            // More than ten characters guarantees a prefix, a key and at least one payload
            // character for decodeAddress.
            if (response.status == HttpHelper.Status.OK && !TextUtils.isEmpty(response.body) && response.body.length() > 10) {
                body = response.body;
                CdnAddress address = CdnAddress.parse(decodeAddress(body));
                if (address != null) {
                    // Example: expireSeconds 3600 stores an expiry one hour from now. The raw body
                    // is cached rather than the decoded URL, so loadCachedAddress decodes it
                    // again.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("address_exp", System.currentTimeMillis() + address.expireSeconds * 1000).commit();
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("address_string", body).commit();
                    // On a match the cache and expiry are still refreshed, but usingCache and the
                    // return value stay unchanged.
                    if (TrackConfig.serverUrl.equals(address.url)) {
                        if (TrackConfig.debugEnabled) {
                            Log.d(TAG, "already the latest");
                        }
                    } else {
                        TrackConfig.serverUrl = address.url;
                        usingCache = false;
                        TrackLogger.log("DsTrackstat", "switch cdn by network");
                        switched = true;
                    }
                }
            }
        }
        return switched;
    }

    public static boolean loadCachedAddress(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        long expireTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("address_exp", 0);
        // An entry that was never stored has expiry 0 and is skipped here.
        if (System.currentTimeMillis() < expireTime) {
            CdnAddress address;
            if (TrackConfig.debugEnabled) {
                Log.d(TAG, "not expire");
            }
            address = CdnAddress.parse(decodeAddress(PreferenceManager.getDefaultSharedPreferences(context).getString("address_string", "")));
            if (address != null) {
                if (TrackConfig.serverUrl.equals(address.url)) {
                    TrackLogger.debug("RequestConfig", "already the latest");
                    return false;
                }
                TrackConfig.serverUrl = address.url;
                // Marks the URL as coming from the cache, so refreshFromNetwork waits until
                // address_exp passes before fetching again.
                usingCache = true;
                TrackLogger.log("DsTrackstat", "switch cdn by cache");
                return true;
            }
        }
        return false;
    }
}
