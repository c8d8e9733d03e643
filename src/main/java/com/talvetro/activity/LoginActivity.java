/*
 * Runs the phone-number login screen. Two text watchers keep the login button's background and the
 * fetch-code text color in step with what the user types, and clicks are routed through onClick to
 * LoginPresenter. Results come back through the ConfigView methods below: reading the two fields,
 * starting the resend countdown and deciding whether guest_tv is shown. Each lifecycle callback is
 * forwarded to IdsLingdo. The activity stays registered on the default EventBus from onCreate to
 * onDestroy and closes itself when a DownloadInfo event arrives.
 */
package com.talvetro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.DownloadInfo;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.common.LoginManager;
import com.talvetro.common.TextHelper;
import com.talvetro.common.ToastHelper;
import com.talvetro.presenter.LoginPresenter;
import com.talvetro.model.ConfigModel;
import com.talvetro.view.ConfigView;
import com.talvetro.widget.AvgAlertDialog;
import com.talvetro.widget.TimerView;
import com.ixlavik.lingdo.api.IdsLingdo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ConfigView {
    /**
     * The bound fields stay package-private because LoginActivity_ViewBinding assigns them
     * directly when ButterKnife.bind runs in onCreate; private fields could not be written that
     * way.
     */
    @BindView(R.id.activity_login_iv_bg)
    ImageView mActivityLoginIvBg;
    @BindView(R.id.top_rl)
    RelativeLayout mTopRl;
    @BindView(R.id.country_code_tv)
    TextView mCountryCodeTv;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.phone_et)
    EditText mPhoneEt;
    @BindView(R.id.verify_code_et)
    EditText mVerifyCodeEt;
    @BindView(R.id.bg_rl)
    RelativeLayout mBgRl;
    @BindView(R.id.fetch_code_tv)
    AppCompatTextView mFetchCodeTv;
    @BindView(R.id.input_ll)
    LinearLayout mInputLl;
    @BindView(R.id.divider_tv)
    TextView mDividerTv;
    @BindView(R.id.qq_ll)
    LinearLayout mQqLl;
    @BindView(R.id.login_tv)
    TextView mLoginTv;
    @BindView(R.id.guest_tv)
    TextView mGuestTv;
    @BindView(R.id.tv_2)
    TextView mTv2;
    @BindView(R.id.tv_4)
    TextView mTv4;
    @BindView(R.id.protocal_cb)
    CheckBox mProtocalCb;
    @BindView(R.id.wechat_ll)
    LinearLayout mWechatLl;
    /**
     * Attached to this view in onCreate and detached in onDestroy, which checks it for null first.
     */
    private LoginPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to come before initListener and the watchers below, since they dereference
        // the bound fields, which stay null until this call fills them.
        ButterKnife.bind(this);
        initListener();
        presenter = new LoginPresenter();
        presenter.attachView(this);
        EventBus.getDefault().register(this);
        // The login button starts with the shape_gray_corner3_5 background, and the watchers below
        // swap it to selector_login_btn only while both fields are valid. Only the background
        // changes, so the button stays clickable either way, and onClick does not re-check the
        // fields.
        mLoginTv.setBackgroundResource(R.drawable.shape_gray_corner3_5);
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rule shared with the code watcher: selector_login_btn shows only when the phone
                // passes TextHelper.isMobileNumber and the code field is non-empty. For example, a
                // phone that passes with an empty code keeps the gray shape, and typing one code
                // character then switches it.
                if(s == null || s.length() == 0) {
                    mLoginTv.setBackgroundResource(R.drawable.shape_gray_corner3_5);
                    mFetchCodeTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    // The fetch-code color depends only on the phone field: #FFDC18 once the
                    // number passes isMobileNumber, #999999 otherwise; clickability is not touched
                    // here.
                    if(TextHelper.isMobileNumber(s.toString())) {
                        mFetchCodeTv.setTextColor(Color.parseColor("#FFDC18"));
                    } else {
                        mFetchCodeTv.setTextColor(Color.parseColor("#999999"));
                    }
                    if(TextHelper.isMobileNumber(s.toString()) && !TextUtils.isEmpty(mVerifyCodeEt.getText().toString())) {
                        mLoginTv.setBackgroundResource(R.drawable.selector_login_btn);
                    } else {
                        mLoginTv.setBackgroundResource(R.drawable.shape_gray_corner3_5);
                    }
                }
            }
        });

        mPhoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    // Only gaining focus is tracked; losing focus sends nothing.
                    EventTracker.getInstance().trackEvent("avg_event_0002", "登录", "", "");
                }
            }
        });

        mVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s == null || s.length() == 0) {
                    mLoginTv.setBackgroundResource(R.drawable.shape_gray_corner3_5);
                } else {
                    // Mirrors the phone watcher's check from the other side, so the button state
                    // is right whichever field the user fills last.
                    if(TextUtils.isEmpty(mPhoneEt.getText().toString()) || !TextHelper.isMobileNumber(mPhoneEt.getText().toString())) {
                        mLoginTv.setBackgroundResource(R.drawable.shape_gray_corner3_5);
                    } else {
                        mLoginTv.setBackgroundResource(R.drawable.selector_login_btn);
                    }
                }
            }
        });

        mVerifyCodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    EventTracker.getInstance().trackEvent("avg_event_0004", "登录", "", "");
                }
            }
        });
        ((TimerView)mFetchCodeTv).setOnFinishListener(new TimerView.OnFinishListener() {
            @Override
            public void onFinish() {
                // Runs when the countdown started in startTimer ends: the text becomes a resend
                // label in #946AFF and clicks are re-enabled, undoing the setClickable(false) in
                // startTimer.
                mFetchCodeTv.setText("重新发送");
                mFetchCodeTv.setTextColor(Color.parseColor("#946AFF"));
                mFetchCodeTv.setClickable(true);
            }
        });

        // Registered through the static LoginManager.setLoginCallback each time this screen is
        // created. Both outcomes end the loading state; only failure shows an AvgAlertDialog, and
        // its text is fixed, so msg is not shown.
        LoginManager.setLoginCallback(new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                hideLoading();
            }

            @Override
            public void onLoginFailed(String msg) {
                hideLoading();
                new AvgAlertDialog(com.talvetro.activity.LoginActivity.this, "登录失败", "验证码错误，请稍后再试").show();
            }
        });

        // IdsLingdo receives savedInstanceState here and every later lifecycle callback below,
        // each forwarded after the matching super call.
        IdsLingdo.onCreate(this, savedInstanceState);

        // The answer arrives in getConfig, which shows or hides guest_tv.
        presenter.loadConfig("android", "visitorLogin");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        IdsLingdo.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IdsLingdo.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IdsLingdo.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IdsLingdo.onRestart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IdsLingdo.onResume(this);
        // Fires on every resume, so returning from AvgWebViewActivity or any other screen logs the
        // event again.
        EventTracker.getInstance().trackEvent("avg_event_0001", "登录", "", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        IdsLingdo.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        IdsLingdo.onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IdsLingdo.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null) {
            presenter.detachView();
        }
        // Balances the register in onCreate; a DownloadInfo posted after this no longer reaches
        // onMessageEventMain.
        EventBus.getDefault().unregister(this);
        IdsLingdo.onDestroy(this);
    }

    /**
     * Each listed view routes its clicks to onClick; a view left out here never reaches it.
     */
    private void initListener() {
        mFetchCodeTv.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
        mWechatLl.setOnClickListener(this);
        mQqLl.setOnClickListener(this);
        mGuestTv.setOnClickListener(this);
        mTv2.setOnClickListener(this);
        mTv4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // fetch_code_tv and qq_ll act without the agreement checkbox, while login_tv, wechat_ll
        // and guest_tv each show a toast and return while mProtocalCb is unchecked.
        if(v.getId() == R.id.fetch_code_tv) {
            EventTracker.getInstance().trackEvent("avg_event_0003", "登录", "", "");
            presenter.sendVerificationCode((Activity)this);
        } else if(v.getId() == R.id.login_tv) {
            if(!mProtocalCb.isChecked()) {
                ToastHelper.showShort("请勾选用户协议和隐私");
                return;
            }
            presenter.login(this);
        } else if(v.getId() == R.id.wechat_ll) {
            if(!mProtocalCb.isChecked()) {
                ToastHelper.showShort("请勾选用户协议和隐私");
                return;
            }
            presenter.startAccountAuth(this);
        } else if(v.getId() == R.id.qq_ll) {
            presenter.startAccountBind(this);
        } else if(v.getId() == R.id.guest_tv) {
            if(!mProtocalCb.isChecked()) {
                ToastHelper.showShort("请勾选用户协议和隐私");
                return;
            }
            presenter.startAccountCenter(this);
        } else if(v.getId() == R.id.tv_2 || v.getId() == R.id.tv_4) {
            // tv_2 and tv_4 start the same AvgWebViewActivity with no extras, so this code passes
            // nothing that tells the two apart.
            Intent intent = new Intent();
            intent.setClass(this, AvgWebViewActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void showErrorMessage() {

    }

    @Override
    public String getPhoneNumStr() {
        // Returns the raw text, untrimmed and unchecked; an empty field yields an empty string.
        return mPhoneEt.getText().toString();
    }

    @Override
    public String getVerficaitionCodeStr() {
        return mVerifyCodeEt.getText().toString();
    }

    /**
     * Any DownloadInfo posted to the default EventBus closes this screen, delivered on the main
     * thread; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(DownloadInfo msg) {
        Logger.debug("LoginSuccessEvent ");
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the base class's back-key handling, so the
        // back key does not close this screen.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts LoginActivity with a plain explicit intent, adding no flags or extras.
     */
    public static void navToLoginActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, com.talvetro.activity.LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void startTimer() {
        // The casts here and in onCreate require the view behind fetch_code_tv to be a TimerView,
        // although the field is declared only as AppCompatTextView. Clicks stay disabled until the
        // finish listener set in onCreate turns them back on.
        mFetchCodeTv.setTextColor(Color.parseColor("#999999"));
        ((TimerView)mFetchCodeTv).start();
        mFetchCodeTv.setClickable(false);
    }

    @Override
    public void getConfig(ConfigModel configModel) {
        // Guest entry shows only when the config is missing. A null model or a null id makes
        // guest_tv VISIBLE, while any model with an id hides it with GONE, so it also takes no
        // layout space.
        if(configModel == null || configModel.id == null) {
            mGuestTv.setVisibility(View.VISIBLE);
        } else {
            mGuestTv.setVisibility(View.GONE);
        }
    }
}
