/*
 * Shows the exchange options in a two-column grid under the same user header as the deposit
 * screen. onCreate binds the views, attaches an ExchangePresenter and requests the config. The
 * presenter replies through ExchangeConfigView's showData or showFailureMessage, which switch
 * between the grid and an error placeholder. The header is filled from AvgUtil at start and again
 * on each EventBus Wrapper event with code 1 and body "success". Registration in onCreate is
 * balanced by unregistration in onDestroy.
 */
package com.talvetro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.talvetro.adapter.ExchangeRvAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.presenter.ExchangePresenter;
import com.talvetro.common.ToastHelper;
import com.talvetro.view.ExchangeConfigView;
import com.talvetro.model.ExchangeConfigModel;
import com.talvetro.model.utils.AvgUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeActivity extends BaseActivity implements ExchangeConfigView {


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

    private ExchangeRvAdapter adapter;
    private ExchangePresenter presenter;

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
     * Looked up by id, not bound. It is shown only after a failed load and hidden again by
     * showData.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        ButterKnife.bind(this);
        adapter = new ExchangeRvAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRv.setLayoutManager(manager);
        mRv.setAdapter(adapter);
        presenter = new ExchangePresenter();
        // Attached before the first load so the presenter has a view to answer.
        presenter.attachView(this);
        presenter.loadExchangeConfig();

        mTitleTv.setText(R.string.title_exchange);

        mBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updataView();

        // Both pull-to-refresh and load-more call loadExchangeConfig with page 1, so each one
        // requests the first page again.
        mRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                presenter.loadExchangeConfig(String.valueOf(1));

            }

            @Override
            public void onLoadMore() {
                presenter.loadExchangeConfig(String.valueOf(1));

            }
        });

        EventBus.getDefault().register(this);

        // Opens the protocol screen without the from extra that DepositActivity adds.
        mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ExchangeActivity.this, ProtocalActivity.class);
                startActivity(intent);
            }
        });


        emptyView = findViewById(R.id.empty_view);
        mEmptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadExchangeConfig(String.valueOf(1));
            }
        });
    }

    /**
     * Entry point; the right header button of DepositActivity calls it.
     */
    public static void navToExchangeActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ExchangeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same header fill as DepositActivity. The avatar is circle-cropped with disk and memory
     * caches skipped so a new image shows, the counts are turned into text by concatenation, and
     * the nickname is set.
     */
    private void updataView() {
        RequestOptions requestOptions = RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        Glide.with(this)
                .load(AvgUtil.getUserAvatarUrl())
                .apply(requestOptions).into(mAvatarIv);
        mKeyNumTv.setText("" + AvgUtil.getUserAssestKey());
        mDiamondNumTv.setText("" + AvgUtil.getUserAssestDiamond());
        mNameTv.setText(AvgUtil.getUserProfileNickName());
    }

    /**
     * Success path: shows the grid, stops both spinners and passes the list on. Both completes are
     * called because either refresh or load-more may have started the request.
     */
    @Override
    public void showData(List<ExchangeConfigModel> list) {

        emptyView.setVisibility(View.GONE);
        mRv.setVisibility(View.VISIBLE);
        mRv.refreshComplete();

        mRv.loadMoreComplete();

        adapter.setExchangeConfigs(list);
    }

    /**
     * Balances the register call in onCreate so the bus keeps no reference to a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread because it updates views. Only code 1 with body "success" refreshes
     * the header; anything else, including null, is ignored.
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
     * Failure path: puts the network-error image and text in the placeholder, hides the grid,
     * stops both spinners and shows msg as a toast. Tapping the text retries page 1.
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
