/*
 * Connects an AvgAlertDialog's twelve view fields to the views with matching resource ids, and
 * later clears them. The one-argument constructor picks the dialog window's decor view as the root
 * and passes it on. The two-argument constructor searches that root for each id, and the lookup
 * throws if an id is absent or has the wrong view type. unbind() can succeed only once per
 * binding: it releases the dialog and nulls every field it set.
 */
package com.talvetro.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class AvgAlertDialog_ViewBinding implements Unbinder {
    private AvgAlertDialog target;

    @UiThread
    public AvgAlertDialog_ViewBinding(AvgAlertDialog target) {
        // The decor view holds whatever setContentView installed, so this binding finds the ids
        // only if the layout was set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AvgAlertDialog_ViewBinding(AvgAlertDialog target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
        target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'mSubTitleTv'", TextView.class);
        target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.left_tv, "field 'mLeftTv'", TextView.class);
        target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
        target.mRightRl = Utils.findRequiredViewAsType(source, R.id.right_rl, "field 'mRightRl'", RelativeLayout.class);
        target.mLeftRl = Utils.findRequiredViewAsType(source, R.id.left_rl, "field 'mLeftRl'", RelativeLayout.class);
        target.mSubTitle2Tv = Utils.findRequiredViewAsType(source, R.id.sub_title_2_tv, "field 'mSubTitle2Tv'", TextView.class);
        // mDivider is declared as a plain View, so the untyped lookup is enough and no class check
        // is made.
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mBottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'mBottomLl'", LinearLayout.class);
        target.mSubTitle2Rl = Utils.findRequiredViewAsType(source, R.id.sub_title_2_rl, "field 'mSubTitle2Rl'", RelativeLayout.class);
        target.mCloseRl = Utils.findRequiredViewAsType(source, R.id.close_rl, "field 'mCloseRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The dialog is copied to a local and the stored reference is nulled before the fields are
        // cleared, so a second call hits the null check and throws.
        AvgAlertDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTv = null;
        target.mCloseIv = null;
        target.mSubTitleTv = null;
        target.mLeftTv = null;
        target.mRightTv = null;
        target.mRightRl = null;
        target.mLeftRl = null;
        target.mSubTitle2Tv = null;
        target.mDivider = null;
        target.mBottomLl = null;
        target.mSubTitle2Rl = null;
        target.mCloseRl = null;
    }
}
