/*
 * Runs the settings screen: a pull-disabled XRecyclerView whose header holds rows for clearing the
 * cache, checking for updates, a stored switch, about and logout. onCreate binds the title bar
 * views, attaches SettingsPresenter, inflates the header and looks up its rows, then wires the
 * click listeners, the switch and the cache size text before registering on EventBus. onClick
 * dispatches on view id; clearing the cache goes through the presenter and then resets the
 * download state; logout goes through the presenter, and the resulting TextValue event closes the
 * screen. onDestroy detaches the presenter and unregisters from the bus, mirroring onCreate.
 */
package com.talvetro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.adapter.SettingRvAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.TextValue;
import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.common.CacheSizeCalculator;
import com.talvetro.common.ToastHelper;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.presenter.SettingsPresenter;
import com.talvetro.model.AppUpdateInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.service.DownloadService;
import com.talvetro.utils.ActivityUtils;
import com.talvetro.utils.DownloadChapterUtils;
import com.talvetro.utils.UpdateManager;
import com.talvetro.view.LoadingView;
import com.talvetro.widget.AvgAlertDialog;
import com.talvetro.widget.AvgAlertDialog2;
import com.ixlavik.lingdo.api.IdsLingdo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity implements View.OnClickListener, LoadingView {

    private static final String TAG = "SettingActivity";
    @BindView(R.id.back_rl)
    RelativeLayout mBackRl;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.right_tv)
    TextView mRightTv;
    @BindView(R.id.head_rl)
    RelativeLayout mHeadRl;
    @BindView(R.id.rv)
    XRecyclerView mRv;
    /**
     * These header fields are not bound by annotation; onCreate fills them from the inflated
     * header, so they are null before that.
     */
    RelativeLayout clearRl;
    RelativeLayout updateRl;
    Switch switcher;
    RelativeLayout aboutRl;
    TextView logoutTv;
    TextView cacheSizeTv;
    TextView versionTv;

    private SettingsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        presenter = new SettingsPresenter(this);
        presenter.attachView(this);
        mTitleTv.setText("");

        // Inflated with no parent and attachToRoot false; XRecyclerView receives it as its header
        // below.
        View headView = getLayoutInflater().inflate(R.layout.holder_item_setting, null, false);
        clearRl = (RelativeLayout) headView.findViewById(R.id.clear_rl);
        switcher = (Switch) headView.findViewById(R.id.swticher);
        aboutRl = (RelativeLayout) headView.findViewById(R.id.about_rl);
        logoutTv = (TextView) headView.findViewById(R.id.logout_tv);
        cacheSizeTv = (TextView) headView.findViewById(R.id.cache_size_tv);
        updateRl = (RelativeLayout) headView.findViewById(R.id.update_rl);

        mRv.addHeaderView(headView);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(new SettingRvAdapter());
        mRv.setPullRefreshEnabled(false);

        // Must run after the header lookups above, since it sets listeners on those rows.
        initListener();
        initSwitch();
        initCacheSize();
        EventBus.getDefault().register(this);
    }

    //初始化开关
    private void initSwitch() {
        // Defaults to true when the key was never stored; the listener writes every change back
        // under the same key.
        boolean switchStatus = PreferenceHelper.getInstance().getBoolean("key_switch_satuts", true);
        switcher.setChecked(switchStatus);
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.getInstance().putBoolean("key_switch_satuts", isChecked);
            }
        });
    }

    //初始化缓存大小
    private void initCacheSize() {
        // Sums the external cache directory and the internal "avg_game" directory; an exception
        // during the size calculation is caught and leaves the text unchanged.
        File file = new File(getExternalCacheDir().getPath());
        Logger.d(file.getName());
        Logger.d(file.getAbsolutePath());
        File otherCache = new File(getCacheDir(), "avg_game");
        File[] files = {file, otherCache};
        try {
            cacheSizeTv.setText(CacheSizeCalculator.getCacheSize(files));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化监听
    private void initListener() {
        // All five rows route to this activity's onClick, which tells them apart by id.
        clearRl.setOnClickListener(this);
        logoutTv.setOnClickListener(this);
        mBackRl.setOnClickListener(this);
        aboutRl.setOnClickListener(this);
        updateRl.setOnClickListener(this);
    }

    /**
     * These overrides only forward to BaseActivity, providing the LoadingView methods.
     */
    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void showErr() {
        super.showErr();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so teardown still unregisters from EventBus below.
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.clear_rl == id) {
            showClearCacheAlertDialog();
        } else if (R.id.logout_tv == id) {
            showLogoutAlertDialog();
        } else if (R.id.back_rl == id) {
            finish();
        } else if (R.id.about_rl == id) {
            Intent intent = new Intent();
            intent.setClass(SettingActivity.this, AboutActivity.class);
            startActivity(intent);
        } else if (R.id.update_rl == id) {
            // Requests update info for this channel; onSuccess ignores its result argument and
            // reads the stored info through AvgUtil.
            ModelFactory.createModel("com.talvetro.model.AppUpdateInfoModel")
                    .params(IdsLingdo.getChannelId())
                    .execute(new RequestCallback2() {
                        @Override
                        public void onSuccess(Object result) {
                            // The callback can arrive after the screen is closing, when showing a
                            // dialog is pointless.
                            if (isFinishing()) {
                                return;
                            }
                            AppUpdateInfoModel appUpdataInfo = AvgUtil.getAppUpdataInfo();
                            if (appUpdataInfo != null) {
                                // Plain string equality: any difference from the installed version
                                // name, newer or older, goes to UpdateManager, and missing info
                                // counts as up to date.
                                if (TextUtils.equals(appUpdataInfo.getVersion(), AppInfo.getVersionName())) {
                                    new AvgAlertDialog(SettingActivity.this, "", "您现在用的已经是最新版本").show();
                                } else {
                                    // Only the exact value "1" makes the update forced.
                                    boolean isForce = TextUtils.equals(appUpdataInfo.getForceUpdate(), "1");
                                    new UpdateManager(SettingActivity.this, appUpdataInfo.getVersion(),
                                            AppInfo.getVersionName(), isForce,
                                            appUpdataInfo.getUrl(), appUpdataInfo.getTitle()).checkVersion();
                                }
                            } else {
                                new AvgAlertDialog(SettingActivity.this, "", "您现在用的已经是最新版本").show();
                            }
                        }

                        @Override
                        public void onError(String error) {

                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }
    }

    //清除缓存提示框
    private void showClearCacheAlertDialog() {
        new AvgAlertDialog2(this, new AvgAlertDialog2.AlertChoiceListener2() {
            @Override
            public void onChoice(boolean confirm) {
                if (confirm) {
                    // On success, a running DownloadService is stopped before the chapter records
                    // are cleared and the three download flags are set back to false together.
                    if (presenter.clearCache()) {
                        if (ActivityUtils.isServiceRunning(SettingActivity.this, "com.talvetro.service.DownloadService")) {
                            Intent intent = new Intent(SettingActivity.this, DownloadService.class);
                            stopService(intent);
                        }
                        ToastHelper.showShort("");
                        cacheSizeTv.setText("");
                        DownloadChapterUtils.clearAll();
                        PreferenceHelper.getInstance().putBoolean("downloadStarted", false);
                        PreferenceHelper.getInstance().putBoolean("unzipSuccess", false);
                        PreferenceHelper.getInstance().putBoolean("downloadComplete", false);
                    } else ToastHelper.showShort("");
                }
            }
        }).show();
    }

    //退出登录提示框
    private void showLogoutAlertDialog() {
        new AvgAlertDialog(SettingActivity.this,
                new AvgAlertDialog.AlertCallback() {
                    @Override
                    public void onChoice(boolean confirm) {
                        if (confirm) {
                            Logger.d("logout");
                            // Completion is not returned here; a TextValue event posted afterwards
                            // reaches onMessageEventMain and closes the screen.
                            presenter.logout();
                        }
                    }
                }).show();
    }

    public static void navToSettingActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    //退出登录成功事件
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onMessageEventMain(TextValue event) {
        Logger.d("LogoutSuccessEvent");
        if (event != null)
            finish();
    }
}
