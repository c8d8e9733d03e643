/*
 * Fills FooterViewHolder's progress bar, status text and enclosing layout from the footer layout
 * by id, and releases them on unbind. unbind nulls the held holder before the fields, so calling
 * it twice throws.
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

public class QuoteCommentDetailAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private QuoteCommentDetailAdapter.FooterViewHolder target;

  @UiThread
  public QuoteCommentDetailAdapter$FooterViewHolder_ViewBinding(
      QuoteCommentDetailAdapter.FooterViewHolder target, View source) {
    this.target = target;

    // The lookup throws, naming the field, if the footer layout lacks this id or the view is not a
    // ProgressBar.
    target.mPbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'mPbLoad'", ProgressBar.class);
    target.mTvLoadText = Utils.findRequiredViewAsType(source, R.id.tvLoadText, "field 'mTvLoadText'", TextView.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.loadLayout, "field 'mLoadLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteCommentDetailAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPbLoad = null;
    target.mTvLoadText = null;
    target.mLoadLayout = null;
  }
}
