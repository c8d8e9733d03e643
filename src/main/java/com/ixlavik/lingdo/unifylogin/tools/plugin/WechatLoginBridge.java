/*
 * Drives an optional WeChat plugin through reflection. Each request method loads the plugin and
 * listener classes by name, looks up the static post method and builds its own
 * WechatCallbackHandler proxy. Requests use code 1300 for init, 1301 for both login forms and 1302
 * for user info. The handler's callback name, not the code, decides whether a success goes on to
 * onWechatLoginSuccess, onLoginCallback or onInfoResult. A plain login ends with loginListener
 * receiving app id, openid and access token, while the combined flow and info requests end at
 * infoListener. One lazily created instance and a static success flag hold the shared state, and
 * checkLoginResult samples the flag one second after it is called.
 */
package com.ixlavik.lingdo.unifylogin.tools.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixlavik.lingdo.unifylogin.Utils.SharedPreferencesUtil;
import com.ixlavik.lingdo.unifylogin.action.callback.ResultCallback;
import com.ixlavik.lingdo.unifylogin.action.callback.WechatInfoCallback;
import com.ixlavik.lingdo.unifylogin.action.callback.WechatLoginListener;
import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 微信初始化，登录 接入
 * 通过反射调用微信插件
 */
 public class WechatLoginBridge{
	 public WechatInfoCallback infoListener; //微信用户信息回调接口
	 /**
	  * Receives the outcome of a plain login: success only after the info step, failure from the
	  * proxy or from a reflection error.
	  */
	 public WechatLoginListener loginListener; //微信登录回调接口

	 private Activity activity; //主界面

	 /**
	  * Set only when the init post returns without a reflection exception, so a missing plugin
	  * leaves it false and each later login retries init.
	  */
	 public boolean initialized;  //初始化状态
	 /**
	  * When true, loginAndGetUserInfo goes straight to the info request without logging in.
	  */
	 public boolean authorized;  //已授权时直接获取用户信息

	 /**
	  * Static so checkLoginResult can read it; cleared before each login request, set by a
	  * "wxLogin" success, cleared by any onFail.
	  */
	 private static boolean loginSucceeded = false; //是否登录成功

	 private static WechatLoginBridge instance = null;

	 /**
	  * Created on first call; proxies and callers all share this instance's listeners and
	  * activity.
	  */
	 public static WechatLoginBridge getInstance(){
		if(instance== null){
			instance = new WechatLoginBridge();
		}
		return instance;
	}

	private WechatLoginBridge(){
	}

	 /**
	  * 检测是否登录成功
	  * @param callback callback
	  */
	public static void checkLoginResult(final ResultCallback callback){
		// Waits one second on a new thread before reading the flag, so an answer arriving later is
		// missed; the callback runs on that thread.
		new Thread(new Runnable() {
            public void run() {
            	try {Thread.sleep(1000);} catch (InterruptedException e) {e.printStackTrace();}
        		Log.i("UnifyAcccount", "getResultstatus 333 onSucceeded=========>"+loginSucceeded);
                if(loginSucceeded)
                	callback.onSuccess();
                else
                 callback.onFail();
			}
		}).start();
	}

	 /**
	  * 微信初始化
	  * @param activity activity
	  * @param listener listener
	  */
	public void init(Activity activity, WechatLoginListener listener){
		HashMap<String, String> params_0 = new HashMap<String, String>();
		String appId = UnifyLoginCache.get(activity).getWechatAppid();
        UnifyLoginCache.get(activity);
        String appSecret = UnifyLoginCache.get().getWechatAppkey();
        UnifyLoginCache.get(activity);
        String channelStr = UnifyLoginCache.get().getChannel();
		// App id, secret and channel from the login cache go under the key names the plugin's init
		// request reads.
		params_0.put("appID", appId);
		params_0.put("AppSecret", appSecret);
		params_0.put("channelId", channelStr);
		try {  
			Class<?> classWechatPlugin = Class.forName("com.zalrivio.wechatPlugin.WechatPlugin");  
	        Class<?> classPostListener = Class.forName("com.ixlavik.lingdo.utilities.component.share.obs.PostListener");  
	        Method postMethod = classWechatPlugin.getDeclaredMethod("post", Context.class, int.class, HashMap.class, classPostListener);  
	        // The proxy is named "init", which matches no handler branch, so the init answer is
	        // only logged.
	        Object objListener = Proxy.newProxyInstance(classPostListener.getClassLoader(), new Class[] {classPostListener}, new WechatCallbackHandler("init"));  
	        postMethod.invoke(null, activity, 1300, params_0, objListener);
	        initialized = true;
		}catch (ClassNotFoundException e) {
		e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	 /**
	  * 微信登录
	  * @param activity activity
	  * @param listener listener
	  */
	public void login(Activity activity, WechatLoginListener listener){
		// Stored before any work so the catch blocks below can report failures to it.
		this.loginListener = listener;
		if(!initialized)
			this.init(activity,null);
		this.activity = activity;
		HashMap<String, String> params_0 = new HashMap<String, String>();
		try {  
			Class<?> classWechatPlugin = Class.forName("com.zalrivio.wechatPlugin.WechatPlugin");  
	        Class<?> classPostListener = Class.forName("com.ixlavik.lingdo.utilities.component.share.obs.PostListener");  
	        Method postMethod = classWechatPlugin.getDeclaredMethod("post", Context.class, int.class, HashMap.class, classPostListener);  
	        Object objListener = Proxy.newProxyInstance(classPostListener.getClassLoader(), new Class[] {classPostListener}, new WechatCallbackHandler("wxLogin"));  
	        // Cleared just before the request so a stale success is not reported; if post throws,
	        // the flag stays cleared.
	        loginSucceeded = false;
	        postMethod.invoke(null, activity, 1301, params_0, objListener);
		}catch (ClassNotFoundException e) {
		e.printStackTrace();
		loginListener.onFail(e.toString());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			loginListener.onFail(e.toString());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			loginListener.onFail(e.toString());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			loginListener.onFail(e.toString());
		}

	}

	 /**
	  * 微信获取用户信息
	  * @param activity activity
	  * @param listener listener
	  */
	public void loginAndGetUserInfo(Activity activity, WechatInfoCallback listener){
		this.infoListener = listener;
		this.activity = activity;
		if(!initialized)
			this.init(activity,null);
		// Already authorized: ask for user info directly and skip the login request.
		if(authorized){
			getWechatInfo(activity,"getWechatInfo", listener);
			return;
		}
		HashMap<String, String> params_0 = new HashMap<String, String>();

		try {  
			Class<?> classWechatPlugin = Class.forName("com.zalrivio.wechatPlugin.WechatPlugin");  
	        Class<?> classPostListener = Class.forName("com.ixlavik.lingdo.utilities.component.share.obs.PostListener");  
	        Method postMethod = classWechatPlugin.getDeclaredMethod("post", Context.class, int.class, HashMap.class, classPostListener);  
	        // Same code 1301 as login, but the name "wxLoginAndGetUserInfo" sends a success to
	        // onLoginCallback.
	        Object objListener = Proxy.newProxyInstance(classPostListener.getClassLoader(), new Class[] {classPostListener}, new WechatCallbackHandler("wxLoginAndGetUserInfo"));  
	        loginSucceeded = false;
	        postMethod.invoke(null, activity, 1301, params_0, objListener);
		}catch (ClassNotFoundException e) {
		e.printStackTrace();
		infoListener.onFail(e.toString());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			infoListener.onFail(e.toString());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			infoListener.onFail(e.toString());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			infoListener.onFail(e.toString());
		}

	}

	/**
	 * The proxy is always named "getWechatInfo", so the answer reaches onInfoResult and whatever
	 * infoListener holds when it arrives.
	 */
	private void getWechatInfo(Activity activity,String callBackName, WechatInfoCallback listener){
		this.infoListener = listener;
		HashMap<String, String> params_0 = new HashMap<String, String>();
		try {  
			Class<?> classWechatPlugin = Class.forName("com.zalrivio.wechatPlugin.WechatPlugin");  
	        Class<?> classPostListener = Class.forName("com.ixlavik.lingdo.utilities.component.share.obs.PostListener");  
	        Method postMethod = classWechatPlugin.getDeclaredMethod("post", Context.class, int.class, HashMap.class, classPostListener);  
	        Object objListener = Proxy.newProxyInstance(classPostListener.getClassLoader(), new Class[] {classPostListener}, new WechatCallbackHandler("getWechatInfo"));  
	        postMethod.invoke(null, activity, 1302, params_0, objListener);
		}catch (ClassNotFoundException e) {
		e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	 /**
	  * 微信登录成功返回
	  * @param data data
	  */
	private void onWechatLoginSuccess(String data){
		Log.i("UnifyAccount", "wx.login.success");

		// Overwrites infoListener with an adapter that turns the info result into a login result.
		getWechatInfo(getInstance().activity, "getWechatInfo", new WechatInfoCallback() {

			@Override
			public void onSuccess(String data) {

				// The info payload is not passed on; openid and access_token come from the
				// "ISWPlugIn" preferences and go out with the cached WeChat app id.
				String openid = SharedPreferencesUtil.sharedPreferencesGet(activity, "ISWPlugIn", "openid");
				String accessToken = SharedPreferencesUtil.sharedPreferencesGet(activity,"ISWPlugIn", "access_token");
				getInstance().loginListener.onSuccess(UnifyLoginCache.get().getWechatAppid(), openid, accessToken);
			}

			@Override
			public void onFail(String data) {
				// The failure text is passed on as received, without JSON parsing.
				getInstance().loginListener.onFail(data);
			}


		});
	}

	 /**
	  * 微信登录成功后获取用户信息
	  * @param data data
	  */
	private void onLoginCallback(Object data){
		Log.i("UnifyAccount", "wx.login.success");
		try {
			// The login data is not used; the follow-up info request keeps the caller's
			// infoListener.
			getInstance().getWechatInfo(getInstance().activity,"getWechatInfo", infoListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	 /**
	  * 获取微信用户信息返回
	  * @param data data
	  */
	private void onInfoResult(Object data) {

		// Expects an Integer "code", a "msg" and a HashMap "data"; a failure in these casts,
		// before the try, is only logged by the handler.
		HashMap<String, Object> dataMap = (HashMap<String, Object>) data;
		int code = (Integer) dataMap.get("code");
		String msg = dataMap.get("msg").toString();

		HashMap<String, Object> json = (HashMap<String, Object>) dataMap.get("data");
		try {
            if (code == 0) {
				// The data map becomes a JSONObject so the listener gets a JSON string; for
				// example a map with nickname "a" yields {"nickname":"a"}.
				JSONObject param = new JSONObject(json);

				if(infoListener != null)
				infoListener.onSuccess(param.toString());
			} else {
				getInstance().infoListener.onFail(msg);
			}

		} catch (Exception e) {
			getInstance().infoListener.onFail(msg);
			e.printStackTrace();
		}
    }

	/**
	 * Inner class, so its branches call the methods of the bridge instance that created the proxy.
	 */
	public class WechatCallbackHandler implements InvocationHandler {
		private String callbackName = "";
        public WechatCallbackHandler(String name){
        	this.callbackName = name;
        }

		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			Log.i("UnifyAccount", "invoke: 回调====>>>> "+callbackName);
			
			try {  
		        Log.d("proxy", "invoke, method: " + method.getName());
		        // Dispatch is by method name alone; other methods match neither branch and fall
		        // through to the return.
		        if ("onSuccess".equals(method.getName())) {  
		            Log.d("proxy", "onSucceeded data" + args[0]);
		            if(this.callbackName.equals("wxLogin")){
						// Set before the info request starts, so checkLoginResult sees success
						// from the login step alone.
						WechatLoginBridge.loginSucceeded = true;
						onWechatLoginSuccess(args[0].toString());
		            }
					else if(this.callbackName.equals("wxLoginAndGetUserInfo")){
		            	onLoginCallback(args[0]);
		            }
					else if(this.callbackName.equals("getWechatInfo")){
		            	onInfoResult(args[0]);
		            }	            
		        }  
		        else if("onFail".equals(method.getName())){
		        	// A plain login failure goes to loginListener; combined and info failures go
		        	// to infoListener.
		        	if(this.callbackName.equals("wxLogin")){
		        		loginListener.onFail(args[0].toString());
		            }
					else if(this.callbackName.equals("wxLoginAndGetUserInfo") ||this.callbackName.equals("getWechatInfo") ) {
		        		infoListener.onFail(args[0].toString());
		            }
					// Any onFail, whatever the callback name, clears the flag.
					WechatLoginBridge.loginSucceeded = false;
		        }
		    } catch (Exception e) {  
		        Log.e("proxy", e.toString(), e);  
		    } 
			// Returns the proxy itself whatever the called method declares.
			return proxy;
		}
		
	}
}
