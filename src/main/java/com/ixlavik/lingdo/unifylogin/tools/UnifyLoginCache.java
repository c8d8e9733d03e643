/*
 * Process-wide holder for login configuration and credentials, created once from an Activity by
 * get(Activity) and read later through get(). Outside debug mode the constructor loads the
 * channel, app ids and game type from one of two asset config files, and the consumer key and
 * secret from a JSON asset. Tokens, the open id and other values are set at runtime through
 * setters, and getPeakHeaders combines them into an Authorization header. LocalAccounts and
 * RequestHelper call get(), so get(Activity) must run before them.
 */
package com.ixlavik.lingdo.unifylogin.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lingdo.unifylogin.Debug.UnifyDebug;
import com.ixlavik.lingdo.unifylogin.tools.config.ConfigPrefs;
import com.ixlavik.lingdo.unifylogin.tools.config.OnlineConfigPrefs;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnifyLoginCache {

    /**
     * Defaults to 0, which makes showSelectDialog return true.
     */
    private int userdataType;

    private String channel = "";
    private String wechatAppkey;
    private String wechatAppid;

    /**
     * Defaults to 2; only a value of 1 counts as online in isOnlineGame.
     */
    private int gametype = 2;
    private String openid;
    private String gameId = "";
    private String qq_app_id;

    private String sign;
    private String nudid;
    private String udid;
    private int bindSelectType;

    private static final byte[] SYNC = new byte[0];
    private static UnifyLoginCache sCache;

    private Activity mActivity;
    private String consumerKey;
    private String consumerSecret;
    private String accessToken;
    private String tokenSecret;

    private boolean isNotUI = false;

    public void init(Context context) {
    }

    /**
     * In debug mode both config reads are skipped: channel and gameId stay "", gametype stays 2,
     * and the keys and app ids stay null.
     */
    private UnifyLoginCache(Activity context) {
        this.mActivity = context;
        if(!UnifyDebug.isDebug()){
            readFromIdsConfig();
            readAppInfoFromAssetsFile(context);
        }
    }

    /**
     * Throws until get(Activity) has created the instance.
     */
    public static UnifyLoginCache get() {
        if (null == sCache) {
            throw new RuntimeException("get(Context) never called");
        }
        return sCache;
    }

    /**
     * Double-checked creation; only the first Activity passed is kept, and later arguments are
     * ignored.
     */
    public static UnifyLoginCache get(Activity context) {
        if (null == sCache) {
            synchronized (SYNC) {
                if (null == sCache) {
                    sCache = new UnifyLoginCache(context);
                }
            }
        }
        return sCache;
    }


    public String getNudid() {
        return nudid;
    }

    public void setNudid(String nudid) {
        this.nudid = nudid;
    }

    public String getConsumerSecret() {
        return this.consumerSecret;
    }

    public void setConsumerSecret(String cs) {
        this.consumerSecret = cs;
    }

    public String getConsumerKey() {
        return this.consumerKey;
    }

    public void setConsumerKey(String ck) {
        this.consumerKey = ck;
    }

    public void setAccessToken(String paramString) {
        this.accessToken = paramString;
    }

    public void setTokenSecret(String paramString) {
        this.tokenSecret = paramString;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getTokenSecret() {
        return this.tokenSecret;
    }

    /**
     * Builds one Authorization entry whose value is a JSON object with open_id, ts (taken from
     * accessToken), sign and channel.
     */
    public Map<String, String> getPeakHeaders() {
        HashMap<String, String> localHashMap = new HashMap<String, String>();
        JsonObject headerMap = new JsonObject();
        headerMap.addProperty("open_id", openid);
        headerMap.addProperty("ts", accessToken);
        headerMap.addProperty("sign", sign);
        headerMap.addProperty("channel",channel);
        localHashMap.put("Authorization", headerMap.toString());
        return localHashMap;
    }


    public String getChannel() {
        return channel;
    }

    public String getSdkVersion(){
        return "1.2.33";
    }

    public Context getmActivity() {
        return mActivity;
    }

    /**
     * True for a null or empty token.
     */
    public boolean isTokenEmpty() {
        return TextUtils.isEmpty(accessToken);
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameid) {
        this.gameId = gameid;
    }

    public void setNotUI(boolean isNotUI) {
        this.isNotUI = isNotUI;
    }

    public boolean getNotUI() {
        return isNotUI;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getWechatAppid() {
        return wechatAppid;
    }

    public String getWechatAppkey() {
        return wechatAppkey;
    }

    public String getQq_app_id() {
        return qq_app_id;
    }

    public int getBindSelectType() {
        return bindSelectType;
    }

    /**
     * ids_config.txt wins over skynet_config.txt; if neither exists, every field keeps its
     * default.
     */
    public void readFromIdsConfig() {
        if(isFileExists("ids_config.txt")){
            Log.i("unifyLoginCache","read ids_config.txt");
            readResFromCasual();
        }else if(isFileExists("skynet_config.txt")) {
            Log.i("unifyLoginCache","readskynet_config.txt");
            readResFromOnline();
        }else {
            Log.i("unifyLoginCache","ids_config.txt and skynet_config.txt non-existent");
        }
        Log.i("unifyLoginCache","channel = "+channel);
        Log.i("unifyLoginCache","wechatAppkey = "+wechatAppkey);
        Log.i("unifyLoginCache","wechatAppid = "+wechatAppid);
        Log.i("unifyLoginCache","gametype = "+gametype);
    }

    private void readResFromCasual() {
        channel = ConfigPrefs.get(mActivity).getString("channel_id");
        wechatAppkey = ConfigPrefs.get(mActivity).getString("weixin_app_key");
        wechatAppid = ConfigPrefs.get(mActivity).getString("weixin_app_id");
        String game_type = ConfigPrefs.get(mActivity).getString("game_type");
        // An empty or missing game_type keeps the default 2. A non-numeric value makes parseInt
        // throw, and nothing in this class catches it.
        if (!TextUtils.isEmpty(game_type)) {
            gametype = Integer.parseInt(game_type);
        }
        gameId = ConfigPrefs.get(mActivity).getString("game_id");
        qq_app_id = ConfigPrefs.get(mActivity).getString("qq_app_id");

        String bind_select_type = ConfigPrefs.get(mActivity).getString("bind_select_type");
        if (!TextUtils.isEmpty(bind_select_type)) {
            bindSelectType = Integer.parseInt(bind_select_type);
        }
    }

    private void readResFromOnline(){
        // The online file uses uppercase WeChat keys and sets no game id, QQ app id or bind select
        // type.
        channel = OnlineConfigPrefs.get(mActivity).getString("channel_id");
        wechatAppkey = OnlineConfigPrefs.get(mActivity).getString("WECHAT_APP_KEY");
        wechatAppid = OnlineConfigPrefs.get(mActivity).getString("WECHAT_APP_ID");
        String game_type = OnlineConfigPrefs.get(mActivity).getString("game_type");
        if (!TextUtils.isEmpty(game_type)) {
            gametype = Integer.parseInt(game_type);
        }
    }

    /**
     * Checks only the top level of assets for an exact name match with the trimmed argument; an
     * IOException counts as absent.
     */
    private boolean isFileExists(String fileName){
        boolean stage = false;

        AssetManager mAssetManager = mActivity.getAssets();
        String[] files = null;
        try {
            files = mAssetManager.list("");
            for (int i = 0 ; i < files.length ; i++){
                if (files[i].equals(fileName.trim())) {
                    System.out.println(fileName + "存在");
                    stage = true;
                    break;
                }
            }
            if (!stage) {
                System.out.println(fileName + "不存在");
            }

        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(fileName + "不存在");
        }
        return stage;
    }

    /**
     * Reads assets/whale/config as JSON; missing keys give "", and an IO or parse failure leaves
     * key and secret unchanged.
     */
    public void readAppInfoFromAssetsFile(Activity mContext) {

        try {
            String jsonString = JoUtils.readFile(mContext.getAssets().open("whale/config"));
            JSONObject jsonObject = new JSONObject(jsonString);
            String key = jsonObject.optString("app_key");
            String secret = jsonObject.optString("app_secret");
            setConsumerKey(key);
            setConsumerSecret(secret);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setUserdataType(int type){
        userdataType = type;
    }

    public int getUserdataType(){
        return userdataType;
    }

    /**
     * True only while userdataType is 0, its default.
     */
    public boolean showSelectDialog(){
        return userdataType == 0;
    }

    public void setGametype(int gametype){
        this.gametype = gametype;
    }

    public int getGametype(){
        return gametype;
    }

    public boolean isOnlineGame(){
        return gametype == 1;
    }
}
