/*
 * Binds the four views of a feedback row holder to their ids in the row layout, and clears them
 * again on unbind. The constructor fills the holder's fields from the source view. unbind nulls
 * them and drops the holder, so it works once.
 */
package com.talvetro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class MyFeedbackRvAdapter$MyFeedbackRvHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. Null once unbind has run.
   */
  private MyFeedbackRvAdapter.MyFeedbackRvHolder target;

  @UiThread
  public MyFeedbackRvAdapter$MyFeedbackRvHolder_ViewBinding(MyFeedbackRvAdapter.MyFeedbackRvHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // goes into that error message.
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'mStatusTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFeedbackRvAdapter.MyFeedbackRvHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind fails the check above because of this line.
    this.target = null;

    target.mStatusTv = null;
    target.mTimeTv = null;
    target.mContentTv = null;
    target.mIv = null;
  }
}
