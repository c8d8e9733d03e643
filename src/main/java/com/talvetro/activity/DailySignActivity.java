/*
 * Shows a seven-day sign-in grid and signs the user in for today as soon as the screen opens.
 * onCreate binds the views and maps localized weekday names to sign keys. It then attaches a
 * DailySignPresenter, signs in with the key for today's name, requests the sign-in config and
 * paints placeholder data. The presenter answers through the DailySignView callbacks: showData
 * repaints the grid from the real config and saves it. showSignSuccessData toasts the reward,
 * stores a has_signed_today preference and reloads the config, and showSignFailureMessage stays
 * silent once that preference is true. initView paints every day slot and places each model by its
 * day number.
 */
package com.talvetro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.presenter.DailySignPresenter;
import com.talvetro.common.ToastHelper;
import com.talvetro.im.DailySignManager;
import com.talvetro.model.DailySignConfigModel;
import com.talvetro.model.DailySignModel;
import com.talvetro.model.DailySignResultModel;
import com.talvetro.view.DailySignView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for the close area and as the view side of the presenter, which
 * holds this activity from attachView in onCreate until detachView in onDestroy.
 */
public class DailySignActivity extends Activity implements View.OnClickListener, DailySignView {
    @BindView(R.id.daily_sign_title_tv)
    TextView mDailySignTitleTv;
    @BindView(R.id.close_iv)
    ImageView mCloseIv;
    @BindView(R.id.key_iv_1)
    ImageView mKeyIv1;
    @BindView(R.id.bg_rl_1)
    RelativeLayout mBgRl1;
    @BindView(R.id.key_iv_2)
    ImageView mKeyIv2;
    @BindView(R.id.bg_rl_2)
    RelativeLayout mBgRl2;
    @BindView(R.id.item_2_ll)
    LinearLayout mItem2Ll;
    @BindView(R.id.key_iv_3)
    ImageView mKeyIv3;
    @BindView(R.id.bg_rl_3)
    RelativeLayout mBgRl3;
    @BindView(R.id.item_3_ll)
    LinearLayout mItem3Ll;
    @BindView(R.id.key_iv_4)
    ImageView mKeyIv4;
    @BindView(R.id.bg_rl_4)
    RelativeLayout mBgRl4;
    @BindView(R.id.item_4_ll)
    LinearLayout mItem4Ll;
    @BindView(R.id.key_iv_5)
    ImageView mKeyIv5;
    @BindView(R.id.bg_rl_5)
    RelativeLayout mBgRl5;
    @BindView(R.id.item_5_ll)
    LinearLayout mItem5Ll;
    @BindView(R.id.key_iv_6)
    ImageView mKeyIv6;
    @BindView(R.id.bg_rl_6)
    RelativeLayout mBgRl6;
    @BindView(R.id.item_6_ll)
    LinearLayout mItem6Ll;
    @BindView(R.id.key_iv_7)
    ImageView mKeyIv7;
    @BindView(R.id.bg_rl_7)
    RelativeLayout mBgRl7;
    @BindView(R.id.item_7_ll)
    LinearLayout mItem7Ll;
    @BindView(R.id.activity_main)
    LinearLayout mActivityMain;
    @BindView(R.id.finish_iv_1)
    ImageView mFinishIv1;
    @BindView(R.id.finish_iv_2)
    ImageView mFinishIv2;
    @BindView(R.id.finish_iv_3)
    ImageView mFinishIv3;
    @BindView(R.id.finish_iv_4)
    ImageView mFinishIv4;
    @BindView(R.id.finish_iv_5)
    ImageView mFinishIv5;
    @BindView(R.id.finish_iv_6)
    ImageView mFinishIv6;
    @BindView(R.id.finish_iv_7)
    ImageView mFinishIv7;
    @BindView(R.id.close_rl)
    RelativeLayout mCloseRl;
    @BindView(R.id.num_tv_1)
    TextView mNumTv1;
    @BindView(R.id.num_tv_2)
    TextView mNumTv2;
    @BindView(R.id.num_tv_3)
    TextView mNumTv3;
    @BindView(R.id.num_tv_4)
    TextView mNumTv4;
    @BindView(R.id.num_tv_5)
    TextView mNumTv5;
    @BindView(R.id.num_tv_6)
    TextView mNumTv6;
    @BindView(R.id.num_tv_7)
    TextView mNumTv7;

    /**
     * Must be created before proessSign runs, because proessSign calls straight into it.
     */
    private DailySignPresenter presenter;
    // Localized weekday name -> sign-in key of that day
    private HashMap<String, String> weekdayKeys = new HashMap<>();
    /**
     * Replaced by the config map each time showData receives a non-null config.
     */
    private HashMap<String, DailySignModel> signModels = new HashMap<>();

    /**
     * Reward type tags. A model whose type equals VCDIA is drawn as diamonds and any other type as
     * the VCKEY reward. Both tags are also used as event labels in showSignSuccessData.
     */
    public static final String VCKEY = "VCKEY";
    public static final String VCDIA = "VCDIA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_sign);
        // Binding has to happen before initView runs below, because initView writes to these
        // fields.
        ButterKnife.bind(this);
        // The keys are localized strings from resources, so the lookup of getTodayKey's result
        // matches only if that result uses the same wording as the current locale. An unmatched
        // name makes get return null, and that null goes on to proessSign.
        weekdayKeys.put(getResources().getString(R.string.monday), "sign_1");
        weekdayKeys.put(getResources().getString(R.string.tuesday), "sign_2");
        weekdayKeys.put(getResources().getString(R.string.wednesday), "sign_3");
        weekdayKeys.put(getResources().getString(R.string.thursday), "sign_4");
        weekdayKeys.put(getResources().getString(R.string.friday), "sign_5");
        weekdayKeys.put(getResources().getString(R.string.saturday), "sign_6");
        weekdayKeys.put(getResources().getString(R.string.sunday), "sign_7");

        // Created and attached before proessSign on the next lines, which calls
        // presenter.dailySign.
        presenter = new DailySignPresenter();
        presenter.attachView(this);
        String str = DailySignManager.getTodayKey();
        Logger.d("str = " + str);
        Logger.d("mHashMap.get(str) = " + weekdayKeys.get(str));
        // A sign-in is requested every time this screen is created. A failure reply is toasted
        // only while has_signed_today is not true.
        proessSign(weekdayKeys.get(str));
        presenter.loadDailySignConfig();
        // The placeholder week is painted straight away so the grid is not blank. When showData
        // delivers the config, it repaints the same views.
        initView(MockData());
        initListener();
    }

    /**
     * Paints one slot per model, chosen by getDay. Days outside 1 to 7 match no case and are
     * skipped, and if two models share a day the later one in the list wins. A null or empty list
     * leaves every view as it was.
     */
    private void initView(List<DailySignModel> dailySignModels) {
        if (null == dailySignModels || dailySignModels.size() == 0)
            return;
        Logger.d(dailySignModels.toString());
        for (DailySignModel mModel : dailySignModels) {
            // Every case applies the same rule to its own views. Status 1 selects the background,
            // shows the finish mark and uses the coloured icon; any other status deselects, hides
            // the mark and uses the grey icon. For example, day 3 with status 1 and type VCDIA
            // gets ic_diamond and the VCDIA label followed by its number.
            switch (mModel.getDay()) {
                case 1:
                    if (1 == mModel.getStatus()) {
                        mBgRl1.setSelected(true);
                        mFinishIv1.setVisibility(View.VISIBLE);
                        // TextUtils.equals accepts a null type, which falls to the VCKEY branch
                        // like any other value that is not VCDIA.
                        if (TextUtils.equals(mModel.getType(), VCDIA)) {
                            mKeyIv1.setImageResource(R.drawable.ic_diamond);
                            // The count label is the reward-name string with getNumber appended
                            // directly, with no separator.
                            mNumTv1.setText(getString(R.string.avg_VCDIA) + mModel.getNumber());
                        } else {
                            mKeyIv1.setImageResource(R.drawable.ic_starash);
                            mNumTv1.setText(getString(R.string.avg_VCKEY) + mModel.getNumber());
                        }
                    } else {
                        mBgRl1.setSelected(false);
                        // GONE rather than INVISIBLE, so the hidden finish mark takes no layout
                        // space.
                        mFinishIv1.setVisibility(View.GONE);
                        if (TextUtils.equals(mModel.getType(), VCDIA)) {
                            mKeyIv1.setImageResource(R.drawable.ic_dia_uncheck);
                            // Both states set the icon and the label, so a repaint leaves no icon
                            // or count from an earlier paint of the same slot.
                            mNumTv1.setText(getString(R.string.avg_VCDIA) + mModel.getNumber());
                        } else {
                            mKeyIv1.setImageResource(R.drawable.ic_starash_grey);
                            mNumTv1.setText(getString(R.string.avg_VCKEY) + mModel.getNumber());
                        }
                    }
                    break;
                case 2:
                    if (1 == mModel.getStatus()) {
                        mBgRl2.setSelected(true);
                        mFinishIv2.setVisibility(View.VISIBLE);
                        if (TextUtils.equals(mModel.getType(), VCDIA)) {
                            mKeyIv2.setImageResource(R.drawable.ic_diamond);
                            mNumTv2.setText(getString(R.string.avg_VCDIA) + mModel.getNumber());
                        } else {
                            mKeyIv2.setImageResource(R.drawable.ic_starash);
                            mNumTv2.setText(getString(R.string.avg_VCKEY) + mModel.getNumber());
                        }
                    } else {
                        mBgRl2.setSelected(false);
                        mFinishIv2.setVisibility(View.GONE);
                        if (TextUtils.equals(mModel.getType(), VCDIA)) {
                            mKeyIv2.setImageResource(R.drawable.ic_dia_uncheck);
                            mNumTv2.setText(getString(R.string.avg_VCDIA) + mModel.getNumber());
                        } else {
                            mKeyIv2.setImageResource(R.drawable.ic_starash_grey);
                            mNumTv2.setText(getString(R.string.avg_VCKEY) + mModel.getNumber());
                        }
                    }
                    break;
                case 3:
                    if (1 == mModel.getStatus()) {
                        mBgRl3.setSelected(true);
                        mFinishIv3.setVisibility(View.VISIBLE);
                        if (TextUtils.equals(mModel.getType(), VCDIA)) {
                            mKeyIv3.setImageResource(R.drawable.ic_diamond);
                            mNumTv3.setText(getString(R.string.avg_VCDIA) + mModel.getNumber());
                        } else {
                            mKeyIv3.setImageResource(R.drawable.ic_starash);
                            mNumTv3.setText(getString(R.string.avg_VCKEY) + mModel.getNumber());
                        }
                    } else {
                        mBgRl3.setSelected(false);
                        mFinishIv3.setVisibility(View.GONE);
                        if (TextUtils.equals(mModel.getType(), VCDIA)) {
                            mKeyIv3.setImageResource(R.drawable.ic_dia_uncheck);
                            mNumTv3.setText(getString(R.string.avg_VCDIA) + mModel.getNumber());
                        } else {
                            mKeyIv3.setImageResource(R.drawable.ic_starash_grey);
                            mNumTv3.setText(getString(R.string.avg_VCKEY) + mModel.getNumber());
                        }
                    }
                    break;
                case 4:
                    if (1 == mModel.getStatus()) {
                        mBgRl4.setSelected(true);
                        mFinishIv4.setVisibility(View.VISIBLE);
                        if (TextUtils.equals(mModel.getType(), VCDIA)) {
                            mKeyIv4.setImageResource(R.drawable.ic_diamond);
                            mNumTv4.setText(getString(R.string.avg_VCDIA) + mModel.getNumber());
                        } else {
                            mKeyIv4.setImageResource(R.drawable.ic_starash);
                            mNumTv4.setText(getString(R.string.avg_VCKEY) + mModel.getNumber());
                        }
                    } else {
                        mBgRl4.setSelected(false);
                        mFinishIv4.setVisibility(View.GONE);
                        if (TextUtils.equals(mModel.getType(), VCDIA)) {
                            mKeyIv4.setImageResource(R.drawable.ic_dia_uncheck);
                            mNumTv4.setText(getString(R.string.avg_VCDIA) + mModel.getNumber());
                        } else {
                            mKeyIv4.setImageResource(R.drawable.ic_starash_grey);
                            mNumTv4.setText(getString(R.string.avg_VCKEY) + mModel.getNumber());
                        }
                    }
                    break;
                case 5:
                    if (1 == mModel.getStatus()) {
                        mBgRl5.setSelected(true);
                        mFinishIv5.setVisibility(View.VISIBLE);
                        if (TextUtils.equals(mModel.getType(), VCDIA)) {
                            mKeyIv5.setImageResource(R.drawable.ic_diamond);
                            mNumTv5.setText(getString(R.string.avg_VCDIA) + mModel.getNumber());
                        } else {
                            mKeyIv5.setImageResource(R.drawable.ic_starash);
                            mNumTv5.setText(getString(R.string.avg_VCKEY) + mModel.getNumber());
                        }
                    } else {
                        mBgRl5.setSelected(false);
                        mFinishIv5.setVisibility(View.GONE);
                        if (TextUtils.equals(mModel.getType(), VCDIA)) {
                            mKeyIv5.setImageResource(R.drawable.ic_dia_uncheck);
                            mNumTv5.setText(getString(R.string.avg_VCDIA) + mModel.getNumber());
                        } else {
                            mKeyIv5.setImageResource(R.drawable.ic_starash_grey);
                            mNumTv5.setText(getString(R.string.avg_VCKEY) + mModel.getNumber());
                        }
                    }
                    break;
                case 6:
                    if (1 == mModel.getStatus()) {
                        mBgRl6.setSelected(true);
                        mFinishIv6.setVisibility(View.VISIBLE);
                        if (TextUtils.equals(mModel.getType(), VCDIA)) {
                            mKeyIv6.setImageResource(R.drawable.ic_diamond);
                            mNumTv6.setText(getString(R.string.avg_VCDIA) + mModel.getNumber());
                        } else {
                            mKeyIv6.setImageResource(R.drawable.ic_starash);
                            mNumTv6.setText(getString(R.string.avg_VCKEY) + mModel.getNumber());
                        }
                    } else {
                        mBgRl6.setSelected(false);
                        mFinishIv6.setVisibility(View.GONE);
                        if (TextUtils.equals(mModel.getType(), VCDIA)) {
                            mKeyIv6.setImageResource(R.drawable.ic_dia_uncheck);
                            mNumTv6.setText(getString(R.string.avg_VCDIA) + mModel.getNumber());
                        } else {
                            mKeyIv6.setImageResource(R.drawable.ic_starash_grey);
                            mNumTv6.setText(getString(R.string.avg_VCKEY) + mModel.getNumber());
                        }
                    }
                    break;
                case 7:
                    if (1 == mModel.getStatus()) {
                        mBgRl7.setSelected(true);
                        mFinishIv7.setVisibility(View.VISIBLE);
                        if (TextUtils.equals(mModel.getType(), VCDIA)) {
                            mKeyIv7.setImageResource(R.drawable.ic_diamond);
                            mNumTv7.setText(getString(R.string.avg_VCDIA) + mModel.getNumber());
                        } else {
                            mKeyIv7.setImageResource(R.drawable.ic_starash);
                            mNumTv7.setText(getString(R.string.avg_VCKEY) + mModel.getNumber());
                        }
                    } else {
                        mBgRl7.setSelected(false);
                        mFinishIv7.setVisibility(View.GONE);
                        if (TextUtils.equals(mModel.getType(), VCDIA)) {
                            mKeyIv7.setImageResource(R.drawable.ic_dia_uncheck);
                            mNumTv7.setText(getString(R.string.avg_VCDIA) + mModel.getNumber());
                        } else {
                            mKeyIv7.setImageResource(R.drawable.ic_starash_grey);
                            mNumTv7.setText(getString(R.string.avg_VCKEY) + mModel.getNumber());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Repaints through initView. Each case sets all four views of its slot, so a later paint fully
     * replaces the placeholder for every day it covers.
     */
    private void upDateView(List<DailySignModel> dailySignModels) {
        initView(dailySignModels);
    }

    private void initListener() {
        // Only the close area gets a listener, so mCloseIv and the day slots get no click handling
        // from this activity.
        mCloseRl.setOnClickListener(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showErr() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Turns the config's map into a list for initView. HashMap values come out in no fixed order,
     * but initView places models by day number, so the order does not matter. A null config
     * changes nothing.
     */
    @Override
    public void showData(DailySignConfigModel data) {
        if (data != null) {
            signModels = data.getConfig();
            List<DailySignModel> mDailySignModels = new ArrayList<>();
            for (DailySignModel mHashKeyMap : data.getConfig().values()) {
                mDailySignModels.add(mHashKeyMap);
            }
            // The title shows the cumulative sign-in total from the config inside fixed text.
            mDailySignTitleTv.setText("已累计签到" + data.getTotal_sign() + "天");
            // The config is saved through DailySignManager before the grid is repainted.
            DailySignManager.saveConfig(data);
            upDateView(mDailySignModels);
        }
    }

    /**
     * General failures are always toasted, unlike sign-in failures, which are filtered by the
     * has_signed_today preference.
     */
    @Override
    public void showFailureMessage(String msg) {
        ToastHelper.showShort(msg);
    }

    @Override
    public void showErrorMessage() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches this activity from the presenter that was given it in onCreate.
            presenter.detachView();
        }
    }

    // Placeholder week shown until the real config arrives: odd days signed, even days not
    private List<DailySignModel> MockData() {
        List<DailySignModel> mDailySignModels = new ArrayList<>();
        // Status i % 2 gives 1 for days 1, 3, 5 and 7 and 0 for days 2, 4 and 6, so initView draws
        // the odd days with the selected background and finish mark.
        for (int i = 1; i <= 7; i++) {
            DailySignModel mModel = new DailySignModel();
            mModel.setDay(i);
            mModel.setStatus(i % 2);
            mDailySignModels.add(mModel);
        }
        return mDailySignModels;
    }

    @Override
    public void onClick(View v) {
        // Only mCloseRl is registered in initListener, so this id check is what turns a tap on the
        // close area into finish.
        if (R.id.close_rl == v.getId()) {
            finish();
        }
    }

    /**
     * Starts this screen with an explicit intent that carries no extras or flags. Because the
     * sign-in runs in onCreate, every call makes a new sign-in attempt.
     */
    public static void navToDailySignActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DailySignActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the weekday key on to the presenter unchanged, including null when today's name was
     * not in weekdayKeys.
     */
    private void proessSign(String weekday) {
        presenter.dailySign(weekday);
    }

    @Override
    public void showSignSuccessData(DailySignResultModel dailySignResultModel) {
        // Each nonzero reward count is tracked and toasted separately. A result with VCKEY 5 and
        // VCDIA 2 gives two events and two toasts. A result where both are 0 gives neither but
        // still reloads the config and sets the flag.
        if (dailySignResultModel != null) {
            if (dailySignResultModel.VCKEY != 0) {
                EventTracker.getInstance().trackEvent("avg_event_0036", VCKEY, String.valueOf(dailySignResultModel.VCKEY), "");
                ToastHelper.showShort("签到成功:获得星尘" + dailySignResultModel.VCKEY + "个");
            }
            if (dailySignResultModel.VCDIA != 0) {
                EventTracker.getInstance().trackEvent("avg_event_0036", VCDIA, String.valueOf(dailySignResultModel.VCDIA), "");
                ToastHelper.showShort("签到成功:获得星钻" + dailySignResultModel.VCDIA + "个");
            }
            // Reloading the config sends a fresh config to showData, which repaints the grid and
            // the title with the presenter's new data.
            presenter.loadDailySignConfig();
            // Written only after a non-null result; showSignFailureMessage reads it.
            PreferenceHelper.getInstance().put("has_signed_today", true);
        }
    }

    @Override
    public void showSignFailureMessage(String msg) {
        // Failure text is toasted only while has_signed_today is missing or false. Once a success
        // has stored true, sign-in failures are not shown.
        if (!PreferenceHelper.getInstance().getBoolean("has_signed_today", false)) {
            ToastHelper.showShort(msg);
        }
    }
}
