package com.talvetro.baselibrary.display;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 美化之 Selector 功能写法
 */

public class StateDrawables {

    /**
     * 返回一个 color 的 StateList
     *
     * @param normalColor  正常时的颜色
     * @param pressedColor 按下时的颜色
     * @param focusedColor focused 时的颜色
     * @param unableColor  window_focused 状态颜色
     * @return 返回color 的 StateList
     */
    public static ColorStateList colorStateList(int normalColor, int pressedColor, int focusedColor, int unableColor) {

        // colors[i] goes with states[i]. The first matching state set wins, so order matters and
        // the empty set must stay last as the catch-all.
        int[] colors = {pressedColor, focusedColor, normalColor, focusedColor, unableColor, normalColor};
        int[][] states = {
                {android.R.attr.state_pressed, android.R.attr.state_enabled},
                {android.R.attr.state_enabled, android.R.attr.state_focused},
                {android.R.attr.state_enabled},
                {android.R.attr.state_focused},
                {android.R.attr.state_window_focused},
                {}
        };

        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }


    /**
     * 返回一个 drawable 的 StateList，传入 -1 表示该状态不设置 drawable
     *
     * @param normal  正常时的状态的 drawable id
     * @param pressed 按下时候的 drawable id
     * @param focused focused 状态的 drawable id
     * @param unable  window_focused 状态的 drawable id
     * @return 返回一个 StateListDrawable
     */
    public static StateListDrawable stateListDrawable(Context context, int normal, int pressed, int focused, int unable) {
        StateListDrawable drawable = new StateListDrawable();

        // Passing -1 skips the resource lookup and leaves that state's drawable null.
        Drawable normalDrawable = normal == -1 ? null : context.getResources().getDrawable(normal);
        Drawable pressedDrawable = pressed == -1 ? null : context.getResources().getDrawable(pressed);
        Drawable focusedDrawable = focused == -1 ? null : context.getResources().getDrawable(focused);
        Drawable unableDrawable = unable == -1 ? null : context.getResources().getDrawable(unable);

        // 注意 该处的顺序  只要有一个状态与之相配便会显示
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
        // Order matters. Pressed+enabled comes before enabled alone, or the enabled entry would
        // catch a pressed view first. The focused-only and window_focused entries are reached only
        // when the view is not enabled, because every enabled view matches earlier.
        drawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focusedDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        drawable.addState(new int[]{android.R.attr.state_window_focused}, unableDrawable);
        drawable.addState(new int[]{}, normalDrawable);

        return drawable;
    }

}
