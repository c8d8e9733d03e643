/*
 * Forwards each of the four login events it overrides to the listener currently held by
 * CallbackManager, so SDK code can subclass it, override a method and call super to still notify
 * the external listener.
 */
package com.ixlavik.lingdo.unifylogin.callback;

import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.tools.helper.CallbackManager;

/**
 * 
 * 给SDK内部使用的统一登录的回调，用来调用外部的回调<br/>
 * 
 */
public abstract class InternalUnifyLoginListener implements UnifyLoginListener {

	@Override
	public void loginSuccess(UserInfo userInfo) {
		CallbackManager.getInstance().getListener().loginSuccess(userInfo);
	}

	@Override
	public void loginFail(int code, String msg) {
		CallbackManager.getInstance().getListener().loginFail(code, msg);
	}

	@Override
	public void loginout() {
		CallbackManager.getInstance().getListener().loginout();
	}

	@Override
	public void onCancel() {
		CallbackManager.getInstance().getListener().onCancel();
	}
}
