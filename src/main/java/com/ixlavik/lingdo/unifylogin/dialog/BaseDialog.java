/*
 * Base for the SDK's dialogs: it binds each one to its host Activity and a ResourceTools instance,
 * registers it with DialogManager, and offers layout and view lookup by resource name. Subclasses
 * call setLayoutByName before findViewAndsetOnClickListener, since lookups search the content view
 * that call installs. When editText is set, a touch-down on the dialog hides the soft keyboard.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlavik.lingdo.unifylogin.tools.ResourceTools;
import com.ixlavik.lingdo.unifylogin.tools.helper.DialogManager;

public class BaseDialog extends Dialog {

	public Activity activity;
	public ResourceTools resourceTools;
	public EditText editText;
	
	public BaseDialog(Context context) {
		// The LingdoDialogTheme style is looked up by name in the host app's package, so it must
		// exist there under that name.
		super(context, context.getResources().getIdentifier("LingdoDialogTheme", "style", context.getPackageName()));
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) context;
		this.resourceTools = ResourceTools.getInstances(context);
		// Neither the back key nor an outside touch closes it; only explicit dismiss calls do.
		setCancelable(false);
		// 添加到dialogmanager，用来统一进行销毁
		DialogManager.addDialog(this);
	}

	/**
	 * @Description 接收资源名字符串id，在activity/dialog中查找id获取View对象，
	 * 同时为控件设置onClickListener()
	 * @param idstr
	 * @param listener
	 * @return 根据id在dialog中找到的View对象
	 */
	public View findViewAndsetOnClickListener(String idstr,
			View.OnClickListener listener) {
		View v = findViewById(resourceTools.getid(idstr));
		// Returns null when no view has that id; the listener is attached only when both the view
		// and the listener are non-null.
		if (listener != null && v != null) {
			v.setOnClickListener(listener);
		}
		return v;
	}
	
	/**
	 * 点击其他地方 隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (null != editText) {
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive())
					imm.hideSoftInputFromWindow(editText.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			}
		default:
			break;
		}
		// The event is always passed on to Dialog's own handling, whether or not the keyboard was
		// hidden.
		return super.onTouchEvent(event);
	}
	
	/**
	 * 根据资源名设置dialog布局-横竖屏排版不同
	 * 
	 * @param layountname
	 *            竖屏页面布局
	 * @param layountlandname
	 *            横屏页面布局
	 */
	public void setLayoutByName(String layountname, String layountlandname) {
		if (!isLandscape()) {
			setContentView(resourceTools.getLayout(layountname));
		} else {
			setContentView(resourceTools.getLayout(layountlandname));
		}
	}

	/**
	 * 判断页面的方向
	 * 
	 * @return 当前方向是否为横屏
	 */
	public boolean isLandscape() {
		switch (activity.getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			return true;
		default:
		// Portrait, and through the default label any orientation other than landscape, counts as
		// not landscape.
		case Configuration.ORIENTATION_PORTRAIT:
			return false;
		}
	}
	
	protected void showText(int errorResId) {
		Toast.makeText(activity, errorResId, Toast.LENGTH_SHORT).show();
	}
}
