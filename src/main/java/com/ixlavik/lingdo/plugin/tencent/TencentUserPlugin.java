/*
 * Signs a user in with QQ through the Tencent open SDK and shares messages to QQ, keeping most
 * state in static fields shared by every instance. Login runs login → getSnsToken →
 * loginByTencentQQ, whose listener parses the SDK response into mTencentSession and caches it in
 * BasicConfig; loginByTencent then stores platform and open_id in IdsLingdoCache and
 * requestIdsOauth hands back an OK result carrying a query path. Sharing builds a Bundle, copies
 * any image to a temp file through ganerateImageLocalPath, and doShareToQQ sends it; the share
 * listener deletes the temp file and reports to mHandler. init must run first, because it creates
 * mTencent and mResourceManager, and the host must forward onActivityResult so SDK results reach
 * the listeners.
 */
package com.ixlavik.lingdo.plugin.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.base.plugin.PluginResult.Status;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.interfaces.LoginAbstract;
import com.ixlavik.lingdo.interfaces.UserModuleInterface;
import com.ixlavik.lingdo.interfaces.leisure.QQInterface;
import com.ixlavik.lingdo.lib.json.core.JsonDeserializer;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.internal.ProguardMethod;
import com.ixlavik.lingdo.lib.internal.ResourceManager;
import com.ixlavik.lingdo.lib.utils.BasicConfig;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.ixlavik.lingdo.lib.utils.UDIDUtil;
import com.ixlavik.lingdo.lib.utils.Utils;
import com.ixlavik.lingdo.plugin.tencent.bean.TencentSession;
import com.ixlavik.lingdo.plugin.tencent.bean.ItemList.Templet;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentUserPlugin extends LoginAbstract implements UserModuleInterface,ProguardMethod,QQInterface{
	
	private final static String TAG = "QQSharePlugin";
	/**
	 * BasicConfig key for the session JSON: the login listener writes it, loginWithLocalRecord
	 * reads it back and logout removes it.
	 */
	private final String KEY_TENCENT_CACHE = "KEY_TENCENT_CACHE";
	/**
	 * Byte threshold for compressImageQuality, 128 * 1024 = 131072 bytes.
	 */
	private final static int SIZE = 128 * 1024; // 128k
	
	/**
	 * Shared by all instances; set by the login listener or by loginWithLocalRecord, and read by
	 * login once getSnsToken reports OK.
	 */
	static TencentSession mTencentSession;
	static String mApp_id = null;
	protected static ResourceManager mResourceManager;
	private static Tencent mTencent;
	/**
	 * Handler the share listener reports to; each sendQQShareMessage call overwrites it, so only
	 * the latest caller receives share callbacks.
	 */
	static PluginResultHandler mHandler;
	Plugin mParentPlugin;
	
	/**
	 * Both listeners are kept in fields so onActivityResult can pass them to
	 * Tencent.onActivityResultData; each new share or login replaces the old one.
	 */
	private static IUiListener shareListener;
	private static IUiListener loginListener;
	private static UserInfo mUserInfo;
	private Activity activity;
	private final static int  MSDK_TYPE = 5;
	private int mExtarFlag = 0;	
	/**
	 * Path of the most recent temp share image, set on every ganerateImageLocalPath call and
	 * deleted by the share listener callbacks.
	 */
	static String sQQShareTempPath;

	public TencentUserPlugin() {
	}

	public TencentUserPlugin(Plugin parentPlugin) {
		mParentPlugin = parentPlugin;
	}

	@Override
	public void sendQQShareMessage(Activity activity,
			HashMap<String, Object> params,PluginResultHandler handler) {
		// The checks run in order: QQ installed, then network, then msg_type. A missing QQ client
		// only shows a toast and the handler is not called.
		boolean isQQInstalled = ContextUtil.isAvilible(activity, "com.tencent.mobileqq");
		if(!isQQInstalled){
			LogUtil.i(TAG, "qq don't installed");
			super.makeToast(getString("qq_share_install_qq_client"));
			return;
		}
		mHandler = handler;
		LogUtil.i(TAG, "sendQQShareMessage start");
		boolean isNetworkConnected = ContextUtil.isNetworkConnected(IdsLingdoCache.get().getApplicationContext());
		if(!isNetworkConnected){
			if(handler != null){
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,getString("network_error")));
			}
			return;
		}
		// msg_type is unboxed, so a missing key throws NullPointerException. Type 6 takes the
		// template path and never reads the other keys.
		int msgType = (Integer) params.get("msg_type");
		if(msgType == 6){
			String templetId = String.valueOf(params.get("templetIdentifier"));
			ShareToQQByTemplet(activity,templetId,params,handler);
			return;
		}
		String title = (String) params.get("title");
		String summary = (String) params.get("summary");
		String targetUrl = (String) params.get("targetUrl");
		String imgUrl = (String) params.get("imgUrl");
		byte[] image = (byte[]) params.get("image");
		String appName = (String) params.get("appName");
		String iamgeLocalPath = (String) params.get("iamgeLocalPath");
		// share_to is unboxed as well and must be present for types 1 and 5; only the value 1 adds
		// cflag below.
		int share_to = (Integer) params.get("share_to");
		final Bundle bundle = new Bundle();
		if(msgType == 1){
			bundle.putString("title", title);
			bundle.putString("targetUrl", targetUrl);
			bundle.putString("summary", summary);
			if(!TextUtils.isEmpty(imgUrl)){
				bundle.putString("imageUrl", imgUrl);
			}
			// When both are given, the byte array wins over iamgeLocalPath inside
			// ganerateImageLocalPath; with neither, the share carries only imageUrl, if one was
			// set.
			if(image != null || !TextUtils.isEmpty(iamgeLocalPath)) {
				// If the temp file cannot be made, the handler has already received ERROR from
				// ganerateImageLocalPath, and the share is still sent without imageLocalUrl.
				String imagePath = ganerateImageLocalPath(image, iamgeLocalPath, handler);
				if(!TextUtils.isEmpty(imagePath)){
					bundle.putString("imageLocalUrl", imagePath);
				}
			}
		}else if(msgType == 5){
			// Type 5 uses only the image; title, summary, targetUrl and imgUrl are read but not
			// put in the Bundle.
			if(image != null || !TextUtils.isEmpty(iamgeLocalPath)) {
				String imagePath = ganerateImageLocalPath(image,iamgeLocalPath,handler);
				if(!TextUtils.isEmpty(imagePath)){
					bundle.putString("imageLocalUrl", imagePath);
				}
			}
		}else{
			LogUtil.e(TAG, "msgType is not SHARE_TO_QQ_TYPE_DEFAULT(1) or SHARE_TO_QQ_TYPE_IMAGE(5)");
			// Any other type throws only after the install and network checks have passed.
			throw new RuntimeException("please set msgType!");
		}
			
		bundle.putString("appName", appName);
		bundle.putInt("req_type", msgType);
		if(1 == share_to){
			bundle.putInt("cflag",1);
		}
		LogUtil.i(TAG, "doShareToQQ params: "+bundle.toString());
		doShareToQQ(activity, bundle);
		LogUtil.i(TAG, "sendQQShareMessage end");
			
	}
	
	@Override
	public void sendQQShareMessage(Activity activity,
			HashMap<String, Object> params) {
		// Follows the handler overload step for step, but a lost network shows a toast, and the
		// image helpers get a null handler so their errors also become toasts.
		boolean isQQInstalled = ContextUtil.isAvilible(activity, "com.tencent.mobileqq");
		if(!isQQInstalled){
			LogUtil.i(TAG, "qq don't installed");
			super.makeToast(getString("qq_share_install_qq_client"));
			return;
		}
		LogUtil.i(TAG, "sendQQShareMessage start");
		boolean isNetworkConnected = ContextUtil.isNetworkConnected(IdsLingdoCache.get().getApplicationContext());
		if(!isNetworkConnected){
			super.makeToast(getString("network_error"));
			return;
		}
		// This overload clears mHandler, so share callbacks reach no handler. Errors are shown as
		// toasts here.
		mHandler = null;
		int msgType = (Integer) params.get("msg_type");
		if(msgType == 6){
			String templetId = String.valueOf(params.get("templetIdentifier"));
			ShareToQQByTemplet(activity,templetId,params,null);
			return;
		}
		String title = (String) params.get("title");
		String summary = (String) params.get("summary");
		String targetUrl = (String) params.get("targetUrl");
		String imgUrl = (String) params.get("imgUrl");
		byte[] image = (byte[]) params.get("image");
		String appName = (String) params.get("appName");
		String iamgeLocalPath = (String) params.get("iamgeLocalPath");
		int share_to = (Integer) params.get("share_to");
		final Bundle bundle = new Bundle();
		if(msgType == 1){
			bundle.putString("title", title);
			bundle.putString("targetUrl", targetUrl);
			bundle.putString("summary", summary);
			if(!TextUtils.isEmpty(imgUrl)){
				bundle.putString("imageUrl", imgUrl);
			}
			if(image != null || !TextUtils.isEmpty(iamgeLocalPath)) {
				String imagePath = ganerateImageLocalPath(image, iamgeLocalPath, null);
				if(!TextUtils.isEmpty(imagePath)){
					bundle.putString("imageLocalUrl", imagePath);
				}
			}
		}else if(msgType == 5){
			if(image != null || !TextUtils.isEmpty(iamgeLocalPath)) {
				String imagePath = ganerateImageLocalPath(image,iamgeLocalPath, null);
				if(!TextUtils.isEmpty(imagePath)){
					bundle.putString("imageLocalUrl", imagePath);
				}
			}
		}else{
			LogUtil.e(TAG, "msgType is not SHARE_TO_QQ_TYPE_DEFAULT(1) or SHARE_TO_QQ_TYPE_IMAGE(5)");
			throw new RuntimeException("please set msgType!");
		}
			
		bundle.putString("appName", appName);
		bundle.putInt("req_type", msgType);
		if(1 == share_to){
			bundle.putInt("cflag",1);
		}
		LogUtil.i(TAG, "doShareToQQ params: "+bundle.toString());
		doShareToQQ(activity, bundle);
		LogUtil.i(TAG, "sendQQShareMessage end");
			
	}

	/**
	 * 主动拉取模版的方式分享到QQ好友
	 * @param activity
	 * @param templetIdentifier
	 * @param params
	 * @param handler
	 */
	private void ShareToQQByTemplet(final Activity activity,String templetIdentifier, final HashMap<String, Object> params,final PluginResultHandler handler) {
		// Fetches the template asynchronously. On OK it fills the template via analyseTemplet and
		// maps extra, label, value and detail to targetUrl, title, imageUrl and summary; this
		// Bundle has no req_type or appName. The share's own result then arrives through mHandler
		// in doShareToQQ, and only a failed fetch uses the handler argument directly.
		QQTempletManager.getTempletByIdentifier(templetIdentifier, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if(result.getStatus() == Status.OK){
					Templet item = analyseTemplet((Templet) result.getRawMessage(),params);
					// This local Bundle shadows the params map; analyseTemplet has already
					// consumed the map on the line above.
					Bundle params = new Bundle();
					params.putString("targetUrl", item.extra);
					params.putString("title", item.label);
					params.putString("imageUrl", item.value);
					params.putString("summary", item.detail);
					doShareToQQ(activity,params);
				}else{
					Log.e(TAG, "ShareToQQByTemplet happened error:"+result.getRawMessage());
					if(handler != null){
						handler.onHandlePluginResult(new PluginResult(Status.ERROR, result.getRawMessage().toString()));
					}
				}
			}
		});
	}
	
	/**
	 * 解析QQ模版，完成数据替换
	 * @param item 包含QQ模版具体数据
	 * @param playerMap 需要替换到QQ模版的数据
	 * @return
	 */
	static Templet analyseTemplet(Templet item,HashMap<String,Object> playerMap){
		// Both ids default to empty strings, so the link always carries playerId and gameId keys,
		// even for a user who is not authorized.
		String gameId = "";
		String playerId = "";
		HashMap<String,Object> linkMap = new HashMap<String, Object>();
		// A missing IsAuthorized entry counts as false, which leaves gameId and playerId empty.
		boolean isAuthed = IdsLingdoCache.get().get("IsAuthorized") == null ? false :(Boolean)IdsLingdoCache.get().get("IsAuthorized");
		if(isAuthed){
			gameId = (String) IdsLingdoCache.get().get("Gameid");
			playerId = (String) IdsLingdoCache.get().get("Userid");
		}
		// A non-empty game_player_id from the caller overrides the cached Userid.
		if(playerMap != null && playerMap.containsKey("game_player_id") && !TextUtils.isEmpty((String) playerMap.get("game_player_id"))){
			playerId = (String) playerMap.get("game_player_id");
		}
		linkMap.put("channelId", IdsLingdoCache.get().getChannelId());
		linkMap.put("nudid", IdsLingdoCache.get().getNewUDID());
		linkMap.put("playerId", playerId);
		linkMap.put("gameId",gameId);
		linkMap.put("sns_source", "QQ");
		// Appends channelId, nudid, playerId, gameId and sns_source to the template link; see
		// mapToUrlParams for how '?' or '&' is chosen.
		item.extra = mapToUrlParams(item.extra, linkMap);
		// Replaces every #playerId# marker in detail; the template is changed in place and
		// returned, and detail must not be null.
		item.detail = item.detail.replaceAll("#playerId#",playerId);
		return item;
	}

	@Override
	public int getLoginType() {
		return MSDK_TYPE;
	}


	@Override
	public boolean isQQAppInstall(Context ct) {
        return ContextUtil.isAvilible(ct, "com.tencent.mobileqq");
	}

	/**
	 * 压缩图片
	 * @param image
	 * @return
	 */
	public byte[] compressImage(byte[] image){
		if(image != null){
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(image, 0, image.length, options);
			// Calculate inSampleSize
			options.inJustDecodeBounds = false;
			final float HEIGHT = 480.0F;
			final float WIDTH = 480.0F;
			int width = options.outWidth;
			int heigth = options.outHeight;
			// BitmapFactory sets outWidth and outHeight to -1 when the bytes cannot be decoded, so
			// undecodable input returns null.
			if(width == -1 || heigth == -1){
				return null;
			}
			int size = 1;
			// Divides the longer side by 480. For example, 1920x1080 gives 1920 / 480 = 4. Android
			// rounds inSampleSize down to a power of two. Square images are sampled by their width.
			if(width >= heigth && width > WIDTH){  
				size = (int) (options.outWidth / WIDTH);
			}else if(width < heigth && heigth > HEIGHT){
				size = (int) (options.outHeight / HEIGHT);
			}
			// Images no larger than 480 on the long side keep size 1 and are decoded at full
			// resolution.
			options.inSampleSize = size > 0 ? size : 1;
			Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The image is always re-encoded as JPEG at quality 100, so PNG input comes out as
			// JPEG before the size pass.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			bitmap.recycle();
			image = baos.toByteArray();
			image = compressImageQuality(image);
		}
		return image;
	}

    private byte[] compressImageQuality(byte[] imageByteArray) {
        // Input under 131072 bytes is returned unchanged without decoding.
        if (imageByteArray.length >= SIZE){
            ByteArrayInputStream bais = new ByteArrayInputStream(imageByteArray);
            Bitmap bitmap = BitmapFactory.decodeStream(bais, null, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            
            // Quality is lowered only after each compress, so the tries run 100, 100, 90, 80 … 0.
            // After quality 0, options becomes -10 and the loop breaks, so the result can still be
            // 131072 bytes or more.
            while(baos.toByteArray().length >= SIZE){
            	baos.reset();
            	bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            	options -= 10;
            	if(options < 0){
            		break;
            	}
            }
            byte[] result = baos.toByteArray();
            try {
            	bitmap.recycle();
            	baos.close();
            	bais.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
            return result;
        }
        return imageByteArray;
    }
    
	/**
	 * 创建文件路径
	 * @param imgLocalPath
	 * @param image
	 * @return
	 */
	private String createTempImageFile(String imgLocalPath,byte[] image){
		// 新建文件
		deleteImageFile(imgLocalPath);
		if(image == null){
			imgLocalPath = null;
		}else{
			boolean isSaveSuccessful = false;
			FileOutputStream fos = null;
			try {
				// Parent directories are created before the write; an IOException from writing
				// returns null rather than a partial path.
				new File(imgLocalPath).getParentFile().mkdirs();
				fos = new FileOutputStream(imgLocalPath);
				fos.write(image);
				fos.flush();
				isSaveSuccessful = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(fos != null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if(!isSaveSuccessful){
				imgLocalPath = null;
			}
		}
			
		return imgLocalPath;
	}

	/**
	 * 生成图片本地路径
	 * @param image 图片
	 * @param iamgeLocalPath 图片本地路径
	 * @return
	 */
	private String ganerateImageLocalPath(byte[] image,String iamgeLocalPath,PluginResultHandler pluginHandler) {
		// Each call makes a fresh temp name from the current millis and overwrites
		// sQQShareTempPath, which is the file the share listener later deletes.
		String imgLocalPath = null;
		StringBuilder path = new StringBuilder();
		path.append(IdsLingdoConfig.SDCARD_ROOT_DIR);
		File file = null;
		String imgPath = null;
		long currentTimeMillis = System.currentTimeMillis();
		// A root ending in '/' gets the name appended directly, otherwise a '/' is inserted first,
		// so both give root/temp_qq_share_image_<millis>.jpeg.
		if(path.toString().endsWith("/")){
			sQQShareTempPath = path.toString()+"temp_qq_share_image_"+currentTimeMillis+".jpeg";
		}else{
			sQQShareTempPath = path.toString()+"/temp_qq_share_image_"+currentTimeMillis+".jpeg";
		}
		// Bytes are written as given; compressImage is not applied on this path.
		if(image != null){
			LogUtil.i(TAG, "image.length:"+image.length);
			imgPath = createTempImageFile(sQQShareTempPath, image);
			LogUtil.i(TAG, "local imagePath:"+(imgPath == null?"imagePath is null":imgPath));
			// Both a null path and a file that is absent after writing count as an sdcard error,
			// reported to the handler or as a toast.
			if(TextUtils.isEmpty(imgPath) || !new File(imgPath).exists()){
				imgPath = null;
				if(pluginHandler != null){
					pluginHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("sdcard_error")));
				}else{
					super.makeToast(getString("sdcard_error"));
				}
				return imgPath;
			}
		}else if(iamgeLocalPath != null && iamgeLocalPath.length() != 0){
			try {
				file = new File(iamgeLocalPath);
				if(!file.exists()){
					if(pluginHandler != null){
						pluginHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("share_pic_not_exist")));
					}else{
						super.makeToast(getString("share_pic_not_exist"));
					}
					return null;
				}
				// The caller's file is copied to the temp path so that the listener's cleanup
				// deletes only the copy, never the original.
				Utils.copyFile(file,new File(sQQShareTempPath));
			} catch (IOException e) {
				e.printStackTrace();
				if(pluginHandler != null){
					pluginHandler.onHandlePluginResult(new PluginResult(Status.ERROR, getString("sdcard_error")));
				}else{
					super.makeToast(getString("sdcard_error"));
				}
				return null;
			}
			imgPath = sQQShareTempPath;
		}else{
			LogUtil.e(TAG, "imagePath: "+(iamgeLocalPath == null?"imagePath is null":iamgeLocalPath));
			// Callers in this class check for an image or a non-empty path first, so they do not
			// reach this throw.
			throw new RuntimeException("you need at least set msgImgUrl or msgImage");
		}
		imgLocalPath = imgPath;
		return imgLocalPath;
	}
	
	/**
	 * 删除图片临时文件
	 * @param path
	 */
	final void deleteImageFile(String path) {
		// Null or empty paths and missing files are ignored; a failed delete is only logged.
		if(path != null && path.length() != 0){
			File file = new File(path);
			if(file.exists()){
				boolean result = file.delete();
		    	if(!result){
		    		Log.e(TAG,path +" delete failed.");
		    	}
			}
		}
	}

	/**
	 * 分享到QQ
	 * @param activity
	 * @param bundle
	 */
	final void doShareToQQ(Activity activity,final Bundle bundle) {
		// A new listener replaces shareListener on each share. All three callbacks delete
		// sQQShareTempPath as it is when they run, not as it was when this share began.
		shareListener = new IUiListener() {
	        @Override
	        public void onCancel() {
	        	deleteImageFile(sQQShareTempPath);
	        	LogUtil.d(TAG, "onCancel");
	        	if(mHandler != null){
	        		// Cancel reports CANCEL only when mHandler is set; with no handler it is
	        		// silent.
	        		mHandler.onHandlePluginResult(new PluginResult(Status.CANCEL,getString("user_cancel")));
	        	}
	        }

	        @Override
	        public void onComplete(Object response) {
	        	deleteImageFile(sQQShareTempPath);
	            if(null != response){
	                LogUtil.d(TAG, "onComplete: " + response.toString());
	            }
	            if(mHandler != null){
	        		mHandler.onHandlePluginResult(new PluginResult(Status.OK,response.toString()));
	        	}
	        }

	        @Override
	        public void onError(UiError e) {
	        	deleteImageFile(sQQShareTempPath);
	        	LogUtil.d(TAG, "onError: " + e.errorMessage);
	        	if(mHandler != null){
	        		mHandler.onHandlePluginResult(new PluginResult(Status.ERROR,e.errorMessage));
	        	}else{
	        		// With no handler an error shows a toast followed by the SDK error message.
	        		makeToast(getString("share_failed")+e.errorMessage);
	        	}
	        }
	    };
	    // Before init, mTencent is null, so nothing is sent and no callback fires.
	    if(mTencent != null){
	    	mTencent.shareToQQ(activity, bundle, shareListener);
	    }
	}
	
	final void loginByTencent(TencentSession mSession,PluginResultHandler handler) {
		// 向ids 登陆
		try {
		    // openkey carries the session's access_token. requestIdsOauth parses this JSON string
		    // back, so these key names must match the ones it reads.
		    JSONObject params = new JSONObject();
		    params.put("openid", mSession.openid);
		    params.put("openkey", mSession.access_token);
		    params.put("platform", "qq");
		    params.put("pf", mSession.pf);
		    params.put("pfkey", mSession.pfkey);
		    params.put("pay_token", mSession.pay_token);
		    LogUtil.d(TAG,"pf/openid/platform/"+mSession.pf+"/"+mSession.openid+"/"+"qq");
		    // platform and open_id are committed to the cache before the path is built, so they
		    // are stored even if requestIdsOauth then fails.
		    IdsLingdoCache.get().put("platform", "qq");
		    IdsLingdoCache.get().put("open_id", mSession.openid);
		    IdsLingdoCache.get().commit();
		    requestIdsOauth(params.toString(),handler);
			
		} catch (JSONException e) {
			if(mParentPlugin != null){
				mParentPlugin.closeLoadingBar();
			}
			e.printStackTrace();
			// A JSON failure here is reported through the static mHandler field, not the handler
			// argument.
			if(mHandler != null){
	            mHandler.onHandlePluginResult(new PluginResult(Status.ERROR,e.getMessage()));
	        }
		}
	}
	
	/**
	 * 获取QQ登录token信息
	 * @param activity
	 * @param serialSignInfo
	 * @param isCheckToken
	 * @param handler
	 */
	private void loginByTencentQQ(Activity activity, final String serialSignInfo,boolean isCheckToken, final PluginResultHandler handler) {
		// With isCheckToken set, a still-valid SDK session is logged out first to force a fresh
		// login; getSnsToken passes false.
		if(isCheckToken && mTencent.isSessionValid()){
			mTencent.logout(activity);
		}
		Log.i(TAG, "loginByTencentQQ:"+this.hashCode()+",  mTencent:"+mTencent);
		// Replaced on every login; onActivityResult hands the SDK result to whichever listener is
		// current.
		loginListener = new IUiListener() {
	        @Override
	        public void onCancel() {
	        	if(null != handler){
	        		LogUtil.i(TAG,"loginListener onCancel handler:"+handler);
	            	String str = getString("user_cancel");
	            	LogUtil.d(TAG,"onCancel str:"+str);
	            	handler.onHandlePluginResult(new PluginResult(Status.CANCEL,str));
	        	}
	        }

	        @Override
	        public void onComplete(Object response) {
	        	LogUtil.i(TAG, "loginListener onComplete");
            	// Loads the token into the SDK instance before parsing, so getQQUserInfo can use
            	// the session.
            	initOpenidAndToken((JSONObject)response);
            	try {
					// A response that does not deserialize leaves mTencentSession null, and the
					// handler then gets ERROR with no message.
					mTencentSession = new JsonDeserializer().fromJson(String.valueOf(response),TencentSession.class);
					mTencentSession.app_id = mApp_id;
					// gotTime is in millis; loginWithLocalRecord compares it with expires_in to
					// decide whether the cached token is still usable.
					mTencentSession.gotTime = System.currentTimeMillis();
				} catch (Exception e) {
					e.printStackTrace();
					mTencentSession = null;
				}
            	if (null != mTencentSession) {
            		// loginWithLocalRecord parses this stored string both with JsonDeserializer
            		// and as a JSONObject, so toString must yield JSON that includes access_token,
            		// expires_in, openid and gotTime.
            		BasicConfig.putString(KEY_TENCENT_CACHE, mTencentSession.toString()); 
            		LogUtil.i(TAG, "TencentSession openid:"+mTencentSession.openid);
            		Map<String,Object> maps = new HashMap<String, Object>();
            		maps.put("access_token", mTencentSession.access_token);
            		maps.put("TencentSession", mTencentSession.toString());
            		// The caller's serialSignInfo is passed back untouched as extra_info.
            		maps.put("extra_info", serialSignInfo);
            		
            		IdsLingdoCache.get().put("tencentNeedLogin","false");
                    if(handler != null){
                    	handler.onHandlePluginResult(new PluginResult(Status.OK,maps));
                    }
				}else{
					if(handler != null){
						handler.onHandlePluginResult(new PluginResult(Status.ERROR));
	                }
				}
	        }

	        @Override
	        public void onError(UiError e) {
	        	Log.e(TAG, "errorDetail:"+e.errorDetail+"  errorMessage:"+e.errorMessage);
	            if(handler != null){
	            	handler.onHandlePluginResult(new PluginResult(Status.ERROR,e.errorMessage));
	            }
	        }
		};
		// Requests the "all" scope; the result reaches loginListener only if the host forwards
		// onActivityResult.
		mTencent.login(activity, "all", loginListener);
	}
	
	/**
	 * 将转换Map转换成URL参数
	 * @param link
	 * @param maps
	 * @return
	 */
	private static String mapToUrlParams(String link, Map<String, Object> maps) {
        // Adds '?' when the link has none, otherwise '&'. For example, "p" with {a=1} becomes
        // "p?a=1&", and the last character is then cut to give "p?a=1"; an empty map gives "p?",
        // which cuts back to "p".
        String tmp = link.indexOf("?") == -1 ? link + "?" : link + "&";
        StringBuilder strBuilder = new StringBuilder();
        if (maps != null) {
            for (String temp : maps.keySet()) {
                // Values are not URL-encoded, null becomes the text "null", and the order follows
                // HashMap iteration, not insertion.
                String tmp_value = String.valueOf(maps.get(temp));
                strBuilder.append(temp + "=" + tmp_value + "&");
            }
        }
        link = tmp + strBuilder.toString();
        String newLink = link.substring(0, link.length() - 1);
        LogUtil.i("QQTemplet", "link:" + newLink);
        return newLink;
    }

	@Override
	protected void onInitialize(Context context) {
	}

	@Override
	public void loginWithLocalRecord(PluginResultHandler handler) {
		// handler is called without a null check on every path, so it must not be null.
		String cache = BasicConfig.getString(KEY_TENCENT_CACHE);
		if(!TextUtils.isEmpty(cache)) {
			LogUtil.d(TAG,"getSnsToken cache found");
			try {
				mTencentSession = new JsonDeserializer().fromJson(cache,TencentSession.class);
				initOpenidAndToken(new JSONObject(cache));
				// 判断token 是否过期
				long now = System.currentTimeMillis();
				// A non-numeric expires_in throws and is reported as ERROR. expires_in is in seconds,
				// the elapsed time in millis.
				long expires_in = Long.parseLong(mTencentSession.expires_in);

				// For example, expires_in 7776000 seconds allows 7,776,000,000 ms since gotTime;
				// inside that window the cached session goes straight to loginByTencent, otherwise
				// the result is TOKEN_EXIPRED.
				if(((now - mTencentSession.gotTime) < expires_in * 1000)){
					Map<String,Object> map = new HashMap<String, Object>();
					map.put("access_token", mTencentSession.access_token);
					map.put("TencentSession", mTencentSession.toString());
					loginByTencent(mTencentSession,handler);
				}else{
					handler.onHandlePluginResult(new PluginResult(Status.TOKEN_EXIPRED,"token_expired"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.onHandlePluginResult(new PluginResult(Status.ERROR,e.getMessage()));
			}
		}else{
			handler.onHandlePluginResult(new PluginResult(Status.ERROR,"local token is null"));
		}
	}

	/**
	 * 将QQ登录返回token及相关信息保存
	 * @param response
	 */
	public void initOpenidAndToken(JSONObject response) {
        try {
            // getString throws if any of the three keys is missing; every exception is swallowed
            // and the SDK token is left unchanged.
            String token = response.getString("access_token");
            String expires = response.getString("expires_in");
            String openId = response.getString("openid");            
            // Empty values also leave the SDK token unchanged.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId); 
            }
        } catch(Exception e) {
        }
    }
	
	@Override
	public void getSnsToken(Activity activity, String serialSignInfo, PluginResultHandler handler) {
		loginByTencentQQ(activity,serialSignInfo,false,handler);
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 11101 and 10102 go to loginListener and 10103 and 10104 to shareListener;
		// any other code is ignored.
		if(requestCode == 11101 || requestCode == 10102){
			Log.d(TAG, "-->onActivityResult requestcode: " + requestCode + " resultCode:" + resultCode+",mTencent:"+mTencent+",shareListener:"+loginListener);
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
		if(requestCode == 10103 || requestCode == 10104){
			Log.d(TAG, "-->onActivityResult requestcode: " + requestCode + " resultCode:" + resultCode+",mTencent:"+mTencent+",shareListener:"+shareListener);
			Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
		}
	}


	public void logout(Context context, PluginResultHandler handler) {
		// The cached session is removed and OK is sent even when init never ran; the in-memory
		// mTencentSession is left as it is.
		if(mTencent != null){
			mTencent.logout(context);
		}
		BasicConfig.remove(KEY_TENCENT_CACHE);
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(Status.OK));
		}
	}


	public void init(Activity activity, Map<String, Object> params) {
		// The activity is kept for the UserInfo request in getQQUserInfo.
		this.activity = activity;
		LogUtil.d(TAG, "init反射成功");
        mApp_id = (String) IdsLingdoCache.get().getParamsValue("QQ_APP_ID");
        LogUtil.i(TAG, "qq_app_id: "+(mApp_id == null?"mApp_id is null":mApp_id));
		
		Log.i(TAG, "onInitialize start:"+this.hashCode());
        // Replaces the static SDK instance and resource manager for every instance of this class.
        mTencent = Tencent.createInstance(mApp_id,activity);
		mResourceManager = new ResourceManager(activity);
		// Loads the plugin's string table, which getString and every toast and error message
		// depend on.
		mResourceManager.addStringPath("lingdo/qqshare","string","values.xml");
		mResourceManager.commit();
		LogUtil.d(TAG,"onInitialize mResourceManager:"+mResourceManager);
		Log.i(TAG, "mTencent:"+mTencent+",  hashCode:"+this.hashCode());
        LogUtil.e(TAG,"QQ openSDK初始化成功" );
	}
	
	@Override
	/**
	 * fun: doAchieve =null
	 */
	public String getBilateralUrl() {
		return null;
	}


	@Override
	/**
	 * fun: doAchieve =null
	 */
	public String getFollowersUrl() {
		return null;
	}


	@Override
	/**
	 * fun: doAchieve =null
	 */
	public String getFriendsUrl() {
		return null;
	}
	
	
	@Override
	public ResourceManager getResourceManager() {
		return mResourceManager;
	}

	@Override
	public String getString(String key) {
		LogUtil.d(TAG,"getString mResourceManager:"+mResourceManager);
		// Before init, mResourceManager is null and this call throws NullPointerException.
		return mResourceManager.getString(key);
	}
	
	@Override
	/**
	 * 登陆接口，异步返回结果
	 */
	public void login(Activity activity, String serialSignInfo, final PluginResultHandler handler) {
		LogUtil.d(TAG,"login handler:"+handler);
		// On OK with a parsed session, loginByTencent turns the session into the final OK result.
		// Any other result closes the loading bar and is forwarded unchanged.
		getSnsToken(activity, serialSignInfo, new PluginResultHandler(){
			@Override
			public void onHandlePluginResult(PluginResult result) {
				LogUtil.d(TAG,"login result:"+result.toString());
				if(result.getStatus() == Status.OK && mTencentSession != null){
					LogUtil.d(TAG,"login success");
					loginByTencent(mTencentSession,handler);
				}else{
					if(mParentPlugin != null){
						mParentPlugin.closeLoadingBar();
					}
					if(handler != null){
						handler.onHandlePluginResult(result);
					}
				}
			}});
	}


	@Override
	public void getQQUserInfo(final PluginResultHandler handler) {
		LogUtil.d(TAG,"getQQUserInfo mTencent:"+mTencent);
		// Needs a valid SDK session with an openid, which exists only after a QQ login or after
		// loginWithLocalRecord has loaded the token.
		boolean isSession = mTencent.isSessionValid() && mTencent.getQQToken().getOpenId() != null;
		LogUtil.d(TAG,"getQQUserInfo mTencent.isSessionValid():"+mTencent.isSessionValid()+",mTencent.getQQToken().getOpenId():"+mTencent.getQQToken().getOpenId());
		if (isSession) {
            mUserInfo = new UserInfo(activity, mTencent.getQQToken());
            mUserInfo.getUserInfo(new IUiListener() {

                @Override
                public void onError(UiError e) {
                	if(handler != null){
                        handler.onHandlePluginResult(new PluginResult(Status.ERROR,e.toString()));
                	}
                }

                @Override
                public void onComplete(Object response) {
                    JSONObject json = (JSONObject) response;
                    if(handler != null){
                        handler.onHandlePluginResult(new PluginResult(Status.OK,json.toString()));
                	}

                }

                @Override
                public void onCancel() {
                	if(handler != null){
                        // A cancelled request is reported as ERROR with no message.
                        handler.onHandlePluginResult(new PluginResult(Status.ERROR));
                	}

                }
            });
        }else if(handler != null){
        	// Without a session, the handler gets the login_first string and no request is made.
        	handler.onHandlePluginResult(new PluginResult(Status.ERROR,getString("login_first")));
		}
	}
	
	
	@Override
	public boolean isSupport() {
		boolean ret = true;
		try {
			// Passing false as the initialize flag checks that the SDK class exists without
			// running its static initializers.
			Class.forName("com.tencent.tauth.Tencent", false, getClass().getClassLoader());
		} catch (Throwable e) {
			LogUtil.i("TencentUserPlugin", "QQ sdk is no found!");
			e.printStackTrace();
			ret = false;
		}
		String appid = (String) IdsLingdoCache.get().getParamsValue("QQ_APP_ID");
		// Support requires both the SDK class and a non-empty QQ_APP_ID; either one missing
		// returns false.
		if(TextUtils.isEmpty(appid)){
			LogUtil.i("TencentUserPlugin", "QQ  QQ_APP_ID is no found!");
			ret = false;
		}
		return ret;
	}


	


	@Override
	public void showLoginView(Activity activity, String serialSignInfo, PluginResultHandler handler) {
		if(mParentPlugin != null){
			// Failure paths in login and requestIdsOauth close this bar; the success path in this
			// class does not close it.
			mParentPlugin.showLoadingBar(activity);
		}
		login(activity, serialSignInfo, handler);
	}
	
	/**
	 * 向ids登陆
	 * @param msg
	 */
	private void requestIdsOauth(String msg,PluginResultHandler handler) {

		String pf = "";
		String openid = "";
		String openkey = "";
		String platform = "";
		String pfkey = "";
		String payToken = "";

		try {
			// A missing pf or pfkey is sent empty. Any other parse failure closes the loading bar
			// and is reported as ERROR.
			JSONObject jsonItem = new JSONObject(msg);
			pf = jsonItem.optString("pf");
			openid = jsonItem.getString("openid");
			openkey = jsonItem.getString("openkey");
			platform = jsonItem.getString("platform");
			pfkey = jsonItem.optString("pfkey");
			payToken = jsonItem.getString("pay_token");
			LogUtil.d(TAG,"requestIdsOauth() pf:"+pf);

		} catch (Exception e) {
			if(mParentPlugin != null){
				mParentPlugin.closeLoadingBar();
			}
			Log.d(TAG, "Json exception at requestIdsOauth:"+e);
			if(handler != null){
				handler.onHandlePluginResult(new PluginResult(Status.ERROR,e.getMessage()));
			}
			return;
		}
		Context appContext = IdsLingdoCache.get().getApplicationContext();
        // Only a relative path is built here, with values not URL-encoded; no request is sent from
        // this method.
        StringBuilder params = new StringBuilder()
                .append("sns/ios/ysdkLogin")
                .append("?" + "udid=" + ContextUtil.getUUID(appContext) + "&"
                        + "nudid=" + UDIDUtil.getUdid(appContext) + "&"
                        + "imei=" + ContextUtil.getIMEI(appContext) + "&"
                        + "channel_id="+IdsLingdoCache.get().getChannelId()+"&"
                        +"openid="+openid+"&"
                        +"openkey="+openkey+"&"
                        +"platform="+platform+"&"
                        +"pf="+pf+"&"
                        +"pf_key="+pfkey+"&"
                        +"paytoken="+payToken
                        );
        
		LogUtil.d(TAG,"pf/openid/platform/"+pf+"/"+openid+"/"+platform);

        Map<String,Object> map = new HashMap<String, Object>();
        map.put("path", params.toString());
        map.put("login_platform", "qq");
        // The OK result carries the path and login_platform "qq".
        if(handler != null){
            handler.onHandlePluginResult(new PluginResult(Status.OK,map));
        }
    }
}
