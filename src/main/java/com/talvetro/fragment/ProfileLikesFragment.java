/*
 * Shows a user's liked games in a two-column grid, with pull-to-refresh and paged load-more
 * fetched through GameCollectionPresenter. The host must be a ProfileActivity: when its mType is
 * 1, the one-argument request is used; otherwise its mId is sent too. page holds the last
 * requested page. showData replaces the list on page 1 and appends later pages, and
 * showFailureMessage steps page back so that a failed load-more is retried with the same number.
 */
package com.talvetro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetro.activity.ProfileActivity;
import com.talvetro.adapter.ProfileLikesRvAdapter;
import com.talvetro.aninterface.BaseFragment;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.GameCollectionModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.presenter.GameCollectionPresenter;
import com.talvetro.common.ToastHelper;
import com.talvetro.view.GameCollectionView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProfileLikesFragment
        extends BaseFragment implements GameCollectionView {

    XRecyclerView recyclerView;
    View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * 1-based page number, sent as a string; it is updated before each request, so showData and
     * showFailureMessage read it as the page just requested.
     */
    private int page = 1;
    private boolean isRefresh = true;
    List<GameCollectionModel> list  = new ArrayList<>();
    private ProfileLikesRvAdapter adapter;

    private GameCollectionPresenter presenter = new GameCollectionPresenter();

    public static ProfileLikesFragment newInstance() {
        ProfileLikesFragment fragment = new ProfileLikesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // Reuses the recently-visited layout, so the same ids rv, empty_view, empty_image and
        // empty_text are looked up in initView.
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

    private void initRecyclerView() {
        GridLayoutManager layoutManager =new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter =new ProfileLikesRvAdapter(mContext);
        recyclerView.setAdapter(adapter);

        // The cast requires the host to be a ProfileActivity; when mType is not 1, mId selects
        // whose likes are loaded.
        if (((ProfileActivity)getActivity()).mType ==1){
            presenter.getGameCollection(String.valueOf(page));
        }else {
            presenter.getGameCollection(String.valueOf(page),((ProfileActivity)getActivity()).mId);
        }


        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Resetting to 1 routes the refreshed result into the replace branch of showData.
                page =1;
                isRefresh =true;
                if (((ProfileActivity)getActivity()).mType ==1){
                    presenter.getGameCollection(String.valueOf(page));
                }else {
                    presenter.getGameCollection(String.valueOf(page),((ProfileActivity)getActivity()).mId);
                }
            }

            @Override
            public void onLoadMore() {
                // Example: with page 3 loaded, load-more asks for "4"; if it fails, page goes back
                // to 3 and the next load-more asks for "4" again.
                page++;
                isRefresh =false;
                if (((ProfileActivity)getActivity()).mType ==1){
                    presenter.getGameCollection(String.valueOf(page));
                }else {
                    presenter.getGameCollection(String.valueOf(page),((ProfileActivity)getActivity()).mId);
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
    public void showData(List<GameCollectionModel> data) {
        // On page 1 the adapter contents are replaced, and an empty or null result hides the grid
        // behind the empty view; unlike the visited list, emptyText is left unchanged. Later pages
        // append only when they have data.
        if (page ==1){
            adapter.replaceModels(data);
            if (data == null || data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }else if (data!=null&&data.size()!=0){
            adapter.appendModels(data);
        }else {
            ToastHelper.showShort("");
        }
        // Both spinners are stopped, whichever kind of load started the request.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    @Override
    public void showFailureMessage(String errorMsg) {
        // The page > 1 guard keeps page at 1 when the first page fails.
        if (page > 1) page--;
        if (AvgUtil.isLogin()) {
            ToastHelper.showShort(errorMsg);
        }
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    @Override
    public void showErrorMessage() {
        Logger.log("recomment showErrorMessage");
        if (AvgUtil.isLogin()) {
            showToast(getString(R.string.network_anomaly));
        }
    }

}
