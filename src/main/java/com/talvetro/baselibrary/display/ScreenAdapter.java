package com.talvetro.baselibrary.display;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.talvetro.baselibrary.util.Logger;

/**
 * 首先是动态更改 系统运行时的 density 密度值， 其次由于 textView 的 text size 受 手机字体大小影响 还要把 字体的缩放 scaledDensity 也按等比例变化
 *
 * 以设计稿宽度 375 为基准
 * 通过 density 值进行屏幕的适配
 * 即： 通过当前设备宽度相对于设计稿宽度的比值 作为 系统的 density 值 进行调整以达到 适配屏幕的目的
 */
public class ScreenAdapter {
    private static final ScreenAdapter INSTANCE = new ScreenAdapter();


    /**
     * Zero means not yet recorded. These hold the system's original values, not the adapted ones.
     */
    private static float sDensity; //屏幕密度 density=像素密度/160 px(dpi)
    private static float sScaledDensity; //字体的缩放密度 scaledDensity

    private final int designWidth;


    private ScreenAdapter() {
        designWidth = 375;
    }

    public static ScreenAdapter getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first call records the originals and rewrites the metrics. Later calls do nothing,
     * even for a different activity.
     */
    public void adaptScreen(@NonNull final Activity activity, @NonNull final Application application) {

        final DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics(); //手机的一些信息

        //只在第一次调用时记录系统原始的密度值并进行调整

        if (sDensity == 0) {
            sDensity = displayMetrics.density; //屏幕密度 density=像素密度/160 px(dpi)
            sScaledDensity = displayMetrics.scaledDensity; //字体的缩放密度


            //系统字体大小变化时 重新获取 scaledDensity
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Refreshes only the stored original scaledDensity after a font-size
                        // change. The adapted values written below are not recomputed here.
                        sScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });

            //计算出 target density target scaledDensity target densityDpi
            /*  1、density = widthPixels / 设计稿宽度;
            2、 scaledDensity = sScaledDensity / sDensity * targetDensity; (保持字体缩放比例不变)
            3、densityDpi = (int) (160 * targetDensity);
            */
            Logger.log("app:density=" + displayMetrics.density + ";scaledDensity=" + displayMetrics.scaledDensity + ";densityDpi=" + displayMetrics.densityDpi);
            // For a screen 1080 px wide: 1080 / 375 = 2.88, so a 375 dp layout spans the full
            // width.
            final float targetDensity = displayMetrics.widthPixels / 375.0F; //得到最终的 像素密度值
            // Keeps the user's font scale. With an original density of 3.0 and scaledDensity of
            // 3.3: 3.3 / 3.0 * 2.88 = 3.168.
            final float targetScaledDensity = sScaledDensity / sDensity * targetDensity; //用原字体缩放比例乘以新的密度 得到最终的字体调整值
            // The cast truncates: 160 * 2.88 = 460.8 becomes 460.
            final int targetDensityDpi = (int) (160 * targetDensity); //得到最终的 densityDpi
            Logger.log("targetDensity=" + targetDensity + ";targetScaledDensity=" + targetScaledDensity + ";targetDensityDpi=" + targetDensityDpi);

            //调整 Application 的 DisplayMetrics
            displayMetrics.density = targetDensity;
            // These writes go into the metrics object the resources hand out, so later dp and sp
            // conversions through these resources use the new values.
            displayMetrics.scaledDensity = targetScaledDensity;
            displayMetrics.densityDpi = targetDensityDpi;

            //调整 Activity 的 DisplayMetrics
            final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
            Logger.log("activity:density=" + activityDisplayMetrics.density + ";scaledDensity=" + activityDisplayMetrics.scaledDensity + ";densityDpi=" + activityDisplayMetrics.densityDpi);

            // The activity's resources keep their own metrics, so they get the same values written
            // separately.
            activityDisplayMetrics.density = targetDensity;
            activityDisplayMetrics.scaledDensity = targetScaledDensity;
            activityDisplayMetrics.densityDpi = targetDensityDpi;
        }


    }


}
