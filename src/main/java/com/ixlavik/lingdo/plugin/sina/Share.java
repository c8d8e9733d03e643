/*
 * Activity that carries out one Weibo share. onCreate takes the parameters from the SDKPluginSina
 * singleton, and init registers the app with the SDK. If the Weibo client is installed, init
 * builds a WeiboMultiMessage from the map and hands it to the SDK; otherwise it finishes and
 * reports an error. The SDK answer arrives through onNewIntent or onActivityResult, both of which
 * pass it to doResultIntent, which calls onComplete, onCancel or onError. Each of those relays a
 * PluginResult to the plug-in and finishes the activity. compressImage and compressImageQuality
 * shrink encoded image data toward the SIZE limit.
 */
package com.ixlavik.lingdo.plugin.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.utils.LogUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;

public class Share extends Activity implements WbShareCallback {

	private static final String TAG = "SinaShare";

	private SDKPluginSina mSDkSina;

	/**
	 * Created in init. onNewIntent and onActivityResult use it, so they depend on init having run
	 * during onCreate.
	 */
	private IWBAPI shareHandler;

	/**
	 * 512 * 1024 = 524288 bytes, the size compressImageQuality tries to get below.
	 */
	private static final int SIZE = 512 * 1024;

	private String appkey;

	/**
	 * Returns null instead of an empty ImageObject when "share_image" is absent, so the message
	 * then has no image part.
	 */
	private ImageObject getImageObj(Map<String, Object> shareParams) {

		LogUtil.d(TAG, "getImageObj");
		ImageObject imageObject = new ImageObject();
		Bitmap bmp = (Bitmap) shareParams.get("share_image");
		if (bmp != null) {
			imageObject.setImageData(bmp);
		} else {
			imageObject = null;
		}
		return imageObject;
	}

	private TextObject getTextObj(Map<String, Object> shareParams) {
		LogUtil.d(TAG, "getTextObj");
		// A missing or empty "share_text" becomes a single space, so the text part always has
		// content.
		TextObject textObject = new TextObject();
		textObject.text = (String) shareParams.get("share_text");
		if (TextUtils.isEmpty(textObject.text)) {
			LogUtil.d(TAG, "getTextObj text is null");
			textObject.text = " ";
		}
		return textObject;
	}

	private WebpageObject getWebpageObj(Map<String, Object> shareParams) {
		LogUtil.d(TAG, "getWebpageObj");
		WebpageObject mediaObject = new WebpageObject();
		// A fresh random id is made for every share. The title and description fall back to a
		// space, and the action URL falls back to an empty string.
		mediaObject.identify = UUID
				.randomUUID().toString();
		mediaObject.title = (String) shareParams.get("webpage_title");
		if (TextUtils.isEmpty(mediaObject.title)) {
			LogUtil.d(TAG, "getWebpageObj title is null");
			mediaObject.title = " ";
		}
		mediaObject.description = (String) shareParams.get("webpage_description");
		if (TextUtils.isEmpty(mediaObject.description)) {
			LogUtil.d(TAG, "getWebpageObj description is null");
			mediaObject.description = " ";
		}
		Bitmap bmp = (Bitmap) shareParams.get("share_image");
		if (bmp != null) {
			ByteArrayOutputStream thumb = new ByteArrayOutputStream();
			// The thumbnail is the shared bitmap encoded as JPEG at quality 85. No size limit is
			// applied here.
			bmp.compress(Bitmap.CompressFormat.JPEG, 85, thumb);
			mediaObject.thumbData = thumb.toByteArray();
		}
		mediaObject.actionUrl = (String) shareParams
				.get("webpage_action_url");
		if (TextUtils.isEmpty(mediaObject.actionUrl)) {
			LogUtil.d(TAG, "getWebpageObj actionUrl is null");
			mediaObject.actionUrl = "";
		}

		return mediaObject;
	}

	private void sendMultiMessage(Map<String, Object> shareParams) {
		LogUtil.d(TAG, "sendMultiMessage");
		// "share_type" must be present and hold an Integer. Unboxing a missing value throws
		// NullPointerException before any message is built.
		int shareType = (Integer) shareParams.get("share_type");

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		weiboMessage.textObject = getTextObj(shareParams);

		// Type 1 adds the image, type 2 adds both the image and a web page, and any other value
		// sends text only.
		switch (shareType) {
		case 1:
			weiboMessage.imageObject = getImageObj(shareParams);
			break;
		case 2:
			weiboMessage.imageObject = getImageObj(shareParams);
			weiboMessage.mediaObject = getWebpageObj(shareParams);
			break;
		default:
			break;
		}

		shareHandler.shareMessage(this, weiboMessage, true);
	}

	/**
	 * 压缩图片宽高， byte[]类型
	 */
	public byte[] compressImage(byte[] data) {
		byte[] dataResult = null;

		if (data != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Only the dimensions are decoded here. If the data cannot be decoded, outWidth and
			// outHeight stay -1 and the method returns null.
			opts.inJustDecodeBounds = true; // 只读取大小

			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					opts);
			opts.inJustDecodeBounds = false;
			final int WIDTH = 800;
			final int HEIGHT = 1280;
			int w = opts.outWidth;
			int h = opts.outHeight;
			opts.inSampleSize = 0;

			if (w == -1 || h == -1) {
				dataResult = null;
			} else {
				// Only the longer side is checked, and square images are sampled by their width. For
				// example, 2400x1600 gives 2400/800 = 3, and 1080x2560 gives 2560/1280 = 2.
				// Because the quotient is truncated, 1500 wide gives 1, which means no
				// downsampling.
				if (w >= h && w > WIDTH) {
					opts.inSampleSize = (int) (opts.outWidth / (float) WIDTH);
				} else if (w < h && h > HEIGHT) {
					opts.inSampleSize = (int) (opts.outHeight / (float) HEIGHT);
				}

				// The sample size starts at 0 and is clamped to 1 when no side is over the limit.
				// For example, 600x900 decodes at full size.
				opts.inSampleSize = opts.inSampleSize > 0 ? opts.inSampleSize
						: 1;

				bitmap = BitmapFactory
						.decodeByteArray(data, 0, data.length, opts);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The result is re-encoded as JPEG at quality 100 and then handed to the quality
				// pass, which only acts if it is still 524288 bytes or more.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				dataResult = compressImageQuality(baos.toByteArray());
			}
		}

		return dataResult;
	}

	/**
	 * 压缩图片质量， byte[]类型数据
	 * 
	 * Returns the input unchanged if it is already small enough or if no
	 * quality level brings it under the limit.
	 */
	public byte[] compressImageQuality(byte[] data) {
		byte[] dataResult = data;
		if (data.length < SIZE) {
			return data;
		}

		ByteArrayInputStream is = new ByteArrayInputStream(data);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		int quality = 100;
		// The qualities tried are 100 (before the loop), 100, 90, 80 and so on down to 0, stopping
		// at the first result under SIZE. If the quality-10 result fits, quality is 0 and that
		// result is used. After the attempt at quality 0 the counter is -10, the loop breaks, and
		// the input is returned.
		while (baos.toByteArray().length >= SIZE) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality = quality - 10;
			if (quality < 0) {
				break;
			}
		}
		byte[] compressed = baos.toByteArray();

		try {
			baos.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A non-negative quality means the loop ended because the output fell under SIZE.
		if (quality >= 0) {
			dataResult = compressed;
		}

		return dataResult;
	}

	public void init(final Map<String, Object> shareparams) {
		LogUtil.d(TAG, "int");
		// The app key comes from the cached "SINA_APP_KEY" parameter. registerApp runs before the
		// install check and before the message is sent.
		appkey = (String) IdsLingdoCache
				.get().getParamsValue("SINA_APP_KEY");
		AuthInfo authInfo = new AuthInfo(Share.this, appkey,
				"https://api.weibo.com/oauth2/default.html",
				"email,"
						+ "direct_messages_read,"
						+ "direct_messages_write,"
						+ "friendships_groups_read,"
						+ "friendships_groups_write,"
						+ "statuses_to_me_read,"
						+ "follow_app_official_microblog,"
						+ "invitation_write");
		shareHandler = WBAPIFactory.createWBAPI(this);
		shareHandler.registerApp(Share.this, authInfo);
		boolean mIsInstalledWeibo = shareHandler.isWBAppInstalled();
		if (mIsInstalledWeibo) {
			sendMessage(mSDkSina.map);
		} else {
			// When the client is missing, the activity finishes and the plug-in handler receives
			// an ERROR result.
			finish();
			SDKPluginSina.getInstance().shareOnCallback(
					new PluginResult(PluginResult.Status.ERROR,
							"not install Sina client"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before init, which reads the singleton's map.
		mSDkSina = SDKPluginSina.getInstance();

		init(mSDkSina.map);

		LogUtil.d(TAG, "sinaShare onCreate mWeiboShareAPI  appkey:" + appkey
				+ ",map:" + mSDkSina.map);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.d(TAG, "sinaShare onNewIntent mWeiboShareAPI:" + shareHandler
				+ ",intent:" + intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据
		shareHandler.doResultIntent(intent, this);
	}

	/** Weibo's answer comes back from the SDK's share screen, started for a result. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		shareHandler.doResultIntent(data, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCancel() {
		// Each SDK callback sends exactly one result to the plug-in and then closes this activity.
		LogUtil.d(TAG, "sinaShare  onWbShareCancel");
		SDKPluginSina.getInstance().shareOnCallback(
				new PluginResult(PluginResult.Status.CANCEL));
		finish();
	}

	@Override
	public void onError(UiError error) {
		LogUtil.d(TAG, "sinaShare  onWbShareFail");
		// The details in UiError are not passed on; the handler receives a bare ERROR.
		SDKPluginSina.getInstance().shareOnCallback(
				new PluginResult(PluginResult.Status.ERROR));
		finish();
	}

	@Override
	public void onComplete() {
		LogUtil.d(TAG, "sinaShare  onWbShareSuccess");
		SDKPluginSina.getInstance().shareOnCallback(
				new PluginResult(PluginResult.Status.OK));
		finish();
	}

	/**
	 * Logs the handle and the data, then builds and sends the message.
	 */
	public void sendMessage(Map<String, Object> shareparams) {
		LogUtil.d(TAG, "sendMessage mWeiboShareAPI" + shareHandler
				+ ",share Data: " + shareparams);
		sendMultiMessage(shareparams);
	}

}
