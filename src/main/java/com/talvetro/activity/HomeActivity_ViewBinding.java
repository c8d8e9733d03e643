/*
 * Fills HomeActivity's three view fields by looking up their ids in a source view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the source.
 * findRequiredViewAsType fails when a view is missing or of the wrong type, naming the field in
 * its message.
 */
package com.talvetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.R;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.baselibrary.lazyviewpager.LazyViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, com.talvetro.avg_android.R.id.viewpager, "field 'viewpager'", LazyViewPager.class);
    target.navigation = Utils.findRequiredViewAsType(source, com.talvetro.avg_android.R.id.navigation, "field 'navigation'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.viewpager = null;
    target.navigation = null;
  }
}
