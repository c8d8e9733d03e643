/*
 * Extends Glide's RequestOptions so that every builder call returns GlideRequestOptions. Named
 * final methods each call one RequestOptions method through super and cast the result. The one-
 * and two-letter methods and clone() forward to those named methods, and static factories start
 * from a new instance and apply one named method. Six static fields cache shared preset instances,
 * which are set to autoClone so that changes made through them never alter the cached object.
 */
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.Key;

/**
 * 请求选项：链式方法返回本类型，并缓存几个常用的选项实例
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Each cache field starts null and is filled by its factory method on the first call; after
     * that the same object comes back every time.
     */
    private static GlideRequestOptions centerCropOptions;
    private static GlideRequestOptions fitCenterOptions;
    private static GlideRequestOptions dontAnimateOptions;
    private static GlideRequestOptions dontTransformOptions;
    private static GlideRequestOptions noTransformOptions;
    /**
     * noAnimationOptions and dontAnimateOptions both hold dontAnimate() settings, each filled by
     * its own factory, and dontTransformOptions and noTransformOptions both hold noTransform()
     * settings.
     */
    private static GlideRequestOptions noAnimationOptions;

    @CheckResult
    @NonNull
    public GlideRequestOptions a(@Nullable Resources.Theme theme) {
        // theme() must call super.theme(theme), not a(theme). Calling the override would loop back
        // here without end, and the same holds for every named method below.
        return theme(theme);
    }

    /**
     * Through applyOptions and super.apply, every option the argument has set is copied onto this
     * object, overwriting this object's own values for those options.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull RequestOptions options) {
        return applyOptions(options);
    }

    /**
     * Ends in super.optionalTransform(Class, Transformation): the transformation applies only to
     * that resource class, and a resource it can't handle loads untransformed instead of failing.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull Class resourceClass, @NonNull Transformation transformation) {
        return classTransform(resourceClass, transformation);
    }

    /**
     * The array is handed to the varargs transforms, so the transformations run in array order as
     * one combined step.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull Transformation[] transformations) {
        return transforms(transformations);
    }

    /**
     * Glide rejects values outside 0 to 1 with IllegalArgumentException; for example, 0.5 loads
     * the image at half the target's size.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions b(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions b(int width, int height) {
        return override(width, height);
    }

    /**
     * Reaches super.frame, which sets the video frame time, in microseconds, to decode as a still
     * image.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions b(@IntRange(from = 0L) long duration) {
        return duration(duration);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull Bitmap.CompressFormat format) {
        return format(format);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Despite the parameter name, this ends in super.priority and sets the load's priority.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull com.bumptech.glide.Priority diskCacheFactory) {
        return diskCache(diskCacheFactory);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy transformation) {
        // Two different types named n are in play: com.bumptech.glide.load.resource.bitmap.DownsampleStrategy here (via transform)
        // and the imported n (via transform2). The overload is picked by the argument's static
        // type.
        return transform(transformation);
    }

    /**
     * Reaches super.format(DecodeFormat), which chooses the bitmap configuration used when
     * decoding.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull DecodeFormat decodeFormat) {
        return decode(decodeFormat);
    }

    /**
     * The value is typed as Object here, so nothing at compile time checks it against the option's
     * type; setOptionOf keeps that check.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull Option option, @NonNull Object value) {
        return setOption(option, value);
    }

    /**
     * Ends in super.transform(Transformation<Bitmap>), a required transformation that replaces
     * earlier ones.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull Transformation transformation) {
        return transform2(transformation);
    }

    /**
     * The signature becomes part of the cache key, so results cached under another signature are
     * not reused.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull Key signature) {
        return signature(signature);
    }

    /**
     * Reaches super.decode(Class), which sets the resource class the load decodes into.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull Class resourceClass) {
        return classType(resourceClass);
    }

    /**
     * Unlike a(Class, Transformation), this ends in the non-optional super.transform(Class,
     * Transformation).
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions b(@NonNull Class resourceClass, @NonNull Transformation transformation) {
        return typedTransform(resourceClass, transformation);
    }

    /**
     * Ends in super.useUnlimitedSourceGeneratorsPool.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions b(boolean flag) {
        return primaryFlag(flag);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions c(@Nullable Drawable drawable) {
        return placeholder(drawable);
    }

    /**
     * Ends in super.optionalTransform for bitmaps, so resources that can't be transformed load
     * unchanged.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions c(@NonNull Transformation transformation) {
        return additionalTransform(transformation);
    }

    /**
     * Ends in super.useAnimationPool.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions c(boolean flag) {
        return secondaryFlag(flag);
    }

    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        // Delegates to cloneOptions(), which is RequestOptions.clone(), so the copy keeps this type.
        return cloneOptions();
    }

    /**
     * Reaches super.fallback: the drawable shows when the model to load is null, not when a load
     * fails.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions d(@Nullable Drawable drawable) {
        return secondaryDrawable(drawable);
    }

    /**
     * Ends in super.onlyRetrieveFromCache: with true, the load fails unless the resource is
     * already cached.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions d(boolean flag) {
        return tertiaryFlag(flag);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions e(@Nullable Drawable drawable) {
        return error(drawable);
    }

    /**
     * With true, the in-memory cache is neither read nor written for this load.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions e(boolean skip) {
        return skipMemoryCacheFlag(skip);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions f(@DrawableRes int resId) {
        return placeholderRes(resId);
    }

    /**
     * Same result as clone(): a copy made by cloneOptions.
     */
    @CheckResult
    public GlideRequestOptions g() {
        return cloneOptions();
    }

    /**
     * Fallback drawable by resource id, shown when the model is null.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions g(@DrawableRes int resId) {
        return secondaryDrawableRes(resId);
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions h(@DrawableRes int resId) {
        return errorRes(resId);
    }

    /**
     * Timeout in milliseconds for the network requests Glide makes.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions i(int timeout) {
        return timeout(timeout);
    }

    /**
     * Encoding quality used when a bitmap is written to the disk cache.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions j(@IntRange(from = 0L, to = 100L) int quality) {
        return quality(quality);
    }

    /**
     * Reaches super.disallowHardwareConfig, so decoded bitmaps never use the hardware bitmap
     * config.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions k() {
        return restrictConfig();
    }

    /**
     * One size is applied to both dimensions; for example, 200 requests 200 by 200 pixels.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions k(@IntRange(from = 0L) int overrideSize) {
        return overrideSize(overrideSize);
    }

    /**
     * l() through s() map onto Glide's center-inside, center-crop, fit-center and circle-crop
     * transformations; the optional variants skip resource types they can't handle instead of
     * failing.
     */
    @CheckResult
    @NonNull
    public GlideRequestOptions l() {
        return optionalCenterInside();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions m() {
        return optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions n() {
        return centerInside();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions o() {
        return centerCrop();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions p() {
        return optionalFitCenter();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions q() {
        return fitCenter();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions r() {
        return optionalCircleCrop();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions s() {
        return circleCrop();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions t() {
        // Removes the transformations set earlier, including any added from the target's scale
        // type.
        return noTransform();
    }

    @CheckResult
    @NonNull
    public GlideRequestOptions u() {
        return dontAnimate();
    }

    /**
     * After lock, any further modifying call throws IllegalStateException unless autoClone is set.
     */
    @NonNull
    public GlideRequestOptions v() {
        return freeze();
    }

    @NonNull
    public GlideRequestOptions w() {
        return autoClone();
    }

    /**
     * Each of these factories starts from a new instance, so unlike the cached presets, the caller
     * owns the result and may change it freely.
     */
    @CheckResult
    @NonNull
    public static GlideRequestOptions sizeMultiplierOf(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return new GlideRequestOptions().sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return new GlideRequestOptions().diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions signatureOf(@NonNull Key signature) {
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
    public static GlideRequestOptions decodeOf(@NonNull DecodeFormat decodeFormat) {
        return new GlideRequestOptions().decode(decodeFormat);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions centerCropOptionsOf() {
        if (centerCropOptions == null) {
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
            // The cached options apply dontAnimate().
            dontAnimateOptions = new GlideRequestOptions().dontAnimate().autoClone();
        }
        return dontAnimateOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions dontTransformOptionsOf() {
        if (dontTransformOptions == null) {
            // The cached options apply noTransform(), so no transformation runs.
            dontTransformOptions = new GlideRequestOptions().noTransform().autoClone();
        }
        return dontTransformOptions;
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions bitmapTransformOf(@NonNull Transformation<Bitmap> transformation) {
        // Uses transform2, so the bitmap transformation is required and not optional.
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
    public static <T> GlideRequestOptions setOptionOf(@NonNull Option<T> option, @NonNull T value) {
        // Unlike b(Option, Object), the generic signature ties the value's type to the option.
        return new GlideRequestOptions().setOption(option, value);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions classOf(@NonNull Class<?> resourceClass) {
        return new GlideRequestOptions().classType(resourceClass);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions diskCacheOf(@NonNull com.bumptech.glide.Priority diskCacheFactory) {
        return new GlideRequestOptions().diskCache(diskCacheFactory);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions durationOf(@IntRange(from = 0) long duration) {
        return new GlideRequestOptions().duration(duration);
    }

    @CheckResult
    @NonNull
    public static GlideRequestOptions transformOf(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy transformation) {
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
            // Stores into the noAnimationOptions slot and caches dontAnimate() options.
            noAnimationOptions = new GlideRequestOptions().dontAnimate().autoClone();
        }
        return noAnimationOptions;
    }

    /**
     * Each cast below holds because the super call returns either this object or, when autoClone
     * is set, a copy made by clone, which keeps this runtime class.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions primaryFlag(boolean flag) {
        // Maps to useUnlimitedSourceGeneratorsPool, so the source work for this load runs on an
        // unbounded thread pool.
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions secondaryFlag(boolean flag) {
        // Maps to useAnimationPool, so the source work for this load runs on the thread pool Glide
        // keeps for animations.
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions tertiaryFlag(boolean flag) {
        // Maps to onlyRetrieveFromCache, so a load with true never fetches from the source.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions signature(@NonNull Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholderRes(@DrawableRes int resId) {
        // The int overload of super.placeholder takes a drawable resource id.
        return (GlideRequestOptions) super.placeholder(resId);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions secondaryDrawable(@Nullable Drawable drawable) {
        // Maps to super.fallback, the drawable shown when the model is null.
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions secondaryDrawableRes(@DrawableRes int resId) {
        return (GlideRequestOptions) super.fallback(resId);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions errorRes(@DrawableRes int resId) {
        // The int overload of super.error takes a drawable resource id.
        return (GlideRequestOptions) super.error(resId);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions theme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions skipMemoryCacheFlag(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions timeout(int timeout) {
        // Network timeout in milliseconds.
        return (GlideRequestOptions) super.timeout(timeout);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions decode(@NonNull DecodeFormat decodeFormat) {
        // Maps to super.format(DecodeFormat); the name refers to decoding, not to the encode
        // format set by format().
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @CheckResult
    public final GlideRequestOptions cloneOptions() {
        // Glide's clone clears the lock and autoClone flags on the copy, so a copy of a cached
        // preset can be changed directly.
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions setOption(@NonNull Option<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions classType(@NonNull Class<?> resourceClass) {
        // Maps to super.decode(Class), the resource class to decode into.
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions format(@NonNull Bitmap.CompressFormat format) {
        // Maps to super.encodeFormat, the format used to write bitmaps to the disk cache.
        return (GlideRequestOptions) super.encodeFormat(format);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions quality(@IntRange(from = 0L, to = 100L) int quality) {
        // Maps to super.encodeQuality, from 0 to 100, used together with the encode format.
        return (GlideRequestOptions) super.encodeQuality(quality);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions duration(@IntRange(from = 0L) long duration) {
        // Maps to super.frame, the video frame time in microseconds.
        return (GlideRequestOptions) super.frame(duration);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions diskCache(@NonNull com.bumptech.glide.Priority diskCacheFactory) {
        // Maps to super.priority; the value is a priority, not a disk cache.
        return (GlideRequestOptions) super.priority(diskCacheFactory);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions restrictConfig() {
        // Maps to super.disallowHardwareConfig.
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions transform(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy transformation) {
        // Maps to super.downsample, choosing how the source image is scaled down while decoding.
        return (GlideRequestOptions) super.downsample(transformation);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions overrideSize(@IntRange(from = 0L) int overrideSize) {
        // super.override(int) uses one value for both width and height.
        return (GlideRequestOptions) super.override(overrideSize);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions transform2(@NonNull Transformation<Bitmap> transformation) {
        // A required bitmap transformation that replaces transformations set earlier.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // The transformations are combined into one and run in argument order.
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions additionalTransform(@NonNull Transformation<Bitmap> transformation) {
        // Maps to super.optionalTransform, so resources it can't handle load without it.
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions classTransform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        // Optional and limited to the given resource class.
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions typedTransform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        // Required, unlike classTransform, for the given resource class.
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions noTransform() {
        // Maps to super.dontTransform.
        return (GlideRequestOptions) super.dontTransform();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions applyOptions(@NonNull RequestOptions options) {
        // Maps to super.apply; options set on the argument overwrite the same options here.
        return (GlideRequestOptions) super.apply(options);
    }

    @NonNull
    public final GlideRequestOptions freeze() {
        // Maps to super.lock; modifying calls afterwards throw unless autoClone is set.
        return (GlideRequestOptions) super.lock();
    }

    @NonNull
    public final GlideRequestOptions autoClone() {
        // Locks the options and makes later modifying calls return changed copies instead, which
        // is why the cached presets use it.
        return (GlideRequestOptions) super.autoClone();
    }
}
