/*
 * Shows a caller-supplied view in a dialog anchored to the bottom of the host activity and
 * spanning its full width, and lets the caller dismiss it or ask whether it is visible.
 */
package com.talvetro.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talvetro.avg_android.R;

/**
 * 底部弹出dialog
 */
public class BottomDialog {

	private Dialog dialog;
	private Activity hostActivity;

	public BottomDialog(Activity hostActivity) {
		this.hostActivity = hostActivity;
	}
	
	public void showBottomDialog(View contentView) {
		// Each call builds a new Dialog and replaces the field, so dismissDialog and
		// isDialogShowing only see the most recent one.
		dialog = new Dialog(hostActivity, R.style.BottomDialog_Transparent);
		dialog.setContentView(contentView);
		//点击外部是否消失
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		//显示动画
		window.setWindowAnimations(R.style.dialog_animation);
		//消除默认padding
		window.getDecorView().setPadding(0, 0, 0,0);
		// Width MATCH_PARENT together with the removed decor padding lets the content span edge to
		// edge, while the height follows the content.
		WindowManager.LayoutParams attrs = window.getAttributes();
		attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
		attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(attrs);
	}


	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public boolean isDialogShowing(){
		return !(dialog == null) && dialog.isShowing();
	}
}
