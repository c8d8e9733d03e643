/*
 * Shows a horizontal, page-snapping list of quotes loaded through QuotePresenter, with
 * pull-to-refresh, a network-error empty state and a dialog for share results. The presenter is
 * attached in onAttach and detached in onDetach, while views are bound in initViews and released
 * in onDestroyView. onResume and onRefresh both request the list, and the presenter answers
 * through showData, showFailureMessage, showErrorMessage or showShareGame. EventBus events with
 * code 3 start the share-game request. When the tab becomes visible, a message delayed by 1000 ms
 * reaches GuideHandler, which calls showGuide to overlay a one-time hint on the first attached
 * item's share button.
 */
package com.talvetro.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvetro.adapter.QuoteRVadapter;
import com.talvetro.aninterface.BaseFragment;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.baselibrary.util.ClickUtils;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.baselibrary.lazyviewpager.LazyFragmentPagerAdapter;
import com.talvetro.presenter.QuotePresenter;
import com.talvetro.view.HomeQuoteView;
import com.talvetro.common.ToastHelper;
import com.talvetro.model.HomeQuoteListModel;
import com.talvetro.model.ShareGameModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.widget.GuideView;
import com.talvetro.widget.MessageDialog;
import com.talvetro.widget.customswipe.SwipeRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteFragment extends BaseFragment implements LazyFragmentPagerAdapter.LazyLoadListener, HomeQuoteView, SwipeRefreshLayout.OnRefreshListener {

    Unbinder unbinder;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.empty_image)
    ImageView mEmptyImage;
    @BindView(R.id.empty_text)
    TextView mEmptyText;
    @BindView(R.id.empty_view)
    View mEmptyView;

    /**
     * Holds the last non-empty list passed to showData and stays null until then; scrollToQuote
     * and showGuide use null as "not loaded yet".
     */
    private List<HomeQuoteListModel> quoteList;
    /**
     * Mirrors the last setUserVisibleHint value; showGuide reads it when the delayed message
     * arrives, so leaving the tab within the delay keeps the guide hidden.
     */
    private boolean userVisible=false;//是否显示
    private GuideView guideView;//引导图
    private GuideHandler handler=new GuideHandler();
    private QuoteRVadapter adapter;
    /**
     * Created with the fragment, not the view, so the same presenter serves every view the
     * fragment inflates.
     */
    private QuotePresenter presenter = new QuotePresenter();

    public static QuoteFragment newInstance() {
        QuoteFragment fragment = new QuoteFragment();
        // The empty Bundle means getArguments() is non-null even though nothing is stored.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quote;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must run before any bound field below is used; the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so each new view registers again.
        EventBus.getDefault().register(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // PagerSnapHelper stops a fling on a single item; both overrides only call super, so
        // snapping is unchanged.
        SnapHelper snapHelper = new PagerSnapHelper(){
            @Nullable
            @Override
            public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                return super.findSnapView(layoutManager);
            }

            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            }
        };
        snapHelper.attachToRecyclerView(mRv);
        adapter = new QuoteRVadapter(context);
        mRv.setAdapter(adapter);
        mRv.setLayoutManager(linearLayoutManager);
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                // Gives every item, the first included, a 20 px gap on its left and no other
                // margins.
                outRect.set(20,0,0,0);
            }
        });
        mRv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
                // deprecated name; either way the listener removes itself on the first layout
                // pass.
                if (android.os.Build.VERSION.SDK_INT < 16) {
                    mRv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mRv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the five bound view fields assigned in initViews.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching here, before onResume, means the first loadQuoteList already has a view to
        // report to.
        presenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detachView();
    }

    @Override
    public void showData(List<HomeQuoteListModel> list) {
        // The spinner stops on every result; a null or empty list returns early and leaves the
        // shown quotes, visibility and quoteList as they were.
        mSwipeRefreshLayout.setRefreshing(false);
        if (list == null || list.size()==0) {
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mRv.setVisibility(View.VISIBLE);
        quoteList=list;
        adapter.setModels(list);
    }

    /**
     * Delivered on the main thread; only code 3 is handled and other codes are ignored. The body
     * must be JSON with "who" and "channel": for who "quote" the share-game request is made with
     * "1", null and the channel. Malformed JSON or a missing key throws JSONException, which is
     * printed and dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Wrapper<String> event) {
        switch (event.getCode()) {
            case 3:
                try {
                    Logger.debug("收到Event：" + event.getBody());
                    JSONObject object = new JSONObject(event.getBody());
                    if (TextUtils.equals(object.getString("who"), "quote")) {
                        presenter.loadShareGame("1", null, object.getString("channel"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list, including a return from another screen.
        presenter.loadQuoteList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending guide message so the guide does not appear while the fragment is paused.
        handler.removeMessages(1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // Each visible hint schedules message 1 after 1000 ms; a hidden hint cancels any
            // pending one.
            handler.sendEmptyMessageDelayed(1,1000);
        }else{
            handler.removeMessages(1);
        }
    }

    @Override
    public void showFailureMessage(String msg) {
        // Replaces the list with the network-error empty view; the toast with msg appears only
        // when the user is logged in.
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyView.setVisibility(View.VISIBLE);
        mRv.setVisibility(View.GONE);
        mEmptyImage.setImageResource(R.drawable.ic_net_error);
        mEmptyText.setText(R.string.net_error);
        if (AvgUtil.isLogin()) {
            ToastHelper.showShort(msg);
        }
    }

    @Override
    public void showErrorMessage() {
        Logger.debug("recomment showErrorMessage");
        // Unlike showFailureMessage, the list and empty view keep their visibility; only the
        // spinner stops, plus a toast when logged in.
        mSwipeRefreshLayout.setRefreshing(false);
        if (AvgUtil.isLogin()) {
            showToast(getString(R.string.network_anomaly));
        }
    }

    @Override
    public void showShareGame(ShareGameModel data) {
        String content = getResources().getString(R.string.share_game_toast);
        // share_game_toast is a format string filled with VCDIA and then VCKEY.
        new MessageDialog(context).title(getString(R.string.avg_tips_title))
                .message(String.format(content, data.VCDIA, data.VCKEY))
                .show();
    }

    /**
     * 跳转到某一条台词
     */
    public void scrollToQuote(final String id) {
        if (quoteList != null) {
            // Every model is checked, so with duplicate ids the last matching scroll request
            // decides the position; no match means no scroll.
            for (HomeQuoteListModel model : quoteList) {
                if (model.getId().equals(id)) {
                    mRv.scrollToPosition(quoteList.indexOf(model));
                }
            }
        }else{
            Logger.debug("没有数据，延迟2s");
            // If the list has not arrived, one retry runs after 2000 ms; if quoteList is still
            // null then, the request is dropped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (quoteList == null) {
                        return;
                    }
                    for (HomeQuoteListModel model : quoteList) {
                        if (model.getId().equals(id)) {
                            mRv.scrollToPosition(quoteList.indexOf(model));
                        }
                    }
                }
            },2000);
        }
    }

    @Override
    public void onRefresh() {
        //刷新重新请求
        presenter.loadQuoteList();
    }

    /**
     * Only message 1 does anything; it defers showGuide until the visible tab has had time to lay
     * out.
     */
    private class GuideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://显示教程
                    showGuide();
                    break;
            }
        }
    }

    /**
     * 显示引导图
     */
    private void showGuide() {
        // "tab_quote" defaults to true and is set false once the guide is dismissed, so it shows
        // at most until the first tap. A child count above zero guarantees getChildAt(0) below
        // exists.
        if (PreferenceHelper.getInstance().getBoolean("tab_quote", true) && userVisible && quoteList != null
                && mRv != null && mRv.getChildCount() > 0) {
            EventTracker.getInstance().track("avg_event_0071","","","");
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.hand);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
            // Child 0 is the first item view currently attached to the RecyclerView.
            View share_iv = mRv.getChildAt(0).findViewById(R.id.share_iv);

            int[] location = new int[2];
            share_iv.getLocationInWindow(location);
            Logger.debug("location[0] = " + location[0]);
            Logger.debug("location[1] = " + location[1]);

            // Dims the screen with colorBlackTraniste, cuts a circle of radius 80 around share_iv
            // and places the hand image centered, shifted by -10 horizontally.
            guideView = GuideView.Builder
                    .newBuilder(context)
                    .targetView(share_iv)
                    .customView(imageView)
                    .offset(-10,0)
                    .align(GuideView.Align.CENTER)
                    .shape(GuideView.Shape.CIRCULAR)
                    .radius(80)
                    .backgroundColor(context.getResources().getColor(R.color.colorBlackTraniste))
                    .onClickListener(new GuideView.OnClickListener() {
                        @Override
                        public void onClick() {
                            // A tap outside the share button also dismisses the guide and clears
                            // the flag, so it never reappears.
                            EventTracker.getInstance().track("avg_event_0067", "", "", "");
                            guideView.dismiss();
                            PreferenceHelper.getInstance().putBoolean("tab_quote",false);
                        }
                    })
                    .setOnTargetClickListener(new GuideView.OnTargetClickListener() {
                        @Override
                        public void onTargetClick() {
                            // Unless it is a fast double click, a tap on the highlighted share
                            // button dismisses the guide, clears the flag and shares the first quote.
                            if(!ClickUtils.isFastDoubleClick()){
                                guideView.dismiss();
                                PreferenceHelper.getInstance().putBoolean("tab_quote",false);
                                adapter.shareQuote(quoteList.get(0));
                            }
                        }
                    })
                    .build();
            guideView.show();
        }
    }
}
