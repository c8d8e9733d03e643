/*
 * Binds the twelve view fields of AvgAlertDialog2 by id from a source view, or from the dialog's
 * decor view, and clears them again in unbind. Each lookup fails with an exception naming the
 * field if the id is missing or the view has the wrong type. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.talvetro.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class AvgAlertDialog2_ViewBinding implements Unbinder {
  private AvgAlertDialog2 target;

  /**
   * Delegates with the dialog window's decor view as the root to search, so the content view must
   * already be set.
   */
  @UiThread
  public AvgAlertDialog2_ViewBinding(AvgAlertDialog2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvgAlertDialog2_ViewBinding(AvgAlertDialog2 target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'mSubTitleTv'", TextView.class);
    target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.left_tv, "field 'mLeftTv'", TextView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
    target.mRightRl = Utils.findRequiredViewAsType(source, R.id.right_rl, "field 'mRightRl'", RelativeLayout.class);
    target.mLeftRl = Utils.findRequiredViewAsType(source, R.id.left_rl, "field 'mLeftRl'", RelativeLayout.class);
    target.mSubTitle2Tv = Utils.findRequiredViewAsType(source, R.id.sub_title_2_tv, "field 'mSubTitle2Tv'", TextView.class);
    // The divider is bound as a plain View, so no type check is needed.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mBottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'mBottomLl'", LinearLayout.class);
    target.mSubTitle2Rl = Utils.findRequiredViewAsType(source, R.id.sub_title_2_rl, "field 'mSubTitle2Rl'", RelativeLayout.class);
    target.mCloseRl = Utils.findRequiredViewAsType(source, R.id.close_rl, "field 'mCloseRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvgAlertDialog2 target = this.target;
    // A repeat unbind is caught here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the dialog's references to its views after unbind.
    target.mTitleTv = null;
    target.mCloseIv = null;
    target.mSubTitleTv = null;
    target.mLeftTv = null;
    target.mRightTv = null;
    target.mRightRl = null;
    target.mLeftRl = null;
    target.mSubTitle2Tv = null;
    target.mDivider = null;
    target.mBottomLl = null;
    target.mSubTitle2Rl = null;
    target.mCloseRl = null;
  }
}
