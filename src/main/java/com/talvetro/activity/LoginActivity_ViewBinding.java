/*
 * Connects LoginActivity's annotated fields to the views of its layout and releases them again.
 * The constructor looks up each id in a source view, checks its type and stores it straight into
 * the activity's package-private fields; unbind sets the same fields back to null. Only one unbind
 * is allowed per binding, since the first call drops the target reference.
 */
package com.talvetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit source, lookups run against the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field when the id is absent from
    // source or its view is not of the given class. The first failure stops binding and leaves the
    // later fields unset.
    target.mActivityLoginIvBg = Utils.findRequiredViewAsType(source, R.id.activity_login_iv_bg, "field 'mActivityLoginIvBg'", ImageView.class);
    target.mTopRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'mTopRl'", RelativeLayout.class);
    target.mCountryCodeTv = Utils.findRequiredViewAsType(source, R.id.country_code_tv, "field 'mCountryCodeTv'", TextView.class);
    // mDivider is declared as a plain View, so it is fetched without a type check.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'mPhoneEt'", EditText.class);
    target.mVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.verify_code_et, "field 'mVerifyCodeEt'", EditText.class);
    target.mBgRl = Utils.findRequiredViewAsType(source, R.id.bg_rl, "field 'mBgRl'", RelativeLayout.class);
    target.mFetchCodeTv = Utils.findRequiredViewAsType(source, R.id.fetch_code_tv, "field 'mFetchCodeTv'", AppCompatTextView.class);
    target.mInputLl = Utils.findRequiredViewAsType(source, R.id.input_ll, "field 'mInputLl'", LinearLayout.class);
    target.mDividerTv = Utils.findRequiredViewAsType(source, R.id.divider_tv, "field 'mDividerTv'", TextView.class);
    target.mQqLl = Utils.findRequiredViewAsType(source, R.id.qq_ll, "field 'mQqLl'", LinearLayout.class);
    target.mLoginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'mLoginTv'", TextView.class);
    target.mGuestTv = Utils.findRequiredViewAsType(source, R.id.guest_tv, "field 'mGuestTv'", TextView.class);
    target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'mTv2'", TextView.class);
    target.mTv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'mTv4'", TextView.class);
    target.mProtocalCb = Utils.findRequiredViewAsType(source, R.id.protocal_cb, "field 'mProtocalCb'", CheckBox.class);
    target.mWechatLl = Utils.findRequiredViewAsType(source, R.id.wechat_ll, "field 'mWechatLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityLoginIvBg = null;
    target.mTopRl = null;
    target.mCountryCodeTv = null;
    target.mDivider = null;
    target.mPhoneEt = null;
    target.mVerifyCodeEt = null;
    target.mBgRl = null;
    target.mFetchCodeTv = null;
    target.mInputLl = null;
    target.mDividerTv = null;
    target.mQqLl = null;
    target.mLoginTv = null;
    target.mGuestTv = null;
    target.mTv2 = null;
    target.mTv4 = null;
    target.mProtocalCb = null;
    target.mWechatLl = null;
  }
}
