/*
 * Forwards the QQ pay callback to QQPayCallback, which is loaded by name through reflection.
 * onCreate creates the instance and passes it this activity and the launch intent. onNewIntent
 * passes each later intent to that same instance. Errors are printed only in debug.
 */
package com.zalrivio.android.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telrino.hotfix.util.HotfixLog;

import java.lang.reflect.Method;

public class QQPayCallbackActivity extends Activity {

	private String targetClassName = "com.zalrivio.android.qq.QQPayCallback";
	private Object targetInstance = null;
	Class<?> targetClass = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			HotfixLog.log("hotfix","QQPayCallbackActivity onCreate");
			targetClass = Class.forName(targetClassName);
			targetInstance = targetClass.newInstance();
			Method onCreate = targetClass.getMethod("onCreate",new Class[]{Activity.class,Intent.class});
			onCreate.invoke(targetInstance,this,getIntent());
		} catch (Exception e) {
			if (HotfixLog.isDebug())
				e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls return it instead of the launch
		// intent.
		setIntent(intent);
		try {
			HotfixLog.log("hotfix","QQPayCallbackActivity onNewIntent");
			Method onNewIntent = targetClass.getMethod("onNewIntent",new Class[]{Activity.class,Intent.class});
			onNewIntent.invoke(targetInstance,this,intent);
		} catch (Exception e) {
			if (HotfixLog.isDebug())
				e.printStackTrace();
		}
	}
}
