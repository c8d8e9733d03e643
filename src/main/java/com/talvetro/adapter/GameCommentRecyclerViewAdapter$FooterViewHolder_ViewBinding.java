/*
 * Binds the footer row's progress bar, status text and container layout from an inflated view into
 * a FooterViewHolder, and clears them again on unbind. The constructor must run on the UI thread
 * against a view that holds all three ids. unbind works once; a second call throws
 * IllegalStateException.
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

public class GameCommentRecyclerViewAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private GameCommentRecyclerViewAdapter.FooterViewHolder target;

  @UiThread
  public GameCommentRecyclerViewAdapter$FooterViewHolder_ViewBinding(GameCommentRecyclerViewAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted text
    // names the field in that error.
    target.mPbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'mPbLoad'", ProgressBar.class);
    target.mTvLoadText = Utils.findRequiredViewAsType(source, R.id.tvLoadText, "field 'mTvLoadText'", TextView.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.loadLayout, "field 'mLoadLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCommentRecyclerViewAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPbLoad = null;
    target.mTvLoadText = null;
    target.mLoadLayout = null;
  }
}
