/*
 * Holds the process-wide server URL, run mode and debug flag, and chooses them at startup. The
 * static block creates the storage directories on class load. checkConfigIgnoreServer or
 * checkConfig then picks a mode and flag, and initDebugConfig hands them to initMode, which sets
 * DGC_SERVER_URL and CURRENT_MODE before DEBUG_VERSION is set. getServerUrl resolves the chosen
 * URL on each call, so it follows the last mode set. Settings from the local file apply only when
 * the file decrypts and a certain package with a matching signature is installed; otherwise mode 1
 * with debug on is used.
 */
package com.calbedex.v2.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.utils.DlogSdkResourceLoader;
import com.ixlavik.config.ServerAddress;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.CryptUtils;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.lib.utils.UDIDUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

@SuppressLint({ "DefaultLocale" })
public class SDKConfig {
	public static final String TAG = "Dsv2Trackstat";
	
	// Starts true, so debug output is on until initDebugConfig stores the configured value.
	public static boolean DEBUG_VERSION = true;
	
	// Set by initMode to whatever mode it was given, even one that matches no mode constant.
	public static int CURRENT_MODE = 1;
	private static final int DEBUG_MODE = 3;
	public static final int OFFICIAL_MODE = 1;
	private static final int SANDBOX_MODE = 2;
	private static final int TEST_MODE = 4;
	
    private static final String LOCAL_CONFIG = "config.data";
    
    public static  final String SDCARD_ROOT_DIR;
    public static final String SDCARD_TRACK_DIR = "/v3";
    
    // An address that is a path is taken under the server setting (ServerAddress) at each call.
    private static final String OFFICIAL_DOMAIN = "/stat/dlog/";
	private static String DGC_SERVER_URL = OFFICIAL_DOMAIN;
    
    static{
    	// Runs once at class load, so the directories exist before any config path built from
    	// these constants is used.
    	SDCARD_ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/ixlavik";
    	File sdPath = new File(SDCARD_ROOT_DIR);
    	if(!sdPath.exists()){
    		sdPath.mkdirs();
    	}
    	File sdTrackPath = new File(sdPath ,SDCARD_TRACK_DIR);
    	if(!sdTrackPath.exists()){
    		sdTrackPath.mkdirs();
    	}
    }
	//此处放公用方法
	
	public static String getServerUrl(){
		return DGC_SERVER_URL.startsWith("/") ? ServerAddress.url(DGC_SERVER_URL) : DGC_SERVER_URL;
	}
	
	public static void initMode(Context ctx,int debugmode){
		// -1, the value used when no config applies, becomes official mode 1; a value matching no
		// case keeps the current URL but still becomes CURRENT_MODE.
		debugmode = debugmode == -1 ? 1 : debugmode;
		switch (debugmode) {
		case OFFICIAL_MODE:
			String url = DlogSdkResourceLoader.getDefault(ctx).isSwitchUrl()?DlogSdkResourceLoader.getDefault(ctx).getDlogDomain():DlogSdkResourceLoader.getDefault(ctx).getDlogDomain(OFFICIAL_DOMAIN);

			Log.w(TAG, url);
			// An empty domain from the loader falls back to the official path.
			DGC_SERVER_URL = TextUtils.isEmpty(url) ? OFFICIAL_DOMAIN:url;
			break;
		case DEBUG_MODE:
			DGC_SERVER_URL = "http://192.168.0.92:8008/";
			break;
		case SANDBOX_MODE:
			DGC_SERVER_URL =  "http://stats-test.example/";
			break;
		case TEST_MODE:
				DGC_SERVER_URL = "http://192.168.0.92:8008/";
			break;
		default:
			break;
		}

		CURRENT_MODE = debugmode;
	}
	
	/**
	 * 本地配置文件存在时按其切换模式，否则使用默认配置
	 * @param ctx
	 */
	public static void checkConfigIgnoreServer(final Context ctx){
			File localFile = new File(SDKConfig.SDCARD_ROOT_DIR + SDKConfig.SDCARD_TRACK_DIR, LOCAL_CONFIG);
			Log.i(SDKConfig.TAG, "localFile=" + localFile.exists());
			if(localFile.exists()){
				checkConfig(ctx);
			}else{
				//默认配置
				initDebugConfig(ctx, -1, true);
			}
	}
	
	public static void checkConfig(Context ctx){
			Context context = ctx;
			String udid = null;
			Log.i(SDKConfig.TAG, "=checkConfig=");
			File file = new File(SDKConfig.SDCARD_ROOT_DIR + SDKConfig.SDCARD_TRACK_DIR, LOCAL_CONFIG);
			String result = null;
			StringBuilder sb = new StringBuilder();
			
			BufferedReader reader = null;
			try{
				reader = new BufferedReader(new FileReader(file));
				String tempString = null;
				while((tempString = reader.readLine()) != null){
					sb.append(tempString);
				}
				// Lines are joined without separators; an empty file leaves result null, which
				// forces the default branch below.
				String content = sb.toString();
				if(!TextUtils.isEmpty(content)){
					// 配置文件以设备udid为密钥解密
					udid = UDIDUtil.getUdid(context);
					CryptUtils cryptUtils = new CryptUtils(udid);
					result = cryptUtils.decrypt(content);
					
					String encrypt = cryptUtils.encrypt(content);
					LogUtil.e(SDKConfig.TAG, encrypt);
				}
			}catch(Exception ex){
				LogUtil.e(SDKConfig.TAG, "读取切换环境配制出错", ex);
			}finally{
				if(reader != null)
					try{reader.close();}catch(IOException ex){}
			}
			// 配置应用的包名，分段拼接
			String packageName = new StringBuilder().append("co").append("m.sk").append("yne").append("t.con").append("fig").toString();

			boolean packageInstalled = ContextUtil.isApplicationInstalled(context, packageName);
			String signMd5 = ContextUtil.md5Sign(context, packageName);

			String signRelease = new StringBuilder().append("952f6e9586887").append("fcd3cb1ed7f2").append("4eb919e").toString();

			// Every condition must hold, or defaults (mode 1, debug on) are used; the file check
			// repeats because checkConfig can be called without going through
			// checkConfigIgnoreServer.
			if(packageInstalled&&!TextUtils.isEmpty(result)&&!TextUtils.isEmpty(signMd5)&&signMd5.toLowerCase().equals(signRelease)&&file.exists()){
				// InitConfig hides parse errors, so bad JSON gives pf 0 and debug false, and pf 0
				// matches no mode in initMode.
				InitConfig initConfig = new InitConfig(result);

				initDebugConfig(context, initConfig.pf, initConfig.debug);
			}else{
				//默认配置
				initDebugConfig(context, -1, true);
			}
	}
	
	private static void initDebugConfig(Context context,int pf,boolean debug){
		Log.i(SDKConfig.TAG, "initDebugConfig=" + pf + ", openLog=" + debug);	
		initMode(context, pf);
		SDKConfig.DEBUG_VERSION = debug;
	}
	
    public static String getCommonCheckUrl(){
    	return null;
    }
}
