/*
 * Runs the app's three-tab home screen: a pager of recommend, quote and personal-center fragments
 * kept in step with a bottom navigation bar. onCreate binds views, registers with EventBus and
 * makes sure the login SDK is initialised. It then either opens the login screen or auto-logs in
 * and registers for push, wires the pager and the navigation bar, handles any launch URI, checks
 * for an app update and registers a connectivity receiver. EventBus subscribers switch tabs, log
 * out, open phone binding or register push. Connectivity changes post a start or stop Wrapper
 * event and, a second later, start or stop DownloadService; onDestroy undoes both registrations.
 */
package com.talvetro.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.design.R;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.adapter.ViewPagerAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.baselibrary.event.Account2;
import com.talvetro.baselibrary.event.DownloadInfo;
import com.talvetro.baselibrary.event.TextValue;
import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.lazyviewpager.LazyViewPager;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.common.LoginManager;
import com.talvetro.fragment.PersonCenterFragment;
import com.talvetro.fragment.QuoteFragment;
import com.talvetro.fragment.RecommendFragment;
import com.talvetro.keys.StorageKeys;
import com.talvetro.model.AppUpdateInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.service.DownloadService;
import com.talvetro.baselibrary.util.ActivityStack;
import com.talvetro.utils.RomUtils;
import com.talvetro.utils.UpdateManager;
import com.talvetro.widget.AvgJxbAlertDialog;
import com.ixlavik.lingdo.api.IdsLingdo;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements BaseFragmentListener so child fragments can hand objects back to the activity; the
 * callback here only logs them.
 */
public class HomeActivity extends BaseActivity implements BaseFragmentListener {

    /**
     * container is looked up through the imported support-design R class, while viewpager and
     * navigation use the app's own R ids.
     */
    @BindView(R.id.container)
    ConstraintLayout container;
    @BindView(com.talvetro.avg_android.R.id.viewpager)
    LazyViewPager viewpager;
    @BindView(com.talvetro.avg_android.R.id.navigation)
    BottomNavigationView navigation;

    /**
     * Kept so processIntent can tell the quote tab which item to scroll to; it is assigned in
     * setupViewPager and stays null until that has run.
     */
    private QuoteFragment quoteFragment;

    /**
     * Navigation item currently shown as checked; it is null until the first page change, when
     * item 0 is unchecked instead.
     */
    private MenuItem selectedMenuItem;
    /**
     * Created once in onCreate, registered there for connectivity broadcasts and unregistered in
     * onDestroy.
     */
    private NetWorkStateReceiver networkReceiver;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.talvetro.avg_android.R.layout.activity_home);
        ButterKnife.bind(this);
        // Registration must come before any post meant for this activity; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        Logger.debug("EventBus receive");

        // checkInit throws when the SDK is not set up in this process, as after an app restart;
        // the catch then reinitialises it with initSdk instead of binding the activity.
        try {
            IdsLingdo.checkInit();
            LoginManager.bindCurrentActivity(this);
        } catch (Exception e) {
            Logger.error("应用重启，需要重新初始化sdk");
            LoginManager.initSdk(HomeActivity.this);
        }
        // When not logged in, LoginActivity opens on top, but the rest of onCreate still builds
        // this screen; when logged in, the session is refreshed and push is registered.
        if (!AvgUtil.isLogin()) {
            Intent intent2Login = new Intent(HomeActivity.this, LoginActivity.class);
            startActivity(intent2Login);
        } else {
            LoginManager.autoLogin(HomeActivity.this);
            registerPush();
        }

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Unchecks the previous item; before any selection, the first item is assumed to
                // be the checked one.
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                } else {
                    navigation.getMenu().getItem(0).setChecked(false);
                }
                // The page index is used directly as the menu index, so the pager order in
                // setupViewPager must match the menu order.
                selectedMenuItem = navigation.getMenu().getItem(position);
                selectedMenuItem.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Swiping is off, so pages change only through setCurrentItem from the navigation bar,
        // EventBus events or incoming intents.
        viewpager.setSlide(false);
        setupViewPager(viewpager);
        //底部图标显示原本的颜色
        navigation.setItemIconTintList(null);
        // Returning false stops the bar from checking the tapped item itself; onPageSelected
        // checks it once the pager moves. Each tap is tracked under its event tag before the pager
        // switches to page 0, 1 or 2.
        navigation.setOnNavigationItemSelectedListener(item -> {
            if (item.getItemId() == com.talvetro.avg_android.R.id.item_recomment) {
                //TAG: avg_event_0012
                //TITLE:推荐按钮
                EventTracker.getInstance().onEvent("avg_event_0012", "", "", "");
                viewpager.setCurrentItem(0);
            } else if (item.getItemId() == com.talvetro.avg_android.R.id.item_my_game) {
                //TAG: avg_event_0013
                // TITLE: 答题按钮
                EventTracker.getInstance().onEvent("avg_event_0013", "", "", "");
                viewpager.setCurrentItem(1);
            } else if (item.getItemId() == com.talvetro.avg_android.R.id.item_personal_center) {
                //TAG: avg_event_0014
                //TITLE:个人中心按钮
                EventTracker.getInstance().onEvent("avg_event_0014", "", "", "");
                viewpager.setCurrentItem(2);
            }
            return false;
        });
        //外跳处理
        processIntent();
        //进入应用就开始检测更新
        AppUpdateInfoModel modle = AvgUtil.getAppUpdataInfo();
        if (modle != null) {
            boolean forceUpdate = TextUtils.equals(modle.getForceUpdate(), "1");
            UpdateManager manager = new UpdateManager(this, modle.getVersion(), AppInfo.getVersionName(), forceUpdate, modle.getUrl(), modle.getTitle());
            manager.checkUpdate();
        }

        // The guard keeps a single receiver instance, but registration runs on every onCreate.
        if (networkReceiver == null) {
            networkReceiver = new NetWorkStateReceiver();
        }
        //开启广播过滤器
        IntentFilter filter = new IntentFilter();
        //监听的是网络变化
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册广播接收器
        registerReceiver(networkReceiver, filter);
    }


    /**
     * Insertion order fixes the page indices: 0 recommend, 1 quote, 2 personal center. The
     * navigation listener, the code 4 event and processIntent all rely on this order.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(RecommendFragment.newInstance());
        quoteFragment = QuoteFragment.newInstance();
        adapter.addFragment(quoteFragment);
        adapter.addFragment(PersonCenterFragment.newInstance());
        viewPager.setAdapter(adapter);
    }

    /**
     * object.toString() is called directly, so fragments must pass a non-null object.
     */
    @Override
    public void onBaseFragmentListener(Object object) {
        Logger.debug(object.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Undoes both registrations made in onCreate; unregisterReceiver requires that the receiver
     * was registered there.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //对广播进行注销
        unregisterReceiver(networkReceiver);
    }

    /**
     * Only code 4 is handled. Its body is cast to int and used as the page index, so a body of 2
     * opens the personal-center tab; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(Wrapper event) {
        Logger.debug("应用外跳转，选定首页tab");
        switch (event.getCode()) {
            case 4:
                viewpager.setCurrentItem((int) event.getBody());
                break;
            default:
                break;
        }
    }

    /**
     * A TextValue event is treated as a logout: the pager returns to the first tab even for a null
     * event. A non-null event shows its text if present, clears the session and opens
     * LoginActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(TextValue event) {
        Logger.debug("LogoutSuccessEvent");
        viewpager.setCurrentItem(0);
        if (event != null) {
            if (event.getText() != null) {
                showToast(event.getText());
            }
            LoginManager.logout(HomeActivity.this);
            Intent intent2Login = new Intent(HomeActivity.this, LoginActivity.class);
            startActivity(intent2Login);
        }
    }

    /**
     * Any non-null Account2 event opens the phone-binding screen; the event's contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(Account2 event) {
        Logger.debug("BindPhoneNumEvent");
        if (event != null) {
            Intent intent = new Intent(HomeActivity.this, BindPhoneActvity.class);
            startActivity(intent);
        }
    }

    /**
     * A DownloadInfo event is handled as a login success and triggers push registration for the
     * now-known user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(DownloadInfo event) {
        Logger.debug("LoginSuccessEvent");
        if (event != null) {
            registerPush();
        }
    }

    /**
     * Static so it can be called without an activity instance; every call uses the application
     * context from AppInfo. When the switch is on, it enables debug logging, binds the user id as
     * the account, sets a tag and configures a ROM-specific channel, then registers.
     */
    public static void registerPush() {
        // the settings' push switch, on unless turned off
        if (!PreferenceHelper.getInstance().getBoolean(StorageKeys.keySwitchStatus, true)) {
            return;
        }
        //启用日志打印
        XGPushConfig.enableDebug(AppInfo.getContext(), true);
        //信鸽推送绑定账号
        XGPushManager.bindAccount(AppInfo.getContext(),AvgUtil.getUserId());
        //tag的控制台发送为 XINGE
        XGPushManager.setTag(AppInfo.getContext(), "XINGE");

        // At most one vendor branch runs, the first matching ROM check; any other device gets no
        // extra channel configuration.
        if (RomUtils.isXiaomi()) {
            Logger.debug("isXiaoMi");
            XGPushConfig.setMiPushAppId(AppInfo.getContext(), "YOUR_MIPUSH_APP_ID");
            XGPushConfig.setMiPushAppKey(AppInfo.getContext(), "YOUR_MIPUSH_APP_KEY");
        } else if (RomUtils.isHuawei()) {
            Logger.debug("isHW");
            XGPushConfig.enableOtherPush(AppInfo.getContext(), true);
            XGPushConfig.setHuaweiDebug(true);
        } else if (RomUtils.isMeizu()) {
            Logger.debug("isMz");
            XGPushConfig.setMzPushAppId(AppInfo.getContext(), "YOUR_MZPUSH_APP_ID");
            XGPushConfig.setMzPushAppKey(AppInfo.getContext(), "YOUR_MZPUSH_APP_KEY");
        } else {
            Logger.debug("other");
        }
        // Registration is asynchronous, and its success or failure is only written to the log,
        // with no retry.
        XGPushManager.registerPush(AppInfo.getContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }

        });
    }


    /**
     * setIntent has to come first because processIntent reads getIntent(); without it, a
     * re-delivered launch would reprocess the old URI.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processIntent();
    }

    /**
     * Handles launches that carry a data URI. It records whether the launch came from a
     * notification or an external link, switches to the quote tab and scrolls to the id query
     * parameter, so ...?id=42 scrolls to "42". Intents without a URI are only logged.
     */
    private void processIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            Logger.debug("scheme:" + uri.getScheme());
            Logger.debug("host:" + uri.getHost());
            Logger.debug("query:" + uri.getQuery());
            Logger.debug("path:" + uri.getPath());
            Logger.debug("id:" + uri.getQueryParameter("id"));
//          TITLE: scheme打开：来源
            String active = intent.getStringExtra("type");
            // The null check comes first, so a missing "type" extra falls through to the
            // external-link branch.
            if (active != null && active.equals("notice")) {
//            若是通知
                EventTracker.getInstance().onEvent("avg_event_0064", "通知", "", "");
            } else {
//            若是外部url
                EventTracker.getInstance().onEvent("avg_event_0064", "scheme", "", "");
            }
            //答题tab
            viewpager.setCurrentItem(1);
            // getQueryParameter returns null when the URI has no id, and that null is passed on
            // unchanged.
            quoteFragment.scrollToQuote(uri.getQueryParameter("id"));
        } else {
            Logger.debug("不是来自外部");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login SDK sees each result before the base class does.
        IdsLingdo.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An inner class so it can call the activity's sendServerEvent. Lost connectivity stops the
     * service and a wifi connection starts it. A non-wifi connection asks through a dialog and
     * starts the service only on confirmation.
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("网络状态发生变化");
            Logger.debug("android.os.Build.VERSION.SDK_INT  = " + android.os.Build.VERSION.SDK_INT);
            // Below API 21, wifi and mobile are inspected separately: wifi down always stops the
            // service first, and the dialog appears only when mobile is connected.
            if (android.os.Build.VERSION.SDK_INT < 21) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                //WiFi断开
                if (!wifiNetworkInfo.isConnected()) {
                    Logger.debug("!wifiNetworkInfo.isConnected()");
                    sendServerEvent("stop");
                    if (mobNetworkInfo != null && mobNetworkInfo.isConnected()) {
                        //启动对话框
                        Logger.debug("no wifi reconnect， show dialog");
                        AvgJxbAlertDialog.ResultListener listener = new AvgJxbAlertDialog.ResultListener() {
                            @Override
                            public void onResult(boolean reStart) {
                                if (reStart) {
                                    sendServerEvent("start");
                                    Logger.debug("reStart");
                                } else {
                                    Logger.debug("cancle");
                                }
                            }
                        };
                        // The dialog attaches to whichever activity is on top of ActivityStack,
                        // which may not be this one.
                        AvgJxbAlertDialog dialog = new AvgJxbAlertDialog(ActivityStack.getInstance().currentActivity(), listener);
                        dialog.show();
                    }
                } else {
                    Logger.debug("wifi reconnect， reStart server");
                    sendServerEvent("start");
                }
            } else {//api level >= 21
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when there is no default network; that case
                // falls to the disconnected branch.
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    Logger.debug("network reconnect");
                    // Any connected type other than wifi, such as mobile, needs the user's consent
                    // before the service restarts.
                    if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                        Logger.debug("no wifi reconnect, show dialog");
                        AvgJxbAlertDialog.ResultListener listener = new AvgJxbAlertDialog.ResultListener() {
                            @Override
                            public void onResult(boolean reStart) {
                                if (reStart) {
                                    sendServerEvent("start");
                                    Logger.debug("reStart");
                                } else {
                                    Logger.debug("cancle");
                                }
                            }
                        };
                        AvgJxbAlertDialog dialog = new AvgJxbAlertDialog(ActivityStack.getInstance().currentActivity(), listener);
                        dialog.show();
                    } else {
                        Logger.debug("wifi reconnect， reStart server");
                        //wifi重新连接
                        sendServerEvent("start");
                    }
                } else {
                    Logger.debug("!NetworkInfo.isConnected()");
                    sendServerEvent("stop");
                }
            }
        }
    }

    /**
     *  通过EventBus通知开启或关闭，并在1秒后启动或停止DownloadService
     * **/
    private void sendServerEvent(String state){
        // The variable is named stop but carries either state as its body, posted with code 6.
        Wrapper<String> stop = new Wrapper<>(state);
        stop.setCode(6);
        EventBus.getDefault().post(stop);

        final Intent serviceIntent = new Intent(this, DownloadService.class);
        // The handler uses the main looper, so the delayed start or stop runs on the UI thread
        // whatever thread called this.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the exact strings "stop" and "start" affect the service; any other string
                // still posts the event but leaves the service as it is.
                if(state.equals("stop")){
                    stopService(serviceIntent);
                }else if(state.equals("start")){
                    startService(serviceIntent);
                }
            }
        },1000);
    }
}
