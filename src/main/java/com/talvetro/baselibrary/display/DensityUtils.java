package com.talvetro.baselibrary.display;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 设备的屏幕密度工具类
 */
public class DensityUtils {

    /**
     * Read once when the class loads, so later changes to the display metrics are not picked up
     * here.
     */
    static float density = Resources.getSystem().getDisplayMetrics().density;
    static float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;

    public float toDp(float px) {
        return px / density;
    }

    /**
     * dp->px 根据手机的分辨率从 dp 的单位 转成为 px
     *
     * @param dpValue dp value
     * @return px value
     */
    public static int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative input: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * px->dp 根据手机的分辨率从 px 的单位 转成为 dp
     *
     * @param pxValue px value
     * @return dp value
     */
    public static float pxToDp(float pxValue) {
        return pxValue / density;
    }

    /**
     * sp->px 根据手机的分辨率从 sp 的单位 转成为 px
     *
     * @param spValue sp value
     * @return px value
     */
    public static int spToPx(float spValue) {
        // The cast truncates with no rounding, unlike dpToPx.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, Resources.getSystem().getDisplayMetrics());
    }


}
