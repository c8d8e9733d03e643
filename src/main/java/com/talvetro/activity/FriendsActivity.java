/*
 * Shows the friend list in the fans screen's layout, paging through FriendPresenter. page holds
 * the page last asked for, and showData and showFailureMessage read it to decide between replacing
 * the list, appending to it or stepping back. Pull-to-refresh and a tap on the empty text restart
 * at page 1; load-more asks for the next page.
 */
package com.talvetro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talvetro.adapter.ProfileFriendsRvAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.common.ToastHelper;
import com.talvetro.model.FriendModel;
import com.talvetro.presenter.FriendPresenter;
import com.talvetro.view.FriendView;

import java.util.List;

/**
 * 我的好友: the users who follow each other with the current one (friend/friend-list), a page at a
 * time. A row opens the chat with that friend, its avatar the friend's profile.
 */
public class FriendsActivity extends BaseActivity implements FriendView {

    private XRecyclerView mRv;
    private View emptyView;
    private ImageView mEmptyImage;
    private TextView mEmptyText;
    private ProfileFriendsRvAdapter adapter;
    private FriendPresenter presenter;
    /**
     * Pages count from 1, and page 1 means the list is being replaced.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        mRv = findViewById(R.id.rv);
        emptyView = findViewById(R.id.empty_view);
        mEmptyImage = findViewById(R.id.empty_image);
        mEmptyText = findViewById(R.id.empty_text);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.profile_friends_title);
        findViewById(R.id.back_rl).setOnClickListener(v -> finish());

        mRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProfileFriendsRvAdapter(this);
        mRv.setAdapter(adapter);
        presenter = new FriendPresenter();
        presenter.attachView(this);
        presenter.loadFriends(String.valueOf(page));
        mRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadFriends(String.valueOf(page));
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request, so the answer is read as belonging to the new page.
                page++;
                presenter.loadFriends(String.valueOf(page));
            }
        });
        // The empty text also works as a retry: after an error or an empty list, tapping it
        // reloads the first page.
        mEmptyText.setOnClickListener(v -> {
            page = 1;
            presenter.loadFriends(String.valueOf(page));
        });
    }

    public static void navToFriendsActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FriendsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showData(List<FriendModel> data) {
        // A first page replaces the list and chooses between the list and the empty view; null
        // data and an empty list both count as empty.
        if (page == 1) {
            adapter.setFriends(data);
            boolean empty = data == null || data.size() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            mRv.setVisibility(empty ? View.GONE : View.VISIBLE);
            if (empty) {
                // The empty-view description's placeholder is filled with an empty string.
                mEmptyText.setText(String.format(getString(R.string.avg_empty_view_desc), ""));
            }
        } else if (data != null && data.size() != 0) {
            adapter.appendFriends(data);
        }
        // Both indicators are ended for any kind of load, since the same answer serves refresh and
        // load-more.
        mRv.loadMoreComplete();
        mRv.refreshComplete();
    }

    @Override
    public void showFailureMessage(String msg) {
        // Only a failing first page swaps the list for the network-error view; a later failure
        // keeps the rows already shown.
        if (page == 1) {
            emptyView.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
            mEmptyImage.setImageResource(R.drawable.ic_net_error);
            mEmptyText.setText(R.string.net_error);
        } else {
            // A failed later page steps back, so the next load-more asks for the same page again:
            // if page 3 fails, page returns to 2 and the next pull asks for 3.
            page--;
        }
        mRv.loadMoreComplete();
        mRv.refreshComplete();
        ToastHelper.showShort(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
