/*
 * Binds and releases the view fields of BindPhoneActvity. The constructor looks up each view by id
 * in the given root, and the single-argument form uses the Activity window's decor view. Each
 * field is required, so a missing view or one of the wrong type makes construction throw instead
 * of leaving a null field. unbind nulls the fields and can run only once.
 */
package com.talvetro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvetro.avg_android.R;
import com.talvetro.widget.TimerView;

public class BindPhoneActvity_ViewBinding implements Unbinder {
  private BindPhoneActvity target;

  @UiThread
  public BindPhoneActvity_ViewBinding(BindPhoneActvity target) {
    // Searches the whole window hierarchy, so the layout must already be set with setContentView
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActvity_ViewBinding(BindPhoneActvity target, View source) {
    this.target = target;

    target.mActivityLoginIvBg = Utils.findRequiredViewAsType(source, R.id.activity_login_iv_bg, "field 'mActivityLoginIvBg'", TextView.class);
    target.mCountryCodeTv = Utils.findRequiredViewAsType(source, R.id.country_code_tv, "field 'mCountryCodeTv'", TextView.class);
    target.mPhoneIv = Utils.findRequiredViewAsType(source, R.id.phone_iv, "field 'mPhoneIv'", ImageView.class);
    // Looked up without a type cast because the field is declared as a plain View.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'mPhoneEt'", EditText.class);
    target.mCodeIv = Utils.findRequiredViewAsType(source, R.id.code_iv, "field 'mCodeIv'", ImageView.class);
    target.mVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.verify_code_et, "field 'mVerifyCodeEt'", EditText.class);
    target.mBgRl = Utils.findRequiredViewAsType(source, R.id.bg_rl, "field 'mBgRl'", RelativeLayout.class);
    // The cast to TimerView fails at bind time if the layout places a different view class under
    // this id.
    target.mFetchCodeTv = Utils.findRequiredViewAsType(source, R.id.fetch_code_tv, "field 'mFetchCodeTv'", TimerView.class);
    target.mInputLl = Utils.findRequiredViewAsType(source, R.id.input_ll, "field 'mInputLl'", LinearLayout.class);
    target.mTopRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'mTopRl'", RelativeLayout.class);
    target.mBindTv = Utils.findRequiredViewAsType(source, R.id.bind_tv, "field 'mBindTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActvity target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the Activity's view fields are null, so any later listener or presenter callback
    // touching them would fail.
    target.mActivityLoginIvBg = null;
    target.mCountryCodeTv = null;
    target.mPhoneIv = null;
    target.mDivider = null;
    target.mPhoneEt = null;
    target.mCodeIv = null;
    target.mVerifyCodeEt = null;
    target.mBgRl = null;
    target.mFetchCodeTv = null;
    target.mInputLl = null;
    target.mTopRl = null;
    target.mBindTv = null;
  }
}
