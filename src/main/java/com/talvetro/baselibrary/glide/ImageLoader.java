/*
 * Process-wide image loading helper built on Glide. init stores one instance with its context, and
 * getInstance throws until that has happened. Every display method asks getGlideRequests for a
 * request manager and chains placeholder and transformation options. The request then goes either
 * straight into an ImageView, or into a SimpleTarget whose callback wraps the loaded Bitmap in a
 * drawable using the stored context's resources. The rounded variant builds a new
 * RoundedCornersTransformation on each call.
 */
package com.talvetro.baselibrary.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talvetro.baselibrary.util.BlurUtils;

/**
 * Glide图片加载封装类
 *
 */

public class ImageLoader {

    /**
     * Context given to init; used for every request manager and for the Resources of the
     * BitmapDrawables made in callbacks.
     */
    private Context context;
    private static ImageLoader instance;
    /**
     * Holds the manager from the latest getGlideRequests call; overwritten on each call.
     */
    private GlideRequests glideRequests;

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Must run before getInstance; later calls keep the first instance and ignore their context.
     */
    public static void init(Context context) {
        createInstance(context);
    }

    private static ImageLoader createInstance(Context context) {
        // The second check inside the lock keeps two threads that both passed the first check from
        // each constructing an instance.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    public static ImageLoader getInstance() {
        // Calling this before init fails here with a RuntimeException that carries no message.
        if (instance == null) {
            throw new RuntimeException();
        }
        return instance;
    }

    public GlideRequests getGlideRequests() {
        // Asks GlideHelper for a manager on every call rather than reusing the cached field.
        glideRequests = GlideHelper.with(context);
        return glideRequests;
    }

    public void displayImage(String url, int placeholder, ImageView imageView) {
        // Applies a circle crop, so the image is shown as a circle whatever the view's shape.
        getGlideRequests().loadString(url).placeholder(placeholder).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * 1圆角左上右上
     * <p>
     * 2圆角左上右上右下
     * <p>
     * 3圆角左下右下
     * <p>
     * 4四角圆角
     * <p>
     */
    public void displayRoundedImage(String url, int placeholder, ImageView imageView, int type) {
        // Radius 10 is in dp; the transformation converts it to pixels. setCorners flags mark
        // corners to keep square, so true means square and false means rounded.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(10);
        // Example: type 1 squares both bottom corners and leaves the top two rounded. Type 4 and
        // any unlisted type leave all four corners rounded, since the flags start false.
        switch (type) {
            case 1:
                transformation.setCorners(false, false, true, true);
                break;
            case 2:
                transformation.setCorners(false, false, true, false);
                break;
            case 3:
                transformation.setCorners(true, true, false, false);
                break;
            case 4:
                transformation.setCorners(false, false, false, false);
                break;
            default:
                break;
        }
        getGlideRequests().loadString(url).placeholder(placeholder).transform(transformation).into(imageView);
    }

    /**
     * 加载占位图
     */
    public void displayImageWithPlaceholders(String url, int placeholder, ImageView imageView) {
        // Shows white while loading, red on error and gray when the url is null; the picture is
        // centre-cropped and sized to 300 by 300 px.
        getInstance()
                .getGlideRequests()
                .loadString(url)
                .placeholder(new ColorDrawable(Color.WHITE))
                .error(new ColorDrawable(Color.RED))
                .fallback(new ColorDrawable(Color.GRAY))
                .centerCrop()
                .override(300,300)
                .apply(GlideRequestOptions.classOf(GifDrawable.class).lock())
                .into(imageView);
    }

    public void displayCrossFadeImage(String url, int placeholder, ImageView imageView) {
        // Turns off Glide's transition animation, so the loaded picture replaces the placeholder
        // at once.
        getGlideRequests().loadString(url).dontAnimate().placeholder(placeholder).into(imageView);
    }

    /**
     * 获取加载好的图片，并设置为TextView的CompoundDrawable
     *
     * @param position    设置的位置，"left","right","top","bottom"
     */
    public void setCompoundDrawableFromUrl(String url, int placeholder, final TextView textView, final String position, int[] size) {
        // Loads as a Bitmap into a SimpleTarget, because a TextView compound drawable is not an
        // ImageView that Glide can load into directly.
        getGlideRequests().asBitmap().load(url).dontAnimate().placeholder(placeholder).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), resource);
                // Each side is the drawable's minimum size capped by size, and a 0 entry means no
                // cap. For example, minimum width 120 with size[0] 80 gives 80, and with size[0] 0
                // gives 120. setCompoundDrawables draws nothing without these bounds.
                bitmapDrawable.setBounds(0, 0, size[0] == 0 ? bitmapDrawable.getMinimumWidth() : bitmapDrawable.getMinimumWidth() > size[0] ? size[0] : bitmapDrawable.getMinimumWidth(),
                        size[1] == 0 ? bitmapDrawable.getMinimumHeight() : bitmapDrawable.getMinimumHeight() > size[1] ? size[1] : bitmapDrawable.getMinimumHeight());
                // position must be exactly one of the four lowercase names; any other value leaves
                // the TextView unchanged, and a null position throws from the string switch.
                switch (position) {
                    case "left":
                        textView.setCompoundDrawables(bitmapDrawable, null, null, null);
                        break;
                    case "right":
                        textView.setCompoundDrawables(null, null, bitmapDrawable, null);
                        break;
                    case "top":
                        textView.setCompoundDrawables(null, bitmapDrawable, null, null);
                        break;
                    case "bottom":
                        textView.setCompoundDrawables(null, null, null, bitmapDrawable);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 获取加载好的图片，并设置为View的背景
     */
    public void setBackgroundFromUrl(String url, int placeholder, final View v) {
        getGlideRequests().asBitmap().load(url).dontAnimate().placeholder(placeholder).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), resource);
                // The whole bitmap becomes the background with no crop, so it is stretched to the
                // view's size.
                v.setBackground(bitmapDrawable);
            }
        });
    }

    public void displayBlurredImage(String url, int placeholder, final ImageView imageView) {
        getGlideRequests().asBitmap().load(url).dontAnimate().placeholder(placeholder).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                // Blurring happens inside the ready callback, so the placeholder stays visible
                // until the blurred copy is set.
                Bitmap bitmap = BlurUtils.scaleBlur(resource, 20, 10);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                imageView.setImageDrawable(bitmapDrawable);
            }
        });
    }

    /** Loads the picture as it is (no crop), with a placeholder while it comes. */
    public void loadImage(String url, int placeholder, ImageView imageView) {
        getGlideRequests().loadString(url).placeholder(placeholder).into(imageView);
    }
}
