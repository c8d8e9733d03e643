/*
 * Validates event records. Each of the three checks looks up a fixed list of required keys in
 * order and returns the same map if all are present and non-empty, or null after logging the first
 * missing one. The login and logout checks share eight keys and logout adds OnlineTime; the
 * device-start check needs six, without vGameId or vUsersid. isEmpty decides what counts as
 * missing.
 */
package com.calbedex.v2.error;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;

public class isEmptyHandler {
    public static final String TAG = "Dsv2Trackstat";
    /**
     * Returns the caller's own map, so a non-null result stands for the input; null means one of
     * dtEventTime, vGameAppkey, PlatID, ClientVersion, ChannelID or DeviceId is missing or empty.
     */
    public static LinkedHashMap<String,Object> DeviceStartIsEmpty(LinkedHashMap<String,Object> linkedHashMap){
        Object dtEventTime = linkedHashMap.get("dtEventTime");
        Object vGameAppkey = linkedHashMap.get("vGameAppkey");
        Object PlatID = linkedHashMap.get("PlatID");
        Object ClientVersion = linkedHashMap.get("ClientVersion");
        Object ChannelID = linkedHashMap.get("ChannelID");
        Object DeviceId = linkedHashMap.get("DeviceId");

        // Each branch returns, so only the first failing key is logged.
        if(isEmpty(dtEventTime)){
            Log.d(TAG, "dtEventTime of DeviceStart is null"); return null;
        }else if(isEmpty(vGameAppkey)){
            Log.d(TAG, "vGameAppkey of DeviceStart is null"); return null;
        }else if(isEmpty(PlatID)){
            Log.d(TAG, "PlatID of DeviceStart is null");      return null;
        }else if(isEmpty(ClientVersion)){
            Log.d(TAG, "ClientVersion of DeviceStart is null");  return null;
        }else if(isEmpty(ChannelID)){
            Log.d(TAG, "ChannelID of DeviceStart is null");     return null;
        }else if(isEmpty(DeviceId)){
            Log.d(TAG, "DeviceId of DeviceStart is null");      return null;
        }

        return linkedHashMap;
    }
    /**
     * Requires dtEventTime, vGameId, vGameAppkey, PlatID, vUsersid, ClientVersion, ChannelID and
     * DeviceId; a null map throws NullPointerException at the first get.
     */
    public static LinkedHashMap<String,Object> PlayerLoginIsEmpty(LinkedHashMap<String,Object> linkedHashMap){
        Object dtEventTime = linkedHashMap.get("dtEventTime");
        Object vGameId = linkedHashMap.get("vGameId");
        Object vGameAppkey = linkedHashMap.get("vGameAppkey");
        Object PlatID = linkedHashMap.get("PlatID");
        Object vUsersid = linkedHashMap.get("vUsersid");
        Object ClientVersion = linkedHashMap.get("ClientVersion");
        Object ChannelID = linkedHashMap.get("ChannelID");
        Object DeviceId = linkedHashMap.get("DeviceId");

        if(isEmpty(dtEventTime)){
            Log.d(TAG, "dtEventTime of PlayerLogin is null");   return null;
        }else if(isEmpty(vGameId)){
            Log.d(TAG, "vGameId of PlayerLogin is null");       return null;
        }else if(isEmpty(vGameAppkey)){
            Log.d(TAG, "vGameAppkey of PlayerLogin is null");       return null;
        }else if(isEmpty(PlatID)){
            Log.d(TAG, "PlatID of PlayerLogin is null");           return null;
        }else if(isEmpty(vUsersid)){
            Log.d(TAG, "vUsersid of PlayerLogin is null");           return null;
        }else if(isEmpty(ClientVersion)){
            Log.d(TAG, "ClientVersion of PlayerLogin is null");         return null;
        }else if(isEmpty(ChannelID)){
            Log.d(TAG, "ChannelID of PlayerLogin is null");     return null;
        }else if(isEmpty(DeviceId)){
            Log.d(TAG, "DeviceId of PlayerLogin is null");    return null;
        }
        return linkedHashMap;
    }

    /**
     * Same keys as the login check plus OnlineTime; a numeric OnlineTime such as a Long, even 0,
     * counts as present because isEmpty treats any object that is neither a String nor a List as
     * filled.
     */
    public static LinkedHashMap<String,Object> PlayerLogoutIsEmpty(LinkedHashMap<String,Object> linkedHashMap){
        Object dtEventTime = linkedHashMap.get("dtEventTime");
        Object vGameId = linkedHashMap.get("vGameId");
        Object vGameAppkey = linkedHashMap.get("vGameAppkey");
        Object PlatID = linkedHashMap.get("PlatID");
        Object vUsersid = linkedHashMap.get("vUsersid");
        Object ClientVersion = linkedHashMap.get("ClientVersion");
        Object ChannelID = linkedHashMap.get("ChannelID");
        Object DeviceId = linkedHashMap.get("DeviceId");
        Object OnlineTime = linkedHashMap.get("OnlineTime");

        // Keys are checked in the order they were read, so a record missing both vGameId and
        // DeviceId logs only vGameId.
        if(isEmpty(dtEventTime)){
            Log.d(TAG, "dtEventTime of PlayerLogout is null");  return null;
        }else if(isEmpty(vGameId)){
            Log.d(TAG, "vGameId of PlayerLogout is null");      return null;
        }else if(isEmpty(vGameAppkey)){
            Log.d(TAG, "vGameAppkey of PlayerLogout is null");      return null;
        }else if(isEmpty(PlatID)){
            Log.d(TAG, "PlatID of PlayerLogout is null");       return null;
        }else if(isEmpty(vUsersid)){
            Log.d(TAG, "vUsersid of PlayerLogout is null");     return null;
        }else if(isEmpty(ClientVersion)){
            Log.d(TAG, "ClientVersion of PlayerLogout is null");        return null;
        }else if(isEmpty(ChannelID)){
            Log.d(TAG, "ChannelID of PlayerLogout is null");    return null;
        }else if(isEmpty(DeviceId)){
            Log.d(TAG, "DeviceId of PlayerLogout is null");     return null;
        }else if(isEmpty(OnlineTime)){
            Log.d(TAG, "OnlineTime of PlayerLogout is null");   return null;
        }
        return linkedHashMap;
    }

    /**
     * Null, an empty List, or a String that is blank after trim counts as empty; any other object,
     * such as an Integer 0 or an empty Map, counts as filled. Example: "  " gives true, "0" gives
     * false.
     */
    public static boolean isEmpty(Object object) {
        boolean result = true;

        if (object != null) {
            if (object instanceof List) {
                result = ((List<?>) object).size() == 0;
            } else if (object instanceof String) {
                result = object.toString().trim().equals("");
            } else {
                result = false;
            }
        }
        return result;
    }
}
