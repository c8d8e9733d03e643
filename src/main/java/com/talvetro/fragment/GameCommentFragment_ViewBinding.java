/*
 * Fills the fragment's five view fields by looking each id up in the inflated layout and casting
 * it to the field's type. findRequiredViewAsType fails when a view is missing or of another type.
 * unbind nulls those fields again.
 */
package com.talvetro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;
import com.talvetro.widget.EmptyRecyclerView;

public class GameCommentFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks bindings as already cleared.
   */
  private GameCommentFragment target;

  @UiThread
  public GameCommentFragment_ViewBinding(GameCommentFragment target, View source) {
    this.target = target;

    target.essenceList = Utils.findRequiredViewAsType(source, R.id.essence_list, "field 'essenceList'", RecyclerView.class);
    target.allList = Utils.findRequiredViewAsType(source, R.id.all_list, "field 'allList'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    target.essenceTitle = Utils.findRequiredViewAsType(source, R.id.essence_title, "field 'essenceTitle'", TextView.class);
    target.allTitle = Utils.findRequiredViewAsType(source, R.id.all_title, "field 'allTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.essenceList = null;
    target.allList = null;
    target.emptyView = null;
    target.essenceTitle = null;
    target.allTitle = null;
  }
}
