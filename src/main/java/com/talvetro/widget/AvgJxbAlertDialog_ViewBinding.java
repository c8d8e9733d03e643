/*
 * Connects an AvgJxbAlertDialog's eight view fields to the views with matching resource ids, and
 * later clears them. The one-argument constructor uses the dialog window's decor view as the
 * search root. The two-argument constructor assigns each field and throws if an id is missing or
 * has the wrong type. unbind() nulls those same eight fields and forgets the dialog, so calling it
 * twice throws.
 */
package com.talvetro.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class AvgJxbAlertDialog_ViewBinding implements Unbinder {
    private AvgJxbAlertDialog target;

    @UiThread
    public AvgJxbAlertDialog_ViewBinding(AvgJxbAlertDialog target) {
        // The decor view contains the dialog's content only after setContentView, so the ids
        // resolve only if construction comes after that call.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AvgJxbAlertDialog_ViewBinding(AvgJxbAlertDialog target, View source) {
        this.target = target;

        // Each lookup includes the field name in its text, so a missing-view failure names the
        // field to check in the layout.
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
        target.mSubTitle2Tv = Utils.findRequiredViewAsType(source, R.id.sub_title_2_tv, "field 'mSubTitle2Tv'", TextView.class);
        target.mSubTitle2Rl = Utils.findRequiredViewAsType(source, R.id.sub_title_2_rl, "field 'mSubTitle2Rl'", RelativeLayout.class);
        target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.left_tv, "field 'mLeftTv'", TextView.class);
        target.mLeftRl = Utils.findRequiredViewAsType(source, R.id.left_rl, "field 'mLeftRl'", RelativeLayout.class);
        target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
        target.mRightRl = Utils.findRequiredViewAsType(source, R.id.right_rl, "field 'mRightRl'", RelativeLayout.class);
        target.mBottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'mBottomLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling the stored dialog before clearing the fields means any later unbind finds null
        // and throws instead of repeating the work.
        AvgJxbAlertDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContentTv = null;
        target.mSubTitle2Tv = null;
        target.mSubTitle2Rl = null;
        target.mLeftTv = null;
        target.mLeftRl = null;
        target.mRightTv = null;
        target.mRightRl = null;
        target.mBottomLl = null;
    }
}
