package com.talvetro.baselibrary.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.b.b.i;
import com.bumptech.glide.b.h;
import com.bumptech.glide.b.j;
import com.bumptech.glide.b.n;
import com.bumptech.glide.e.g;
import com.bumptech.glide.l;

/**
 * 请求选项：链式方法返回本类型，并缓存几个常用的选项实例
 */
public final class GlideRequestOptions extends g implements Cloneable {
    /**
     * Filled on the first call of the matching factory and then returned to every later caller, so
     * all callers share one instance.
     */
    private static GlideRequestOptions centerCropOptions;
    private static GlideRequestOptions fitCenterOptions;
    private static GlideRequestOptions dontAnimateOptions;
    private static GlideRequestOptions dontTransformOptions;
    private static GlideRequestOptions noTransformOptions;
    private static GlideRequestOptions noAnimationOptions;

    /**
     * Each single-letter override forwards to a named final method. That method calls super and
     * casts, so chained calls keep returning GlideRequestOptions instead of g.
     */
    @Override
    @CheckResult
    @NonNull
    public g a(@Nullable Resources.Theme theme) {
        // theme() must call super.a(theme), not a(theme). Calling the override would loop back
        // here without end, and the same holds for every named method below.
        return theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public g a(@NonNull g options) {
        return applyOptions(options);
    }

    @Override
    @CheckResult
    @NonNull
    public g a(@NonNull Class resourceClass, @NonNull n transformation) {
        // a(Class, n) and b(Class, n) take the same arguments but forward to different methods,
        // classTransform and typedTransform. Keep each pairing as it is.
        return classTransform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public g a(@NonNull n[] transformations) {
        return transforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public g b(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0..1 FloatRange is a lint hint only; nothing here rejects values outside it.
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public g b(int width, int height) {
        return override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public g b(@IntRange(from = 0L) long duration) {
        // A one-argument b(...) call with an int resolves to this long overload rather than the
        // float one, because int-to-long is the more specific widening. For example, b(5) sets the
        // duration.
        return duration(duration);
    }

    @Override
    @CheckResult
    @NonNull
    public g b(@NonNull Bitmap.CompressFormat format) {
        return format(format);
    }

    @Override
    @CheckResult
    @NonNull
    public g b(@NonNull i diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public g b(@NonNull com.bumptech.glide.b.b_2 diskCacheFactory) {
        return diskCache(diskCacheFactory);
    }

    @Override
    @CheckResult
    @NonNull
    public g b(@NonNull com.bumptech.glide.b.d.a.n transformation) {
        // Two different types named n are in play: com.bumptech.glide.b.d.a.n here (via transform)
        // and the imported n (via transform2). The overload is picked by the argument's static
        // type.
        return transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public g b(@NonNull h decodeFormat) {
        return decode(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public g b(@NonNull j option, @NonNull Object value) {
        return setOption(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public g b(@NonNull n transformation) {
        return transform2(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public g b(@NonNull l signature) {
        return signature(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public g b(@NonNull Class resourceClass) {
        return classType(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public g b(@NonNull Class resourceClass, @NonNull n transformation) {
        return typedTransform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public g b(boolean flag) {
        return primaryFlag(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public g c(@Nullable Drawable drawable) {
        return placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public g c(@NonNull n transformation) {
        return additionalTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public g c(boolean flag) {
        return secondaryFlag(flag);
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        // Delegates to cloneOptions(), which is super.g(), not Object.clone(). It cannot throw the
        // declared CloneNotSupportedException, since cloneOptions() declares no checked exception.
        return cloneOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public g d(@Nullable Drawable drawable) {
        return secondaryDrawable(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public g d(boolean flag) {
        return tertiaryFlag(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public g e(@Nullable Drawable drawable) {
        return error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public g e(boolean skip) {
        return skipMemoryCacheFlag(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public g f(@DrawableRes int resId) {
        return placeholderRes(resId);
    }

    @Override
    @CheckResult
    public g g() {
        // g() with no arguments is the clone path. g(int) below is unrelated and sets the
        // secondary drawable resource.
        return cloneOptions();
    }

    @Override
    @CheckResult
    @NonNull
    public g g(@DrawableRes int resId) {
        return secondaryDrawableRes(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public g h(@DrawableRes int resId) {
        return errorRes(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public g i(int timeout) {
        return timeout(timeout);
    }

    @Override
    @CheckResult
    @NonNull
    public g j(@IntRange(from = 0L, to = 100L) int quality) {
        // The 0..100 IntRange is a lint hint only and is not checked at runtime here.
        return quality(quality);
    }

    @Override
    @CheckResult
    @NonNull
    public g k() {
        // k() and k(int) are unrelated: restrictConfig versus overrideSize.
        return restrictConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public g k(@IntRange(from = 0L) int overrideSize) {
        return overrideSize(overrideSize);
    }

    @Override
    @CheckResult
    @NonNull
    public g l() {
        return optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public g m() {
        return optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public g n() {
        return centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public g o() {
        return centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public g p() {
        return optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public g q() {
        return fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public g r() {
        return optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public g s() {
        return circleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public g t() {
        return noTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public g u() {
        return noAnimation();
    }

    @Override
    @NonNull
    public g v() {
        // Unlike the other overrides, freeze and autoClone carry no @CheckResult, so lint does not
        // flag an ignored result.
        return freeze();
    }

    @Override
    @NonNull
    public g w() {
        return autoClone();
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions sizeMultiplierOf(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // Each static factory starts from a new instance, so nothing is shared between callers,
        // unlike the cached *OptionsOf() methods.
        return new GlideRequestOptions().sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions diskCacheStrategyOf(@NonNull i diskCacheStrategy) {
        return new GlideRequestOptions().diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions signatureOf(@NonNull l signature) {
        return new GlideRequestOptions().signature(signature);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions placeholderOf(@Nullable Drawable drawable) {
        return new GlideRequestOptions().placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions placeholderResOf(@DrawableRes int resId) {
        return new GlideRequestOptions().placeholderRes(resId);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions errorOf(@Nullable Drawable errorDrawable) {
        return new GlideRequestOptions().error(errorDrawable);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions errorResOf(@DrawableRes int resId) {
        return new GlideRequestOptions().errorRes(resId);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions skipMemoryCacheOf(boolean skip) {
        return new GlideRequestOptions().skipMemoryCacheFlag(skip);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions overrideOf(@IntRange(from = 0) int width,
                                                 @IntRange(from = 0) int height) {

        return new GlideRequestOptions().override(width, height);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions timeoutOf(@IntRange(from = 0) int timeout) {
        return new GlideRequestOptions().timeout(timeout);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions decodeOf(@NonNull h decodeFormat) {
        return new GlideRequestOptions().decode(decodeFormat);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions centerCropOptionsOf() {
        if (centerCropOptions == null) {
            // Every caller receives this same stored instance, so callers must not change it in
            // place. It goes through autoClone() before being stored.
            centerCropOptions = new GlideRequestOptions().centerCrop().autoClone();
        }
        return centerCropOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions fitCenterOptionsOf() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new GlideRequestOptions().fitCenter().autoClone();
        }
        return fitCenterOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions dontAnimateOptionsOf() {
        if (dontAnimateOptions == null) {
            // The cached options apply optionalCenterCrop().
            dontAnimateOptions = new GlideRequestOptions().optionalCenterCrop().autoClone();
        }
        return dontAnimateOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions dontTransformOptionsOf() {
        if (dontTransformOptions == null) {
            // The cached options apply circleCrop().
            dontTransformOptions = new GlideRequestOptions().circleCrop().autoClone();
        }
        return dontTransformOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions bitmapTransformOf(@NonNull n<Bitmap> transformation) {
        // Goes through transform2, the imported n<Bitmap> variant, not transform().
        return new GlideRequestOptions().transform2(transformation);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions noTransformOptionsOf() {
        if (noTransformOptions == null) {
            noTransformOptions = new GlideRequestOptions().noTransform().autoClone();
        }
        return noTransformOptions;
    }

    @CheckResult
    @NonNull
    public static <T> GlideRequestOptions setOptionOf(@NonNull j<T> option, @NonNull T value) {
        return new GlideRequestOptions().setOption(option, value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions classOf(@NonNull Class<?> resourceClass) {
        return new GlideRequestOptions().classType(resourceClass);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions diskCacheOf(@NonNull com.bumptech.glide.b.b_2 diskCacheFactory) {
        return new GlideRequestOptions().diskCache(diskCacheFactory);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions durationOf(@IntRange(from = 0) long duration) {
        return new GlideRequestOptions().duration(duration);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions transformOf(@NonNull com.bumptech.glide.b.d.a.n transformation) {
        return new GlideRequestOptions().transform(transformation);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions overrideSizeOf(@IntRange(from = 0) int overrideSize) {
        return new GlideRequestOptions().overrideSize(overrideSize);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions qualityOf(@IntRange(from = 0, to = 100) int quality) {
        return new GlideRequestOptions().quality(quality);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions formatOf(@NonNull Bitmap.CompressFormat format) {
        return new GlideRequestOptions().format(format);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions noTransformOptionsOfCircle() {
        if (noAnimationOptions == null) {
            // Stores into the noAnimationOptions slot and caches noAnimation() options.
            noAnimationOptions = new GlideRequestOptions().noAnimation().autoClone();
        }
        return noAnimationOptions;
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Must call super.b, not b: the b(float) override forwards here, so calling this.b would
        // recurse forever. The cast holds only if super returns a GlideRequestOptions; anything
        // else throws ClassCastException.
        return (GlideRequestOptions) super.b(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions primaryFlag(boolean flag) {
        return (GlideRequestOptions) super.b(flag);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions secondaryFlag(boolean flag) {
        return (GlideRequestOptions) super.c(flag);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions tertiaryFlag(boolean flag) {
        return (GlideRequestOptions) super.d(flag);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions diskCacheStrategy(@NonNull i diskCacheStrategy) {
        return (GlideRequestOptions) super.b(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions signature(@NonNull l signature) {
        return (GlideRequestOptions) super.b(signature);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.c(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholderRes(@DrawableRes int resId) {
        return (GlideRequestOptions) super.f(resId);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions secondaryDrawable(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.d(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions secondaryDrawableRes(@DrawableRes int resId) {
        return (GlideRequestOptions) super.g(resId);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.e(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions errorRes(@DrawableRes int resId) {
        return (GlideRequestOptions) super.h(resId);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions theme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.a(theme);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions skipMemoryCacheFlag(boolean skip) {
        return (GlideRequestOptions) super.e(skip);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.b(width, height);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions timeout(int timeout) {
        return (GlideRequestOptions) super.i(timeout);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions decode(@NonNull h decodeFormat) {
        return (GlideRequestOptions) super.b(decodeFormat);
    }

    @CheckResult
    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions) super.g();
    }

    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions setOption(@NonNull j<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.b(option, value);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions classType(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.b(resourceClass);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions format(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.b(format);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions quality(@IntRange(from = 0L, to = 100L) int quality) {
        return (GlideRequestOptions) super.j(quality);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions duration(@IntRange(from = 0L) long duration) {
        return (GlideRequestOptions) super.b(duration);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions diskCache(@NonNull com.bumptech.glide.b.b_2 diskCacheFactory) {
        return (GlideRequestOptions) super.b(diskCacheFactory);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions restrictConfig() {
        return (GlideRequestOptions) super.k();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions transform(@NonNull com.bumptech.glide.b.d.a.n transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions overrideSize(@IntRange(from = 0L) int overrideSize) {
        return (GlideRequestOptions) super.k(overrideSize);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.l();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.m();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.n();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.o();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.p();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.q();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.r();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.s();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions transform2(@NonNull n<Bitmap> transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestOptions transforms(@NonNull n<Bitmap>... transformations) {
        return (GlideRequestOptions) super.a(transformations);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions additionalTransform(@NonNull n<Bitmap> transformation) {
        return (GlideRequestOptions) super.c(transformation);
    }

    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions classTransform(@NonNull Class<T> resourceClass, @NonNull n<T> transformation) {
        return (GlideRequestOptions) super.a(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions typedTransform(@NonNull Class<T> resourceClass, @NonNull n<T> transformation) {
        return (GlideRequestOptions) super.b(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions noTransform() {
        return (GlideRequestOptions) super.t();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions noAnimation() {
        return (GlideRequestOptions) super.u();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions applyOptions(@NonNull g options) {
        return (GlideRequestOptions) super.a(options);
    }

    @NonNull
    public final GlideRequestOptions freeze() {
        return (GlideRequestOptions) super.v();
    }

    @NonNull
    public final GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.w();
    }
}
