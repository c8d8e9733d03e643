/*
 * Shows the user's play history as a paged list with pull-to-refresh and scroll-to-load-more,
 * fetching pages through UserHistoryPresenter, which reports back through showData,
 * showFailureMessage or showErrorMessage. Before each request, requestType records which kind of
 * load is in flight so that showData can stop the right indicator and decide whether to replace or
 * append rows. The page field holds the next page to ask for and advances only when a non-empty
 * page arrives. The adapter, its wrapper and the load-more helper are built when the first data
 * arrives. Taps on history items arrive through onBaseFragmentListener, which replays a chapter in
 * UnityActivity or opens GameActivity.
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

import com.google.gson.Gson;
import com.talvetro.activity.GameActivity;
import com.talvetro.activity.UnityActivity;
import com.talvetro.adapter.AdapterWrapper;
import com.talvetro.adapter.MyHistoryRecycleViewAdapter;
import com.talvetro.aninterface.BaseFragment;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.DensityUtils;
import com.talvetro.baselibrary.display.ScreenUtil;
import com.talvetro.baselibrary.lazyviewpager.LazyFragmentPagerAdapter;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.helper.SwipeToLoadHelper;
import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.UserHistoryModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.presenter.UserHistoryPresenter;
import com.talvetro.common.ToastHelper;
import com.talvetro.view.UserHistoryView;
import com.talvetro.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseFragmentListener, LazyFragmentPagerAdapter.LazyLoadListener, UserHistoryView, SwipeToLoadHelper.OnLoadMoreListener {
    /**
     * Set by ButterKnife.bind in initViews and released in onDestroyView, which nulls every bound
     * view field.
     */
    Unbinder unbinder;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    /**
     * Stays null until the first showData builds it. The same holds for wrapperAdapter and
     * loadHelper, which is why onRefresh and the refresh branch of showData check loadHelper for
     * null first.
     */
    MyHistoryRecycleViewAdapter historyAdapter;
    AdapterWrapper wrapperAdapter;
    SwipeToLoadHelper loadHelper;

    @BindView(R.id.history_list)
    EmptyRecyclerView historyList;

    private BaseFragmentListener listener;
    /**
     * Filled in openChapter's success callback and read later by the nested Unity callback when it
     * builds the launch intent.
     */
    private String chapterJson, bookJson;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * One-based number of the next page to request. It is reset to 1 on resume, refresh and retry,
     * and incremented only after a non-empty page is shown.
     */
    int page = 1;
    /**
     * The list passed to the adapter. Refresh and initial loads clear it before adding rows, while
     * load-more only appends.
     */
    List<UserHistoryModel> historyData = new ArrayList<>();

    public static MyHistoryFragment newInstance() {
        MyHistoryFragment fragment = new MyHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1 as an initial load, so showData takes the default
        // branch and replaces whatever rows were shown.
        requestType = -1;
        page = 1;
        presenter.loadUserHistory(String.valueOf(page), null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.log("isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_list;
    }

    @Override
    protected void initViews(Bundle inState) {
        // Binding must come before the lines below, which use the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        emptyText.setText(R.string.history_empty_view_desc);
        historyList.setEmptyView(emptyView);
        historyList.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Created with the fragment so that it already exists when onAttach attaches this view to it.
     */
    private UserHistoryPresenter presenter = new UserHistoryPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.attachView(this);
        // The host activity must implement BaseFragmentListener because every item event is
        // forwarded to it. Any other host fails fast here.
        if (context instanceof BaseFragmentListener) {
            this.listener = (BaseFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reverses onAttach by detaching the presenter and dropping the host reference.
        presenter.detachView();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void showData(List<UserHistoryModel> data) {
        // requestType selects the branch: 0 for load-more, 1 for pull-to-refresh, and anything
        // else (-1) for the initial load.
        switch (requestType) {
            // 上拉加载
            case 0:
                loadHelper.finishLoading();
                // Turns pull-to-refresh back on, since onLoadMore turned it off while the page was
                // loading.
                swipeRefreshLayout.setEnabled(true);
                noMoreData = data.size() == 0;
                if (noMoreData) {
                    Logger.log("no more data");
                } else {
                    page++;
                }
                break;

            // 下拉刷新
            case 1:
                swipeRefreshLayout.setRefreshing(false);
                // A refresh starts over from page 1, so the old rows are dropped before the new
                // page is added below.
                historyData.clear();
                noMoreData = data.size() == 0;
                if (noMoreData) {
                    Logger.log("no more data");
                } else {
                    // Turns load-more back on, since onRefresh turned it off. The helper may not
                    // exist yet if no data has been shown.
                    if (loadHelper != null)
                        loadHelper.setLoadMoreEnabled(true);
                    page++;
                }
                break;

            // 初始加载
            default:
                historyData.clear();
                noMoreData = data.size() == 0;
                if (noMoreData) {
                    Logger.log("no more data");
                } else {
                    page++;
                }
                break;
        }

        // Appends in every branch. After the clears in the refresh and initial branches, this has
        // the effect of replacing the rows.
        historyData.addAll(data);

        // A null list adapter also triggers a rebuild, for example after the view is recreated and
        // initViews binds a fresh EmptyRecyclerView that has no adapter.
        if (historyAdapter == null || historyList.getAdapter() == null) {
            historyAdapter = new MyHistoryRecycleViewAdapter(getActivity(), historyData, this);
            wrapperAdapter = new AdapterWrapper(historyAdapter);
            this.loadHelper = new SwipeToLoadHelper(historyList, wrapperAdapter);
            loadHelper.setOnLoadMoreListener(this);
            historyList.setAdapter(wrapperAdapter);
        } else {
            historyAdapter.setItems(historyData);
            wrapperAdapter.notifyDataSetChanged();
        }

        // Decides whether the list reaches past the screen. For instance, with 44dp at 132px, 46dp
        // at 138px, a list bottom of 1500 and a screen of 1920, the sum is 1770. That is not
        // greater than 1920, so the list counts as fitting.
        int tabHeight = DensityUtils.dpToPx(44.0F);
        int listviewBottom = historyList.getBottom();
        int bottomHeight = DensityUtils.dpToPx(46.0F);
        int screenHeight = ScreenUtil.getScreenHeight(getContext());
        boolean listOverflow = tabHeight + listviewBottom + bottomHeight > screenHeight;
        Logger.log("tabHeight=" + tabHeight);
        Logger.log("listviewBottom=" + listviewBottom);
        Logger.log("bottomHeight=" + bottomHeight);
        Logger.log("screenHeight=" + screenHeight);

        // Replaces the flags set in the switch. Load-more is switched off when the page came back
        // empty or when the content does not overflow the screen.
        noMoreData = data.size() == 0 || !listOverflow;
        if (noMoreData) {
            Logger.log("no more data");
            loadHelper.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void showFailureMessage(String m) {
        Logger.log("history showFailureMessage:" + m);
        ToastHelper.showShort(m);
        // Swaps the list for the empty view with a network-error image and text. Tapping the text
        // retries as a fresh initial load from page 1.
        emptyView.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
        emptyImage.setImageResource(R.drawable.ic_net_error);
        emptyText.setText(R.string.net_error);
        emptyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestType = -1;
                page = 1;
                presenter.loadUserHistory(String.valueOf(MyHistoryFragment.this.page), null);
            }
        });
        // Stops whichever indicator is running. page is left as it was because it only advances on
        // success, so a retried load-more asks for the same page.
        swipeRefreshLayout.setRefreshing(false);
        if (requestType == 0 && loadHelper != null) {
            loadHelper.finishLoading();
            swipeRefreshLayout.setEnabled(true);
        }

        boolean isLogin = AvgUtil.isLogin();
        if (isLogin)
            ToastHelper.showShort(m);

    }

    @Override
    public void showErrorMessage() {
        Logger.log("history showErrorMessage");
        // The network-anomaly toast is shown only to logged-in users.
        boolean isLogin = AvgUtil.isLogin();
        if (isLogin)
            ToastHelper.showShort(getString(R.string.network_anomaly));
    }

    // 0 - 上拉加载; 1 - 下拉刷新; -1 - 初始加载
    private int requestType = -1;
    /**
     * Gates onLoadMore. It is recomputed by every showData and stays true while the last page was
     * empty or the list fits on screen.
     */
    private boolean noMoreData = false;

    @Override
    public void onLoadMore() {
        Logger.log("load history");
        if (!noMoreData) {
            // Pull-to-refresh is disabled while the next page loads so that a refresh cannot
            // overlap it. The refresh is re-enabled in showData or showFailureMessage.
            swipeRefreshLayout.setEnabled(false);
            requestType = 0;
            // page already holds the next page number because showData advanced it.
            presenter.loadUserHistory(String.valueOf(page), null);
        }
    }

    @Override
    public void onRefresh() {
        Logger.log("refresh history");
        // Load-more is disabled for the duration of the refresh. The refresh branch of showData
        // enables it again.
        if (loadHelper != null)
            loadHelper.setLoadMoreEnabled(false);
        requestType = 1;
        page = 1;
        presenter.loadUserHistory(String.valueOf(page), null);
    }

    @Override
    public void onBaseFragmentListener(Object item) {
        // Every event goes to the host first. Only HistoryEvent items are then handled here, and
        // actions other than the two below are ignored.
        listener.onBaseFragmentListener(item);

        if (item instanceof MyHistoryRecycleViewAdapter.HistoryEvent) {
            UserHistoryModel model = ((MyHistoryRecycleViewAdapter.HistoryEvent) item).model;
            String action = ((MyHistoryRecycleViewAdapter.HistoryEvent) item).action;

            if ("replay".equals(action)) {
                openChapter(model.gameData.gameId, model.userData.chapterId, model.gameData.title);
            } else if ("intoGame".equals(action)) {
                // Records a tracking event with the game title before opening the game screen with
                // its gameId extra.
                EventTracker.getInstance().trackEvent("avg_event_0015", model.gameData.title, "", "");
                Intent intent = new Intent(getActivity(), GameActivity.class);
                intent.putExtra("gameId", model.gameData.gameId);
                Logger.log("gameId=" + model.gameData.gameId);
                startActivity(intent);
            }
        }
    }

    /**
     * Loads every chapter of the game and serializes the one whose id matches chapterId, plus the
     * whole chapter list, to JSON. It then asks UnityActivity.startChapter in "play" mode for the
     * chapter detail and, on success, launches UnityActivity with the chapter, book, detail and
     * title extras. The error and failure callbacks are empty, so a failed load leaves the screen
     * unchanged.
     */
    private void openChapter(String gameId, final String chapterId, final String title) {
        ModelFactory.createModel("com.talvetro.model.GameChaptersModel")
                .params(gameId)
                .execute(new RequestCallback2<List<GameChaptersModel>>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<GameChaptersModel> data) {

                        Gson gson = new Gson();
                        for (GameChaptersModel m : data) {
                            if (m.id.equals(chapterId)) {
                                chapterJson = gson.toJson(m);
                            }
                        }
                        bookJson = gson.toJson(data);

                        new UnityActivity().startChapter(chapterJson, "play", new UnityActivity.ChapterCallback() {
                                    @Override
                                    public void onSuccess(String chapterDetail) {
                                        Intent intent = new Intent(getActivity(), UnityActivity.class);
                                        intent.putExtra("chapter", chapterJson);
                                        intent.putExtra("book", bookJson);
                                        intent.putExtra("chapterDetail", chapterDetail);
                                        intent.putExtra("bookName", title);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(String error) {

                                    }
                                }
                        );

                    }

                    @Override
                    public void onError(String m) {
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }
}
