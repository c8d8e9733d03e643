/*
 * Shows a list of fans one page at a time in a vertical list. A FansPresenter attached in onCreate
 * loads page 1 at once; pull-to-refresh resets page to 1 and load-more increments it. The
 * presenter returns each page through showData or showFailureMessage. Both callbacks read page to
 * decide whether the result replaces the list and drives the empty or error placeholder, or is
 * appended, so page must be set before each request. A RefreshFansEvent from EventBus reloads page
 * 1, with registration in onCreate and removal in onDestroy.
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

import com.talvetro.adapter.ProfileFansRvAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.RefreshFansEvent;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.common.ToastHelper;
import com.talvetro.presenter.FansPresenter;
import com.talvetro.view.FansView;
import com.talvetro.model.FansModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansActivity extends BaseActivity implements FansView {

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

    private ProfileFansRvAdapter adapter;
    private FansPresenter presenter;
    private boolean isRefresh = true;
    /**
     * Page of the request in flight and of the last answer. It starts at 1, and showData and
     * showFailureMessage read it to choose between replacing and appending.
     */
    private int page = 1;


    @BindView(R.id.empty_image)
    ImageView mEmptyImage;
    @BindView(R.id.empty_text)
    TextView mEmptyText;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        ButterKnife.bind(this);
        initRv();

        mTitleTv.setText("");

        mBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        presenter = new FansPresenter();
        presenter.attachView(this);
        presenter.loadFans(String.valueOf(1));

        mRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset before the call so showData treats the answer as the first page.
                page = 1;
                isRefresh = true;
                presenter.loadFans(String.valueOf(page));
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request. If the request fails, showFailureMessage steps it
                // back, so 3 becomes 2 and the next load-more asks for 3 again.
                page++;
                isRefresh = false;
                presenter.loadFans(String.valueOf(page));
            }
        });


        emptyView = findViewById(R.id.empty_view);
        mEmptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadFans(String.valueOf(1));
            }
        });


        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Single-column list. It must run after ButterKnife.bind, because mRv is bound there.
     */
    private void initRv() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRv.setLayoutManager(manager);
        adapter = new ProfileFansRvAdapter(FansActivity.this);
        mRv.setAdapter(adapter);
    }

    public static void navToFansActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FansActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showData(List<FansModel> data) {
        // The first page replaces the list, later pages are appended
        if (page == 1) {
            adapter.setFans(data);
            // A null or empty first page swaps the list for the placeholder; any other first page
            // shows the list.
            if (data == null || data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                mRv.setVisibility(View.GONE);

            } else {
                emptyView.setVisibility(View.GONE);
                mRv.setVisibility(View.VISIBLE);
            }
        } else {
            // On later pages a null or empty result leaves the list as it was and only shows a
            // toast.
            if (data == null || data.size() == 0) {
                ToastHelper.showShort("");
            } else {
                adapter.appendFans(data);
            }
        }
        // Both spinners are stopped, whichever one started the request.
        mRv.loadMoreComplete();
        mRv.refreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshFansEvent event) {
        if (event != null) {
            Logger.log("RefreshFansEvnet");
            page = 1;
            presenter.loadFans(String.valueOf(1));
        }
    }


    @Override
    public void showFailureMessage(String msg) {
        // A failed first page swaps the list for the error placeholder. A failed later page keeps
        // the list and undoes the increment from onLoadMore, so the next attempt asks for the same
        // page.
        if (page == 1) {
            emptyView.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
            mEmptyImage.setImageResource(R.drawable.ic_net_error);
            mEmptyText.setText(R.string.net_error);
        } else {
            page--;
        }
        mRv.loadMoreComplete();
        mRv.refreshComplete();
        ToastHelper.showShort(msg);
    }
}
