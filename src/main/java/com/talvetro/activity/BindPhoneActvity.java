/*
 * Screen where the user binds a phone number by entering the number and a verification code, then
 * confirming. ButterKnife fills the view fields, and a PhoneBindPresenter attached in onCreate
 * does the sending and binding, reading input back through getPhoneNumStr and
 * getVerficaitionCodeStr. Text watchers on both fields recolor the fetch-code timer and swap the
 * bind button's background as input becomes valid. Every lifecycle callback is forwarded to
 * IdsLingdo. An EventBus subscription closes the screen when a DownloadInfo event is posted, and
 * that subscription is undone in onDestroy.
 */
package com.talvetro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.talvetro.common.TextHelper;
import com.talvetro.presenter.PhoneBindPresenter;
import com.talvetro.view.PhoneVerifyView;
import com.talvetro.widget.TimerView;
import com.ixlavik.lingdo.api.IdsLingdo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneActvity extends BaseActivity implements View.OnClickListener, PhoneVerifyView {

    @BindView(R.id.activity_login_iv_bg)
    TextView mActivityLoginIvBg;
    @BindView(R.id.country_code_tv)
    TextView mCountryCodeTv;
    @BindView(R.id.phone_iv)
    ImageView mPhoneIv;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.phone_et)
    EditText mPhoneEt;
    @BindView(R.id.code_iv)
    ImageView mCodeIv;
    @BindView(R.id.verify_code_et)
    EditText mVerifyCodeEt;
    @BindView(R.id.bg_rl)
    RelativeLayout mBgRl;
    @BindView(R.id.fetch_code_tv)
    TimerView mFetchCodeTv;
    @BindView(R.id.input_ll)
    LinearLayout mInputLl;
    @BindView(R.id.top_rl)
    RelativeLayout mTopRl;
    @BindView(R.id.bind_tv)
    TextView mBindTv;
    /**
     * Created and attached in onCreate and detached in onDestroy; click handlers assume it is
     * non-null.
     */
    private PhoneBindPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Must run before any listener setup below, because every @BindView field is null until
        // this binds the inflated layout.
        ButterKnife.bind(this);
        presenter = new PhoneBindPresenter();
        presenter.attachView(this);
        IdsLingdo.onCreate(this, savedInstanceState);
        initListener();
        // Starts with the gray "not ready" background, since both fields are empty when the screen
        // opens.
        mBindTv.setBackgroundResource(R.drawable.shape_gray_corner3_5);
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the phone field always grays both controls, whatever the code field
                // holds.
                if (s == null || s.length() == 0) {
                    mBindTv.setBackgroundResource(R.drawable.shape_gray_corner3_5);
                    mFetchCodeTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    // The fetch-code label gets the highlight color only for a number that
                    // TextHelper.isMobileNumber accepts, e.g. a partial number stays gray until it
                    // becomes valid.
                    if (TextHelper.isMobileNumber(s.toString())) {
                        mFetchCodeTv.setTextColor(Color.parseColor("#946AFF"));
                    } else {
                        mFetchCodeTv.setTextColor(Color.parseColor("#999999"));
                    }
                    // The bind button needs both a valid number and a non-empty code; this watcher
                    // checks the code field's current text, and the code watcher mirrors the check
                    // the other way.
                    if (TextHelper.isMobileNumber(s.toString()) && !TextUtils.isEmpty(mVerifyCodeEt.getText().toString())) {
                        // Only the background changes here; the click listener from initListener
                        // stays attached, so clicks reach the presenter in either state.
                        mBindTv.setBackgroundResource(R.drawable.selector_login_btn);
                    } else {
                        mBindTv.setBackgroundResource(R.drawable.shape_gray_corner3_5);
                    }
                }
            }
        });
        mPhoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Tracking fires on each focus gain, so refocusing the field records the event
                    // again.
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
                if (s == null || s.length() == 0) {
                    mBindTv.setBackgroundResource(R.drawable.shape_gray_corner3_5);
                } else {
                    // Example: with a valid number already typed, entering "1" as the code
                    // switches the bind button to selector_login_btn.
                    if (!TextUtils.isEmpty(mPhoneEt.getText().toString()) && TextHelper.isMobileNumber(mPhoneEt.getText().toString())) {
                        mBindTv.setBackgroundResource(R.drawable.selector_login_btn);
                    } else {
                        mBindTv.setBackgroundResource(R.drawable.shape_gray_corner3_5);
                    }
                }
            }
        });
        mVerifyCodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EventTracker.getInstance().trackEvent("avg_event_0004", "登录", "", "");
                }
            }
        });
        // When the countdown ends, the control becomes clickable again with a resend label,
        // reversing what startTimer did.
        mFetchCodeTv.setOnFinishListener(new TimerView.OnFinishListener() {
            @Override
            public void onFinish() {
                mFetchCodeTv.setText("重新发送");
                mFetchCodeTv.setTextColor(Color.parseColor("#946AFF"));
                mFetchCodeTv.setClickable(true);
            }
        });
        // Paired with the unregister in onDestroy; without it the Activity would stay registered
        // after it is destroyed.
        EventBus.getDefault().register(this);
    }

    private void initListener() {
        mFetchCodeTv.setOnClickListener(this);
        mBindTv.setOnClickListener(this);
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
        // IdsLingdo sees the result before the base class handles it.
        IdsLingdo.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching drops the presenter's view reference so it stops calling back into this
        // destroyed Activity.
        if (presenter != null) {
            presenter.detachView();
        }
        IdsLingdo.onDestroy(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Left empty, so a presenter error report produces no visible change on this screen.
     */
    @Override
    public void showErrorMessage() {

    }

    @Override
    public String getPhoneNumStr() {
        return mPhoneEt.getText().toString();
    }

    @Override
    public String getVerficaitionCodeStr() {
        return mVerifyCodeEt.getText().toString();
    }

    /**
     * Grays the label, starts the countdown and blocks further taps until the finish listener
     * re-enables it.
     */
    @Override
    public void startTimer() {
        mFetchCodeTv.setTextColor(Color.parseColor("#999999"));
        mFetchCodeTv.start();
        mFetchCodeTv.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fetch_code_tv) {
            EventTracker.getInstance().trackEvent("avg_event_0003", "登录", "", "");
            // Tracking is recorded before the send request, so it is logged even if the presenter
            // rejects the input.
            presenter.sendVerificationCode((Activity) this);
        } else if (v.getId() == R.id.bind_tv) {
            presenter.bindPhone(this);
        }
    }

    /**
     * Delivered on the main thread, so finish() is called from the UI thread regardless of the
     * posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(DownloadInfo event) {
        Logger.log("LoginSuccessEvent ");
        finish();
    }
}
