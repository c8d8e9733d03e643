/*
 * Binds the ad holder's only image view by id and clears it on unbind. unbind drops the target
 * first, so calling it twice throws IllegalStateException.
 */
package com.talvetro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class MyRecommendRecyclerViewAdapter$AdHolder_ViewBinding implements Unbinder {
  private MyRecommendRecyclerViewAdapter.AdHolder target;

  @UiThread
  public MyRecommendRecyclerViewAdapter$AdHolder_ViewBinding(
      MyRecommendRecyclerViewAdapter.AdHolder target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not an ImageView.
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRecommendRecyclerViewAdapter.AdHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
  }
}
