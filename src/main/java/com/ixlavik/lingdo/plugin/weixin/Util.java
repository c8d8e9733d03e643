/*
 * Collects static helpers that work independently of each other. They encode a bitmap to PNG
 * bytes, decode a downscaled and optionally centre-cropped thumbnail from a file, and fetch a
 * URL's body into bytes. They also read a byte range from a file and store or load BasicConfig
 * values encrypted with a CryptUtils keyed by IdsLingdoCache's getNewUDID. getHtmlByteArray builds
 * on inputStreamToByte, and most failures are reported by logging and returning null.
 */
package com.ixlavik.lingdo.plugin.weixin;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ixlavik.lingdo.lib.internal.IdsLingdoCache;
import com.ixlavik.lingdo.lib.utils.BasicConfig;
import com.ixlavik.lingdo.lib.utils.CryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import junit.framework.Assert;

public class Util {
	private static final String TAG = "SDK_Sample.Util";
	/**
	 * Sets the upper bound for the pixel estimate per decode; extractThumbNail raises inSampleSize
	 * until the estimate falls to this value or below.
	 */
	private static final int MAX_DECODE_PICTURE_SIZE = 1920 * 1440;

	/**
	 * 将bitmap转换为byte数组
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(CompressFormat.PNG, 100, output);
		// Recycling happens after compress, so the caller's bitmap is unusable once this returns
		// with needRecycle set to true.
		if (needRecycle) {
			bmp.recycle();
		}
		
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 *  获取本地图片的缩略图 <br>
	 *  @param imagePath 本地图片路径
	 *  @param targetWidth 要求输出图片宽度（px）
	 *  @param targetHeight 要求输出图片高度（px）
	 *  @param needCrop 是否需要正方裁剪
	 *  @return 图片bitmap
	 */
	public static Bitmap extractThumbNail(final String imagePath, final int targetHeight, final int targetWidth, final boolean needCrop){
		// junit Assert throws AssertionFailedError when the path is empty or a target size is not
		// positive.
		Assert.assertTrue(imagePath != null && !imagePath.equals("") && targetHeight > 0 && targetWidth > 0);
		
		Bitmap result = null;		
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			options.inJustDecodeBounds = true;
			Bitmap tmp = BitmapFactory.decodeFile(imagePath, options);
			if(tmp != null){
				tmp.recycle();
			}
			Log.d(TAG, "extractThumbNail: round=" + targetWidth + "x" + targetHeight + ", crop=" + needCrop);
	        final double beY = options.outHeight * 1.0 / targetHeight;
	        final double beX = options.outWidth * 1.0 / targetWidth;
	        Log.d(TAG, "extractThumbNail: extract beX = " + beX + ", beY = " + beY);
	        // With crop, the smaller ratio is used so the scaled image covers the target;
	        // otherwise the larger ratio is used so it fits inside. For example, a 2000x1000
	        // source into 200x200 gives beX 10 and beY 5, so the sample is 5 with crop and 10
	        // without.
	        options.inSampleSize = (int) (needCrop ? (beY > beX ? beX : beY) : (beY < beX ? beX : beY));
	        if (options.inSampleSize <= 1) {
	            options.inSampleSize = 1;
	        }

	        // NOTE: out of memory error
	        while (options.outHeight * options.outWidth / options.inSampleSize > MAX_DECODE_PICTURE_SIZE) {
	            options.inSampleSize++;
	        }

	        int newHeight = targetHeight;
	        int newWidth = targetWidth;
	        // The final size keeps the source aspect ratio. For example, 2000x1000 into 200x200
	        // gives 400x200 with crop and 200x100 without.
	        if (needCrop) {
		        if (beY > beX) {
		            newHeight = (int) (newWidth * 1.0 * options.outHeight / options.outWidth);
		        } else {
		            newWidth = (int) (newHeight * 1.0 * options.outWidth / options.outHeight);
		        }	        	
	        } else {
		        if (beY < beX) {
		            newHeight = (int) (newWidth * 1.0 * options.outHeight / options.outWidth);
		        } else {
		            newWidth = (int) (newHeight * 1.0 * options.outWidth / options.outHeight);
		        }
	        }

	        options.inJustDecodeBounds = false;
	        Log.i(TAG, "bitmap required size=" + newWidth + "x" + newHeight + ", orig=" + options.outWidth + "x" + options.outHeight + ", sample=" + options.inSampleSize);
	        Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
	        if (bm == null) {
	            Log.e(TAG, "bitmap decode failed");
	            return null;
	        }

	        Log.i(TAG, "bitmap decoded size=" + bm.getWidth() + "x" + bm.getHeight());
	        final Bitmap scale = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	        if (scale != null) {
	            bm.recycle();
	            bm = scale;
	        }

	        if (needCrop) {
	            // The centred crop offsets are half the excess on each axis; for example, 400x200
	            // cropped to 200x200 gives x=100 and y=0.
	            final int x = (bm.getWidth() - targetWidth) >> 1;
	            final int y = (bm.getHeight() - targetHeight) >> 1;
	            final Bitmap cropped = Bitmap.createBitmap(bm, x, y, targetWidth, targetHeight);
	            if (cropped == null) {
	                return bm;
	            }

	            bm.recycle();
	            bm = cropped;
	            Log.i(TAG, "bitmap croped size=" + bm.getWidth() + "x" + bm.getHeight());
	        }
	        result = bm;
	    } catch (final OutOfMemoryError e) {
	        Log.e(TAG, "decode bitmap failed: " + e.getMessage());
	    }
		
		return result;
	}

	/**
	 * 获取网页的html
	 */
	public static byte[] getHtmlByteArray(final String url){
		URL htmlUrl = null;
		InputStream inStream = null;
		HttpURLConnection httpConnection = null;
		try {
			htmlUrl = new URL(url);
			URLConnection connection = htmlUrl.openConnection();
			httpConnection = (HttpURLConnection) connection;
			// A response other than 200 leaves inStream null, and inputStreamToByte then returns
			// null from its exception catch.
			int responseCode = httpConnection.getResponseCode();
			if(responseCode == HttpURLConnection.HTTP_OK){
				inStream = httpConnection.getInputStream();
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// This runs after the try, so connection errors also reach here with a null stream and
		// yield null.
		byte[] result = inputStreamToByte(inStream);
		if (inStream != null) {
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (httpConnection != null) {
			httpConnection.disconnect();
		}
		return result;
	}
	
	
	/**
	 * 将一个InputStream里面的数据写入到byte数组中
	 * @param in 输入流
	 */
	public static byte[] inputStreamToByte(InputStream in){
		try {
			byte[] result = null;
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int ch;
			// Reads one byte per call, and the stream is not closed here; closing it is left to
			// the caller.
			while ((ch = in.read()) != -1) {
				baos.write(ch);
			}
			result =  baos.toByteArray();
			baos.close();
			
			return result;
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 
	 * Reads bytes from a file into a byte[].
	 * The read starts from position. 
	 *
	 * @param filePath  The path to the file to read.
	 * @param position  The offset position from where the read has to start.
	 * @param bufferLen Length of the buffer to be read.
	 * 
	 * Returns a byte[] else returns null.
	 */
	public static byte[] readFromFile(String filePath, int position, int bufferLen) {
		if(filePath == null){
			return null;
		}
		
		File file = new File(filePath);
		if (!file.exists()) {
			Log.i(TAG, "readFromFile: file not found");
			return null;
		}
		
		// -1 takes the whole file length as len, so with any position above 0 the bounds check
		// below then returns null.
		if (bufferLen == -1) {
			bufferLen = (int) file.length();
		}
		
		Log.d(TAG, "readFromFile : offset = " + position + " len = " + bufferLen + " offset + len = " + (position + bufferLen));
		
		if (position < 0) {
			Log.e(TAG, "readFromFile invalid offset:" + position);
			return null;
		}
		if (bufferLen <= 0) {
			Log.e(TAG, "readFromFile invalid len:" + bufferLen);
			return null;
		}
		// The range must lie within the file; for example, a 100-byte file allows position 90 with
		// len 10 but not with len 11.
		if (position + bufferLen > (int) file.length()) {
			Log.e(TAG, "readFromFile invalid file len:" + file.length());
			return null;
		}

		byte[] b = null;
		try {
			RandomAccessFile in = new RandomAccessFile(filePath, "r");
			b = new byte[bufferLen];	
			in.seek(position);
			in.readFully(b);
			in.close();
		} catch (Exception e) {
			Log.e(TAG, "readFromFile : errMsg = " + e.getMessage());
			e.printStackTrace();
			b = null;
		}
		return b;
	}

	/**
	 * 读取保存在本地的数据.
	 *
	 * @param key 保存的key.
	 * @return the decrypted data string.
	 */
	public static String readFromLoc(String key) {
		String storeInfo = BasicConfig.getString(key);
		// 解密报文
		CryptUtils cu = new CryptUtils(IdsLingdoCache.get().getNewUDID());
		return cu.decrypt(storeInfo);
	}

	/**
	 * 加密并写本地数据
	 *
	 */
	public static void writeToLoc(String key, String value) {
		CryptUtils cu = new CryptUtils(IdsLingdoCache.get().getNewUDID());
		// Only the encrypted text is stored under the key; readFromLoc reverses this.
		value = cu.encrypt(value);
		BasicConfig.putString(key, value);
	}

}
