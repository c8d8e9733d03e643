/*
 * Shows one game's detail screen: a collapsing header image above a two-page pager, with a details
 * fragment at index 0 and a comment fragment at index 1, and a bottom bar that changes with the
 * page. The fragments report back through onBaseFragmentListener, where the runtime type of the
 * object passed in picks the action: a loaded game, a reward or chapter list, refresh flags, a
 * string command, share data or a preview click. processIntent must set gameId before initView
 * runs, because both fragments are created with it; it reads gameId from a deep-link Uri or from
 * plain extras. Starting play goes through startUnity, which picks the chapter and opens either
 * Unity or chapter selection. First-run guide overlays are chained through a delayed Handler
 * message and stored preference flags, and EventBus delivers Wrapper events between onCreate and
 * onDestroy.
 */
package com.talvetro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.talvetro.adapter.FeedGridViewRecyclerView;
import com.talvetro.adapter.GamePreviewRecyclerViewAdapter;
import com.talvetro.adapter.ViewPagerAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.DensityUtils;
import com.talvetro.baselibrary.display.ResourceHelper;
import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.path.FolderNames;
import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.baselibrary.util.Base64Utils;
import com.talvetro.baselibrary.util.ClickUtils;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.KeyboardUtil;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PackageUtils;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.bean.JxbBean;
import com.talvetro.fragment.GameCommentFragment;
import com.talvetro.fragment.GameDetailsFragment;
import com.talvetro.helper.AppBarStateListener;
import com.talvetro.helper.GridDividerItemDecoration;
import com.talvetro.helper.WrapContentHeightViewPager;
import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.GameDetailModel;
import com.talvetro.model.RewardConfigModel;
import com.talvetro.model.ShareInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.utils.BottomDialog;
import com.talvetro.utils.ChapterLauncher;
import com.talvetro.utils.DownloadChapterUtils;
import com.talvetro.utils.cos.ChapterDownloadTask;
import com.talvetro.widget.ConfirmDialog;
import com.talvetro.widget.GuideView;
import com.talvetro.widget.MessageDialog;
import com.talvetro.widget.ShareDialog;
import com.talvetro.widget.gallery.model.GalleryItem;
import com.talvetro.widget.gallery.view.GalleryView;
import com.ixlavik.lingdo.api.IdsLingdo;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh listener so pull-to-refresh is routed to the fragment of the current
 * page, and BaseFragmentListener so both fragments can hand results back to this activity.
 */
public class GameActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseFragmentListener {

    /**
     * Extra key read in processIntent only when the activity is opened without a Uri.
     */
    public static final String GAME_TYPE = "gameType";
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.bt_feed)
    Button btFeed;
    @BindView(R.id.bt_smile)
    ImageButton btSmile;
    @BindView(R.id.bt_start_game)
    Button btStartGame;
    @BindView(R.id.collapsingToolBar)
    CollapsingToolbarLayout collapsingToolBar;
    @BindView(R.id.et_comment)
    EmojiEditText etComment;
    @BindView(R.id.img_game)
    ImageView imgGame;
    @BindView(R.id.layout_comment_bottom)
    RelativeLayout layoutCommentBottom;
    @BindView(R.id.layout_details_bottom)
    ConstraintLayout layoutDetailsBottom;
    @BindView(R.id.photo_gallery_view)
    GalleryView photoGalleryView;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.titleBar)
    ConstraintLayout titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.viewPage)
    WrapContentHeightViewPager viewPage;
    /**
     * Created in initView; the details fragment sits at pager index 0 and the comment fragment at
     * index 1, and onRefresh, onPageSelected and tabList all rely on that order.
     */
    GameDetailsFragment detailsFragment;
    GameCommentFragment commentFragment;
    /**
     * Set when a single RewardConfigModel arrives from the reward grid; the "reward" command and
     * the feed button multiply its vcdia by the count shown in the dialog.
     */
    RewardConfigModel rewardConfig;
    /**
     * Stays null until the details fragment delivers a GameDetailModel; ButtonClickListener
     * refuses every action while it is null, and many paths read gameData.title from it.
     */
    GameDetailModel gameDetail;
    String gameId;
    /**
     * Comes from the launching intent, and startUnity overwrites it with the type of the chapter
     * it picks.
     */
    String gameType;

    /**
     * These four views are assigned only in showFeedDialog and are replaced each time it runs, so
     * the "reward" command and the counter buttons may only be used after a feed dialog has been
     * shown.
     */
    TextView coinText;
    TextView countText;

    TextView subText;

    TextView addText;
    /**
     * Replaced on each showFeedDialog call; dismissFeedDialog closes only the latest one.
     */
    private BottomDialog feedDialog;
    /**
     * Holds the two pager tabs in page order, filled once in initView.
     */
    private ArrayList<TabLayout.Tab> tabList = new ArrayList<>();
    /**
     * Created in startUnity only when a chapter download is still incomplete, and shut down in
     * onDestroy.
     */
    private ExecutorService executor;
    EmojiPopup emojiPopup;
    /**
     * Each guide view stays non-null once built; a second attempt to build the same guide is
     * logged and skipped rather than shown twice.
     */
    private GuideView startGameGuide;
    private GuideView commentTabGuide;
    private GuideView commentBarGuide;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper; message 1
     * shows the start-game guide.
     */
    private ShowGuideHandler handler = new ShowGuideHandler();

    static {
        // Lets compat widgets load vector drawables from resources; it runs once, when the class
        // is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before processIntent and initView, because initView uses the bound
        // views; processIntent must run before initView so the fragments get a gameId.
        setContentView(R.layout.activity_game);
        ButterKnife.bind(this);
        processIntent();
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops any pending start-game guide message, so the overlay never appears while the
        // screen is paused.
        handler.removeMessages(1);
    }

    private void initView() {
        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Page order matters: index 0 is details and index 1 is comments, matching the switch in
        // onPageSelected and the tab texts set below.
        detailsFragment = GameDetailsFragment.newInstance(gameId);
        mViewPagerAdapter.addFragment(detailsFragment);

        commentFragment = GameCommentFragment.newInstance(gameId);
        mViewPagerAdapter.addFragment(commentFragment);
        viewPage.setAdapter(mViewPagerAdapter);
        // setupWithViewPager builds one tab per adapter page, so tabs 0 and 1 exist after this
        // call; their texts are set afterwards because the tabs are created from the adapter.
        tabs.setupWithViewPager(viewPage);

        tabList.add(tabs.getTabAt(0));
        tabList.add(tabs.getTabAt(1));

        tabList.get(0).setText(R.string.tab_details);
        tabList.get(1).setText(R.string.tab_comment);
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                viewPage.resetHeight(position);

                // Swaps the bottom bar for the chosen page; going to comments also cancels the
                // pending start-game guide through showCommentBottom.
                switch (position) {
                    case 0:
                        dismissCommentBottom();
                        showDetailsBottom();
                        break;
                    case 1:
                        dismissDetailsBottom();
                        showCommentBottom();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Re-runs resetHeight for page 0 half a second after setup, because onPageSelected is not
        // called for the page that is shown first.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPage.resetHeight(0);
            }
        }, 500);
        // Each view gets its own ButtonClickListener instance, but they all dispatch by view id,
        // so one class serves the main buttons and the feed dialog buttons alike.
        btFeed.setOnClickListener(new ButtonClickListener());
        btSmile.setOnClickListener(new ButtonClickListener());
        btStartGame.setOnClickListener(new ButtonClickListener());
        // Both the unspecified and the send IME actions post a comment. Fast repeats are ignored,
        // and empty text only shows a toast. The input is cleared later, when the comment fragment
        // reports COMMENT_GAME_FINISH.
        etComment.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_UNSPECIFIED:
                case EditorInfo.IME_ACTION_SEND:
                    if (!ClickUtils.isFastClick()) {
                        if (TextUtils.isEmpty(etComment.getText().toString())) {
                            showToast(getString(R.string.avg_comment_no_null));
                        } else {
                            Logger.debug("发布游戏评论");
                            commentFragment.loadComments(etComment.getText().toString());
                        }
                    }
                    break;

            }

            // Always returning false leaves the default IME handling in place after the comment is
            // sent.
            return false;
        });
        setUpEmojiPopup();

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Loads more comments only on the comment page, only when the view is scrolled fully
            // to the bottom and only while moving down. For example, with content 3000 px tall and
            // a 1200 px viewport, the bottom is scrollY 1800, and the call fires when scrollY
            // reaches 1800 from a smaller value.
            if (viewPage.getCurrentItem() == 1 && scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {
                Logger.debug("BOTTOM SCROLL and SCROLL DOWN");
                commentFragment.loadMoreIfAtBottom();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, OffsetState state) {
                // Pull-to-refresh is enabled only while the app bar is fully expanded, so a swipe
                // inside a partly collapsed header scrolls instead of refreshing.
                Logger.debug("state=" + state);

                if (state == OffsetState.EXPANDED) {
                    // Color.alpha returns the top byte of 0xffffff, which is 0, so the background
                    // becomes colour 0, fully transparent.
                    titleBar.setBackgroundColor(Color.alpha(0xffffff));
                    tvTitle.setText("");
                    swipeRefreshLayout.setEnabled(true);
                } else if (state == OffsetState.COLLAPSED) {
                    // 0xffffffff is opaque white; the title is shown only once the game has
                    // loaded.
                    titleBar.setBackgroundColor(0xffffffff);
                    if (gameDetail != null) {
                        tvTitle.setText(gameDetail.gameData.title);
                    }
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        // Page 0 is shown first, so its bar is shown now, which also schedules the start-game
        // guide.
        showDetailsBottom();

    }

    @Override
    public void onBackPressed() {
        // Back closes an open emoji popup first and leaves the screen only on a second press.
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onStop() {
        // Dismisses the popup before the activity stops, so the popup window does not outlive the
        // visible screen.
        if (emojiPopup != null) {
            emojiPopup.dismiss();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets a running chapter download finish but accepts no new tasks.
        EventBus.getDefault().unregister(this);
        if (executor != null) {
            executor.shutdown();
        }
    }

    public void back(View view) {
        finish();
    }

    public void share(View view) {
        // Does the same as the "share" string command in onBaseFragmentListener.
        detailsFragment.loadCollection();
    }

    @Override
    public void onBaseFragmentListener(Object o) {
        Logger.debug("GameActivity");
        if (o instanceof GameCommentFragment.CommentAction) {
            Logger.debug(((GameCommentFragment.CommentAction) o).name());
            // A finished comment post clears the input and hides the keyboard, which completes the
            // send started in the editor listener.
            if (((GameCommentFragment.CommentAction) o).equals(GameCommentFragment.CommentAction.COMMENT_GAME_FINISH)) {
                etComment.setText("");
                KeyboardUtil.hideKeyboard(this);
            }
        } else if (o instanceof GameDetailModel) {
            gameDetail = (GameDetailModel) o;
            // The header uses the first image's large URL, so the game data must carry at least
            // one image.
            String url = gameDetail.gameData.images.get(0).imgLargeUrl;
            Logger.debug(url);
            ImageLoader.getInstance().displayCrossFadeImage(url, R.drawable
                    .placeholder_horizontal, imgGame);
            // A playing value of "0" means no chapter is in progress, so the button gets the
            // start-reading label, otherwise the continue-reading label; ButtonClickListener makes
            // the same test.
            if (TextUtils.equals("0", gameDetail.userData.playing)) {
                btStartGame.setText("开始阅读");
            } else {
                btStartGame.setText("继续阅读");
            }
        } else if (o instanceof List) {

            if (((List) o).get(0) instanceof RewardConfigModel) {
                Logger.debug("打赏配置");
                showFeedDialog((List<RewardConfigModel>) o);
            } else if (((List) o).get(0) instanceof GameChaptersModel) {
                Logger.debug("章节详情");
                startUnity((List<GameChaptersModel>) o);
            }

        } else if (o instanceof RewardConfigModel) {
            Logger.debug("选中了谁");
            rewardConfig = (RewardConfigModel) o;

        } else if (o instanceof HashMap) {
            Logger.debug("下拉刷新状态");
            // When both keys are present, "isEnabled" wins and "isRefreshing" is ignored.
            if (((HashMap) o).containsKey("isEnabled")) {
                swipeRefreshLayout.setEnabled((Boolean) ((HashMap) o).get("isEnabled"));
            } else if (((HashMap) o).containsKey("isRefreshing")) {
                swipeRefreshLayout.setRefreshing((Boolean) ((HashMap) o).get("isRefreshing"));
            }

        } else if (o instanceof String) {
            if (o.equals("feed")) {

                detailsFragment.loadPreviews();
            } else if (o.equals("reward")) {

                // Shows the balance left after the reward: with a balance of 100, vcdia 10 and
                // count 3 this shows 100 - 10 * 3 = 70. It needs rewardConfig and countText set
                // and a numeric count.
                coinText.setText(String.valueOf(AvgUtil.getUserAssestDiamond() - rewardConfig.vcdia * (Integer.valueOf(countText.getText().toString()))));
            } else if (o.equals("share")) {
                detailsFragment.loadCollection();
            } else if (o.equals("lookinto")) {
                EventTracker.getInstance().onEvent("avg_event_0027", gameDetail.gameData.title, "", "");
                ArrayList<String> mainRoles = new ArrayList<>();
                // Each main role is serialised to its own JSON string with Gson, because the
                // intent carries them as a string list.
                for (GameDetailModel.MainRolesArray mainRole : gameDetail.gameData.mainRoles) {
                    mainRoles.add(new Gson().toJson(mainRole));
                }
                Intent intent = new Intent(this, LookIntoRolesActivity.class);
                intent.putStringArrayListExtra("roles", mainRoles);
                intent.putExtra("gameId", gameId);
                startActivity(intent);
            }
        } else if (o instanceof ShareInfoModel) {
            showShareDialog((ShareInfoModel) o);
        } else if (o instanceof GamePreviewRecyclerViewAdapter.PreviewClickEvent) {

            GamePreviewRecyclerViewAdapter.PreviewClickEvent event = (GamePreviewRecyclerViewAdapter.PreviewClickEvent) o;
            GalleryItem item;
            List<GalleryItem> items = new ArrayList<>();
            // Wraps each preview URL in a GalleryItem and opens the gallery at the clicked
            // position, animating from the clicked image view.
            for (String url : event.imageUrls) {
                item = new GalleryItem(url);
                items.add(item);
            }
            photoGalleryView.showPhotoGallery(event.position, items, event.imageView);
        }
    }


    @Override
    public void onRefresh() {
        // Refresh is routed by the current pager index: details at 0, comments at 1.
        if (viewPage.getCurrentItem() == 0) {
            Logger.debug("TOP SCROLL and SCROLL UP");
            detailsFragment.refreshCollect();
        } else if (viewPage.getCurrentItem() == 1) {
            Logger.debug("TOP SCROLL and SCROLL UP");
            commentFragment.refreshComments();
        }

    }

    private void showDetailsBottom() {
        layoutDetailsBottom.setVisibility(View.VISIBLE);
        // Message 1 opens the start-game guide after one second; showCommentBottom and onPause
        // remove it, so the guide appears only if the details page stays visible and the activity
        // stays resumed for that second.
        handler.sendEmptyMessageDelayed(1, 1000);

    }


    private void dismissDetailsBottom() {
        layoutDetailsBottom.setVisibility(View.GONE);
    }


    private void showCommentBottom() {
        layoutCommentBottom.setVisibility(View.VISIBLE);
        // Cancels the pending start-game guide, because its target button is hidden on the comment
        // page.
        handler.removeMessages(1);
        showGuideViewForComment();
    }


    private void dismissCommentBottom() {
        layoutCommentBottom.setVisibility(View.GONE);
    }

    private void showFeedDialog(List<RewardConfigModel> list) {
        // Inflates a fresh layout on every call and rebinds coinText, countText, subText and
        // addText to it, so the latest dialog's views are the ones that are updated. The count
        // starts at 1 and the balance is shown in full.
        feedDialog = new BottomDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.feed_dialog, null);

        view.findViewById(R.id.bt_return_dowm).setOnClickListener(new ButtonClickListener());
        view.findViewById(R.id.btn_feed).setOnClickListener(new ButtonClickListener());
        view.findViewById(R.id.bt_add).setOnClickListener(new ButtonClickListener());
        view.findViewById(R.id.tx_sub).setOnClickListener(new ButtonClickListener());
        view.findViewById(R.id.tx_add).setOnClickListener(new ButtonClickListener());

        coinText = (TextView) view.findViewById(R.id.tx_coin);
        coinText.setText(String.valueOf(AvgUtil.getUserAssestDiamond()));
        countText = (TextView) view.findViewById(R.id.tx_count);
        subText = (TextView) view.findViewById(R.id.tx_sub);
        addText = (TextView) view.findViewById(R.id.tx_add);

        countText.setText("1");

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns with 12 dp gaps; the divider colour #00000000 is fully transparent, so the
        // gaps show as empty space.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(DensityUtils.dpToPx(12.0F), Color.parseColor("#00000000")));
        recyclerView.setAdapter(new FeedGridViewRecyclerView(list, this));
        feedDialog.showBottomDialog(view);

        // Clicks the first grid cell half a second after showing, giving the RecyclerView time to
        // lay out; getChildAt(0) returns null before any child is laid out.
        new Handler().postDelayed(() -> {
            recyclerView.getChildAt(0).callOnClick();

        }, 500);

    }

    private void dismissFeedDialog() {
        if (feedDialog != null)
            feedDialog.dismissDialog();
    }

    private void showShareDialog(ShareInfoModel data) {
        Map<String, Object> params = new HashMap<>();
        params.put("share_message_title", data.title);
        params.put("share_message_description", data.desc);
        // Builds the link as shareUrl + "?api=" + API base + "game/h5-detail?gameId=" + gameId;
        // for example, with id 42 the link ends in "game/h5-detail?gameId=42".
        params.put("share_url", new StringBuffer().append(data.shareUrl + "?api=").append(AppInfo.getApiBaseUrl() + "game/h5-detail?gameId=")
                .append(gameId).toString());
        params.put("share_drawbale_url", data.img);
        params.put("share_message_field", data.desc);
        // The "gamedetail" tag is what onEvent checks, so only share results tagged with it submit
        // through the details fragment.
        params.put("share_who", "gamedetail");
        new ShareDialog(this, params).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Wrapper<String> wrapper) {
        if (wrapper.getCode() == 3) {
            try {
                Logger.debug("收到Event：" + wrapper.getBody());
                JSONObject object = new JSONObject(wrapper.getBody());
                if (TextUtils.equals(object.getString("who"), "gamedetail"))
                    detailsFragment.submitComment(object.getString("channel"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Hands every result to the IdsLingdo SDK before the normal activity handling.
        IdsLingdo.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setUpEmojiPopup() {
        // Most listeners only log; the shown and dismissed callbacks swap btSmile between the
        // keyboard and smile-face icons, so the button always shows what tapping it will open.
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView).setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
            @Override
            public void onEmojiBackspaceClick(final View view) {
                Logger.debug("Clicked on Backspace");
            }
        }).setOnEmojiClickListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(@NonNull final EmojiImageView imageView, @NonNull final Emoji emoji) {
                Logger.debug("Clicked on emoji");
            }
        }).setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
            @Override
            public void onEmojiPopupShown() {
                btSmile.setBackground(ResourceHelper.getInstance().getDrawable(GameActivity.this, R.drawable.keyboard));
            }
        }).setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
            @Override
            public void onKeyboardOpen(final int keyBoardHeight) {
                Logger.debug("Opened soft keyboard");
            }
        }).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {
                btSmile.setBackground(ResourceHelper.getInstance().getDrawable(GameActivity.this, R.drawable.smileface));
            }
        }).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {
                Logger.debug("Closed soft keyboard");
            }
        }).build(etComment);
    }

    /**
     * Reads TabLayout.Tab's private "mView" field by reflection to get the tab's own view, which
     * popCommentGuideView uses as the guide target; it returns null if the access fails.
     */
    public View getTabView(int currentPosition) {

        TabLayout.Tab tab = tabs.getTabAt(currentPosition);
        Field field = null;
        try {
            field = TabLayout.Tab.class.getDeclaredField("mView");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        field.setAccessible(true);

        View view = null;
        try {
            view = (View) field.get(tab);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return view;
    }

    //点击章节或是立即开始,跳转至Unity
    private void startUnity(List<GameChaptersModel> data) {
        // Picks the chapter whose id equals the user's playing value; if several match, the last
        // one wins, and with no match (for example playing "0") the first chapter is used. The
        // list must not be empty.
        GameChaptersModel gameChaptersModel = null;
        for (GameChaptersModel dataModel : data) {
            if (TextUtils.equals(gameDetail.userData.playing, dataModel.getId())) {
                gameChaptersModel = dataModel;
            }
        }
        if (gameChaptersModel == null) {
            gameChaptersModel = data.get(0);
        }
        // Overwrites the intent's game type with the type of the chosen chapter, and onSuccess
        // branches on that value.
        gameType = gameChaptersModel.gameType;
        Gson gson = new Gson();
        String chapterStr = gson.toJson(gameChaptersModel);
        String bookStr = gson.toJson(data);
        // Asks startChapter for the chapter in "play" mode; the intent is built only in the
        // success callback, and a failure is only logged.
        new UnityActivity().startChapter(chapterStr, "play", new UnityActivity.ChapterCallback() {
            @Override
            public void onSuccess(String result) {
                Intent intent = new Intent();
                // For "fungus1" games the book is saved first. Unity is opened directly with
                // "StartJXB" and the stored JxbBean JSON only when the main chapter is complete
                // and the asset bundle folder exists in the cache; otherwise chapter selection is
                // opened.
                if (TextUtils.equals("fungus1", gameType)) {
                    ChapterLauncher.saveBook(gson.fromJson(chapterStr, GameChaptersModel.class), gameDetail.gameData.title);
                    File cacheDir = getCacheDir();
                    boolean updated = new File(cacheDir, FolderNames.ASSET_BUNDLE_DIR).exists();
                    if (DownloadChapterUtils.getMainChapter() != null && DownloadChapterUtils.getMainChapter().isComplete() && updated) {
                        String jxbJsonStr = PreferenceHelper.getInstance().getObjectJson(JxbBean.class);

                        intent.setClass(GameActivity.this, UnityActivity.class);
                        intent.putExtra("method_name", "StartJXB");
                        intent.putExtra("path", jxbJsonStr);
                        Logger.debug("jxbJsStr = " + jxbJsonStr);
                    } else {
                        intent.setClass(GameActivity.this, ChapterSelectActivity.class);
                        intent.putExtra("gameId", gameId);
                        intent.putExtra("gameName", gameDetail.gameData.title);
                        intent.putExtra("gameType", gameType);
                    }
                    //没有下载完成的章节
                    if (DownloadChapterUtils.getFirstIncomplete() != null) {
                        Logger.debug("ChapterDownloadUtil.getUncompletTaskInfo() != null");
                        executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS,
                                new SynchronousQueue<Runnable>(), new ThreadPoolExecutor.AbortPolicy());
                        ChapterDownloadTask task = new ChapterDownloadTask();
                        executor.execute(task);
                    }
                } else {
                    // Other game types open Unity with the chapter JSON, the whole book JSON, the
                    // detail string returned by startChapter and the game title.
                    intent.setClass(GameActivity.this, UnityActivity.class);
                    intent.putExtra("chapter", chapterStr);
                    intent.putExtra("book", bookStr);
                    intent.putExtra("chapterDetail", result);
                    intent.putExtra("bookName", gameDetail.gameData.title);
                }
                GameActivity.this.startActivity(intent);
            }

            @Override
            public void onFailure(String errStr) {
                Logger.error(errStr);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because processIntent reads getIntent(); the fragments already
        // created keep the gameId they were built with.
        setIntent(intent);
        processIntent();
    }

    private void processIntent() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A Uri means an external launch. The "id" query parameter is tried first; otherwise the
        // whole query is Base64-decoded, then URL-decoded, and searched for "gameId".
        if (data != null) {
            gameId = data.getQueryParameter("id");
            if (gameId == null) {
                String query = data.getQuery();
                query = Base64Utils.decodeBase64(query);
                try {
                    query = URLDecoder.decode(query, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Takes the text from "gameId" up to the next '&' and keeps what follows '='; for
                // example, "a=1&gameId=42&b=2" gives "gameId=42&b=2", then "gameId=42", then "42".
                // With no value after '=', gameId stays null.
                int start = query.indexOf("gameId");
                if (start >= 0) {
                    String t = query.substring(start);
                    String[] split = t.split("&");
                    String[] split1 = split[0].split("=");
                    if (split1.length > 1) {
                        Logger.info("uri: " + "gameId:" + split1[1]);
                        gameId = split1[1];
                    }
                }
            }
            // When this activity is the root of its task there is no back stack, so
            // TaskStackBuilder adds the parent activities and starts a new GameActivity with the
            // same Uri on top of them.
            if (isTaskRoot()) {
                Logger.debug("startActivities");

                Intent mainIntent = new Intent(this, GameActivity.class);
                mainIntent.setData(data);
                TaskStackBuilder.create(this)
                        .addParentStack(GameActivity.class)
                        .addNextIntent(mainIntent)
                        .startActivities();
            } else {
                Logger.debug("HomeActivity isTaskRoot");
                // A "type" extra of "notice" and any other launch are tracked as two separate
                // sources. After one second a Wrapper with code 4 is posted, which both
                // subscribers here ignore.
                String type = intent.getStringExtra("type");
                if (type != null && type.equals("notice")) {
                    EventTracker.getInstance().onEvent("avg_event_0064", "通知", "", "");
                } else {
                    EventTracker.getInstance().onEvent("avg_event_0064", "scheme", "", "");
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Wrapper wrapper = new Wrapper<>(0);
                        wrapper.setCode(4);
                        EventBus.getDefault().post(wrapper);
                    }
                }, 1000);

            }
        } else {
            Logger.debug("不是来自外部");
            // An in-app launch passes the id and the game type as plain extras.
            gameId = getIntent().getStringExtra("gameId");
            gameType = getIntent().getStringExtra(GAME_TYPE);
            Logger.debug("gameId=" + gameId);
            Logger.debug("mGameType = " + gameType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMain(Wrapper wrapper) {
        Logger.debug("应用外跳转，选定tab");
        // Code 5 carries an Integer body, which is used as the pager index to select.
        if (wrapper.getCode() == 5) {
            viewPage.setCurrentItem(((Integer) wrapper.getBody()).intValue());

        }
    }


    private void showGuideViewForStartGame() {
        // Shown only while the "activity_game" flag is still at its default true; either way of
        // closing the guide stores false, so the guide appears once per install.
        if (PreferenceHelper.getInstance().getBoolean("activity_game", true)) {
            if (startGameGuide != null) {
                Logger.error("startGameGuideView已经存在，异常行为");
            } else {
                EventTracker.getInstance().onEvent("avg_event_0068", "", "", "");

                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.hand);
                RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(ivLayoutParams);

                startGameGuide = GuideView.Builder.newInstance(getContext())
                        .setTargetView(btStartGame)
                        .setCustomGuideView(imageView)
                        .setOffset(80, 0)
                        .setDirection(GuideView.Direction.CENTER)
                        .setShape(GuideView.Shape.RECTANGULAR)//矩形
                        .setRadius(10)
                        .setShowOnce(false)
                        .setBgColor(getResources().getColor(R.color.colorBlackTraniste))
                        .setOnClickCallback((GuideView.OnClickCallback) () -> {
                            EventTracker.getInstance().onEvent("avg_event_0067", "", "", "");
                            startGameGuide.hide();
                            PreferenceHelper.getInstance().putBoolean("activity_game", false);
                            popCommentGuideView();
                        })
                        .setOnTargetClickListener(new GuideView.OnTargetClickListener() {

                            @Override
                            public void onTargetClick() {
                                startGameGuide.hide();//移除GuideView
                                PreferenceHelper.getInstance().putBoolean("activity_game", false);
                                btStartGame.performClick();
                                popCommentGuideView();
                            }
                        }).build();
                startGameGuide.show();//显示GuideView

            }
        }
    }


    private void showGuideViewForComment() {
        // Shown when the comment page opens, until the "comment_bar" flag has been stored as
        // false.
        if (PreferenceHelper.getInstance().getBoolean("comment_bar", true)) {
            if (commentBarGuide != null) {
                Logger.error("commentGuideView已经存在，异常行为");
            } else {
                EventTracker.getInstance().onEvent("avg_event_0070", "", "", "");

                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.hand);
                RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(ivLayoutParams);
                commentBarGuide = GuideView.Builder.newInstance(getContext())
                        .setTargetView(layoutCommentBottom)
                        .setCustomGuideView(imageView)
                        .setOffset(50, 0)
                        .setDirection(GuideView.Direction.CENTER)
                        .setShape(GuideView.Shape.RECTANGULAR)//矩形
                        .setRadius(10)
                        .setShowOnce(false)
                        .setBgColor(getResources().getColor(R.color.colorBlackTraniste))
                        .setOnClickCallback((GuideView.OnClickCallback) () -> {
                            EventTracker.getInstance().onEvent("avg_event_0067", "", "", "");
                            commentBarGuide.hide();
                            PreferenceHelper.getInstance().putBoolean("comment_bar", false);
                        })
                        .setOnTargetClickListener(new GuideView.OnTargetClickListener() {

                            @Override
                            public void onTargetClick() {
                                commentBarGuide.hide();//移除GuideView
                                PreferenceHelper.getInstance().putBoolean("comment_bar", false);
                                etComment.requestFocus();
                                KeyboardUtil.showKeyboard(GameActivity.this, etComment);
                            }
                        }).build();
                commentBarGuide.show();//显示GuideView
            }
        }
    }


    private void popCommentGuideView() {
        Logger.debug("popCommentGuideView");
        // Returns early when the call comes within the fast-click window, so two quick triggers
        // cannot stack a second overlay.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Targets the comment tab's own view, taken by reflection in getTabView(1), and shows only
        // while the "tab_comment" flag is at its default true.
        if (PreferenceHelper.getInstance().getBoolean("tab_comment", true)) {
            if (commentTabGuide != null) {
                Logger.error("commentTabGuideView已经存在，异常行为");
            } else {
                EventTracker.getInstance().onEvent("avg_event_0069", "", "", "");

                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.hand);
                RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(ivLayoutParams);
                commentTabGuide = GuideView.Builder.newInstance(getContext())
                        .setTargetView(getTabView(1))
                        .setCustomGuideView(imageView)
                        .setOffset(0, 0)
                        .setDirection(GuideView.Direction.CENTER)
                        .setShape(GuideView.Shape.RECTANGULAR)//矩形
                        .setRadius(10)
                        .setShowOnce(false)
                        .setBgColor(getResources().getColor(R.color.colorBlackTraniste))
                        .setOnClickCallback((GuideView.OnClickCallback) () -> {
                            EventTracker.getInstance().onEvent("avg_event_0067", "", "", "");
                            commentTabGuide.hide();//移除GuideView
                            PreferenceHelper.getInstance().putBoolean("tab_comment", false);
                        })
                        .setOnTargetClickListener(new GuideView.OnTargetClickListener() {

                            @Override
                            public void onTargetClick() {
                                commentTabGuide.hide();//移除GuideView
                                PreferenceHelper.getInstance().putBoolean("tab_comment", false);
                                tabList.get(1).select();

                            }
                        }).build();
                commentTabGuide.show();//显示GuideView
            }
        }
    }

    /**
     * Dispatches by view id after a 3000 ms debounce per id. While gameDetail is null every
     * button, including the feed dialog's, only shows a loading toast.
     */
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!ClickUtils.isFastDoubleClick(v.getId(), 3000)) {
                if (gameDetail == null) {
                    Logger.debug("正在加载数据，请稍后再试");
                    GameActivity.this.showToast(getString(R.string.avg_tips_loading_data));
                } else if (v.getId() == R.id.bt_smile) {

                    emojiPopup.toggle();
                } else if (v.getId() == R.id.bt_feed) {
                    EventTracker.getInstance().onEvent("avg_event_0019", gameDetail.gameData.title, "", "");
                    detailsFragment.loadPreviews();
                } else if (v.getId() == R.id.bt_start_game) {
                    EventTracker.getInstance().onEvent("avg_event_0018", gameDetail.gameData.title, "", "");
                    // A result of -1 means the installed version is lower than the game's
                    // androidVer, so only a notice is shown.
                    if (PackageUtils.compareVersions(AppInfo.getVersionName(), gameDetail.gameData.androidVer) == -1) {
                        Logger.debug("版本太低，看不了");
                        new MessageDialog(GameActivity.this).setTitle(getString(R.string.avg_tips_title))
                                .setMessage(getString(R.string.avg_tips_version_too_low))
                                .show();

                    } else {
                        // With no chapter in progress it goes straight to chapter selection;
                        // otherwise it asks the details fragment to load more data through
                        // loadPraise.
                        if (TextUtils.equals("0", gameDetail.userData.playing)) {
                            Logger.debug("mChapterId is empty");
                            Intent chapterActivity = new Intent(GameActivity.this, ChapterSelectActivity.class);
                            chapterActivity.putExtra("gameId", gameId);
                            chapterActivity.putExtra("gameName", gameDetail.gameData.title);
                            chapterActivity.putExtra("gameType", gameDetail.gameData.gameType);
                            GameActivity.this.startActivity(chapterActivity);

                        } else {
                            Logger.debug("获取章节信息");
                            detailsFragment.loadPraise();
                        }

                    }


                } else if (v.getId() == R.id.bt_return_dowm) {

                    dismissFeedDialog();
                } else if (v.getId() == R.id.btn_feed) {

                    // The price is vcdia times the dialog count; with vcdia 10 and count 3, pay is
                    // 30. Without a selected config, or with a count of 0, nothing happens.
                    int pay = rewardConfig == null ? 0 : rewardConfig.vcdia * (Integer.valueOf(countText.getText().toString()));
                    if (rewardConfig != null && pay > 0) {
                        int available;
                        SpannableString msp;
                        ConfirmDialog.OnConfirmListener listener;
                        if (pay <= AvgUtil.getUserAssestDiamond()) {
                            // available is the number of digits in pay, so the icon offset moves
                            // with the number: pay 30 has 2 digits, which puts the span at 6 to 8
                            // and replaces two characters of the formatted text with the diamond.
                            available = String.valueOf(pay).length();
                            String text = String.format(getResources().getString(R.string.game_dialog_enough_text), pay, rewardConfig.title,
                                    gameDetail.gameData.title);
                            msp = new SpannableString(text);
                            Drawable d = ResourceHelper.getInstance().getDrawable(GameActivity.this, R.drawable.ic_diamond);
                            // The icon is drawn at 17 by 14 dp, whatever size the drawable itself
                            // has.
                            d.setBounds(0, 0, DensityUtils.dpToPx(17.0F), DensityUtils.dpToPx(14.0F));// 设置图片的大小
                            ImageSpan span = new ImageSpan(d);// 设置一个图片对象
                            msp.setSpan(span, 4 + available /*4是固定长度*/, 6 + available /*6是固定长度*/, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            listener = dialog -> {
                                detailsFragment.submitReward(rewardConfig.reward_id, String.valueOf(pay));
                                dialog.dismiss();
                            };

                        } else {
                            // When the balance is short, the digits of the shortfall decide the
                            // offset instead: balance 20 and pay 30 give a shortfall of 10, so the
                            // span covers 19 to 21.
                            available = String.valueOf(pay - AvgUtil.getUserAssestDiamond()).length();
                            String purchate = String.format(getResources().getString(R.string.game_dialog_purchase_text),
                                    pay - AvgUtil.getUserAssestDiamond());

                            msp = new SpannableString(purchate);
                            Drawable drawable = ResourceHelper.getInstance().getDrawable(GameActivity.this, R.drawable.ic_diamond);
                            drawable.setBounds(0, 0, DensityUtils.dpToPx(17.0F), DensityUtils.dpToPx(14.0F));// 设置图片的大小
                            ImageSpan span = new ImageSpan(drawable);// 设置一个图片对象
                            msp.setSpan(span, 17 + available /*17是固定长度*/, 19 + available /*19是固定长度*/, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            listener = dialog -> {
                                Intent depositActivity = new Intent(GameActivity.this, DepositActivity.class);
                                GameActivity.this.startActivity(depositActivity);
                                dialog.dismiss();
                            };

                        }

                        ConfirmDialog commitDialog = new ConfirmDialog(GameActivity.this, msp, listener);

                        commitDialog.show();
                        // The confirm label is chosen by the same balance test that chose the text
                        // and the listener, so the two stay consistent.
                        if (pay <= AvgUtil.getUserAssestDiamond()) {
                            commitDialog.setPositiveText(ResourceHelper.getInstance().getString2(GameActivity.this, R.string.game_dialog_button_ok));
                        } else {
                            commitDialog.setPositiveText(ResourceHelper.getInstance().getString2(GameActivity.this, R.string.game_dialog_button_charge));
                        }
                        commitDialog.setNegativeText(ResourceHelper.getInstance().getString2(GameActivity.this, R.string.game_dialog_button_cancel));

                    }
                } else if (v.getId() == R.id.bt_add) {
                    Intent depositActivity = new Intent(GameActivity.this, DepositActivity.class);
                    GameActivity.this.startActivity(depositActivity);
                } else if (v.getId() == R.id.tx_sub) {
                    // Counts down only while above 0, so the count never goes negative; counting
                    // up has no limit.
                    if (Integer.valueOf(countText.getText().toString()) > 0) {
                        countText.setText(String.valueOf(Integer.valueOf(countText.getText().toString()) - 1));
                    }

                } else if (v.getId() == R.id.tx_add) {
                    countText.setText(String.valueOf(Integer.valueOf(countText.getText().toString()) + 1));
                }
            }
        }
    }

    /**
     * Must equal the literal 1 used with sendEmptyMessageDelayed and removeMessages.
     */
    private static final int MSG_SHOW_START_GAME = 1;

    private class ShowGuideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the start-game guide message is handled; any other code is ignored.
            switch (msg.what) {
                case MSG_SHOW_START_GAME:
                    showGuideViewForStartGame();
                    break;
                default:
                    break;
            }
        }
    }

}
