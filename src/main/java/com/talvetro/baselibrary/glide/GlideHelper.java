package com.talvetro.baselibrary.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.f_2;
import com.bumptech.glide.g;

import java.io.File;

/**
 * 对 Glide 入口静态方法的封装，请求管理器统一返回 {@link GlideRequests}
 */
public final class GlideHelper {

    /**
     * Only static methods; the private constructor prevents instances.
     */
    private GlideHelper() {
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return f_2.a(context);
    }

    @Nullable
    public static File getCacheFile(@NonNull Context context, @NonNull String cacheName) {
        return f_2.a(context, cacheName);
    }

    @NonNull
    public static f_2 getGlide(@NonNull Context context) {
        return f_2.b(context);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlide(f_2 glide) {
        f_2.a(glide);
    }

    /**
     * Test-only, as the annotations mark. The lint warning about calling test-only code is
     * suppressed.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlideWithOptions(@NonNull Context context, @NonNull g requestOptions) {
        f_2.a(context, requestOptions);
    }


    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDownGlide() {
        f_2.a();
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Every with() overload casts the manager returned by f_2 to GlideRequests. If a manager
        // of another type comes back, the cast throws ClassCastException.
        return (GlideRequests) f_2.c(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) f_2.a(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) f_2.a(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) f_2.a(fragment);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull
    public static GlideRequests with(@NonNull android.app.Fragment fragment) {
        // Overload for the platform Fragment, separate from the support Fragment one above;
        // deprecation warnings are suppressed for it.
        return (GlideRequests) f_2.a(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) f_2.a(view);
    }
}
