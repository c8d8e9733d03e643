/*
 * Encodes bitmaps as JPEG bytes and shrinks image bytes in two stages. compressImage first decodes
 * at a reduced sample size so the longer side comes near 480 pixels. compressImageQuality then
 * lowers JPEG quality until the output falls under the given byte size. The Bitmap overload of
 * compressImage encodes to full-quality JPEG first and then reuses the byte path.
 */
package com.ixlavik.lingdo.plugin.weixin;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageCompressor {
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	public static Bitmap bytesToBitmap(byte[] b) {
		if (b == null) {
			return null;
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(b), null, null);
	}

	public static byte[] compressImage(Bitmap bitmap, int size, float maxW, float maxH) {
		return compressImage(bitmapToBytes(bitmap), size, maxW, maxH);
	}

	public static byte[] compressImage(byte[] b, int size, float maxW, float maxH) {
		if (b == null) {
			return null;
		}
		BitmapFactory.Options op = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels; a value of
		// -1 means the bytes could not be decoded.
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(b, 0, b.length, op);
		op.inJustDecodeBounds = false;
		int w = op.outWidth;
		int h = op.outHeight;
		if (w == -1 || h == -1) {
			return null;
		}
		float hh = 480f;
		float ww = 480f;
		int be = 1;
		// The sample factor is the integer ratio of the longer side to 480; for example, a
		// 2000x1000 image gives be = 4.
		if (w >= h && w > ww) {
			be = (int) (op.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (op.outHeight / hh);
		}
		if (be <= 0) {
			be = 1;
		}
		op.inSampleSize = be;
		Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, op);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, baos);
		b = baos.toByteArray();
		b = compressImageQuality(b, size);
		return b;
	}

	public static byte[] compressImageQuality(byte[] b, int size) {
		if (b.length < size) {
			return b;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		Bitmap bitmap = BitmapFactory.decodeStream(bais, null, null);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, baos);
		int options = 50;
		// Quality steps through 50, 40, 30, 20, 10 and 0 until the output fits; if even quality 0
		// is too large, the loop stops and that last attempt is returned.
		while (baos.toByteArray().length >= size) {
			baos.reset();
			bitmap.compress(CompressFormat.JPEG, options, baos);
			options = options - 10;
			if(options < 0){
				break;
			}
		}
		b = baos.toByteArray();
		try {
			baos.close();
			bais.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

}
