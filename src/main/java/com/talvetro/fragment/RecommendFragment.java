/*
 * Shows a horizontal, snap-to-item list of recommended games, loaded page by page through
 * HomePresenter, which calls back into the HomeIndexView methods here. A load starts on resume, on
 * pull-to-refresh, on a tap on the error text, and when scrolling stops at the last item. Each of
 * these sets or advances page before calling loadHomeIndex, and showData reads page to decide
 * whether to replace or append. Item events from the adapter arrive in onBaseFragmentListener, are
 * passed on to the host activity, and then start a like request, a detail screen or a game launch.
 * A GuideHandler message posted after each load shows an overlay over the first item until the
 * user dismisses it.
 */
package com.talvetro.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.talvetro.activity.ChapterSelectActivity;
import com.talvetro.activity.GameActivity;
import com.talvetro.activity.SearchActivity;
import com.talvetro.activity.UnityActivity;
import com.talvetro.adapter.MyRecommendRecyclerViewAdapter;
import com.talvetro.aninterface.BaseFragment;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.path.FolderNames;
import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PackageUtils;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.baselibrary.lazyviewpager.LazyFragmentPagerAdapter;
import com.talvetro.bean.JxbBean;
import com.talvetro.common.ToastHelper;
import com.talvetro.presenter.HomePresenter;
import com.talvetro.view.HomeIndexView;
import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.HomeIndexModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.utils.cos.ChapterDownloadTask;
import com.talvetro.utils.DownloadChapterUtils;
import com.talvetro.widget.GuideView;
import com.talvetro.widget.customswipe.SwipeRefreshLayout;
import com.talvetro.widget.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link BaseFragmentListener} interface.
 */
public class RecommendFragment extends BaseFragment
        implements BaseFragmentListener, LazyFragmentPagerAdapter.LazyLoadListener, HomeIndexView,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Item of the most recent adapter event. showPraiseResult, showMoreData and startGame all read
     * it, so it must be set before the presenter's reply arrives.
     */
    private HomeIndexModel selectedModel;

    private MyRecommendRecyclerViewAdapter adapter;
    /*views*/
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRv;
    Unbinder unbinder;
    @BindView(R.id.empty_image)
    ImageView mEmptyImage;
    @BindView(R.id.empty_text)
    TextView mEmptyText;
    @BindView(R.id.empty_view)
    View mEmptyView;
    private BaseFragmentListener listener;
    /**
     * 1-based page number sent to loadHomeIndex. showData treats page 1 as a full replace, so
     * every reload path sets it back to 1 before calling.
     */
    private int page = 1;
    /**
     * A reply shorter than this marks the last page; e.g. 7 items against a size of 10 sets
     * lastPageReached.
     */
    private int pageSize = 10;
    /**
     * Blocks loadNextPageIfNeeded from asking for more; every showData sets it again.
     */
    private boolean lastPageReached = false;
    private List<HomeIndexModel> models;
    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * creates the fragment, and showGuide runs on that thread.
     */
    private GuideHandler guideHandler = new GuideHandler();

    /**
     * Kept in a field so the dismiss and target-click listeners, which are made before build()
     * returns, can reach the built guide and hide it.
     */
    private GuideView guideView;

    /**
     * Message what 1 means show the guide. showData posts it with a delay, and onPause or a hidden
     * page removes it, so a pending overlay is dropped when the fragment goes out of view.
     */
    private class GuideHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showGuide();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Gets this fragment as its view in onAttach and loses it in onDetach; replies are delivered
     * through the HomeIndexView methods below.
     */
    private HomePresenter presenter = new HomePresenter();
    /**
     * Created in startGame only when a background chapter download is needed, and shut down in
     * onDestroyView; it stays null when no such download ran.
     */
    private ExecutorService executor;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public RecommendFragment() {
    }

    /**
     * The argument Bundle is empty, and nothing in this class reads it.
     */
    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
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
        // Reloads from page 1 on every resume, so coming back from a game or detail screen
        // replaces the list instead of appending to it.
        page = 1;
        presenter.loadHomeIndex(String.valueOf(page), String.valueOf(pageSize));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending guide so the overlay is not built while the fragment is paused.
        guideHandler.removeMessages(1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.log("isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible again does not repost the guide; only the next showData does.
        if (!isVisibleToUser) {
            guideHandler.removeMessages(1);
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_recomment_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        /*views*/
        Logger.log("initAllMembersView");
        // Fills the @BindView fields through RecommendFragment_ViewBinding. They are null before
        // this runs and again after onDestroyView unbinds them, which is what showData and
        // showMoreFailure check through mRv.
        unbinder = ButterKnife.bind(this, mRootView);
        // 下拉刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRootView.findViewById(R.id.search_tv).setOnClickListener(v -> startActivity(new Intent(mContext, SearchActivity.class)));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv.setLayoutManager(layoutManager);

        // Makes one item settle in place after a fling; both overrides only delegate to
        // PagerSnapHelper.
        PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Nullable
            @Override
            public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                return super.findSnapView(layoutManager);
            }

            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            }
        };
        snapHelper.attachToRecyclerView(mRv);

        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 20-pixel gap on the left of every item; the value is raw pixels, not dp.
                outRect.set(20, 0, 0, 0);
            }
        });
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Paging is checked only once scrolling comes to rest, so it runs once per
                        // settled scroll rather than on every scroll frame.
                        loadNextPageIfNeeded();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mEmptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry from the error view starts again from the first page.
                page = 1;
                presenter.loadHomeIndex(String.valueOf(page), String.valueOf(pageSize));
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view is set here, before onResume issues the first load, so the reply can reach
        // showData.
        presenter.setView(this);
        if (context instanceof BaseFragmentListener) {
            listener = (BaseFragmentListener) context;
        } else {
            // The host must implement BaseFragmentListener because every item event is forwarded
            // to it; any other host makes attaching fail.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, so a presenter reply that arrives later finds mRv null and
        // returns early.
        unbinder.unbind();
        if (executor != null) {
            // shutdown lets a running chapter download finish but accepts no new task.
            executor.shutdown();
        }
    }

    @Override
    public void showData(List<HomeIndexModel> models) {
        // A reply after onDestroyView finds the views unbound; the next view reloads on resume.
        if (mRv == null) {
            return;
        }
        Logger.log(models.toString());
        Logger.log("home size = " + models.size());
        // Stops the pull-to-refresh spinner and swaps the error view back out for the list.
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyView.setVisibility(View.GONE);
        mRv.setVisibility(View.VISIBLE);
        // Holds every item the adapter shows: page 1 replaces them, a later page is added.
        if (page == 1 || this.models == null) {
            this.models = new ArrayList<>(models);
        } else {
            this.models.addAll(models);
        }
        if (adapter == null) {
            // The first reply creates the adapter with the received page, and later replies reuse
            // it.
            adapter = new MyRecommendRecyclerViewAdapter(mContext, models, this);
            mRv.setAdapter(adapter);
        } else {
            // After the view is rebuilt, the new RecyclerView has no adapter, so the kept adapter
            // is attached again.
            if (mRv.getAdapter() == null) {
                mRv.setAdapter(adapter);
            }
            if (page == 1) {
                Logger.log("刷新数据");
                adapter.setItems(models);
            } else {
                Logger.log("更新了 " + models.size() + " 条目数据");
                adapter.appendItems(models);
            }

        }


        // load state: 0 idle, 1 loading, 2 no more data
        if (models.size() < pageSize) {
            // Example: page 2 returns 10 items with a size of 10, so the state is 0 and more pages
            // may follow; page 3 returns 4 items, so the state becomes 2 and further loads stop.
            // An empty reply also counts as the last page.
            lastPageReached = true;
            adapter.setLoadState(2);
        } else {
            lastPageReached = false;
            adapter.setLoadState(0);
        }

        // Posted one second later so the first row is laid out before showGuide looks for it.
        guideHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void showFailureMessage(String msg) {
        // A general failure shows the same error view as a failed page load.
        showMoreFailure(msg);
    }

    @Override
    public void showPraiseResult(String msg) {
        // msg is the new like state as a number string: it is stored as the user's like flag, "1"
        // adds one to the count, and any other value takes one away. Integer.parseInt throws
        // NumberFormatException if msg is not a number.
        Logger.log("点赞成功啦");
        // Finds the row whose game id matches the selected item and redraws it, passing the model
        // as the change payload.
        for (int i = 0; i < models.size(); i++) {
            if (TextUtils.equals(models.get(i).gameId, selectedModel.gameId)) {
                selectedModel.user.praise = Integer.parseInt(msg);
                if ("1".equals(msg)) {
                    selectedModel.praise++;
                } else {
                    selectedModel.praise--;
                }
                adapter.notifyItemChanged(i, selectedModel);
            }
        }
    }

    @Override
    public void showMoreData(List<GameChaptersModel> models) {
        // Picks the chapter whose id equals the user's playing chapter; with several matches the
        // last one wins.
        GameChaptersModel playingChaptersModel = null;
        for (GameChaptersModel model : models) {
            if (TextUtils.equals(selectedModel.getUser().getPlaying(), model.getId())) {
                playingChaptersModel = model;
            }
        }
        if (playingChaptersModel == null) {
            // With no match the first chapter is used, which throws if the list is empty.
            playingChaptersModel = models.get(0);
        }
        EventTracker.getInstance().onEvent("avg_event_0033", selectedModel.title, playingChaptersModel.title, "首页");
        // The chosen chapter and the whole chapter list are turned into JSON for UnityActivity.
        // Once the chapter details come back in onSuccess, the player screen starts with both, the
        // details and the book title.
        final Gson gson = new Gson();
        final String chapterJson = gson.toJson(playingChaptersModel);
        final String bookJson = gson.toJson(models);
        new UnityActivity().startChapter(chapterJson, "play", new UnityActivity.ChapterCallback() {
            @Override
            public void onSuccess(String chapterDetail) {
                Intent intent = new Intent(getActivity(), UnityActivity.class);
                intent.putExtra("chapter", chapterJson);
                intent.putExtra("book", bookJson);
                intent.putExtra("chapterDetail", chapterDetail);
                intent.putExtra("bookName", selectedModel.title);
                startActivity(intent);
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });

    }

    @Override
    public void showMoreFailure(String msg) {
        // A reply after the views are unbound is ignored.
        if (mRv == null) {
            return;
        }
        mEmptyView.setVisibility(View.VISIBLE);
        mRv.setVisibility(View.GONE);
        mEmptyImage.setImageResource(R.drawable.ic_net_error);
        mEmptyText.setText(R.string.net_error);
        // Replaces the list with the network-error view; the toast with msg appears only for
        // logged-in users.
        if (AvgUtil.isLogin())
            ToastHelper.showShort(msg);
    }

    @Override
    public void showErrorMessage() {
        Logger.log("recomment showErrorMessage");
    }

    @Override
    public void onRefresh() {
        Logger.log("refresh recommend");
        // Pull-to-refresh always goes back to the first page.
        page = 1;
        presenter.loadHomeIndex(String.valueOf(page), String.valueOf(pageSize));
    }

    /**
     * Asks for the next page only when the last adapter position is visible, rows are laid out and
     * no short page has come back. Example: with an item count of 10 the last visible position
     * must be 9; page then goes from 1 to 2 and the footer shows state 1 until showData sets it
     * again.
     */
    public void loadNextPageIfNeeded() {

        if (mRv != null && adapter != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRv.getLayoutManager();
            int loaded = layoutManager.findLastVisibleItemPosition();
            int childCount = mRv.getChildCount();
            if (loaded == (adapter.getItemCount() - 1) && childCount > 0) {
                if (!lastPageReached) {
                    adapter.setLoadState(1);
                    page++;
                    presenter.loadHomeIndex(String.valueOf(page), String.valueOf(pageSize));
                }
            }
        }
    }

    @Override
    public void onBaseFragmentListener(Object o) {
        // Every event goes to the host first, and only RecommendEvent objects are then handled
        // here. selectedModel is set before any presenter call so the reply can find the item.
        listener.onBaseFragmentListener(o);
        if (o instanceof MyRecommendRecyclerViewAdapter.RecommendEvent) {
            selectedModel = ((MyRecommendRecyclerViewAdapter.RecommendEvent) o).model;
            // event types: 65536 like, 65537 open detail, 65538 start game
            if (((MyRecommendRecyclerViewAdapter.RecommendEvent) o).eventType == 65536) {
                // Sends the current like flag; the server's answer arrives in showPraiseResult.
                presenter.praiseGame(selectedModel.gameId, String.valueOf(selectedModel.user.praise));
            } else if (((MyRecommendRecyclerViewAdapter.RecommendEvent) o).eventType == 65537) {
                EventTracker.getInstance().onEvent("avg_event_0015", selectedModel.title, "首页", "");
                Intent intent = new Intent(getActivity(), GameActivity.class);
                intent.putExtra("gameId", selectedModel.gameId);
                intent.putExtra("gameType", selectedModel.getGameType());
                Logger.log("gameId=" + selectedModel.gameId);
                Logger.log("gameType=" + selectedModel.getGameType());
                startActivity(intent);
            } else if (((MyRecommendRecyclerViewAdapter.RecommendEvent) o).eventType == 65538) {
                startGame(selectedModel);
            }
        }
    }

    private void showGuide() {
        // Runs only while the "tab_recommend" preference is true, which is also its default.
        // Dismissing the overlay or tapping its target sets it to false, so the guide is not shown
        // again.
        if (PreferenceHelper.getInstance().getBoolean("tab_recommend", true)) {
            View firstItem = mRv.getChildAt(0);
            if (firstItem == null) {
                // With no laid-out row it returns without touching the flag, so a later showData
                // can try again.
                return;
            }
            EventTracker.getInstance().onEvent("avg_event_0066", "", "", "");
            ImageView guideImg = new ImageView(mContext);
            guideImg.setImageResource(R.drawable.hand);
            guideImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final View gameView = firstItem.findViewById(R.id.game_img);
            guideView = GuideView.Builder.newInstance(mContext)
                    .setTargetView(gameView)
                    .setCustomGuideView(guideImg)
                    .setOffset(0, 100)
                    .setDirection(GuideView.Direction.CENTER)
                    .setShape(GuideView.Shape.RECTANGULAR)
                    .setRadius(10)
                    .setCancelable(false)
                    .setBgColor(getResources().getColor(R.color.colorBlackTraniste))
                    .setOnDismissListener((GuideView.OnDismissListener) () -> {
                        guideView.hide();
                        PreferenceHelper.getInstance().putBoolean("tab_recommend", false);
                        EventTracker.getInstance().onEvent("avg_event_0067", "", "", "");
                    })
                    .setOnTargetClickListener(new GuideView.OnTargetClickListener() {
                        @Override
                        public void onTargetClick() {
                            guideView.hide();
                            PreferenceHelper.getInstance().putBoolean("tab_recommend", false);
                            // Passes the tap through to the highlighted game image, so the guide's
                            // target acts like the real item.
                            gameView.performClick();
                        }
                    })
                    .build();
            guideView.show();
        }
    }

    private void startGame(HomeIndexModel model) {
        Logger.log("开始游戏");
        // A result of -1 means the app's version name is below the game's androidVer; the game is
        // then blocked with a dialog and nothing is started.
        if(PackageUtils.compareVersions(AppInfo.getVersionName(),model.androidVer)==-1){
            Logger.log("版本太低，看不了");
            new MessageDialog(mContext).setTitle(mContext.getString(R.string.avg_tips_title)).setMessage(mContext.getString(R.string.avg_tips_version_too_low)).show();
            return;
        }
        // "fungus1" games run from locally downloaded chapters. They open directly in
        // UnityActivity only when the main chapter is complete and the asset-bundle folder exists
        // in the cache directory; otherwise the user is sent to ChapterSelectActivity.
        if (TextUtils.equals(model.getGameType(), "fungus1")) {

            File mCacheDir = getActivity().getCacheDir();
            File byficlesFile = new File(mCacheDir, FolderNames.ASSET_BUNDLE_DIR);
            boolean complete = byficlesFile.exists();
            if (DownloadChapterUtils.getMainChapter() != null
                    && DownloadChapterUtils.getMainChapter().isComplete() == true && complete) {
                String json = PreferenceHelper.getInstance().getJson(JxbBean.class);
                Intent intent = new Intent();
                intent.putExtra("method_name", "StartJXB");
                intent.putExtra("path", json);
                Logger.log("jxbJsStr = " + json);
                intent.setClass(mContext, UnityActivity.class);
                mContext.startActivity(intent);

                if (DownloadChapterUtils.getFirstIncomplete() != null) {
                    Logger.log("ChapterDownloadUtil.getUncompletTaskInfo() != null");
                    // At most one worker thread with a SynchronousQueue and AbortPolicy: a second
                    // execute while the first task still runs throws RejectedExecutionException,
                    // and an idle thread ends after 60 seconds.
                    executor = new ThreadPoolExecutor(0, 1,
                            60L, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new ThreadPoolExecutor.AbortPolicy());
                    ChapterDownloadTask task = new ChapterDownloadTask();
                    executor.execute(task);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, ChapterSelectActivity.class);
                intent.putExtra("gameId", model.getGameId());
                intent.putExtra("gameName", model.getTitle());
                intent.putExtra("gameType", model.getGameType());
                if (model != null) {
                    Logger.log("homeIndexModel = " + model);
                }
                mContext.startActivity(intent);
            }

        } else {
            // Every other game type fetches its chapter list, which comes back in showMoreData.
            presenter.loadChapters(model.gameId);
        }
    }
}
