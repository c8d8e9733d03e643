/*
 * Binds and releases the image view of a FeedbackRvAdapter.FeedbackRvHolder: the constructor looks
 * up id iv in the source and stores it as mIv, failing when it is missing or not an ImageView, and
 * unbind clears it.
 */
package com.talvetro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class FeedbackRvAdapter$FeedbackRvHolder_ViewBinding implements Unbinder {
  private FeedbackRvAdapter.FeedbackRvHolder target;

  @UiThread
  public FeedbackRvAdapter$FeedbackRvHolder_ViewBinding(FeedbackRvAdapter.FeedbackRvHolder target,
      View source) {
    this.target = target;

    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackRvAdapter.FeedbackRvHolder target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
  }
}
