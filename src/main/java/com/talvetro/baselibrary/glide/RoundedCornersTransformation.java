/*
 * Glide bitmap transformation that centre-crops the source to the target's aspect ratio and draws
 * it with rounded corners, optionally keeping any of the four corners square. The constructor sets
 * the radius in pixels, and setCorners picks the square corners. transform does the crop and
 * drawing at the source's resolution, scaling the radius to match.
 */
package com.talvetro.baselibrary.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * glide支持 顶部左边和右边/底部左边和右边圆角显示
 */

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * A true flag overpaints that corner square; with all four false, every corner stays rounded.
     */
    private boolean squareTopLeft;
    private boolean squareTopRight;
    private boolean squareBottomLeft;
    private boolean squareBottomRight;
    /**
     * Static, so each constructor call overwrites it, and every instance draws with the radius of
     * the most recently constructed one.
     */
    private static float radius = 0f;

    public RoundedCornersTransformation(int radius) {
        // Converts dp to pixels with the system density, e.g. 10 at density 3.0 gives 30 px.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        int bitmapWidth = toTransform.getWidth();
        int bitmapHeight = toTransform.getHeight();
        int realWidth = 0;
        int realHeight = 0;
        // Finds the largest crop of the source with the out aspect ratio. With source 400x300 and
        // out 200x100, the width stays 400 and the height becomes 200. With source 400x100 and out
        // 200x150, the height of 300 exceeds 100, so the height becomes 100 and the width 133.
        if (outWidth > outHeight) {
            realWidth = toTransform.getWidth();
            realHeight = (int) (((float) outHeight / outWidth) * toTransform.getWidth());
            if (realHeight > toTransform.getHeight()) {
                realHeight = toTransform.getHeight();
                realWidth = (int) (((float) outWidth / outHeight) * toTransform.getHeight());
            }
        } else if (outWidth < outHeight) {
            realHeight = toTransform.getHeight();
            realWidth = (int) (((float) outWidth / outHeight) * toTransform.getHeight());
            if (realWidth > toTransform.getWidth()) {
                realWidth = toTransform.getWidth();
                realHeight = (int) (((float) outHeight / outWidth) * toTransform.getWidth());
            }
        } else {
            // For a square target, the crop is a square of the source's shorter side.
            realWidth = realHeight = Math.min(toTransform.getWidth(), toTransform.getHeight());
        }
        // 按裁剪后的实际尺寸换算本次使用的圆角半径
        float radius = RoundedCornersTransformation.radius * ((float) realHeight / outHeight);
        // Reuses a pooled ARGB_8888 bitmap of the crop size when there is one, and allocates
        // otherwise.
        Bitmap roundedBitmap = pool.get(realWidth, realHeight, Bitmap.Config.ARGB_8888);
        if (roundedBitmap == null) {
            roundedBitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_8888);
        }
        final Canvas canvas = new Canvas(roundedBitmap);
        final Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // These offsets centre the crop. For example, 400x300 cropped to 400x200 gives moveY 50,
        // so the shader shifts the source up by 50 px.
        int moveX = (bitmapWidth - realWidth) / 2;
        int moveY = (bitmapHeight - realHeight) / 2;
        if (moveX != 0 || moveY != 0) {

            Matrix matrix = new Matrix();
            matrix.setTranslate(-moveX, -moveY);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // The shader paints the source only inside the round rect, so pixels beyond the rounded
        // corners stay transparent.
        canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radius, radius, paint);

        if (squareTopLeft) {
            // Overpainting a radius-sized square at a corner with the same shader fills the
            // rounded cut back in, making that corner square.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (squareTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (squareBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (squareBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }

        return roundedBitmap;
    }

    private static Bitmap roundBitmap(BitmapPool pool, Bitmap toTransform) {
        if (toTransform == null) {
            return null;
        }
        Bitmap roundedBitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (roundedBitmap == null) {
            roundedBitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        final Canvas canvas = new Canvas(roundedBitmap);
        final Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);

        return roundedBitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    public void setCorners(boolean squareTopLeft, boolean squareTopRight, boolean squareBottomLeft, boolean squareBottomRight) {
        this.squareTopLeft = squareTopLeft;
        this.squareTopRight = squareTopRight;
        this.squareBottomLeft = squareBottomLeft;
        this.squareBottomRight = squareBottomRight;
    }

}
