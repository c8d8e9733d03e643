/*
 * Binds and releases the two text views of a FeedGridViewRecyclerView.ViewHolder through
 * ButterKnife: the constructor finds each id in the source view and stores it on the holder,
 * failing if a view is missing or of another type, and unbind clears both fields.
 */
package com.talvetro.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class FeedGridViewRecyclerView$ViewHolder_ViewBinding implements Unbinder {
  private FeedGridViewRecyclerView.ViewHolder target;

  @UiThread
  public FeedGridViewRecyclerView$ViewHolder_ViewBinding(FeedGridViewRecyclerView.ViewHolder target,
      View source) {
    this.target = target;

    target.tvFeedProduct = Utils.findRequiredViewAsType(source, R.id.tv_feed_product, "field 'tvFeedProduct'", TextView.class);
    target.tvFeedCoin = Utils.findRequiredViewAsType(source, R.id.tv_feed_coin, "field 'tvFeedCoin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedGridViewRecyclerView.ViewHolder target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFeedProduct = null;
    target.tvFeedCoin = null;
  }
}
