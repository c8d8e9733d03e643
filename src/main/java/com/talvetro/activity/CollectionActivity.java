/*
 * Shows the user's collected games in a pull-to-refresh list, with a header row that holds the
 * count of collected quotes. The presenter is attached in onCreate and detached in onDestroy, and
 * it answers requests through showData, showFailureMessage or showErrorMessage. The header count
 * is fetched separately on every onResume, and tapping the header opens the quote list only when
 * that count is above zero.
 */
package com.talvetro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.adapter.CollectionAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.common.ToastHelper;
import com.talvetro.model.GameCollectionModel;
import com.talvetro.model.QuoteCollectionCount;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.presenter.GameCollectionPresenter;
import com.talvetro.view.GameCollectionView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class CollectionActivity extends BaseActivity implements GameCollectionView {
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
    @BindView(R.id.empty_image)
    ImageView mEmptyImage;
    @BindView(R.id.empty_text)
    TextView mEmptyText;
    @BindView(R.id.empty_view)
    View mEmptyView;
    private GameCollectionPresenter presenter;
    private CollectionAdapter adapter;
    private TextView collectionNumTv;
    /**
     * Never advanced, so the first request always asks for page 1, matching the refresh request.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        ButterKnife.bind(this);
        mTitleTv.setText("收藏");
        mBackRl.setOnClickListener(view -> finish());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        adapter = new CollectionAdapter(this);
        mRv.setLayoutManager(manager);
        mRv.setAdapter(adapter);
        presenter = new GameCollectionPresenter();
        presenter.attachView(this);
        // Requested before the header and listeners are set up, so the callback may arrive once
        // the list is already fully configured.
        presenter.getGameCollection(String.valueOf(page));

        // Inflated against mRv with attachToRoot false, so layout params resolve from the list but
        // the view is added only through addHeaderView below.
        View head_view = LayoutInflater.from(this).inflate(R.layout.collection_head, mRv, false);
        collectionNumTv = (TextView) head_view.findViewById(R.id.collection_num_tv);
        head_view.setOnClickListener(v -> {
            // Parses the header's text, so the text must be numeric: for example, "3" opens the
            // quote screen, while "0" shows a toast.
            if (Integer.valueOf(collectionNumTv.getText().toString())>0) {
                Intent intent = new Intent();
                intent.setClass(CollectionActivity.this, QuoteCollectionActivity.class);
                startActivity(intent);
            } else {
                showToast("您还没有收藏句子哟~~");
            }

        });
        mRv.addHeaderView(head_view);
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                // The same raw pixel insets (left 15, top 10, right 10, bottom 15) apply to every
                // item, without density scaling.
                outRect.set(15, 10, 10, 15);
            }
        });
        // Only pull-to-refresh stays active, so the empty onLoadMore below is not wired to any
        // paging.
        mRv.setLoadingMoreEnabled(false);
        mRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always re-requests page 1, and showData replaces the whole list with
                // the result.
                presenter.getGameCollection(String.valueOf(1));
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    public static void navToCollectionActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called here, not in onCreate, so the quote count is refreshed after returning from the
        // quote collection screen.
        getHeadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        presenter.detachView();
    }


    @Override
    public void showData(List<GameCollectionModel> data) {
        mEmptyView.setVisibility(View.GONE);
        mRv.setVisibility(View.VISIBLE);
        // Replaces the adapter's list rather than appending to it.
        adapter.setCollections(data);
        // Both completion calls end whichever indicator, refresh or load-more, started the
        // request.
        mRv.loadMoreComplete();
        mRv.refreshComplete();
    }

    @Override
    public void showFailureMessage(String msg) {
        // The failure toast appears only for logged-in users, but the network-error empty state is
        // shown in every case.
        if(AvgUtil.isLogin()){
            ToastHelper.showShort(msg);
        }
        mRv.loadMoreComplete();
        mRv.refreshComplete();
        mEmptyView.setVisibility(View.VISIBLE);
        mRv.setVisibility(View.GONE);
        mEmptyImage.setImageResource(R.drawable.ic_net_error);
        mEmptyText.setText(R.string.net_error);
    }

    @Override
    public void showErrorMessage() {
        // Unlike showFailureMessage, this leaves the list visible and only stops the indicators
        // and shows a toast.
        Logger.debug("recomment showErrorMessage");

        mRv.loadMoreComplete();
        mRv.refreshComplete();
        if (AvgUtil.isLogin()) {
            showToast(getString(R.string.network_anomaly));
        }

    }

    public void getHeadData() {
        // The model is chosen by a class-name string through ModelFactory, and the result arrives
        // typed as QuoteCollectionCount.
        ModelFactory.createModel("com.talvetro.model.QuoteCollectionCount").params().execute(new RequestCallback2<QuoteCollectionCount>() {
            @Override
            public void onSuccess(QuoteCollectionCount model) {
                collectionNumTv.setText(model.getCollect_count());
            }

            @Override
            public void onError(String msg) {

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
