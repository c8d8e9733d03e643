/*
 * Fills QuoteFragment's five bound view fields from the inflated view by id and clears them again
 * on unbind. findRequiredViewAsType throws when a view is missing or has another type, so the
 * layout must contain all five ids. unbind nulls the stored target first, so a second call throws
 * IllegalStateException.
 */
package com.talvetro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;
import com.talvetro.widget.customswipe.SwipeRefreshLayout;

public class QuoteFragment_ViewBinding implements Unbinder {
  private QuoteFragment target;

  @UiThread
  public QuoteFragment_ViewBinding(QuoteFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mEmptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'mEmptyImage'", ImageView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRv = null;
    target.mEmptyImage = null;
    target.mEmptyText = null;
    target.mEmptyView = null;
  }
}
