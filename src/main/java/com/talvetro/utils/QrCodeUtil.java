package com.talvetro.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** QR code pictures for shared images. */
public final class QrCodeUtil {

    private QrCodeUtil() {
    }

    /**
     * A copy of image with the corner picture (the app's QR code) drawn in its bottom-right corner,
     * a fifth of the image's width wide, with a small margin.
     */
    public static Bitmap addCornerImage(Bitmap image, Bitmap corner) {
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        int size = Math.max(1, result.getWidth() / 5);
        int margin = size / 8;
        int right = result.getWidth() - margin;
        int bottom = result.getHeight() - margin;
        new Canvas(result).drawBitmap(corner, null, new Rect(right - size, bottom - size, right, bottom), null);
        return result;
    }
}
