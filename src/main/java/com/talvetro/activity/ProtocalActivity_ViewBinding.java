/*
 * Fills the view fields of ProtocalActivity by looking up each one by id inside a root view, and
 * unbind clears them again. The one-argument constructor uses the activity's window decor view as
 * that root, so the layout must already be set when it runs. The binding holds the activity
 * reference only until unbind is called.
 */
package com.talvetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class ProtocalActivity_ViewBinding implements Unbinder {
  private ProtocalActivity activity;

  @UiThread
  public ProtocalActivity_ViewBinding(ProtocalActivity target) {
    // Lookups search from the decor view, so they succeed only after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProtocalActivity_ViewBinding(ProtocalActivity target, View source) {
    this.activity = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name is only used in that error message.
    target.mBackRl = Utils.findRequiredViewAsType(source, R.id.back_rl, "field 'mBackRl'", RelativeLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mTitle1Tv = Utils.findRequiredViewAsType(source, R.id.title_1_tv, "field 'mTitle1Tv'", TextView.class);
    target.mContent1Tv = Utils.findRequiredViewAsType(source, R.id.content_1_tv, "field 'mContent1Tv'", TextView.class);
    target.mTitle2Tv = Utils.findRequiredViewAsType(source, R.id.title_2_tv, "field 'mTitle2Tv'", TextView.class);
    target.mContent2Tv = Utils.findRequiredViewAsType(source, R.id.content_2_tv, "field 'mContent2Tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then clearing the activity reference makes a second unbind throw instead of
    // silently running again.
    ProtocalActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling each field drops the activity's references to the views once bindings are released.
    target.mBackRl = null;
    target.mTitleTv = null;
    target.mTitle1Tv = null;
    target.mContent1Tv = null;
    target.mTitle2Tv = null;
    target.mContent2Tv = null;
  }
}
