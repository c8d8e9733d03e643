/*
 * Receives WeChat's callbacks in a screen with no content. On create, and on each new intent, it
 * hands the intent to a WeChat API built with the app id from the SDK params, and closes at once
 * if WeChat does not recognise it. Each answer is routed by its type and its error code, and then
 * the screen finishes.
 */
package com.ixlavik.lingdo.plugin.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's answer screen (the app's &lt;package&gt;.wxapi.WXEntryActivity extends it): WeChat
 * opens it with its answer to a request of the plug-in. A login answer goes to
 * WeixinLogin.onSendAuthResp, a share answer to WeixinPlugin.onShareResult; then it closes.
 */
public abstract class WeixinShareAbstract extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WeixinShareAbstract";

	private IWXAPI mApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app id must be among the SDK params under WECHAT_APP_ID; onNewIntent reuses the API
		// made here.
		mApi = WXAPIFactory.createWXAPI(this, (String) IdsLingdoCache.get().getParamsValue("WECHAT_APP_ID"));
		if (!mApi.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent rather than the one that first
		// opened the screen.
		setIntent(intent);
		if (!mApi.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests started by WeChat are not handled; the screen just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.d(TAG, "onResp type:" + resp.getType() + " errCode:" + resp.errCode);
		// Login answers go on whole. A share maps ERR_OK to OK, ERR_USER_CANCEL to CANCEL and any
		// other code to ERROR, the last two carrying errStr.
		if (resp instanceof SendAuth.Resp) {
			WeixinLogin.getInstance().onSendAuthResp((SendAuth.Resp) resp);
		} else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			WeixinPlugin.onShareResult(this, new PluginResult(PluginResult.Status.OK));
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			WeixinPlugin.onShareResult(this, new PluginResult(PluginResult.Status.CANCEL, resp.errStr));
		} else {
			WeixinPlugin.onShareResult(this, new PluginResult(PluginResult.Status.ERROR, resp.errStr));
		}
		finish();
	}
}
