/*
 * Static entry point over Glide. Cache-directory lookups, the singleton getter and the test-only
 * init and teardown calls pass straight to Glide's static methods. The with() overloads instead go
 * through a private RequestManagerRetriever whose factory builds GlideRequests, so each can cast
 * its result to that type. The private constructor keeps the class from being instantiated.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.io.File;

/**
 * 对 Glide 入口静态方法的封装，请求管理器统一返回 {@link GlideRequests}
 */
public final class GlideHelper {

    /**
     * Only static members are used, so no instance is ever needed.
     */
    private GlideHelper() {
    }

    /** Makes every request manager a GlideRequests, as the with() casts below expect. */
    private static final RequestManagerRetriever RETRIEVER = new RequestManagerRetriever(GlideRequests::new);

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * cacheName becomes the name of a subdirectory inside Glide's cache directory; null comes back
     * when no cache directory is available.
     */
    @Nullable
    public static File getCacheFile(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlide(Glide glide) {
        // Replaces Glide's singleton with the given instance; pair it with tearDownGlide in tests
        // so the next test starts fresh.
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlideWithOptions(@NonNull Context context, @NonNull GlideBuilder requestOptions) {
        // Builds the singleton from the given builder, so it must run before the first getGlide or
        // with() call for the options to take effect.
        Glide.init(context, requestOptions);
    }


    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDownGlide() {
        // Clears the singleton so the next getGlide builds a new one.
        Glide.tearDown();
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Every with() overload casts the manager returned by RETRIEVER, whose factory builds
        // GlideRequests.
        return (GlideRequests) RETRIEVER.get(context);
    }

    /**
     * With an Activity, FragmentActivity or Fragment, the returned manager follows that host's
     * lifecycle, so its requests pause and stop with it.
     */
    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) RETRIEVER.get(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) RETRIEVER.get(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) RETRIEVER.get(fragment);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    @NonNull
    public static GlideRequests with(@NonNull android.app.Fragment fragment) {
        return (GlideRequests) RETRIEVER.get(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        // The retriever looks for the Fragment or Activity hosting the view and falls back to the
        // application-wide manager when none is found.
        return (GlideRequests) RETRIEVER.get(view);
    }
}
