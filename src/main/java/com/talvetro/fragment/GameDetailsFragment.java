/*
 * Shows a game's detail screen: after attachment, initView asks the presenter for the game whose
 * id came in the arguments, and the presenter answers through the GameDetailView callbacks, which
 * fill the title, tags, counts, preview and role lists and the user's own reward, play time, like
 * and collection state. The loaded GameDetailModel is kept in gameDetail, and the collect, like
 * and role-like callbacks edit it in place so that later clicks send the updated state. Clicks and
 * several results are forwarded to the hosting activity through BaseFragmentListener. The public
 * load and submit methods let that host start further presenter requests.
 */
package com.talvetro.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvetro.adapter.GamePreviewRecyclerViewAdapter;
import com.talvetro.adapter.GameRoleViewRecyclerViewAdapter;
import com.talvetro.aninterface.BaseFragment;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.ResourceHelper;
import com.talvetro.baselibrary.display.DensityUtils;
import com.talvetro.baselibrary.util.AudioPlayer;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.NumberUtil;
import com.talvetro.common.ToastHelper;
import com.talvetro.presenter.GameDetailPresenter2;
import com.talvetro.view.GameDetailView;
import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.GameDetailModel;
import com.talvetro.model.RewardConfigModel;
import com.talvetro.model.ShareGameModel;
import com.talvetro.model.ShareInfoModel;
import com.talvetro.utils.UserAssetRequester;
import com.talvetro.widget.MessageDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏详情页
 */
public class GameDetailsFragment extends BaseFragment implements GameDetailView {
    /**
     * Created with the fragment; it is given this view in onAttach and told to detach in onDetach.
     */
    private GameDetailPresenter2 presenter = new GameDetailPresenter2();
    /**
     * Null until the first showGameDetail; onViewClicked checks it before every action except
     * reward, and the collect, like and role-like callbacks change its fields directly.
     */
    private GameDetailModel gameDetail;
    /**
     * Read from the "gameId" argument in onCreate; it stays null when the fragment has no
     * arguments, and is passed unchanged to every presenter request that takes an id.
     */
    private String gameId;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.layout_mark)
    LinearLayout layoutMark;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_letter_count)
    TextView tvLetterCount;
    @BindView(R.id.tv_letter_count2)
    TextView tvLetterCount2;
    @BindView(R.id.tv_popularity)
    TextView tvPopularity;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.describe)
    ConstraintLayout describe;
    @BindView(R.id.tv_preview)
    TextView tvPreview;
    @BindView(R.id.pre_list)
    RecyclerView preList;
    @BindView(R.id.tv_role)
    TextView tvRole;
    @BindView(R.id.role_list)
    RecyclerView roleList;
    @BindView(R.id.tv_my_action)
    TextView tvMyAction;
    @BindView(R.id.tv_my_status)
    TextView tvMyStatus;
    @BindView(R.id.tv_my_time)
    TextView tvMyTime;
    @BindView(R.id.tv_my_reward)
    TextView tvMyReward;
    @BindView(R.id.tv_my_like)
    TextView tvMyLike;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_game_desc)
    TextView tvGameDesc;

    /**
     * The hosting activity, held from onAttach until onDetach, which receives strings, maps,
     * models and lists through its single callback.
     */
    private BaseFragmentListener listener;
    /**
     * Kept as a field so friendFollow can refresh a single role row after a like toggles.
     */
    private GameRoleViewRecyclerViewAdapter roleAdapter;
    Unbinder unbinder;

    public GameDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the id under "gameId" in the argument bundle so it survives fragment re-creation and
     * is read back in onCreate.
     */
    public static GameDetailsFragment newInstance(String gameId) {
        GameDetailsFragment fragment = new GameDetailsFragment();
        Bundle args = new Bundle();
        args.putString("gameId", gameId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built through the empty constructor alone, in
        // which case gameId is left null.
        if (getArguments() != null) {
            gameId = getArguments().getString("gameId");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding must come first, because every @BindView field used below is null until it runs.
        unbinder = ButterKnife.bind(this, rootView);
        // Each list gets its own horizontal LinearLayoutManager, since one layout manager cannot
        // be attached to two RecyclerViews.
        LinearLayoutManager previewLayoutManager = new LinearLayoutManager(context);
        previewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        preList.setLayoutManager(previewLayoutManager);
        LinearLayoutManager roleLayoutManager = new LinearLayoutManager(context);
        roleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        roleList.setLayoutManager(roleLayoutManager);
        // Starts the detail request; results come back through the GameDetailView callbacks such
        // as showGameDetail.
        presenter.loadGameDetail(this.gameId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.setView(this);
        // The host must implement BaseFragmentListener; otherwise attachment fails with a
        // RuntimeException.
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
        // Both the presenter's view and the host reference are dropped so neither outlives the
        // activity.
        presenter.detachView();
        listener = null;
    }

    @OnClick({R.id.tv_my_reward, R.id.tv_my_like, R.id.tv_share, R.id.tv_collect})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_my_reward) {
            listener.onBaseFragmentListener("feed");
        } else if (gameDetail == null) {
            return;
        } else if (view.getId() == R.id.tv_my_like) {
            presenter.praiseGame(gameId, String.valueOf(gameDetail.userData.praise));
        } else if (view.getId() == R.id.tv_share) {
            EventTracker.getInstance().trackEvent("avg_event_0024", gameDetail.gameData.title, "", "");
            listener.onBaseFragmentListener("share");
        } else if (view.getId() == R.id.tv_collect) {
            presenter.collectGame(gameId, String.valueOf(gameDetail.userData.collectionStatus));
        }
    }

    //游戏详情
    @Override
    public void showGameDetail(final GameDetailModel gameDetail) {
        // Tells the host that refreshing is over by sending a map with "isRefreshing" set to
        // false, then hands it the whole model before the views are filled.
        Map<String, Boolean> isRefreshing = new HashMap<>();
        isRefreshing.put("isRefreshing", false);
        listener.onBaseFragmentListener(isRefreshing);
        this.gameDetail = gameDetail;
        listener.onBaseFragmentListener(this.gameDetail);
        tvName.setText(this.gameDetail.gameData.title);
        tvAuthor.setText("作者：" + this.gameDetail.gameData.author);
        // Tag chips are rebuilt on each call, so earlier ones are cleared first; each is a 12sp
        // gray TextView with 9dp by 4dp padding and a 7dp left margin.
        layoutMark.removeAllViews();
        for (int i = 0; i < this.gameDetail.gameData.tags.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(this.gameDetail.gameData.tags.get(i).name);
            textView.setTextColor(ResourceHelper.getInstance().getColor(getContext(), R.color.colorGray_666666));
            textView.setTextSize(12);
            textView.setBackgroundResource(R.drawable.shape_gray_corner4_10);
            textView.setPadding(DensityUtils.dpToPx(9), DensityUtils.dpToPx(4), DensityUtils.dpToPx(9), DensityUtils.dpToPx(4));
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.leftMargin = DensityUtils.dpToPx(7);
            layoutMark.addView(textView, params1);
        }
        //是否收藏
        Drawable drawable;
        // A collectionStatus of 1 counts as collected; any other value shows the not-collected
        // text and icon.
        if (this.gameDetail.userData.collectionStatus == 1) {
            tvCollect.setText(R.string.text_collected);
            drawable = ContextCompat.getDrawable(context, (R.drawable.collect));
        } else {
            tvCollect.setText(R.string.text_not_collect);
            drawable = ContextCompat.getDrawable(context, (R.drawable.collected));
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvCollect.setCompoundDrawables(drawable, null, null, null);

        tvLetterCount.setText(NumberUtil.format(this.gameDetail.gameData.wordCount));
        tvPopularity.setText(NumberUtil.format(this.gameDetail.gameData.popularity));
        // The game's total reward is formatted into the text_game_reward_unit pattern.
        String rewardText = String.format(
                ResourceHelper.getInstance().getString2(context, R.string.text_game_reward_unit), Integer.valueOf(this.gameDetail.gameData.reward));

        tvReward.setText(rewardText);
        tvGameDesc.setText(this.gameDetail.gameData.desc);

        //预览列表
        GamePreviewRecyclerViewAdapter mGamePreviewRecyclerViewAdapter = new GamePreviewRecyclerViewAdapter(context, this.gameDetail.gameData.previewImages, data -> {
            listener.onBaseFragmentListener(data);
            EventTracker.getInstance().trackEvent("avg_event_0028", this.gameDetail.gameData.title, "", "");
        });
        preList.setAdapter(mGamePreviewRecyclerViewAdapter);

        //角色列表
        roleAdapter = new GameRoleViewRecyclerViewAdapter(context, this.gameDetail.gameData.mainRoles, data -> {
            listener.onBaseFragmentListener(data);
            if (data instanceof GameRoleViewRecyclerViewAdapter.RoleClickEvent) {
                GameRoleViewRecyclerViewAdapter.RoleClickEvent roleClickEvent = (GameRoleViewRecyclerViewAdapter.RoleClickEvent) data;
                GameDetailModel.MainRolesArray mainRolesArray = roleClickEvent.role;
                if ("rolePraise".equals(roleClickEvent.action)) {
                    presenter.loadRoleInfo(mainRolesArray.roleId, String.valueOf(mainRolesArray.praiseStatus));
                } else if ("playMusic".equals(roleClickEvent.action)) {
                    Logger.debug("sound:" + mainRolesArray.sound);
                    // If nothing is playing, this role's sound starts. If the same sound is
                    // playing, the tap stops it. If another sound is playing, it switches to this
                    // one, and currentSound records what was last started.
                    if (!AudioPlayer.getInstance().isPlaying()) {
                        currentSound = mainRolesArray.sound;
                        AudioPlayer.getInstance().play(currentSound);
                    } else {
                        Logger.debug("currentMedia:" + currentSound);
                        if (mainRolesArray.sound.equals(currentSound)) {
                            AudioPlayer.getInstance().stop();
                        } else {
                            currentSound = mainRolesArray.sound;
                            AudioPlayer.getInstance().play(currentSound);
                        }
                    }
                }
            }
        });
        roleList.setAdapter(roleAdapter);

        //我的奖励状态
        String rewardText2;
        // A user reward of 0 shows the not-rewarded text; any other amount is formatted into
        // text_game_reward.
        if (this.gameDetail.userData.reward == 0) {
            tvMyStatus.setText(R.string.text_not_reward);
        } else {
            rewardText2 = String.format(
                    ResourceHelper.getInstance().getString2(context, R.string.text_game_reward),
                    Integer.valueOf(this.gameDetail.userData.reward));
            tvMyStatus.setText(rewardText2);
        }

        //我的游戏时长
        String rewardText3 = String.format(
                ResourceHelper.getInstance().getString2(context, R.string.text_game_time), Integer.valueOf(this.gameDetail.userData.playTotalTime));
        tvMyTime.setText(rewardText3);

        //是否点赞
        Drawable drawable2;
        // A praise of 1 shows the filled like icon, and any other value shows the empty one.
        if (this.gameDetail.userData.praise == 1) {
            drawable2 = ContextCompat.getDrawable(context, (R.drawable.like_click_big));
        } else {
            drawable2 = ContextCompat.getDrawable(context, (R.drawable.like_big));
        }
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        tvMyLike.setCompoundDrawables(drawable2, null, null, null);
    }

    /**
     * Reloads the whole detail, so every section, the collect state included, is redrawn through
     * showGameDetail.
     */
    public void refreshCollect() {
        Logger.debug("refresh collect");
        presenter.loadGameDetail(this.gameId);
    }

    @Override
    public void showFailureMessage(String msg) {
        ToastHelper.showShort(msg);
    }

    @Override
    public void showErrorMessage() {
        Logger.debug(getString(R.string.network_anomaly));
        showToast(getString(R.string.network_anomaly));
    }

    /**
     * Handles the collect result: the parsed status is stored in the model so the next click sends
     * it, the collect or un-collect event is logged, and the text and icon are redrawn as in
     * showGameDetail. Integer.valueOf throws NumberFormatException on non-numeric input.
     */
    @Override
    public void commentTopic(String collectStatus) {
        Logger.debug("收藏成功啦");
        this.gameDetail.userData.collectionStatus = Integer.valueOf(collectStatus);
        Drawable drawable;
        if (gameDetail.userData.collectionStatus == 1) {
            EventTracker.getInstance().trackEvent("avg_event_0022",gameDetail.gameData.title,"收藏成功","");
            tvCollect.setText(R.string.text_collected);
            drawable = ContextCompat.getDrawable(context, (R.drawable.collect));
        } else {
            EventTracker.getInstance().trackEvent("avg_event_0022",gameDetail.gameData.title,"取消收藏成功","");
            tvCollect.setText(R.string.text_not_collect);
            drawable = ContextCompat.getDrawable(context, (R.drawable.collected));
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvCollect.setCompoundDrawables(drawable, null, null, null);

    }

    /**
     * Flips praiseStatus on each role whose roleId matches and moves its count to agree. Example:
     * status 0 with 5 likes becomes status 1 with 6, and status 1 with 6 goes back to 0 with 5.
     * The role is passed as a payload so the adapter can rebind just that position.
     */
    @Override
    public void friendFollow(String roleId) {
        Logger.debug("点赞成功啦");
        for (int i = 0; i < this.gameDetail.gameData.mainRoles.size(); i++) {
            if (roleId.equals(this.gameDetail.gameData.mainRoles.get(i).roleId)) {
                GameDetailModel.MainRolesArray mainRolesArray = this.gameDetail.gameData.mainRoles.get(i);
                mainRolesArray.praiseStatus = mainRolesArray.praiseStatus == 1 ? 0 : 1;
                mainRolesArray.praise = mainRolesArray.praiseStatus == 1 ? mainRolesArray.praise + 1 : mainRolesArray.praise - 1;
                roleAdapter.notifyItemChanged(i, mainRolesArray);
            }
        }
    }


    /**
     * After a reward succeeds, it logs the amount, shows a toast, tells the host "reward" and
     * requests fresh user asset info.
     */
    @Override
    public void praiseTopic(String reward) {
        EventTracker.getInstance().trackEvent("avg_event_0021",gameDetail.gameData.title,reward,"");
        Logger.debug("打赏成功啦" + reward);
        showToast(getResources().getString(R.string.reward_success_toast));
        listener.onBaseFragmentListener("reward");
        UserAssetRequester.getInstance().requestUserAssetInfo();
    }

    /**
     * Like result: stores the praise value parsed from status and swaps between the filled and
     * empty like icons, the same way showGameDetail chooses them.
     */
    @Override
    public void reportComment(String status) {
        Logger.debug("点赞成功啦");
        this.gameDetail.userData.praise = Integer.valueOf(status);
        Drawable drawable2;
        if (gameDetail.userData.praise == 1) {
            EventTracker.getInstance().trackEvent("avg_event_0023",gameDetail.gameData.title,"点赞成功","");
            drawable2 = ContextCompat.getDrawable(context, (R.drawable.like_click_big));
        } else {
            EventTracker.getInstance().trackEvent("avg_event_0023",gameDetail.gameData.title,"取消点赞成功","");
            drawable2 = ContextCompat.getDrawable(context, (R.drawable.like_big));
        }
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        tvMyLike.setCompoundDrawables(drawable2, null, null, null);

    }

    /**
     * The null check drops the list if the fragment was detached before the answer arrived;
     * shareInfo and showChapters do the same.
     */
    @Override
    public void showRewardConfig(List<RewardConfigModel> list) {
        if (listener != null) {
            listener.onBaseFragmentListener(list);
        }
    }

    @Override
    public void shareInfo(ShareInfoModel shareInfoModel) {
        if (listener != null) {
            listener.onBaseFragmentListener(shareInfoModel);
        }
    }

    /**
     * Shows a dialog whose message fills the share_game_toast pattern with VCDIA and then VCKEY
     * from the share result.
     */
    @Override
    public void shareGame(ShareGameModel shareGameModel) {
        String string = getResources().getString(R.string.share_game_toast);
        new MessageDialog(getActivity()).setTitle(getString(R.string.avg_tips_title)).setMessage(String.format(string, shareGameModel.VCDIA, shareGameModel.VCKEY)).show();
    }

    @Override
    public void showChapters(List<GameChaptersModel> list) {
        if (listener != null) {
            listener.onBaseFragmentListener(list);
        }
    }

    /**
     * Sound of the role last started in the playMusic branch; a new tap is compared with it to
     * decide whether to stop or switch.
     */
    private String currentSound;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings so the fields no longer point at destroyed views; the presenter
        // stays attached until onDetach.
        unbinder.unbind();
    }

    /**
     * Entry points for the host: each forwards to one presenter request, passing this fragment's
     * gameId where the request takes one.
     */
    public void loadPreviews() {
        presenter.loadRewardConfig();
    }

    public void submitReward(String rewardId, String rewardMoney) {
        presenter.sendReward(gameId,rewardId,rewardMoney);
    }

    public void loadCollection() {
        presenter.loadShareInfo(this.gameId);
    }

    public void submitComment(String shareCode) {
        // Passes null as the middle argument together with the share code supplied by the caller.
        presenter.loadShareGame(this.gameId,null,shareCode);
    }

    public void loadPraise() {
        presenter.loadChapters(gameId);
    }
}
