/*
 * A TextView that swaps its background between two drawables as it is pressed, and swaps its text
 * color too once two colors are set. A press applies the selected look. A release, a cancel or
 * leaving the bounds brings back the normal look. mColorSet decides whether the text color takes
 * part.
 */
package com.ixlavik.lingdo.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class StateView extends TextView {
    /**
     * These are read only while mColorSet is true.
     */
    private int mColorNormal;
    private int mColorPressed;
    private boolean mColorSet;

    protected static final String TAG = "TabView";

    private Drawable mNormalDrawable;

    private Drawable mSelectedDrawable;

    public StateView(Context context) {
        super(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundDrawable(mSelectedDrawable);
                if (mColorSet) {
                    setTextColor(mColorPressed);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断手指是否还在按钮上
                int lx = (int) event.getX();
                int ly = (int) event.getY();
                // Moving past any edge brings back the normal look while the
                // finger is still down.
                if (lx < 0 || ly < 0 || lx > getWidth() || ly > getHeight()) {
                    setBackgroundDrawable(mNormalDrawable);
                    if (mColorSet) {
                        setTextColor(mColorNormal);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(mNormalDrawable);
                if (mColorSet) {
                    setTextColor(mColorNormal);
                }
                break;
        }

        // The event still reaches TextView, so click handling keeps working.
        return super.onTouchEvent(event);
    }

    /**
     * Stops the color swapping but leaves whatever text color is currently shown.
     */
    public void removeTextColor() {
        mColorSet = false;
    }

    public void setTextColor(int normal, int pressed) {
        mColorNormal = normal;
        mColorPressed = pressed;
        // The normal color is applied right away, and swapping starts only after the flag is set.
        setTextColor(mColorNormal);
        mColorSet = true;
    }

    public void setViewStates(Drawable normal, Drawable selected) {
        mNormalDrawable = normal;
        mSelectedDrawable = selected;
        setBackgroundDrawable(mNormalDrawable);
    }
}
