/*
 * Extends Glide's RequestBuilder so that chained option calls keep the GlideRequest type. Each
 * option method builds a new RequestOptions holding one setting and hands it to apply. apply
 * merges it onto the request's current options and casts the result back to this type. The
 * constructor is package-private, so only code in this package creates these.
 */
package com.talvetro.baselibrary.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * The request builder that {@link GlideRequests} hands out: the option calls ImageLoader chains
 * return this type, each one applied onto the request's options.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so instances come from this package's request manager rather than from
     * callers.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions options) {
        // The cast relies on the superclass returning this same builder.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // Same as apply: the superclass returns this builder, so the cast keeps chaining typed.
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // Every option call merges a new one-setting options object. For the same setting, the
        // later call in a chain wins, so placeholder(a).placeholder(b) shows b.
        return apply(new RequestOptions().placeholder(resourceId));
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return apply(new RequestOptions().placeholder(drawable));
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        return apply(new RequestOptions().error(drawable));
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        return apply(new RequestOptions().fallback(drawable));
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        return apply(new RequestOptions().centerCrop());
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Width and height are in pixels, and the image is loaded at that size rather than the
        // view's.
        return apply(new RequestOptions().override(width, height));
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return apply(new RequestOptions().transform(transformation));
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontAnimate() {
        // Stops Glide's appearance animation, so the image shows at once.
        return apply(new RequestOptions().dontAnimate());
    }
}
