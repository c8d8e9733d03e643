/*
 * A checkbox made from an image with a text to its right. Every finished or cancelled touch flips
 * isSelected, shows the matching drawable and then tells the listener the new state. setChecked
 * changes the state and the image without notifying the listener.
 */
package com.ixlavik.lingdo.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StateCheckBox extends RelativeLayout {
    private ImageView mIv;
    private TextView mTv;

    private Drawable mNormalDrawable;
    private Drawable mSelectedDrawable;
    private boolean isSelected = false;
    private OnCheckedChangeListener mListener;

    public StateCheckBox(Context context) {
        super(context);
        mIv = new ImageView(context);
        // This id is what the text's RIGHT_OF rule refers to.
        mIv.setId(0xee01);
        // -2 is WRAP_CONTENT, and the -1 passed to addRule below is the value that turns a rule
        // on.
        LayoutParams iv = new LayoutParams(-2, -2);
        addView(mIv, iv);
        mTv = new TextView(context);
        LayoutParams tv = new LayoutParams(-2, -2);
        tv.addRule(RelativeLayout.RIGHT_OF, 0xee01);
        tv.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        addView(mTv, tv);
        setFocusable(true);
        // Being long-clickable makes the superclass's onTouchEvent consume the press, so this view
        // goes on receiving the up event that does the toggle.
        setLongClickable(true);

    }

    /**
     * A null drawable leaves whatever image is currently shown.
     */
    private void setImage() {
        if (isSelected) {
            if (mSelectedDrawable != null) {
                mIv.setImageDrawable(mSelectedDrawable);
            }
        } else {
            if (mNormalDrawable != null) {
                mIv.setImageDrawable(mNormalDrawable);
            }
        }
    }

    /**
     * Flips the flag and swaps the image, then notifies the listener with the value the flag has
     * after the flip.
     */
    private void setSelectedState() {
        if (isSelected) {
            if (mNormalDrawable != null) {
                mIv.setImageDrawable(mNormalDrawable);
            }
            isSelected = false;
        } else {
            if (mSelectedDrawable != null) {
                mIv.setImageDrawable(mSelectedDrawable);
            }
            isSelected = true;
        }
        if (mListener != null) {
            mListener.onCheckedChanged(StateCheckBox.this, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // A cancelled gesture toggles too, the same as a lift.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setSelectedState();
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setChecked(boolean checked) {
        isSelected = checked;
        setImage();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public void setText(String text) {
        mTv.setText(text);
    }

    public void setTextColor(int color) {
        mTv.setTextColor(color);
    }

    public void setTextSize(float size) {
        mTv.setTextSize(size);
    }

    /**
     * Shows the normal image whatever isSelected holds, and gives the image the layout params p.
     */
    public void setViewStates(Drawable normal, Drawable selected, LayoutParams p) {

        mNormalDrawable = normal;
        mSelectedDrawable = selected;
        mIv.setImageDrawable(normal);
        mIv.setLayoutParams(p);
    }

    // 选中状态变化的监听接口，类似监听ontouch或者onclick
    public static interface OnCheckedChangeListener {
        public void onCheckedChanged(View v, boolean isSelected);
    }

}
