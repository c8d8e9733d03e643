/*
 * Generated binder for AvgWebViewActivity: the constructor resolves the five annotated views by id
 * into the activity's fields, and unbind nulls them again.
 */
package com.talvetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class AvgWebViewActivity_ViewBinding implements Unbinder {
  private AvgWebViewActivity target;

  @UiThread
  public AvgWebViewActivity_ViewBinding(AvgWebViewActivity target) {
    // Without an explicit root, lookups search the activity's decor view, so setContentView must
    // come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvgWebViewActivity_ViewBinding(AvgWebViewActivity target, View source) {
    this.target = target;

    target.mBackRl = Utils.findRequiredViewAsType(source, R.id.back_rl, "field 'mBackRl'", RelativeLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
    // The view under web_view must be a WebView; otherwise this lookup throws, naming mWebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.rightIv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'rightIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvgWebViewActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails with this exception
    // instead of running a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackRl = null;
    target.mTitleTv = null;
    target.mRightTv = null;
    target.mWebView = null;
    target.rightIv = null;
  }
}
