/*
 * Shows a two-column grid of commodities under a header that holds the user's avatar, nickname,
 * key count and diamond count. onCreate binds the views, attaches a CommodityPresenter to this
 * activity and asks it for the list. The presenter answers through the CommodityView callbacks
 * showData or showFailureMessage, which switch between the grid and an error placeholder. The
 * header is filled from AvgUtil at start and again when an EventBus Wrapper event arrives with
 * code 1 and body "success". Registration with the bus in onCreate is balanced in onDestroy, and
 * lifecycle callbacks are also forwarded to IdsLingdo.
 */
package com.talvetro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.talvetro.adapter.DepositRvAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.display.DensityUtils;
import com.talvetro.common.LoginManager;
import com.talvetro.common.ToastHelper;
import com.talvetro.presenter.CommodityPresenter;
import com.talvetro.view.CommodityView;
import com.talvetro.model.CommodityItemModel;
import com.talvetro.model.utils.AvgUtil;
import com.ixlavik.lingdo.api.IdsLingdo;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DepositActivity extends BaseActivity implements CommodityView {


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

    private DepositRvAdapter adapter;
    private CommodityPresenter presenter;

    @BindView(R.id.avatar_iv)
    ImageView mAvatarIv;
    @BindView(R.id.key_tv)
    TextView mKeyTv;
    @BindView(R.id.diamond_tv)
    TextView mDiamondTv;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.tv)
    TextView mTv;

    @BindView(R.id.empty_image)
    ImageView mEmptyImage;
    @BindView(R.id.empty_text)
    TextView mEmptyText;
    @BindView(R.id.key_num_tv)
    TextView mKeyNumTv;
    @BindView(R.id.diamond_num_tv)
    TextView mDiamondNumTv;
    /**
     * Looked up by id rather than bound. It is shown in place of mRv after a failed load and
     * hidden again by showData.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        // Must run before any bound field is touched, because it fills them through
        // DepositActivity_ViewBinding.
        ButterKnife.bind(this);
        LoginManager.initSdk(this);
        adapter = new DepositRvAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRv.setLayoutManager(manager);
        mRv.setAdapter(adapter);
        presenter = new CommodityPresenter();
        // The view is attached before the first load so the presenter's result callbacks have a
        // target.
        presenter.attachView(this);
        presenter.loadCommodities();

        mTitleTv.setText("");
        mRightTv.setText(R.string.title_exchange);
        mRightTv.setOnClickListener(v -> ExchangeActivity.navToExchangeActivity(this));

        mBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pull-to-refresh fetches the list again. onLoadMore is left empty, so only refresh
        // triggers another fetch.
        mRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.loadCommodities();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Pads every grid cell by 10 dp left and right and 5 dp top and bottom. Two neighbouring
        // cells therefore sit 20 dp apart across and 10 dp apart down.
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                outRect.set(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(5.0F));
            }
        });

        LoginManager.initSdk(this);
        // Hands the saved state to IdsLingdo. The later overrides forward onStart, onResume,
        // onNewIntent, onStop and onDestroy to it as well.
        IdsLingdo.onCreate(this, savedInstanceState);

        // Fills the header from the values AvgUtil holds now; onEvent repeats this after a
        // successful change.
        updataView();

        // Without this registration onEvent never runs; onDestroy undoes it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DepositActivity.this, ProtocalActivity.class);
                // Marks the protocol screen with from=diamond; ExchangeActivity opens the same
                // screen without this extra.
                intent.putExtra("from", "diamond");
                startActivity(intent);
            }
        });


        emptyView = findViewById(R.id.empty_view);
        mEmptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the error placeholder. It uses the overload that takes a page, with
                // page 1, unlike the no-argument calls in onCreate and onRefresh.
                presenter.loadCommodities(String.valueOf(1));
            }
        });
    }


    /**
     * These CommodityView methods for loading, toasts, errors and context delegate straight to
     * BaseActivity.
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

    /**
     * Success path: swaps the placeholder back out for the grid and ends the refresh spinner
     * before handing the list to the adapter.
     */
    @Override
    public void showData(List<CommodityItemModel> data) {

        emptyView.setVisibility(View.GONE);
        mRv.setVisibility(View.VISIBLE);
        mRv.refreshComplete();
        adapter.setCommodities(data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        IdsLingdo.onResume(this);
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
    protected void onStop() {
        super.onStop();
        IdsLingdo.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        IdsLingdo.onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Entry point for other screens; it needs only a Context and adds no extras.
     */
    public static void navToDepositActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DepositActivity.class);
        context.startActivity(intent);
    }

    /**
     * The avatar loads as a circle crop with Glide's disk and memory caches both skipped, so a
     * changed avatar at the same URL is fetched again. Concatenating each count with an empty
     * string turns it into a String before setText.
     */
    private void updataView() {
        RequestOptions requestOptions = RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        Glide.with(this)
                .load(AvgUtil.getUserAvatarUrl())
                .apply(requestOptions).into(mAvatarIv);
        Logger.log(AvgUtil.getUserAvatarUrl());
        mKeyNumTv.setText("" + AvgUtil.getUserAssestKey());
        mDiamondNumTv.setText("" + AvgUtil.getUserAssestDiamond());
        mNameTv.setText(AvgUtil.getUserProfileNickName());
    }


    /**
     * Runs on the main thread because it updates views. Only code 1 with body "success" refreshes
     * the header; any other code or body, and a null event, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Wrapper<String> event) {
        Logger.log("onEvent");
        if (event != null) {
            if (event.getCode() == 1 && TextUtils.equals(event.getBody(), "success")) {
                updataView();
            }
        }
    }

    /**
     * Failure path: hides the grid and puts the network-error image and text in the placeholder.
     * It stops both the refresh and load-more spinners and shows msg as a toast; tapping the
     * placeholder text then retries.
     */
    @Override
    public void showFailureMessage(String msg) {
        emptyView.setVisibility(View.VISIBLE);
        mRv.setVisibility(View.GONE);
        mEmptyImage.setImageResource(R.drawable.ic_net_error);
        mEmptyText.setText(R.string.net_error);
        mRv.loadMoreComplete();
        mRv.refreshComplete();
        ToastHelper.showShort(msg);
    }
}
