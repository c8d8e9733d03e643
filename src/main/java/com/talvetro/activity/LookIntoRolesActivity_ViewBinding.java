/*
 * Connects LookIntoRolesActivity's three bound fields to their views and clears them again. The
 * constructor resolves each id in the source view, the decor view by default, with a type check
 * that fails on a missing or mismatched view. unbind nulls the fields and throws if called a
 * second time.
 */
package com.talvetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class LookIntoRolesActivity_ViewBinding implements Unbinder {
  private LookIntoRolesActivity target;

  @UiThread
  public LookIntoRolesActivity_ViewBinding(LookIntoRolesActivity target) {
    // Using the decor view requires setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookIntoRolesActivity_ViewBinding(LookIntoRolesActivity target, View source) {
    this.target = target;

    target.rolesList = Utils.findRequiredViewAsType(source, R.id.roles_list, "field 'rolesList'", RecyclerView.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookIntoRolesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rolesList = null;
    target.tvPage = null;
    target.layoutContainer = null;
  }
}
