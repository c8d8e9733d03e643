/*
 * Hosts the e-wallet screen by loading EWalletPayController by name through reflection in
 * onCreate, then forwarding onResume, onBackPressed, onDestroy and balancePaySuccess to that
 * instance. Each forward looks up its method by name and parameter types at call time, so the
 * controller's public method names and signatures must stay as written here. A failure in any
 * forward is caught and printed, and the activity keeps running.
 */
package com.zalrivio.android.ewallet.ui;

import android.app.Activity;
import android.os.Bundle;

import com.telrino.hotfix.util.HotfixLog;

import java.lang.reflect.Method;

public class EWalletActivity extends Activity{

	String className = "com.zalrivio.android.ewallet.ui.EWalletPayController";
	Class<?> pluginClass = null;
	Object pluginInstance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			HotfixLog.log("hotfix","EWalletActivity onCreate");
			// newInstance needs the controller's no-argument constructor, and onCreate hands over
			// this activity before any other forward runs.
			pluginClass = Class.forName(className);
			pluginInstance = pluginClass.newInstance();
			Method onCreate = pluginClass.getMethod("onCreate", new Class[]{Activity.class});
			onCreate.invoke(pluginInstance,this);
		} catch (Exception e) {
			if (HotfixLog.isDebug())
				e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			Method onResume = pluginClass.getMethod("onResume", new Class[]{});
			onResume.invoke(pluginInstance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void balancePaySuccess(final String orderId) {
		try {
			Method balancePaySuccess = pluginClass.getMethod("balancePaySuccess", new Class[]{String.class});
			balancePaySuccess.invoke(pluginInstance,orderId);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try{
			Method onBackPressed = pluginClass.getMethod("onBackPressed", new Class[]{});
			onBackPressed.invoke(pluginInstance);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			Method onDestroy = pluginClass.getMethod("onDestroy", new Class[]{});
			onDestroy.invoke(pluginInstance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
