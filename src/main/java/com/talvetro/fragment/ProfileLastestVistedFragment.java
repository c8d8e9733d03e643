/*
 * Lists a user's recently visited items in a two-column grid, with pull-to-refresh and paged
 * load-more fetched through UserHistoryPresenter2. The host must be a ProfileActivity: when its
 * mType is 1, the one-argument request is used; otherwise its mId is sent too. page holds the last
 * requested page. showData replaces the list on page 1 and appends on later pages, and
 * showFailureMessage steps page back so that the next load-more asks for the same page again.
 */
package com.talvetro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetro.activity.ProfileActivity;
import com.talvetro.adapter.ProfileLastestVistedRvAdpter;
import com.talvetro.aninterface.BaseFragment;
import com.talvetro.avg_android.R;
import com.talvetro.model.ProfileUserHistoryModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.presenter.UserHistoryPresenter2;
import com.talvetro.common.ToastHelper;
import com.talvetro.view.ProfileHistoryView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProfileLastestVistedFragment
        extends BaseFragment
        implements ProfileHistoryView {

    /**
     * 1-based page number, sent to the presenter as a string; it is changed before each request,
     * so callbacks read it as the page that was just requested.
     */
    private int                           page = 1;
    private boolean                       isRefresh = true;
    List<ProfileUserHistoryModel>         list      = new ArrayList<>();
    private XRecyclerView                 recyclerView;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private ProfileLastestVistedRvAdpter  adapter;
    private  UserHistoryPresenter2 presenter  = new UserHistoryPresenter2();

    public static  ProfileLastestVistedFragment newInstance() {
        ProfileLastestVistedFragment fragment = new  ProfileLastestVistedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile_visited_lastest;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = (XRecyclerView) mRootView.findViewById(R.id.rv);
        emptyView = mRootView.findViewById(R.id.empty_view);
        emptyImage = (ImageView) mRootView.findViewById(R.id.empty_image);
        emptyText = (TextView) mRootView.findViewById(R.id.empty_text);

        initRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager =new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        adapter =new ProfileLastestVistedRvAdpter(mContext);
        recyclerView.setAdapter(adapter);
        // The cast requires the host activity to be a ProfileActivity; mType 1 uses the
        // one-argument request, and any other value also passes mId.
        if (((ProfileActivity)getActivity()).mType==1){
            presenter.getUserHistory(String.valueOf(page));
        }else {
            presenter.getUserHistory(String.valueOf(page),((ProfileActivity)getActivity()).mId);
        }

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes showData take the replace branch for the refreshed result.
                page =1;
                isRefresh =true;
                if (((ProfileActivity)getActivity()).mType==1){
                    presenter.getUserHistory(String.valueOf(page));
                }else {
                    presenter.getUserHistory(String.valueOf(page),((ProfileActivity)getActivity()).mId);
                }

            }

            @Override
            public void onLoadMore() {
                // Example: after page 2 has loaded, load-more requests "3"; if that fails,
                // showFailureMessage sets page back to 2, so the next load-more requests "3"
                // again.
                page++;
                isRefresh =false;
                if (((ProfileActivity)getActivity()).mType==1){
                    presenter.getUserHistory(String.valueOf(page));
                }else {
                    presenter.getUserHistory(String.valueOf(page),((ProfileActivity)getActivity()).mId);
                }

            }
        });

    }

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


    //数据回调
    @Override
    public void showData(List<ProfileUserHistoryModel> data) {
        // Page 1 replaces the adapter contents; an empty or null first page swaps the grid for the
        // empty view. A later page adds rows only when it has data, and otherwise shows a toast.
        if (page == 1) {
            adapter.refreshModels(data);
            if (data == null || data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setText("");
                recyclerView.setVisibility(View.GONE);
            }
        } else if (data != null && data.size() != 0) {
            adapter.appendModels(data);
        } else {
            ToastHelper.showShort("");
        }
        // Both completion calls are made because the callback does not know whether a refresh or a
        // load-more started the request.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    @Override
    public void showFailureMessage(String errorMsg) {
        // The page > 1 guard keeps page at 1 when a first load or refresh fails.
        if (page > 1) page--;
        if (AvgUtil.isLogin()) {
            ToastHelper.showShort(errorMsg);
        }
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

}
