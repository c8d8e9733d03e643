/*
 * Fills the @BindView fields of NewsActivity, from the header views to the tab layout, pager and
 * pager container, and clears them on unbind. Binding must happen after setContentView, because
 * lookups start from the window's decor view when no source is given. The target reference lives
 * only between binding and unbind, and unbind may run once.
 */
package com.talvetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    // Delegates with the decor view as the root, so every lookup below searches the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if its id is missing from the layout or the
    // view is not of the expected type.
    target.mBackRl = Utils.findRequiredViewAsType(source, R.id.back_rl, "field 'mBackRl'", RelativeLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
    target.mHeadRl = Utils.findRequiredViewAsType(source, R.id.head_rl, "field 'mHeadRl'", RelativeLayout.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    target.mContainerPager = Utils.findRequiredViewAsType(source, R.id.container_pager, "field 'mContainerPager'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsActivity target = this.target;
    // Unbinding twice throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so this binding no longer holds the activity.
    this.target = null;

    // Nulling the fields lets the views be freed, and any later use of them in NewsActivity throws
    // a NullPointerException.
    target.mBackRl = null;
    target.mTitleTv = null;
    target.mRightTv = null;
    target.mHeadRl = null;
    target.mTablayout = null;
    target.mVp = null;
    target.mContainerPager = null;
  }
}
