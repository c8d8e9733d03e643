/*
 * Binds the load-more footer's progress bar, status text and enclosing layout by id, and releases
 * them on unbind. The adapter's footer binding writes to these three fields, so they must be set
 * before it runs. unbind nulls the target reference before the fields, which makes a repeat call
 * throw IllegalStateException.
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

public class MyRecommendRecyclerViewAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private MyRecommendRecyclerViewAdapter.FooterViewHolder target;

  @UiThread
  public MyRecommendRecyclerViewAdapter$FooterViewHolder_ViewBinding(
      MyRecommendRecyclerViewAdapter.FooterViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different class.
    target.mPbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'mPbLoad'", ProgressBar.class);
    target.mTvLoadText = Utils.findRequiredViewAsType(source, R.id.tvLoadText, "field 'mTvLoadText'", TextView.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.loadLayout, "field 'mLoadLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecommendRecyclerViewAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPbLoad = null;
    target.mTvLoadText = null;
    target.mLoadLayout = null;
  }
}
