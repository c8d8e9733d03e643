/*
 * Fills QuoteCollectionActivity's five view fields by id from a root view and clears them in
 * unbind. The single-argument constructor searches the window decor view, so the layout must be
 * inflated first, while the two-argument form accepts any root. The activity reference is kept
 * only until unbind runs, and a second unbind throws.
 */
package com.talvetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class QuoteCollectionActivity_ViewBinding implements Unbinder {
  private QuoteCollectionActivity activity;

  @UiThread
  public QuoteCollectionActivity_ViewBinding(QuoteCollectionActivity target) {
    // Using the decor view means this constructor works only after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuoteCollectionActivity_ViewBinding(QuoteCollectionActivity target, View source) {
    this.activity = target;

    target.mBackRl = Utils.findRequiredViewAsType(source, R.id.back_rl, "field 'mBackRl'", RelativeLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
    target.mHeadRl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'mHeadRl'", RelativeLayout.class);
    // A missing id or a view that is not a RecyclerView makes this lookup throw rather than leave
    // mRv null.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteCollectionActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields is what makes a repeated unbind fail on the
    // check above.
    this.activity = null;

    target.mBackRl = null;
    target.mTitleTv = null;
    target.mRightTv = null;
    target.mHeadRl = null;
    target.mRv = null;
  }
}
