/*
 * Receives the payment result intent for an activity and forwards it to QQPlugin. The hosting
 * activity must call onCreate first: it reads qqAppId from IxlavikCache, falling back to a fixed
 * value when it is empty, and builds openApi. onNewIntent reuses that openApi. onOpenResponse
 * hands the response to the QQPlugin singleton and then finishes the activity most recently passed
 * in.
 */
package com.zalrivio.android.qq;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zalrivio.lib.internal.IxlavikCache;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public final class QQPayCallback implements IOpenApiListener {
	IOpenApi openApi;
	Activity activity = null;
	String qqAppId;

	public void onCreate(Activity paramActivity, Intent intent) {
		activity = paramActivity;
		Log.i("dskylogin:QQPayCallback", "收到QQ支付回调");
		qqAppId = (String) IxlavikCache.get(paramActivity).get("qqAppId");
		if (TextUtils.isEmpty(qqAppId)) {
			qqAppId = "YOUR_QQ_APP_ID";
		}
		openApi = OpenApiFactory.getInstance(paramActivity, qqAppId);
		openApi.handleIntent(intent, this);
	}

	public void onNewIntent(Activity paramActivity, Intent paramIntent) {
		activity = paramActivity;
		openApi.handleIntent(paramIntent, this);
	}

	@Override
	public final void onOpenResponse(BaseResponse paramBaseResponse) {
		QQPlugin.getInstance().onQQPayCallBack(paramBaseResponse);
		activity.finish();
	}

}
