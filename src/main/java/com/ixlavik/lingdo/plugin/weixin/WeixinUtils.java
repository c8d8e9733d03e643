package com.ixlavik.lingdo.plugin.weixin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Turns the plug-in's share icon (an asset drawable) into the bytes a WeChat message carries.
 */
public class WeixinUtils {

	/** A new bitmap of the drawable, so recycling it leaves the drawable as it was. */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
		return Util.bmpToByteArray(bitmap, needRecycle);
	}
}
