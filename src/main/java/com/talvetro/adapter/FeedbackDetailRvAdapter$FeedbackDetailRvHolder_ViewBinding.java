/*
 * Binds and releases the single image view of a FeedbackDetailRvAdapter.FeedbackDetailRvHolder:
 * construction finds the view with id iv in the source and stores it as mIv, throwing if it is
 * absent or not an ImageView, and unbind sets it back to null.
 */
package com.talvetro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class FeedbackDetailRvAdapter$FeedbackDetailRvHolder_ViewBinding implements Unbinder {
  private FeedbackDetailRvAdapter.FeedbackDetailRvHolder target;

  @UiThread
  public FeedbackDetailRvAdapter$FeedbackDetailRvHolder_ViewBinding(FeedbackDetailRvAdapter.FeedbackDetailRvHolder target,
      View source) {
    this.target = target;

    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackDetailRvAdapter.FeedbackDetailRvHolder target = this.target;
    // Calling unbind twice throws, since target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
  }
}
