/*
 * Shows system news in a paged XRecyclerView, with the same paging scheme as the comment list. The
 * first page is requested during view setup, refresh resets page to 1, and load-more increments
 * page before requesting. The page number decides whether a result replaces the rows or is
 * appended, and a failed later page is rolled back so that the next load-more retries it. The
 * presenter is attached in onAttach and detached in onDetach.
 */
package com.talvetro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetro.adapter.NewsSysRvAdapter;
import com.talvetro.aninterface.BaseFragment;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.NewsSysListModel;
import com.talvetro.model.NewsSysModel;
import com.talvetro.presenter.NewsSysPresenter;
import com.talvetro.common.ToastHelper;
import com.talvetro.view.NewsSysView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsSysFragment extends BaseFragment implements NewsSysView {


    private XRecyclerView recyclerView;
    private NewsSysRvAdapter adapter;
    private ImageView emptyImage;
    private TextView emptyText;
    private View emptyView;

    public static NewsSysFragment newInstance() {
        NewsSysFragment fragment = new NewsSysFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_sys;
    }

    /**
     * Number of the page most recently requested. It is incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int page = 1;
    private boolean isRefresh = true;
    List<NewsSysModel> newsList = new ArrayList<>();

    @Override
    protected void initViews(Bundle inState) {
        recyclerView = rootView.findViewById(R.id.rv);
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyImage = rootView.findViewById(R.id.empty_image);
        emptyText = rootView.findViewById(R.id.empty_text);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        adapter = new NewsSysRvAdapter(context);
        recyclerView.setAdapter(adapter);
        // Requests page 1 directly, which matches page's initial value, so showData treats the
        // answer as a first page.
        presenter.loadNewsSysList(String.valueOf(1));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                presenter.loadNewsSysList(String.valueOf(page));
            }

            @Override
            public void onLoadMore() {
                page++;
                isRefresh = false;
                presenter.loadNewsSysList(String.valueOf(page));
            }
        });

        emptyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry resets page so that the result replaces the rows instead of being
                // appended.
                page = 1;
                presenter.loadNewsSysList(String.valueOf(1));
            }
        });
    }


    @Override
    public void showData(NewsSysListModel model) {
        // A missing data array becomes an empty list. Arrays.asList never returns null, so list is
        // never null in the checks below.
        List<NewsSysModel> list = Arrays.asList(model.getData() == null ? new NewsSysModel[0] : model.getData());

        // page 1 results replace the rows. If that page is empty, the empty view is shown with
        // blank text in place of the list.
        if (page == 1) {
            adapter.replaceItems(list);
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
                adapter.appendItems(list);
            }
        }
        Logger.log("before");
        // Both indicators are completed whichever one started the request.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();

    }

    private NewsSysPresenter presenter = new NewsSysPresenter();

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
    public void showFailureMessage(String m) {
        if (page == 1) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.ic_net_error);
            emptyText.setText(R.string.net_error);
        } else {
            // Restores the page from before the failed load-more. For example, a failed page 4
            // sets page back to 3, so the next load-more requests 4 again.
            page--;
        }
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        ToastHelper.showShort(m);
    }
}
