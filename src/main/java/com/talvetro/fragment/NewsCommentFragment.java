/*
 * Shows comment messages in a paged XRecyclerView. The first page is requested as soon as the
 * views are set up, pull-to-refresh resets to page 1, and load-more increments page before
 * requesting it. showData uses page to choose between replacing rows, including empty-view
 * handling, and appending them. A failed later page rolls page back so that the next load-more
 * retries it. The presenter is attached in onAttach and detached in onDetach.
 */
package com.talvetro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetro.adapter.NewsCommentsRvAdapter;
import com.talvetro.aninterface.BaseFragment;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.NewsMessageModel;
import com.talvetro.presenter.NewsMessagePresenter;
import com.talvetro.common.ToastHelper;
import com.talvetro.view.NewsMessageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentFragment extends BaseFragment implements NewsMessageView {


    private XRecyclerView recyclerView;
    private NewsCommentsRvAdapter adapter;
    private ImageView emptyImage;
    private TextView emptyText;
    private View emptyView;

    public static NewsCommentFragment newInstance() {
        NewsCommentFragment fragment = new NewsCommentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_comments;
    }

    /**
     * Number of the page most recently requested. It is incremented before a load-more request,
     * not after the result arrives.
     */
    private int page = 1;
    /**
     * Written by the loading listener but not read in this class.
     */
    private boolean isRefresh = true;
    List<NewsMessageModel> commentList = new ArrayList<>();

    @Override
    protected void initViews(Bundle inState) {
        recyclerView = rootView.findViewById(R.id.rv);
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyImage = rootView.findViewById(R.id.empty_image);
        emptyText = rootView.findViewById(R.id.empty_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NewsCommentsRvAdapter(context);
        recyclerView.setAdapter(adapter);
        presenter.loadNewsMessages(String.valueOf(page));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                presenter.loadNewsMessages(String.valueOf(page));
            }

            @Override
            public void onLoadMore() {
                page++;
                isRefresh = false;
                presenter.loadNewsMessages(String.valueOf(page));
            }

        });
        emptyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry resets page so that showData treats the result as a first page and
                // replaces the rows.
                page = 1;
                presenter.loadNewsMessages(String.valueOf(1));
            }
        });
    }

    @Override
    public void showData(List<NewsMessageModel> list) {
        // page 1 covers the initial load, refresh and retry. An empty first page hides the list
        // behind the empty view, with its text cleared.
        if (page == 1) {
            adapter.replaceMessages(list);
            if (list == null || list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setText("");
                recyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (list == null || list.size() == 0) {
                ToastHelper.showShort("");
            } else {
                adapter.appendMessages(list);
            }
        }
        Logger.log("before");
        // Both completion calls are made so that whichever indicator, load-more footer or refresh
        // header, is running stops.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        Logger.log("refreshComplete");
    }


    private NewsMessagePresenter presenter = new NewsMessagePresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detachView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showFailureMessage(String m) {
        // Only a failed first page replaces the list with the network-error view. Its text is the
        // retry target set up in initViews.
        if (page == 1) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.ic_net_error);
            emptyText.setText(R.string.net_error);
        } else {
            // Undoes the increment from onLoadMore, so the next load-more asks for the same page
            // again. For example, if page 3 fails, page becomes 2 and the next load-more requests
            // 3.
            page--;
        }
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        ToastHelper.showShort(m);
    }
}
