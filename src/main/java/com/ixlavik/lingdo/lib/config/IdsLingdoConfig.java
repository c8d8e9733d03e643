/*
 * Chooses the server URLs the SDK uses and whether debug logging is on. checkConfig first reads a
 * partner flag from IdsLingdoCache and applies official mode. Only if external storage is mounted,
 * a decrypted config file exists and a specific debug tool package is installed with a matching
 * signing digest does it take the mode, log switch and channel id from that file. initMode
 * rewrites the public static URL fields shared by the whole SDK, so their values depend on the
 * last mode applied. The remaining helpers build domain-check URLs from fixed prefixes.
 */
package com.ixlavik.lingdo.lib.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.config.ServerAddress;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.CryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class IdsLingdoConfig {
    private static final String TAG = "LingdoConfig";
    // 正式服务器: paths under the server setting (ServerAddress), resolved whenever initMode runs
    private static final String ONLINE_FEED_URL_OFFICIAL = "/sdk/feed/";//online feed;
    private static final String ONLINE_SECURE_URL_OFFICIAL = "/sdk/secure/";//online secure;
    private static final String ONLINE_UNOL_URL_OFFICIAL = "/sdk/unol/";//online unifylogin;

    // 合作方url
    private static final String ONLINE_LEYI_FEED_URL_OFFICIAL = "/sdk/partner/feed/";//online feed;
    private static final String ONLINE_LEYI_SECURE_URL_OFFICIAL = "/sdk/partner/secure/";//online secure;
    private static final String PAYMENT_LEYI_URL_OFFICIAL = "/sdk/partner/payment/";//online payment;

    /**
     * Test and sandbox URLs are absolute addresses that are assigned as they are, whereas the
     * official entries are paths resolved through ServerAddress.url.
     */
    private static final String ONLINE_FEED_URL_TEST = "http://test.feed.online.vendor-dev.example/";//online feed;
    private static final String ONLINE_SECURE_URL_TEST = "http://test.secure.online.vendor-dev.example:81/";//online secure;

    private static final String ONLINE_FEED_URL_SANDBOX = "https://tol.feed.vendor.example/";//online feed;
    private static final String ONLINE_SECURE_URL_SANDBOX = "https://tol.secure.vendor.example/";//online secure;

    /**断网检测链接 */
    public static String DGC_DEFAULT_CHECK_URL;

    private static final String ONLINE_UNOL_URL_DEBUG = "http://test.union.feed.vendor-dev.example:900/";//online unifylogin;
    /**
     * initMode never changes either verify-code URL; they are fixed public constants.
     */
    public static final String VERIFYCODE_URL_DEBUG = "http://192.168.2.44:8082/";
    public static final String VERIFYCODE_URL_OFFICIAL = "http://vcode.feed.vendor.example/";

    private static final String PAYMENT_URL_OFFICIAL = "/sdk/payment/";//online payment;
    private static final String PAYMENT_URL_TEST = "http://payv2.dev.vendor-dev.example/";//online payment;
    private static final String PAYMENT_URL_SANDBOX = "http://tpay.vendor.example/";//online payment;

    /**
     * This is resolved once at class load. initMode replaces it only in OFFICIAL_MODE, where the
     * partner flag selects the partner prefix; sandbox and test modes leave its previous value in
     * place.
     */
    public static String APP_INIT_PREFIX = ServerAddress.url("/sdk/init/");
    private static final String ONLINE_APP_INIT_PREFIX = "/sdk/init/";
    private static final String ONLINE_APP_INIT_PREFIX_LY = "/sdk/partner/init/";

    /**
     * Starts true and is changed only by logSwitch. checkConfig calls logSwitch only after it has
     * found the config file on mounted storage.
     */
    public static boolean DEBUG_VERSION = true;

    /** sdcard base ***/
    public static String SDCARD_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".lingdo";
    /**
     * These shared URLs begin with their official values and are overwritten by every initMode
     * call that matches their mode, so a read returns whatever was last written.
     */
    public static String IDSLINGDO_FEED_URL = ServerAddress.url(ONLINE_FEED_URL_OFFICIAL);
    public static String IDSLINGDO_SECURE_URL = ServerAddress.url(ONLINE_SECURE_URL_OFFICIAL);
    public static String IDSLINGDO_PAYMENT_URL = ServerAddress.url(PAYMENT_URL_OFFICIAL);
    /**
     * Sandbox mode does not assign this one, so it keeps whatever value it had before.
     */
    public static String IDSKPPW_UNOL_URL = ServerAddress.url(ONLINE_UNOL_URL_OFFICIAL);

    //当前模式
    public static int CURRENT_MODE = 0;
    //模式类型
    public static final int OFFICIAL_MODE = 0;
    public static final int SANDBOX_MODE = 1;//沙盒模式
    public static final int TEST_MODE = 2;

    //线上版本号
    public final static String TALVETRO_ONLINE_VERSION = "v2.1.0.1";

    /** domain check url **/
    public static String IDSLINGDO_DOMAIN_URL = "http://dl.vendor.example/sdk/sdk-online-domain.dat";

    /** leisure domain check url **/
    public static String DGC_CHECK_URL = "http://dl.vendor.example/sdk/sdk-leisure-domain.dat";

    /** 游戏域名自定义检测URL,根据报名称进行检测 */
    public static String DGC_GAME_CHECK_URL = "http://dl.vendor.example/sdk/";

    //update udid URL
    public static String IDSLINGDO_UPDATA_UDID = "https://stat.vendor.example:443/";
    private static final String UPDATA_UDID =  "https://stat.vendor.example:443/";


    /** 区分休闲和在线服务连接 当2时，休闲类游戏 当等于1时在线游戏类，默认为1 */
    private final static int ONLINE_GAME_TYPE = 1;
    /**
     * GAME_TYPE is private and is never reassigned in this class, so isOnlineGame compares it
     * against ONLINE_GAME_TYPE as set here.
     */
    private final static int CASUAL_GAMES_TYPE=2;

    /** 是否使用合作方地址 */
    private static boolean isLeYi = false;

    private static int GAME_TYPE = ONLINE_GAME_TYPE;

    public static void checkConfig(Context context){

        int mode = OFFICIAL_MODE;
        int log = 0;
        String channelId = null;

        // The cached parameter is cast to String. Only the exact text "true" enables partner URLs;
        // null or any other text disables them. The flag has to be set before initMode runs,
        // because initMode reads it.
        String leyiString = (String) IdsLingdoCache.get().getParamsValue("isLeYi");

        Log.e(TAG, "partnerString?" + leyiString);
        if (leyiString != null && "true".equals(leyiString)) {

            isLeYi = true;

            Log.e(TAG, "isPartner?" + isLeYi);
        } else {
            isLeYi = false;
        }
        // Official URLs are applied first, so every early return below leaves them in place,
        // already chosen according to the partner flag just read.
        initMode(OFFICIAL_MODE);
        // Without mounted external storage the debug file cannot be read, so official mode stands
        // and logging is left untouched.
        if(!isStorageEnable()) {
            return;
        }
        // Builds the path <external storage>/.lingdo/debug_tools/config.data.
        String sdcardRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        StringBuilder pathBuilder = new StringBuilder("");
        pathBuilder.append(sdcardRootDir);
        pathBuilder.append(File.separator);
        pathBuilder.append(".lingdo");
        pathBuilder.append(File.separator);
        pathBuilder.append("debug_tools");
        pathBuilder.append(File.separator);
        pathBuilder.append("config.data");

        File configFile = new File(pathBuilder.toString());

        // If the file is absent, official mode is applied again and the log switch stays
        // unchanged.
        if(!configFile.exists()) {
            initMode(OFFICIAL_MODE);
            return;
        }

        String configContext = null;
        BufferedReader reader = null;
        try {
            StringBuilder text = new StringBuilder();
            // Lines are concatenated without separators, so the file's line breaks are dropped
            // before decryption.
            reader = new BufferedReader(new FileReader(configFile));
            String line = null;
            while((line = reader.readLine()) != null) {
                text.append(line);
            }

            //解密
            String encrypt = text.toString();

            // An empty file skips decryption and leaves configContext null.
            if (!TextUtils.isEmpty(encrypt)) {
                //使用固定密钥解密
                StringBuilder key = new StringBuilder("");
                // The key is assembled piece by piece into a fixed string and passed to
                // CryptUtils.
                key.append("o");
                key.append("d");
                key.append("g");
                key.append("n");
                key.append("i");
                key.append("l");

                CryptUtils crypt = new CryptUtils(key.toString());

                configContext = crypt.decrypt(encrypt);

            }
        }catch(Exception e) {
            // Any read or decrypt failure leaves configContext null, which later forces official
            // mode with logging off.
            configContext = null;
        } finally {
            // Errors on close are ignored, and text already read and decrypted is kept.
            try{
                if(reader != null) {
                    reader.close();
                }
            } catch(IOException e) {

            }
        }


        //检查debug工具的合法性


        StringBuilder packageBuilder = new StringBuilder("");
        // This package name is built in pieces and used for both the install check and the signing
        // digest lookup.
        packageBuilder.append("co");
        packageBuilder.append("m.id");
        packageBuilder.append("sky");
        packageBuilder.append(".lingdo");
        packageBuilder.append(".debug");
        packageBuilder.append("tool");

        boolean isInstall = ContextUtil.isApplicationInstalled(context, packageBuilder.toString());
        String md5 = ContextUtil.md5Sign(context, packageBuilder.toString());

        // The expected signing digest; the installed package's digest is lower-cased before it is
        // compared with this value.
        StringBuilder builder = new StringBuilder("");
        builder.append("952f6e9586887");
        builder.append("fcd3cb1ed7f2");
        builder.append("4eb919e");

        String sign = builder.toString();

        // All four conditions must hold: the tool is installed, the decrypted text is non-empty,
        // and the digest is present and equal to the expected value. If any one fails, mode falls
        // back to official and log to 0.
        boolean isFound = (isInstall && !TextUtils.isEmpty(configContext) && !TextUtils.isEmpty(md5) && md5.toLowerCase().equals(sign));


        if (isFound) {

            // Keys are read in the order mode, logSwitch, channel_id, and values read before a
            // failure are kept. For example, {"mode":2} alone gives mode 2, log 0 and a null
            // channelId.
            try {
                JSONObject object = new JSONObject(configContext);
                mode = object.getInt("mode");
                log = object.getInt("logSwitch");
                channelId = object.getString("channel_id");
            } catch (Exception e) {}

        } else {
            mode = OFFICIAL_MODE;
            log = 0;
        }

        // Applied after the earlier official call. A mode from the file other than 0, 1 or 2
        // leaves the official URLs in place but is still recorded in CURRENT_MODE.
        initMode(mode);
        logSwitch(log);

        saveDebugChannel(context, channelId);


    }

    /**
     * A null or empty id writes nothing, so any debug channel cached earlier is not cleared.
     */
    private static void saveDebugChannel(Context context, String channelId) {
        if (!TextUtils.isEmpty(channelId)) {
            IdsLingdoCache.get(context).put("debug_channel_id", channelId);
        }
    }

    /**
     * Returns true only for MEDIA_MOUNTED; read-only or absent storage counts as unavailable.
     */
    private static boolean isStorageEnable() {
        boolean isEnable = false;

        String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(state) ) {
            isEnable = true;
        }

        return isEnable;
    }

    /**
     * Official mode resolves paths through ServerAddress, and the partner flag switches every path
     * except the unified-login one. Sandbox assigns only feed, secure and payment. Test also sets
     * the unified-login URL but leaves APP_INIT_PREFIX unchanged. Unknown modes change no URL.
     */
    public static void initMode(int mode) {
        switch( mode ) {
            case OFFICIAL_MODE://正式模式
                APP_INIT_PREFIX = ServerAddress.url(isLeYi ? ONLINE_APP_INIT_PREFIX_LY : ONLINE_APP_INIT_PREFIX);
                IdsLingdoConfig.IDSLINGDO_FEED_URL = ServerAddress.url(isLeYi ? ONLINE_LEYI_FEED_URL_OFFICIAL : ONLINE_FEED_URL_OFFICIAL);
                IdsLingdoConfig.IDSLINGDO_SECURE_URL = ServerAddress.url(isLeYi ? ONLINE_LEYI_SECURE_URL_OFFICIAL : ONLINE_SECURE_URL_OFFICIAL);
                IdsLingdoConfig.IDSLINGDO_PAYMENT_URL = ServerAddress.url(isLeYi ? PAYMENT_LEYI_URL_OFFICIAL : PAYMENT_URL_OFFICIAL);
                IdsLingdoConfig.IDSKPPW_UNOL_URL = ServerAddress.url(ONLINE_UNOL_URL_OFFICIAL);
                break;
            case SANDBOX_MODE://沙盒模式
                IdsLingdoConfig.IDSLINGDO_FEED_URL = ONLINE_FEED_URL_SANDBOX;
                IdsLingdoConfig.IDSLINGDO_SECURE_URL = ONLINE_SECURE_URL_SANDBOX;
                IdsLingdoConfig.IDSLINGDO_PAYMENT_URL = PAYMENT_URL_SANDBOX;
                break;
            case TEST_MODE://研发模式
                IdsLingdoConfig.IDSLINGDO_FEED_URL = ONLINE_FEED_URL_TEST;
                IdsLingdoConfig.IDSLINGDO_SECURE_URL = ONLINE_SECURE_URL_TEST;
                IdsLingdoConfig.IDSLINGDO_PAYMENT_URL = PAYMENT_URL_TEST;
                IdsLingdoConfig.IDSKPPW_UNOL_URL = ONLINE_UNOL_URL_DEBUG;
                break;
            default:
                break;
        }

        // Recorded for every value passed in, including unknown modes that changed nothing.
        CURRENT_MODE = mode;

    }

    /** 获取游戏域名自定义URL,根据报名称进行检测 */
    public static String getCheckGameUrl(Context context){
        // Example: for package a.b the result is DGC_GAME_CHECK_URL followed by
        // "sdk-a.b-domain.dat".
        StringBuilder builder = new StringBuilder();

        builder.append(DGC_GAME_CHECK_URL).append("sdk").append("-").append(context.getPackageName()).append("-").append("domain.dat");

        return builder.toString();
    }

    /** 根据类型获取断网检测URL(IDSLINGDO_DOMAIN_URL,DGC_CHECK_URL)*/
    public static String getCommonCheckUrl(int type){
        String url = null;

        // Type 1 gives the online domain list URL and type 2 the leisure one; any other value
        // returns null.
        switch (type){
            case 1:
                url = IDSLINGDO_DOMAIN_URL;
                break;
            case 2:
                url = DGC_CHECK_URL;
                break;
            default:
                break;
        }

        return url;
    }

    private static void logSwitch(int log) {
        // Only exactly 1 turns debug on; 0 or any other number turns it off.
        DEBUG_VERSION = (1 == log);
    }

    /**
     * 判断是否是在线游戏
     *
     * @return 在线返回true;休闲游戏false
     */
    public static boolean isOnlineGame() {
        return GAME_TYPE == ONLINE_GAME_TYPE;
    }
}
