/*
 * Handles the server's reply to the e-wallet activities request for a ChargeCenterFragment. The
 * reply's data field is decoded with DataDecoder, checked to be non-empty along with its
 * signature, and parsed with Gson into Activities. The activity JSON is stored on the fragment;
 * then either the waiting caller hears through its callback, or, when no callback was given, the
 * notice dialog opens directly.
 */
package com.miriren.android.frame.ui;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalrivio.lib.bean.MiriRenPayment;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.utils.DataDecoder;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.frame.bean.Activities;

class ActivitiesRequestCallback implements RequestCallback {
	
	final ChargeCenterFragment fragment;
	/**
	 * Null means the request ran without a loading dialog, so none is closed and the notice is
	 * opened instead of a result being reported.
	 */
	final ChargeCenterFragment.ActivitiesCallback callback;

	ActivitiesRequestCallback(ChargeCenterFragment fragment, ChargeCenterFragment.ActivitiesCallback callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object obj) {
		if (obj != null) {
			if (callback != null) {
				fragment.closeLoadingDialog();
			}
			MiriRenPayment payment = (MiriRenPayment) obj;
			String signature = payment.sign;
			String data = payment.data;
			String dataStr = new String(DataDecoder.decode(data));
			Log.e("dataJsonStr",dataStr);
			if (signature == null || TextUtils.isEmpty(signature) || data == null || TextUtils.isEmpty(data) || dataStr == null || TextUtils.isEmpty(dataStr)) {
				return;
			} else {
				LogUtil.d("IxlavikActivity", "createOrder response dataBase64:" + data + "\n dataJson:" + dataStr + "\n sign:" + signature);
				Activities activities = null;
				try {
					Gson gson = new Gson();
					activities = gson.fromJson(dataStr, Activities.class);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				fragment.activities = activities.getActivityList();
				if(callback != null){
					callback.onResult();
				}else {
					fragment.openNoticeDialog(activities.noticeRecordData);
				}
			}

        }
	}

	@Override
	public void onFail(ServerError error) {
		if (callback != null) {
			fragment.closeLoadingDialog();
		}
	}
}
