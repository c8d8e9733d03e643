/*
 * A Button whose background follows the finger. It shows the selected drawable on press, and the
 * normal drawable on release, on cancel or once the finger leaves the bounds. Every event still
 * goes to the superclass, so normal click handling is kept. setViewStates should run first,
 * because both drawables start as null.
 */
package com.ixlavik.lingdo.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.Button;

public class StateButton extends Button {

    protected static final String TAG = "StateButton";

    private Drawable mNormalDrawable;

    private Drawable mSelectedDrawable;

    public StateButton(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundDrawable(mSelectedDrawable);
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断手指是否还在按钮上
                int lx = (int) event.getX();
                int ly = (int) event.getY();
                // Sliding back inside the bounds does not bring the selected drawable back. Only a
                // new press does that.
                if (lx < 0 || ly < 0 || lx > getWidth() || ly > getHeight()) {
                    setBackgroundDrawable(mNormalDrawable);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(mNormalDrawable);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setViewStates(Drawable normal, Drawable selected) {
        mNormalDrawable = normal;
        mSelectedDrawable = selected;
        setBackgroundDrawable(mNormalDrawable);
    }

}
