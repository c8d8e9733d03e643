/*
 * Connects a CommentDetailRecyclerViewAdapter.FooterViewHolder to the load-more footer's progress
 * bar, text and container. The constructor looks each one up by id in the footer view and stores
 * it in the holder, and unbind() nulls those fields again. The binding can be unbound only once.
 */
package com.talvetro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class CommentDetailRecyclerViewAdapter$FooterViewHolder_ViewBinding implements Unbinder {
    private CommentDetailRecyclerViewAdapter.FooterViewHolder target;

    @UiThread
    public CommentDetailRecyclerViewAdapter$FooterViewHolder_ViewBinding(CommentDetailRecyclerViewAdapter.FooterViewHolder target, View source) {
        this.target = target;

        target.mPbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'mPbLoad'", ProgressBar.class);
        target.mTvLoadText = Utils.findRequiredViewAsType(source, R.id.tvLoadText, "field 'mTvLoadText'", TextView.class);
        target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.loadLayout, "field 'mLoadLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentDetailRecyclerViewAdapter.FooterViewHolder target = this.target;
        // target is cleared before the fields, so a repeated unbind() reaches this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPbLoad = null;
        target.mTvLoadText = null;
        target.mLoadLayout = null;
    }
}
