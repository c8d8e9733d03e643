/*
 * Shows the personal-center screen: a header inflated into an XRecyclerView holds the avatar,
 * name, id, follower, following and friend counts, red-dot tips, diamond and key balances and a
 * sign entry, and taps on its areas open other activities. The UserInfoPresenter is attached in
 * onAttach and detached in onDetach. It is asked for assets and profile in initView, onResume and
 * pull-to-refresh, and for the sign config only in onResume. Results come back through the
 * ProfileView callbacks, which end the refresh spinner and fill the header views. Until the first
 * profile arrives, the header is filled from AvgUtil.getProfileUserInfo().
 */
package com.talvetro.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvetro.activity.CollectionActivity;
import com.talvetro.activity.DailySignActivity;
import com.talvetro.activity.DepositActivity;
import com.talvetro.activity.FansActivity;
import com.talvetro.activity.FeedbackActivity;
import com.talvetro.activity.FriendsActivity;
import com.talvetro.activity.HistoryActivity;
import com.talvetro.activity.NewsActivity;
import com.talvetro.activity.ProfileActivity;
import com.talvetro.activity.ProfileEditActivity;
import com.talvetro.activity.ProtocalActivity;
import com.talvetro.activity.SettingActivity;
import com.talvetro.activity.SubcribeActivity;
import com.talvetro.adapter.PersonCenterFragmentRvAdapter;
import com.talvetro.aninterface.BaseFragment;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.lazyviewpager.LazyFragmentPagerAdapter;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.im.DailySignManager;
import com.talvetro.model.DailySignConfigModel;
import com.talvetro.model.MsgTips;
import com.talvetro.model.ProfileUserInfoModel;
import com.talvetro.model.UserAssetInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.presenter.UserInfoPresenter;
import com.talvetro.common.ToastHelper;
import com.talvetro.view.ProfileView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;


public class PersonCenterFragment
        extends BaseFragment
        implements LazyFragmentPagerAdapter.LazyLoadListener, ProfileView {
    /**
     * Assigned by ButterKnife.bind in initView and set back to null by unbinder.unbind() in
     * onDestroyView, which is why the callbacks check it for null.
     */
    @BindView(R.id.rv)
    XRecyclerView mRv;

    /**
     * Header views are found by findViewById on the inflated header in initView, so they stay null
     * until initView has run; every callback that writes to them depends on that order.
     */
    ImageView avatarIv;
    TextView subscribeNumTv;
    TextView fansNumTv;
    TextView nameTv;
    TextView friendsNumTv;
    TextView diamondTv;
    TextView keyTv;
    TextView signTv;

    /**
     * refreshUserInfo toggles redFansIv, redFriendsIv and redMsgIv from the profile's MsgTips
     * flags.
     */
    ImageView redSubscribeIv;
    ImageView redFriendsIv;
    ImageView redFansIv;
    ImageView redMsgIv;
    TextView idTv;

    private PersonCenterFragmentRvAdapter adapter;
    /**
     * Returned by ButterKnife.bind in initView; unbinding it in onDestroyView clears mRv.
     */
    Unbinder unbinder;
    /**
     * Created with the fragment, so the same presenter outlives view recreation; it is bound to
     * this view only between onAttach and onDetach.
     */
    private UserInfoPresenter presenter = new UserInfoPresenter();
    /**
     * Last non-null profile delivered to showUserInfo; it stays null until the first success,
     * because the fallback profile used by refreshUserInfo(null) is not stored here. It feeds the
     * avatar tracking event and the extra passed to ProfileEditActivity.
     */
    private ProfileUserInfoModel userInfo;

    /**
     * The argument Bundle is empty; the fragment takes no parameters.
     */
    public static PersonCenterFragment newInstance() {
        PersonCenterFragment fragment = new PersonCenterFragment();
        Bundle       args     = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching here, before initView issues its first requests, lets the presenter's results
        // reach the ProfileView callbacks below.
        presenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.log("onResume");

        // Refetched on every resume so that balances, counts and tips reflect changes made on the
        // screens this fragment opens; the sign list is requested only here, not on
        // pull-to-refresh.
        presenter.getUserAsset();
        presenter.getProfileInfo();
        presenter.getSignList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log("isVisibleToUser:" + isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_person_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, mRootView);
        // Inflated without a parent because XRecyclerView takes the header view through
        // addHeaderView.
        View header = getActivity().getLayoutInflater()
                .inflate(R.layout.holder_fragment_personal_center, null, false);
        // Each clickable area gets its own NavClickListener, which picks the destination from the
        // clicked view's id.
        header.findViewById(R.id.setting).setOnClickListener(new NavClickListener());
        header.findViewById(R.id.sign).setOnClickListener(new NavClickListener());
        header.findViewById(R.id.view_shop).setOnClickListener(new NavClickListener());
        header.findViewById(R.id.view_news).setOnClickListener(new NavClickListener());
        header.findViewById(R.id.view_following).setOnClickListener(new NavClickListener());
        header.findViewById(R.id.view_friends).setOnClickListener(new NavClickListener());
        header.findViewById(R.id.view_customservice).setOnClickListener(new NavClickListener());
        header.findViewById(R.id.view_personalinformation).setOnClickListener(new NavClickListener());
        header.findViewById(R.id.view_fans).setOnClickListener(new NavClickListener());
        header.findViewById(R.id.collections_rl).setOnClickListener(new NavClickListener());
        header.findViewById(R.id.history_rl).setOnClickListener(new NavClickListener());

        avatarIv = (ImageView) header.findViewById(R.id.avatar__iv);
        avatarIv.setOnClickListener(new NavClickListener());

        subscribeNumTv = (TextView) header.findViewById(R.id.subscribe_num_tv);
        fansNumTv = (TextView) header.findViewById(R.id.fans_num_tv);
        nameTv = (TextView) header.findViewById(R.id.name_tv);
        friendsNumTv = (TextView) header.findViewById(R.id.friends_num_tv);
        diamondTv = (TextView) header.findViewById(R.id.diamond_tv);
        keyTv = (TextView) header.findViewById(R.id.key_tv);
        // R.id.sign is the same view that gets a click listener above, so the sign label is also
        // the entry to DailySignActivity.
        signTv = (TextView) header.findViewById(R.id.sign);
        redFansIv = (ImageView) header.findViewById(R.id.red_fans_iv);
        redFriendsIv = (ImageView) header.findViewById(R.id.red_friends_iv);
        redSubscribeIv = (ImageView) header.findViewById(R.id.red_subscribe_iv);
        redMsgIv = (ImageView) header.findViewById(R.id.red_msg_iv);
        idTv = (TextView) header.findViewById(R.id.id_tv);

        header.findViewById(R.id.diamond_rl).setOnClickListener(new NavClickListener());
        header.findViewById(R.id.key_rl).setOnClickListener(new NavClickListener());

        mRv.addHeaderView(header);
        adapter = new PersonCenterFragmentRvAdapter();
        mRv.setAdapter(adapter);
        Logger.log("initAllMembersView");
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh refetches only assets and profile; both showAssetInfo and showUserInfo
        // call refreshComplete. Load-more does nothing because the list has no pages.
        mRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.getUserAsset();
                presenter.getProfileInfo();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Passing null makes refreshUserInfo fall back to AvgUtil.getProfileUserInfo(), so the
        // header shows a profile before the network answers.
        refreshUserInfo(null);
        presenter.getUserAsset();
        presenter.getProfileInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Uses the given profile, or the AvgUtil profile when it is null; if both are null, every
     * header view is left as it was. The red dots are updated only when MsgTips is present, and
     * each shows only for the exact, case-sensitive string "true", so "True" or "1" hides it.
     */
    private void refreshUserInfo(ProfileUserInfoModel perfileUserInfo) {
        if (perfileUserInfo == null) {
            perfileUserInfo = AvgUtil.getProfileUserInfo();
        }
        Logger.log("perfileUserInfo:" + perfileUserInfo);
        if (perfileUserInfo != null) {
            ImageLoader.getInstance()
                    .displayImage(perfileUserInfo.getAvatar(), R.drawable.head, avatarIv);
            nameTv.setText(perfileUserInfo.getNickName());
            // Concatenating with "" turns the user id into text before it is shown.
            idTv.setText("" + perfileUserInfo.getUserId());
            Logger.log(perfileUserInfo.getUserId());
            fansNumTv.setText(perfileUserInfo.getFansCount());
            subscribeNumTv.setText(perfileUserInfo.getFollowingCount());
            friendsNumTv.setText(perfileUserInfo.getFriendCount());
            MsgTips msgTips = perfileUserInfo.getMsgTips();
            if (msgTips != null) {
                if (msgTips.getFansTips()
                        .equals("true")) {
                    redFansIv.setVisibility(View.VISIBLE);
                } else {
                    redFansIv.setVisibility(View.GONE);
                }
                if (msgTips.getFriendTips()
                        .equals("true")) {
                    redFriendsIv.setVisibility(View.VISIBLE);
                } else {
                    redFriendsIv.setVisibility(View.GONE);
                }
                if (msgTips.getMyMsgTips()
                        .equals("true")) {
                    redMsgIv.setVisibility(View.VISIBLE);
                } else {
                    redMsgIv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Maps the clicked view's id to a destination; a click on any id not listed here does nothing.
     */
    class NavClickListener
            implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.setting == id) {
                SettingActivity.navToSettingActivity(getActivity());
            } else if (R.id.sign == id) {
                DailySignActivity.navToDailySignActivity(getActivity());
            } else if (R.id.avatar__iv == id) {
                ProfileActivity.navToProfileActivity(getActivity());
                // the profile may not have been loaded yet
                if (userInfo != null) {
                    // Tracked only when a profile has been received, because the event carries the
                    // user id.
                    EventTracker.getInstance().trackEvent("avg_event_0058", userInfo.getUserId(), "", "");
                }
            } else if (R.id.view_shop == id) {
                DepositActivity.navToDepositActivity(getActivity());
            } else if (R.id.view_news == id) {
                NewsActivity.navToNewsActivity(getActivity());
            } else if (R.id.view_following == id) {
                SubcribeActivity.navToSubcribeActivity(getActivity());
            } else if (R.id.view_friends == id) {
                FriendsActivity.navToFriendsActivity(getActivity());
            } else if (R.id.view_fans == id) {
                FansActivity.navToFansActivity(getActivity());
            } else if (R.id.diamond_rl == id) {
                Intent intent = new Intent();
                intent.setClass(mContext, ProtocalActivity.class);
                // The diamond and key areas open the same ProtocalActivity and differ only in the
                // "from" extra: "diamond" or "key".
                intent.putExtra("from", "diamond");
                mContext.startActivity(intent);
            } else if (R.id.key_rl == id) {
                Intent intent = new Intent();
                intent.setClass(mContext, ProtocalActivity.class);
                intent.putExtra("from", "key");
                mContext.startActivity(intent);
            } else if (R.id.view_customservice == id) {
                FeedbackActivity.navToFeedbackActivity(getActivity());
            } else if (R.id.view_personalinformation == id) {
                Intent intent = new Intent();
                // userInfo is null here if showUserInfo has not yet delivered a profile, so the
                // edit screen then receives a null USERINFO extra.
                intent.putExtra(ProfileEditActivity.USERINFO, userInfo);
                ProfileEditActivity.navToProfileEditActivity(getActivity(), intent);
            } else if (R.id.collections_rl == id) {
                CollectionActivity.navToCollectionActivity(getActivity());
                EventTracker.getInstance().trackEvent("avg_event_0059", "", "", "");
            } else if (R.id.history_rl == id) {
                Intent intent = new Intent();
                intent.setClass(mContext, HistoryActivity.class);
                mContext.startActivity(intent);
                EventTracker.getInstance().trackEvent("avg_event_0060", "", "", "");
            }
        }
    }

    @Override
    public void showAssetInfo(UserAssetInfoModel assetInfoModel) {
        if (null != mRv) {
            mRv.refreshComplete();
        }
        diamondTv.setText("" + assetInfoModel.getVCDIA());
        keyTv.setText("" + assetInfoModel.getVCKEY());
    }

    @Override
    public void showUserInfo(ProfileUserInfoModel userInfoModel) {
        if (null != mRv) {
            mRv.refreshComplete();
        }
        if (userInfoModel != null) {
            refreshUserInfo(userInfoModel);
            userInfo = userInfoModel;
        }
    }

    @Override
    public void showFailureMessage(String msg) {
        if (null != mRv) {
            mRv.refreshComplete();
        }
        if (AvgUtil.isLogin()) {
            ToastHelper.showShort(msg);
        }
    }

    @Override
    public void showSignConfig(DailySignConfigModel requestSignConfig) {
        DailySignManager.updateSignConfig(requestSignConfig);
        Logger.log(PreferenceHelper.getInstance()
                .getBoolean("has_signed_today", false) + "");

        if (PreferenceHelper.getInstance()
                .getBoolean("has_signed_today", false)) {
            signTv.setText("");
        } else {
            signTv.setText("");
        }
    }
}
