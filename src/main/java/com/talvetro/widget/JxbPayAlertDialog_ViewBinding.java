/*
 * Binds JxbPayAlertDialog's eight view fields, including the close icon, from the dialog's view
 * tree, and releases them on unbind through ButterKnife's Unbinder. The lookups happen once, in
 * the constructor. The one-argument form searches the window's decor view, so the dialog's content
 * must already be set. After unbind each field is null, and calling unbind again throws
 * IllegalStateException.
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

public class JxbPayAlertDialog_ViewBinding implements Unbinder {
    private JxbPayAlertDialog target;

    @UiThread
    public JxbPayAlertDialog_ViewBinding(JxbPayAlertDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JxbPayAlertDialog_ViewBinding(JxbPayAlertDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws on a missing id or a view of another class and names the
        // field in its message, so the layout in use must contain all eight ids with matching view
        // types.
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
        target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.left_tv, "field 'mLeftTv'", TextView.class);
        target.mLeftRl = Utils.findRequiredViewAsType(source, R.id.left_rl, "field 'mLeftRl'", RelativeLayout.class);
        target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
        target.mRightRl = Utils.findRequiredViewAsType(source, R.id.right_rl, "field 'mRightRl'", RelativeLayout.class);
        target.mBottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'mBottomLl'", LinearLayout.class);
        target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
        target.mAssetsTv = Utils.findRequiredViewAsType(source, R.id.assets_tv, "field 'mAssetsTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JxbPayAlertDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields means a repeated call fails at the check above instead
        // of clearing twice.
        this.target = null;

        target.mContentTv = null;
        target.mLeftTv = null;
        target.mLeftRl = null;
        target.mRightTv = null;
        target.mRightRl = null;
        target.mBottomLl = null;
        target.mCloseIv = null;
        target.mAssetsTv = null;
    }
}
