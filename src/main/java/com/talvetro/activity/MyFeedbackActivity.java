/*
 * Shows the user's feedback entries in a pull-to-refresh list backed by FeedbackPresenter2.
 * onCreate binds views, attaches this activity as the presenter's view and requests the first
 * load. Pulling to refresh repeats the same request. The presenter reports back through the
 * MyFeedbackView callbacks, which fill the adapter or show a toast. The presenter is detached in
 * onDestroy so it stops calling a dead activity.
 */
package com.talvetro.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.adapter.MyFeedbackRvAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.common.ToastHelper;
import com.talvetro.presenter.FeedbackPresenter2;
import com.talvetro.view.MyFeedbackView;
import com.talvetro.model.MyFeedbackModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**反馈
 * */

public class MyFeedbackActivity extends BaseActivity implements MyFeedbackView {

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
    private MyFeedbackRvAdapter adapter;
    private FeedbackPresenter2 presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feedback);
        ButterKnife.bind(this);
        presenter = new FeedbackPresenter2();
        // The view must be attached before loadFeedback, or the presenter would have no view to
        // report results to.
        presenter.attachView(this);
        // The same fixed arguments are used for the first load and for every refresh, so a refresh
        // always reloads the same request and never pages on.
        presenter.loadFeedback("1", "10");
        mTitleTv.setText("我的反馈");
        mBackRl.setOnClickListener(v -> finish());
        adapter = new MyFeedbackRvAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRv.setAdapter(adapter);
        mRv.setLayoutManager(manager);
        // Load-more is turned off, so the empty onLoadMore below is never reached; enabling it
        // would need a paged request there.
        mRv.setLoadingMoreEnabled(false);
        mRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.loadFeedback("1", "10");
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * All three view callbacks end with mRv.refreshComplete(), so it runs on success, failure and error alike.
     */
    @Override
    public void showData(List<MyFeedbackModel> data) {
        // A null or empty result leaves the adapter untouched, so the rows from the last good load
        // stay on screen.
        if (data != null && data.size() != 0) {
            adapter.setData(data);
        }
        mRv.refreshComplete();
    }

    @Override
    public void showFailureMessage(String msg) {
        ToastHelper.showShort(msg);
        mRv.refreshComplete();
    }

    @Override
    public void showErrorMessage() {
        mRv.refreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops late presenter results from touching views of a destroyed activity.
        presenter.detachView();
    }
}
