/*
 * Hosts two message tabs, comments about the user and system messages, in a ViewPager joined to a
 * TabLayout, and reacts to launches that carry a data URI. onCreate builds the fragment list
 * first, then the pager adapter on that list, then the tabs from the pager, then the listeners,
 * and processes the launch Intent last. A URI launch at the root of the task is restarted with its
 * parent stack rebuilt. Otherwise it is reported as coming from a notice or a scheme, and one
 * second later the system tab is selected and an event is posted on EventBus.
 */
package com.talvetro.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.fragment.NewsCommentFragment;
import com.talvetro.fragment.NewsSysFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_rl)
    RelativeLayout mBackRl;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.right_tv)
    TextView mRightTv;
    @BindView(R.id.head_rl)
    RelativeLayout mHeadRl;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.vp)
    ViewPager mVp;
    @BindView(R.id.container_pager)
    LinearLayout mContainerPager;
    /**
     * The list is filled in initFragments and handed to the pager adapter as the same object, so
     * it must be complete before the adapter is created.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Holds the two tabs that setupWithViewPager creates; it is only usable after initView.
     */
    private List<TabLayout.Tab> tabs;
    private FragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
        initFragments();
        initViewPager();
        initView();
        initListener();
        processIntent();
    }

    private void initView() {
        mTitleTv.setText("我的消息");
        tabs = new ArrayList<>();
        // setupWithViewPager builds the tabs from the pager adapter, so the adapter must already
        // be set, as onCreate ensures; the pager has two pages, so getTabAt(0) and getTabAt(1) are
        // both non-null.
        mTablayout.setupWithViewPager(mVp);
        tabs.add(mTablayout.getTabAt(0));
        tabs.add(mTablayout.getTabAt(1));
        tabs.get(0).setText(R.string.activity_news_comment_about_me);
        tabs.get(1).setText(R.string.activity_news_sys);
    }

    private void initListener() {
        mBackRl.setOnClickListener(this);
    }

    /**
     * 跳转到消息页面
     */
    public static void navToNewsActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NewsActivity.class);
        context.startActivity(intent);
    }

    private void initFragments() {
        fragments.add(NewsCommentFragment.newInstance());
        fragments.add(NewsSysFragment.newInstance());
    }

    private void initViewPager() {
        // The adapter keeps a reference to this list, so a later add or remove must be followed by
        // notifyDataSetChanged.
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mVp.setAdapter(pagerAdapter);

        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * 用于监听页面的切换，加入自己业务的处理
             * @param position
             */
            @Override
            public void onPageSelected(int position) {
                // Only index 1, the system messages tab, reports an event; choosing tab 0 reports
                // nothing.
                switch (position) {
                    case 1:
                        /** 切换到系统消息页时上报统计事件 */
                        EventTracker.getInstance().onEvent("avg_event_0065", "", "", "");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the comments tab; on a fresh pager already at 0 this does not call
        // onPageSelected, so no event is sent.
        mVp.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            default:
                break;
        }
    }

    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private FragmentManager fragmentManager;

        public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from the shared list by index, so position must be 0 or 1 while two
            // fragments are held.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Runs when an Intent reaches an instance that already exists, so a URI can arrive while this
     * screen is open.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because processIntent reads getIntent(); without it the older launch
        // Intent would be handled again.
        setIntent(intent);
        processIntent();
    }

    /**
     * 处理外部or内部来源　启动的ｓｃｈｅｍｅ
     */
    private void processIntent(){
        Intent intent = getIntent();
        // With no data URI the launch is treated as an ordinary one and only a log line is
        // written.
        Uri uri = intent.getData();
        if (uri != null) {
            Logger.log("scheme:" + uri.getScheme());
            Logger.log("host:" + uri.getHost());
            Logger.log("query:" + uri.getQuery());
            Logger.log("path:" + uri.getPath());
            Logger.log("id:" + uri.getQueryParameter("id"));
            /***
             * 当前页面是任务栈的根（来自外部的ｓｃｈｅｍｅ）时，
             * 用TaskStackBuilder补全父级堆栈后重新启动
             */
            if(isTaskRoot()) {
                Logger.log("startActivities");
                // The relaunch Intent carries only the URI, so a "type" extra on the first Intent
                // is dropped and the new instance reports the launch as "scheme".
                Intent i = new Intent(this, NewsActivity.class);
                i.setData(uri);
                TaskStackBuilder.create(this)
                        .addParentStack(NewsActivity.class)
                        .addNextIntent(i)
                        .startActivities();
            }else {
                /***
                 * 区分这个ｓｃｈｅｍｅ是由ｎｏｔｉｃｅ来的还是由内部来的：
                 * notice上报“通知”，其余上报“ｓｃｈｅｍｅ”
                 */
                Logger.log("HomeActivity isTaskRoot");
                String type = intent.getStringExtra("type");
                // A missing "type" extra counts as a scheme launch; only the exact value "notice"
                // is reported as a notice.
                if(type != null && type.equals("notice")){
                    EventTracker.getInstance().onEvent("avg_event_0064", "通知", "", "");
                }else {
                    EventTracker.getInstance().onEvent("avg_event_0064", "scheme", "", "");
                }

                /**
                 * 延时切换到系统消息页，并发送事件
                 */
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Going from page 0 to page 1 calls onPageSelected, so the system tab
                        // event is reported on this path as well.
                        mVp.setCurrentItem(1);
                        // The event is a Wrapper built with 2 and given code 4; subscribers on the
                        // default EventBus match on these values, so both must stay as they are.
                        Wrapper pathWrapper = new Wrapper(2);
                        pathWrapper.setCode(4);
                        EventBus.getDefault().post(pathWrapper);
                    }
                }, 1000);
            }
        } else {
            Logger.log("不是来自外部");
        }
    }
}
