/*
 * Shows UserCollectModel rows in a paged list with pull-to-refresh, load-more at the end, and an
 * empty view whose text retries the load. Each fetch first sets loadType and then calls
 * presenter.loadUserCollect with pageIndex. The presenter answers through showData,
 * showFailureMessage or showErrorMessage. showData reads loadType to decide whether to append to
 * collectionList or replace it. On first use it builds the adapter, the wrapper and the load-more
 * helper, and it turns load-more off once a page is empty or the list stops short of the screen.
 * Adapter events come back through onBaseFragmentListener, which forwards them to the host
 * activity and opens GameActivity.
 */
package com.talvetro.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvetro.activity.GameActivity;
import com.talvetro.adapter.AdapterWrapper;
import com.talvetro.adapter.MyCollectionRecyclerViewAdapter;
import com.talvetro.aninterface.BaseFragment;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.DensityUtils;
import com.talvetro.baselibrary.display.ScreenUtil;
import com.talvetro.baselibrary.lazyviewpager.LazyFragmentPagerAdapter;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.helper.SwipeToLoadHelper;
import com.talvetro.model.UserCollectModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.presenter.UserCollectPresenter;
import com.talvetro.common.ToastHelper;
import com.talvetro.view.UserCollectView;
import com.talvetro.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseFragmentListener, LazyFragmentPagerAdapter.LazyLoadListener, UserCollectView,
        SwipeToLoadHelper.OnLoadMoreListener {
    /**
     * Handle returned by ButterKnife.bind in initView; onDestroyView calls unbind on it to null
     * the bound view fields.
     */
    Unbinder unbinder;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.list_view)
    EmptyRecyclerView listView;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    @BindView(R.id.empty_image)
    ImageView mEmptyImage;
    @BindView(R.id.empty_text)
    TextView mEmptyText;

    /**
     * Adapter, wrapper and load-more helper are created together in showData on the first reply
     * and stay null until then, which is why other methods null-check loadMoreHelper.
     */
    MyCollectionRecyclerViewAdapter adapter;
    AdapterWrapper adapterWrapper;
    SwipeToLoadHelper loadMoreHelper;
    private BaseFragmentListener listener;

    /**
     * Next page to request; it is reset to 1 for a first load or a refresh and raised only by a
     * non-empty reply, so after pages 1 and 2 both return rows, load-more asks for "3".
     */
    int pageIndex = 1;

    public static CollectionFragment newInstance() {
        CollectionFragment fragment = new CollectionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on every resume, including the return from GameActivity, and reloads page 1 as a first
     * load, so showData replaces the list rather than appending.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadType = -1;
        pageIndex = 1;
        presenter.loadUserCollect(String.valueOf(pageIndex), null);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collection_list;
    }

    @Override
    protected void initView(Bundle saveInstance) {
        unbinder = ButterKnife.bind(this, mRootView);
        listView.setEmptyView(emptyView);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Retries page 1 as a first load, the same request onResume makes.
        mEmptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadType = -1;
                pageIndex = 1;
                presenter.loadUserCollect(String.valueOf(pageIndex), null);
            }
        });
    }

    UserCollectPresenter presenter = new UserCollectPresenter();

    /**
     * Throws unless the host context implements BaseFragmentListener; the presenter gets this view
     * here, before any request is made.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.setView(this);
        if (context instanceof BaseFragmentListener) {
            listener = (BaseFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detachView();
        listener = null;
    }


    /**
     * Tells showData and showFailureMessage what the reply answers: 0 is set by onLoadMore, 1 by
     * onRefresh, and -1 by onResume and the retry tap.
     */
    private int loadType = -1;
    List<UserCollectModel> collectionList = new ArrayList<>();
    private boolean noMoreData = false;

    @Override
    public void showData(List<UserCollectModel> data) {
        // Case 0 appends: it ends the load-more spinner and re-enables the pull-to-refresh that
        // onLoadMore turned off. Case 1 ends the refresh spinner, drops the old rows and, for a
        // non-empty page, re-enables load-more. The default first load only drops the old rows. In
        // every branch, only a non-empty page advances pageIndex.
        switch (loadType) {
            case 0:
                loadMoreHelper.finishLoading();
                swipeRefreshLayout.setEnabled(true);
                noMoreData = data.size() == 0;
                if (noMoreData) {
                    Logger.debug("no more data");
                } else {
                    pageIndex++;
                }
                break;
            case 1:
                swipeRefreshLayout.setRefreshing(false);
                collectionList.clear();
                noMoreData = data.size() == 0;
                if (noMoreData) {
                    Logger.debug("no more data");
                } else {
                    if (loadMoreHelper != null) {
                        loadMoreHelper.setLoadMoreEnabled(true);
                    }
                    pageIndex++;
                }

                break;
            default:
                collectionList.clear();
                noMoreData = data.size() == 0;
                if (noMoreData) {
                    Logger.debug("no more data");
                } else {
                    pageIndex++;
                }
                break;
        }
        collectionList.addAll(data);
        // A list view with no adapter, as after its view is rebuilt, gets a fresh chain around
        // collectionList; otherwise the existing adapter takes the list and the wrapper redraws.
        if (adapter == null || listView.getAdapter() == null) {
            adapter = new MyCollectionRecyclerViewAdapter(mContext, collectionList, this);
            adapterWrapper = new AdapterWrapper(adapter);
            loadMoreHelper = new SwipeToLoadHelper(listView, adapterWrapper);
            loadMoreHelper.setOnLoadMoreListener(this);
            listView.setAdapter(adapterWrapper);
        } else {
            adapter.setData(collectionList);
            adapterWrapper.notifyDataSetChanged();
        }
        //判断是否撑满屏幕
        boolean attackScreen = (listView.getBottom() + DensityUtils.dpToPx(44.0F) + DensityUtils.dpToPx(46.0F)) > ScreenUtil.getScreenHeight(getContext());
        Logger.debug("tabHeight=" + DensityUtils.dpToPx(44.0F));
        Logger.debug("listviewBottom=" + listView.getBottom());
        Logger.debug("bottomHeight=" + DensityUtils.dpToPx(46.0F));
        Logger.debug("screenHeight=" + ScreenUtil.getScreenHeight(getContext()));
        // Replaces the flag set in the switch: load-more is turned off when the page was empty or
        // when the list bottom plus 44 dp and 46 dp does not pass the screen height. For example,
        // with a 1500 px bottom, the two amounts at 270 px and a 1920 px screen, 1770 is not above
        // 1920, so load-more stops.
        noMoreData = data.size() == 0 || !attackScreen;
        if (noMoreData) {
            Logger.debug("no more data");
            loadMoreHelper.setLoadMoreEnabled(false);
        }
    }

    /**
     * Hides the list and shows the empty view with the ic_net_error image and net_error text, and
     * tapping that text retries page 1. A failed load-more also ends its spinner and re-enables
     * pull-to-refresh. The toast shows only when AvgUtil.isLogin is true.
     */
    @Override
    public void showFailureMessage(String errMsg) {
        Logger.debug("collect showFailureMessage:" + errMsg);
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        mEmptyImage.setImageResource(R.drawable.ic_net_error);
        mEmptyText.setText(R.string.net_error);
        swipeRefreshLayout.setRefreshing(false);
        if (loadType == 0 && loadMoreHelper != null) {
            loadMoreHelper.finishLoading();
            swipeRefreshLayout.setEnabled(true);
        }
        if (AvgUtil.isLogin()) {
            ToastHelper.showShort(errMsg);
        }
    }

    /**
     * Only toasts, and only when AvgUtil.isLogin is true; unlike showFailureMessage it leaves
     * spinners and load-more state as they are.
     */
    @Override
    public void showErrorMessage() {
        Logger.debug("collect showErrorMessage");
        if (AvgUtil.isLogin()) {
            ToastHelper.showShort(getString(R.string.network_anomaly));

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Invoked by SwipeToLoadHelper; pull-to-refresh stays off until showData case 0 or
     * showFailureMessage turns it back on.
     */
    @Override
    public void onLoadMore() {
        Logger.debug("load collect");
        if (!noMoreData) {
            swipeRefreshLayout.setEnabled(false);
            loadType = 0;
            presenter.loadUserCollect(String.valueOf(pageIndex), null);
        }
    }


    /**
     * Load-more is off while the refresh runs; showData case 1 turns it back on if the refreshed
     * page has rows.
     */
    @Override
    public void onRefresh() {
        Logger.debug("refresh collect");
        if (loadMoreHelper != null) {
            loadMoreHelper.setLoadMoreEnabled(false);
        }
        loadType = 1;
        pageIndex = 1;
        presenter.loadUserCollect(String.valueOf(pageIndex), null);
    }

    /**
     * Every event reaches the host activity first. A UserCollectModel then records a tracking
     * event with its game title and opens GameActivity with the game's id in the "gameId" extra.
     */
    @Override
    public void onBaseFragmentListener(Object object) {
        listener.onBaseFragmentListener(object);
        if (object instanceof UserCollectModel) {
            UserCollectModel data = (UserCollectModel) object;
            EventTracker.getInstance().onEvent("avg_event_0015", data.gameData.title, "收藏", "");
            Intent intent = new Intent(getActivity(), GameActivity.class);
            intent.putExtra("gameId", data.gameData.gameId);
            Logger.debug("gameId=" + data.gameData.gameId);
            startActivity(intent);
        }
    }
}
