/*
 * Reaches an optional QQ plugin only through reflection. Each request builds a HashMap of
 * parameters and wraps a QqCallbackHandler in a dynamic proxy of the plugin's listener interface.
 * It then calls the plugin's static post method with the stored activity, a request code and that
 * proxy. The plugin answers through onSuccess or onFail on the proxy, and the handler routes each
 * answer by the callback name it was built with: a plain login goes on to a user-info request
 * whose result reaches loginListener, while the combined flow and the info request report to
 * infoListener. State lives in one lazily created instance plus a static success flag that
 * checkLoginResult reads a second later on a background thread.
 */
package com.ixlavik.lingdo.unifylogin.tools.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixlavik.lingdo.unifylogin.Utils.SharedPreferencesUtil;
import com.ixlavik.lingdo.unifylogin.Utils.ULog;
import com.ixlavik.lingdo.unifylogin.action.callback.QQInfoCallback;
import com.ixlavik.lingdo.unifylogin.action.callback.InitListener;
import com.ixlavik.lingdo.unifylogin.action.callback.ResultCallback;
import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.lingdo.unifylogin.tools.helper.SwitchManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Qq登录接入，通过反射调用QQ插件完成初始化、登录及用户信息获取
 */
public class QqLoginBridge{
	/**
	 * 以下变量用于qq登录接入
	 */
	static String pluginClassName = "com.zalrivio.qqPlugin.QPlugin";
	static String listenerClassName = "com.zalrivio.qqPlugin.Listener.PostListener";
	/**
	 * These strings double as proxy callback names that QqCallbackHandler compares against, so
	 * they decide which result path an answer takes; "init" matches no branch there, so init
	 * answers are only logged.
	 */
	static String initAction = "init";
	static String loginAction = "qqLogin";
	static String loginAndInfoAction = "qqLoginAndGetUserInfo";
	static String infoAction = "getQqInfo";

	/**
	 * Receives the final outcome of a plain login, either from onQqLoginSuccess after the info
	 * step or directly from a proxy onFail.
	 */
	public InitListener loginListener; // 登录回调
	public QQInfoCallback infoListener; //用户信息回调

	private Activity activity;

	/**
	 * When true, loginAndGetUserInfo skips the login request and asks for user info at once.
	 */
	public boolean hasAuthorized;  //已授权时直接获取用户信息
	/**
	 * Set by init after its post attempt returns; login and loginAndGetUserInfo call init only
	 * while this is false.
	 */
	public boolean initialized = false;

	/**
	 * Static so the static checkLoginResult can read it; cleared before each login request, set
	 * only by a loginAction success, cleared by any onFail.
	 */
	private static boolean loginSucceeded = false;  //用来判断登录成功与否

	private static QqLoginBridge instance = null;

	/**
	 * Created on first call; every method and every proxy handler works on this one instance and
	 * its fields.
	 */
	public static QqLoginBridge getInstance(){
		if(instance== null){
			instance = new QqLoginBridge();
		}
		return instance;
	}

	private QqLoginBridge(){
	}

	/**
	 * @Description: 检测qq登录结果
	 * @param callback callback
	 */
	public static void checkLoginResult(final ResultCallback callback){
		// Sleeps one second on a new thread and then reports the flag as it stands, so an answer
		// arriving later is missed; the callback runs on that background thread.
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
	 * @param activity activity
	 * @param l l
	 * @Description:QQ初始化
	 */
	public void init(Activity activity, InitListener l){

		// Stored because invokePost passes this.activity as the Context argument of post.
		this.activity = activity;
		HashMap<String, String> params_0 = new HashMap<String, String>();

		String app_id = UnifyLoginCache.get(activity).getQq_app_id();
		String game_id = String.valueOf(SwitchManager.getInstance().getSwitchInfo().getGame_id());
		String consumer_key = UnifyLoginCache.get(activity).getConsumerKey();
		String channelStr = UnifyLoginCache.get(activity).getChannel();

		// The cached app id, consumer key and channel plus the switch game id go under the key
		// names the plugin's init request reads.
		params_0.put("appId", app_id);
		params_0.put("gameId", game_id);
		params_0.put("consume_key", consumer_key);
		params_0.put("channelId", channelStr);

		invokePost(1200, params_0, createListenerProxy(initAction));
		initialized = true;
	}

	private Class getPluginClass(){
		return loadClass(pluginClassName);
	}

	/**
	 * Looks up post(Context, int, HashMap, listener interface) on the plugin class and returns
	 * null if the lookup throws.
	 */
	private Method getPostMethod() {
		Method postMethod = null;
		try {
			postMethod = getPluginClass().getDeclaredMethod("post", Context.class, int.class, HashMap.class, getListenerClass());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postMethod;
	}

	/**
	 * Returns null when the class is not on the classpath; callers treat null as the plugin not
	 * being present.
	 */
	private Class loadClass(String className) {
		Class cls = null;
		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException e) {
			Log.e("UnifyAccount", "getClassForName.fail ====>>>>>  "+className);
		}
		return cls;
	}

	private Class getListenerClass() {
		return loadClass(listenerClassName);
	}

	/**
	 * Every method called on the returned proxy goes to a new QqCallbackHandler holding
	 * callbackName; null comes back when the listener class is absent.
	 */
	private Object createListenerProxy(String callbackName) {
		Object lis = null;
		try{
            if(getListenerClass() != null){
            	lis = Proxy.newProxyInstance(getListenerClass().getClassLoader(), new Class[]{getListenerClass()}, new QqCallbackHandler(callbackName));
            }
        } catch(Exception e){
          	 Log.i("UnifyAccount", "未接入unify_qq.jar");
        }
		return lis;
	}

	/**
	 * The null invoke target requires post to be static; if either class is missing the request is
	 * skipped with a log line and no listener is told.
	 */
	private void invokePost(int integer_0, HashMap<String, String> params_0, Object object_0) {
		try{
			if(getPluginClass()!= null && getListenerClass()!= null){
				getPostMethod().invoke(null, activity, integer_0, params_0, object_0);
			}else{
				Log.i("UnifyAccount", "当前未接入Unify_QQPlugin.jar");
			}
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param activity activity
	 * @param l l
	 * @Description:QQ登录
	 */
	public void login(Activity activity, InitListener l){
		this.loginListener = l;
		if(!initialized)
			this.init(activity,null);
		// Set after init, which also assigns it, so the post below uses this call's activity.
		this.activity = activity;
		HashMap<String, String> params_0 = new HashMap<String, String>();

		// Cleared before the request so checkLoginResult cannot report an earlier success.
		loginSucceeded = false;
		invokePost(1201, params_0, createListenerProxy(loginAction));

	}

	/**
	 * @param activity activity
	 * @param listener listener
	 * @Description: 获取qq用户信息
	 */
	public void loginAndGetUserInfo(Activity activity, QQInfoCallback listener){
		this.infoListener = listener;
		this.activity = activity;
		if(!initialized)
			this.init(activity,null);
		if(hasAuthorized){
			getQqInfo(activity, infoAction, listener);
			return;
		}
		HashMap<String, String> params_0 = new HashMap<String, String>();

		loginSucceeded = false;
		// Same request code as login; only the proxy name loginAndInfoAction sends a success to
		// onLoginCallback instead of onQqLoginSuccess.
		invokePost(1201, params_0, createListenerProxy(loginAndInfoAction));
	}

	/**
	 * Sends code 1202 with a proxy always named infoAction, so the answer reaches onInfoResult and
	 * then whatever infoListener holds at that moment.
	 */
	private void getQqInfo(Activity activity, String callBackName, QQInfoCallback listener){
		this.infoListener = listener;
		HashMap<String, String> params_0 = new HashMap<String, String>();
		invokePost(1202, params_0, createListenerProxy(infoAction));
	}

	/**
	 * @param data qq登录成功返回的data
	 * @Description:qq登录成功回调
	 */
	private void onQqLoginSuccess(String data){
		Log.i("UnifyAccount", "QQ.login.success");

		// Replaces infoListener with an adapter that turns the info result into a login result for
		// loginListener.
		getQqInfo(getInstance().activity, infoAction, new QQInfoCallback() {

			@Override
			public void onSuccess(String data) {
				Log.d("UnifyAccount", "qq.info ===>>>  "+ data);

				// The info payload is only logged; openid, token and pf come from the "QPlugin"
				// preferences and go out with the cached QQ app id.
				String openid = SharedPreferencesUtil.sharedPreferencesGet(activity, "QPlugin", "openid");
				String token = SharedPreferencesUtil.sharedPreferencesGet(activity,"QPlugin", "token");
                String pf = SharedPreferencesUtil.sharedPreferencesGet(activity, "QPlugin", "pf");

				getInstance().loginListener.onSuccess(UnifyLoginCache.get(activity).getQq_app_id(), openid, token, pf);
			}

			@Override
			public void onFail(String data) {
				// Falls back to the raw text when it is not JSON or has no string msg; for example
				// "timeout" fails to parse and onFail receives "timeout".
				String info_msg = data;
				try {
					JSONObject json = new JSONObject(data);
					info_msg = (String)json.get("msg");
				}catch (Exception e1){
					ULog.e("QQReflex.login.onFail  ===>>  " + "解析错误， 数据格式异常");
					ULog.e("QQReflex.login.onFail  ===>>  " + String.valueOf(data));
				}
				getInstance().loginListener.onFail(info_msg);
			}


		});
	}

	/**
	 * @param data qq部分登录成功返回数据
	 * @Description:qq登录成功后获取用户信息
	 */
	private void onLoginCallback(Object data){
		Log.i("UnifyAccount", "QQ.login.success");
		try {
			// The login data is not used; the follow-up info request keeps the caller's
			// infoListener so it receives the user info.
			getInstance().getQqInfo(getInstance().activity, infoAction, infoListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param data qq用户信息返回数据
	 * @Description: qq用户信息返回回调
	 */
	private void onInfoResult(Object data) {

		// Expects an Integer "code", a "msg" and a JSONObject "data"; a cast or null failure here,
		// before the try, reaches the handler's catch and is only logged.
		HashMap<String, Object> dataMap = (HashMap<String, Object>) data;
		int code = (Integer) dataMap.get("code");
		String msg = dataMap.get("msg").toString();

		Log.i("UnifyAccount", "qq.getInfo.success ===>>> "+code);
		Log.i("UnifyAccount", "msg ====>>> "+dataMap.get("msg"));
		Log.i("UnifyAccount", "data ====>>> "+dataMap.get("data"));

		JSONObject json = (JSONObject) dataMap.get("data");
		try {
			// Code 0 sends the data as a JSON string to infoListener; any other code passes msg to
			// onFail.
			if (code == 0) {
                if(infoListener != null)
				infoListener.onSuccess(json.toString());
			} else {
				getInstance().infoListener.onFail(msg);
			}

		} catch (Exception e) {
			getInstance().infoListener.onFail(msg);
			e.printStackTrace();
		}
    }

	/**
	 * Inner class, so it calls the methods and fields of the bridge instance that built the proxy.
	 */
	public class QqCallbackHandler implements InvocationHandler {
		private String callbackName = "";
        public QqCallbackHandler(String name){
        	this.callbackName = name;
        }

		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			Log.i("UnifyAccount", "invoke: 回调====>>>> "+callbackName);
			
			try {  
		        Log.d("proxy", "invoke, method: " + method.getName());  
		        // Dispatch is by method name alone; any other method, including Object methods,
		        // matches neither branch.
		        if ("onSuccess".equals(method.getName())) {  
		            Log.d("proxy", "onSucceeded data" + args[0]);
		            if(this.callbackName.equals(loginAction)){
						// Set before the info request starts, so checkLoginResult reports success
						// from the login step alone.
						QqLoginBridge.loginSucceeded = true;
		            	onQqLoginSuccess(args[0].toString());
		            }else if(this.callbackName.equals(loginAndInfoAction)){
		            	onLoginCallback(args[0]);
		            }
		            else if(this.callbackName.equals(infoAction)){
		            	onInfoResult(args[0]);
		            }	            
		        }  
		        else if("onFail".equals(method.getName())){  
		        	if(this.callbackName.equals(loginAction)){
                        loginListener.onFail(args[0].toString());
		            }else if(this.callbackName.equals(loginAndInfoAction) ||this.callbackName.equals(infoAction) ) {
                        infoListener.onFail(args[0].toString());
		            }
					// Any failure, including one from an info or init proxy, clears the flag.
					QqLoginBridge.loginSucceeded = false;
		        }
		    } catch (Exception e) {  
		        Log.e("proxy", e.toString(), e);  
		    } 
			// The proxy itself is returned whatever the called method's return type.
			return proxy;
		}

	}

}
