/*
 * Builds and shows the notice dialog on the handler's thread from a queued message.
 */
package com.miriren.android.frame.ui;

import android.os.Handler;
import android.os.Message;

import com.zalrivio.lib.utils.DeviceInfo;
import com.miriren.android.notice.NoticeDialog;

import java.util.HashMap;

final class FragmentHandler extends Handler {
	
	final ChargeCenterFragment fragment;

	FragmentHandler(ChargeCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only what 1 is acted on and other codes are ignored; msg.obj must be a HashMap holding
		// "title" and "content" strings, or the cast fails.
		switch (msg.what) {
		case 1:
			fragment.noticeDialog = new NoticeDialog(fragment
					.getActivity(), fragment.resourceManager);
			// The size is given in dip (320 by 205) and converted to pixels before showing, and
			// the dialog is shown before its content is loaded.
			fragment.noticeDialog.setSize(
					DeviceInfo.dip2px(fragment.getActivity(), 320.0F),
					DeviceInfo.dip2px(fragment.getActivity(), 205.0F));
			HashMap<String, String> msgMap = (HashMap<String, String>) msg.obj;
			fragment.noticeDialog.setTitle(msgMap.get("title"));
			fragment.noticeDialog.show();
			fragment.noticeDialog.load(msgMap.get("content"));
			break;

		default:
			break;
		}
	}
}
