/*
 * A RelativeLayout that gets a pressed and normal background from a StateListDrawable, built from
 * either two drawables or two colors. The view's own drawable state picks the look, so no touch
 * handling is needed.
 */
package com.ixlavik.lingdo.base.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class StateRelativeLayout extends RelativeLayout {

    protected static final String TAG = "StateButton";

    private Drawable mNormalDrawable;

    private Drawable mSelectedDrawable;

    public StateRelativeLayout(Context context) {
        super(context);
    }

    public StateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Drawable getBg() {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = mNormalDrawable;
        Drawable focused = mNormalDrawable;
        Drawable pressed = mSelectedDrawable;

        // The first state set that matches wins, so pressed-and-enabled must come first. For
        // example, an enabled view that is not pressed skips it and falls through to a later entry
        // that shows the normal drawable. The empty set last catches every other state.
        bg.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
        bg.addState(View.ENABLED_FOCUSED_STATE_SET, focused);
        bg.addState(View.ENABLED_STATE_SET, normal);
        bg.addState(View.FOCUSED_STATE_SET, focused);
        bg.addState(View.EMPTY_STATE_SET, normal);

        return bg;
    }

    public void setViewStates(int normalColor, int selectedColor) {
        // Each call wraps the colors in new drawables and builds a new state list.
        mNormalDrawable = new ColorDrawable(normalColor);
        mSelectedDrawable = new ColorDrawable(selectedColor);
        setBackgroundDrawable(getBg());
    }

    public void setViewStates(Drawable normal, Drawable selected) {
        mNormalDrawable = normal;
        mSelectedDrawable = selected;

        setBackgroundDrawable(getBg());
    }

}
