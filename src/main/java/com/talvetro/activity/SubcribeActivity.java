/*
 * Shows the user's followed list with paging and an empty or error state. The page field drives
 * everything: pull-to-refresh sets it to 1, load-more increments it, and each change is followed
 * by a presenter request. showData replaces the list when page is 1 and appends otherwise;
 * showFailureMessage shows the error view on page 1 or undoes the increment on later pages. A
 * KeyValue event from EventBus reloads the first page.
 */
package com.talvetro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.adapter.ProfileSubscribeRvAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.KeyValue;
import com.talvetro.common.ToastHelper;
import com.talvetro.presenter.FollowsPresenter;
import com.talvetro.model.FollowsModel;
import com.talvetro.view.FollowsView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//我的关注
public class SubcribeActivity extends BaseActivity implements FollowsView {
    @BindView(R.id.head_rl)
    RelativeLayout mHeadRl;
    @BindView(R.id.rv)
    XRecyclerView mRv;
    @BindView(R.id.back_rl)
    RelativeLayout mBackRl;
    @BindView(R.id.empty_image)
    ImageView mEmptyImage;
    @BindView(R.id.empty_text)
    TextView mEmptyText;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    private View emptyView;
    private ProfileSubscribeRvAdapter adapter;
    private FollowsPresenter presenter;
    private boolean isRefresh = true;
    /**
     * Must be updated before each request, because showData and showFailureMessage read it to
     * decide between replacing, appending or rolling back.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcribe);
        ButterKnife.bind(this);
        initRv();
        mBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubcribeActivity.this.finish();
            }
        });
        presenter = new FollowsPresenter();
        presenter.attachView(this);
        // The first load asks for page 1, matching the initial value of page.
        presenter.loadFollows(String.valueOf(1));
        mRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                presenter.loadFollows(String.valueOf(page));
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; showFailureMessage decrements it again if the
                // request fails.
                ++page;
                isRefresh = false;
                presenter.loadFollows(String.valueOf(page));
            }
        });
        emptyView = findViewById(R.id.empty_view);
        mEmptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty-state text requests page 1 again without changing page.
                presenter.loadFollows(String.valueOf(1));
            }
        });
        EventBus.getDefault().register(this);
    }

    private void initRv() {
        mTitleTv.setText(R.string.button_my_attention);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRv.setLayoutManager(manager);
        adapter = new ProfileSubscribeRvAdapter(this);
        mRv.setAdapter(adapter);
    }

    public static void navToSubcribeActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SubcribeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showData(List<FollowsModel> data) {
        // Page 1 always replaces the adapter contents, even with null or empty data, then swaps
        // the list for the empty view when there is nothing to show.
        if (page == 1) {
            adapter.replaceModels(data);
            if (data == null || data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                mEmptyText.setText(String.format(getString(R.string.avg_empty_view_desc), ""));
                mRv.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                mRv.setVisibility(View.VISIBLE);
            }
        } else {
            if (data == null || data.size() == 0) {
                // An empty later page only shows a toast; page keeps the incremented value.
                ToastHelper.showShort("");
            } else
                adapter.appendModels(data);
        }
        // Both calls are made because either a pull refresh or a load-more may be the one in
        // progress.
        mRv.loadMoreComplete();
        mRv.refreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue event) {
        if (event != null) {
            // Resetting page first makes the response replace the list instead of being appended.
            page = 1;
            presenter.loadFollows(String.valueOf(1));
        }
    }

    @Override
    public void showFailureMessage(String msg) {
        if (page == 1) {
            emptyView.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
            mEmptyImage.setImageResource(R.drawable.ic_net_error);
            mEmptyText.setText(R.string.net_error);
        } else {
            // Undoes the increment from onLoadMore; for example, if page 3 fails, page goes back
            // to 2 and the next load-more asks for 3 again.
            page--;
        }
        mRv.loadMoreComplete();
        mRv.refreshComplete();
        ToastHelper.showShort(msg);
    }
}
