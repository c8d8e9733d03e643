/*
 * Works out pixel sizes for bitmap decoding. decodeSize reads only an encoded image's bounds from
 * a stream, and getImageSize estimates how large a view will show an image. calculateInSampleSize
 * compares the two sizes and picks a downsampling factor. Sizes pass between these methods in the
 * nested ImageSize holder.
 */
package com.ixlavik.lingdo.utilities.basic.http.dispatch;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.reflect.Field;

public class ImageSizeCalculator {
    public static ImageSize decodeSize(InputStream in) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
        // allocating pixels, and Android sets them to -1 when the data cannot be decoded. The
        // stream is still read, so a full decode afterwards needs a stream positioned at the start
        // again.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        return new ImageSize(options.outWidth, options.outHeight);
    }

    public static int calculateInSampleSize(ImageSize srcSize, ImageSize targetSize) {
        int width = srcSize.width;
        int height = srcSize.height;
        int targetWidth = targetSize.width;
        int targetHeight = targetSize.height;
        int inSampleSize = 1;
        // Downsampling only happens when both dimensions exceed the target. A source larger in
        // just one dimension keeps a factor of 1.
        if (width > targetWidth && height > targetHeight) {
            final int widthRatio = Math.round((float) width / (float) targetWidth);
            final int heightRatio = Math.round((float) height / (float) targetHeight);
            // Each ratio is rounded and the larger one wins. For example, a 4000x3000 source with
            // a 1000x1000 target gives round(4.0)=4 and round(3.0)=3, so the result is 4.
            inSampleSize = Math.max(widthRatio, heightRatio);
        }
        return inSampleSize;
    }

    /**
     * Width and height are resolved independently, each through its own fallback chain.
     */
    public static ImageSize getImageSize(View imageView) {
        final ImageSize imageSize = new ImageSize();
        imageSize.width = getViewWidth(imageView);
        imageSize.height = getViewHeight(imageView);
        return imageSize;
    }

    /**
     * Mutable width and height pair with package-private fields; the no-argument constructor
     * leaves both at 0.
     */
    public static class ImageSize {
        int width;
        int height;

        public ImageSize() {
        }

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "ImageSize{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    /**
     * Tries four sources in turn and stops at the first positive value: the laid-out height
     * (skipped for WRAP_CONTENT), the layout-param height, ImageView's max height read by
     * reflection, then the screen height. A null view returns 0.
     */
    private static int getViewHeight(View imageView) {
        int height = 0;
        if (imageView != null) {
            final ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // A view that has not been laid out yet reports 0 here, which pushes the chain on to
            // the later steps.
            if (params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT)
                height = imageView.getHeight();
            // MATCH_PARENT and WRAP_CONTENT are negative constants, so the <= 0 check below treats
            // both as unknown.
            if (height <= 0 && params != null)
                height = params.height;
            if (height <= 0) height = getMaxDimensionField(imageView, "mMaxHeight");
            if (height <= 0) {
                height = imageView.getContext().getResources().getDisplayMetrics().heightPixels;

            }
        }
        return height;
    }

    /**
     * Uses the same fallback chain as getViewHeight, applied to widths and the max-width field.
     */
    private static int getViewWidth(View imageView) {
        int width = 0;
        if (imageView != null) {
            final ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null && params.width != ViewGroup.LayoutParams.WRAP_CONTENT)
                width = imageView.getWidth();
            if (width <= 0 && params != null) width = params.width;
            if (width <= 0) {
                width = getMaxDimensionField(imageView, "mMaxWidth");
            }
            if (width <= 0) {
                width = imageView.getContext().getResources().getDisplayMetrics().widthPixels;
            }
        }
        return width;
    }

    /**
     * Reads an int field declared on ImageView by name. Any reflection failure, such as a missing
     * field or an object that is not an ImageView, yields 0. Integer.MAX_VALUE is also rejected,
     * so an unlimited maximum counts as unset.
     */
    private static int getMaxDimensionField(Object object, String fieldName) {
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            // Needed to read a field that is not public.
            field.setAccessible(true);
            int fieldValue = field.getInt(object);
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
            }
        } catch (Exception e) {

        }
        return value;
    }
}
