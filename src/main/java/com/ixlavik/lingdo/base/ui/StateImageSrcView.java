/*
 * An ImageView whose source image follows the finger. It shows the selected drawable on press, and
 * the normal one on release, on cancel or after leaving the bounds. Events still reach the
 * superclass so clicks keep working.
 */
package com.ixlavik.lingdo.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

public class StateImageSrcView extends ImageView {

    private Drawable mNormalDrawable;

    private Drawable mSelectedDrawable;

    public StateImageSrcView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setImageDrawable(mSelectedDrawable);
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断手指是否还在按钮上
                int lx = (int) event.getX();
                int ly = (int) event.getY();
                // Any point outside 0 to width or 0 to height counts as leaving. Moving back in
                // keeps the normal image.
                if (lx < 0 || ly < 0 || lx > getWidth() || ly > getHeight()) {
                    setImageDrawable(mNormalDrawable);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setImageDrawable(mNormalDrawable);
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setViewStates(Drawable normal, Drawable selected) {
        mNormalDrawable = normal;
        mSelectedDrawable = selected;
        setImageDrawable(mNormalDrawable);
    }

}
