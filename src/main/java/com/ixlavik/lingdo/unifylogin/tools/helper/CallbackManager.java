/*
 * Process-wide holder for the single UnifyLoginListener that login code reports to; getInstance
 * creates the singleton lazily under both the class lock and lock.
 */
package com.ixlavik.lingdo.unifylogin.tools.helper;

import android.util.Log;

import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.callback.UnifyLoginListener;

public class CallbackManager {
	private UnifyLoginListener listener;

	/**
	 * Never returns null. If no listener was set, it installs a no-op listener and logs an error,
	 * and that placeholder stays until setListener replaces it.
	 */
	public UnifyLoginListener getListener() {
		if(listener==null){
			listener=new UnifyLoginListener() {
				@Override
				public void loginSuccess(UserInfo user) {

				}

				@Override
				public void loginFail(int code, String msg) {

				}

				@Override
				public void loginout() {

				}

				@Override
				public void onCancel() {

				}
			};
			Log.e("CallBackManager", "setLoginListener is fail " );

		}
		return listener;
	}

	public void setListener(UnifyLoginListener listener) {

		this.listener = listener;
	}

	private static CallbackManager instance;

	private static byte[] lock=new byte[0];
	
	public static synchronized CallbackManager getInstance(){
		synchronized (lock) {
			if(instance==null){
				instance=new CallbackManager();
			}
		}
		return instance;
	}

	private CallbackManager(){

	}
}
