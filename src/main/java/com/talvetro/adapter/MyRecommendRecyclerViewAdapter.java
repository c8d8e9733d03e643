/*
 * Displays recommendation cards, ad images and a trailing load-more footer in a RecyclerView, and
 * reports user actions to a fragment listener. getItemCount adds one slot after the items unless
 * loadState is STATE_END. getItemViewType maps that slot to the footer and every other position to
 * the ad or content type, using the model's isAdv flag, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills the footer from loadState and each card from its model.
 * Card taps are sent as RecommendEvent objects, while ad taps open AvgWebViewActivity directly.
 * setItems, appendItems and setLoadState each change state and then refresh the whole list.
 */
package com.talvetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.activity.AvgWebViewActivity;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.ScreenUtil;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.NumberUtil;
import com.talvetro.common.TextHelper;
import com.talvetro.model.HomeIndexModel;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link HomeIndexModel}.
 */
public class MyRecommendRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes carried in RecommendEvent.eventType. The three values are consecutive and distinct, so
     * the listener can tell a like, a detail view and a game start apart.
     */
    public static final int EVENT_LIKE = 0x10000;
    public static final int EVENT_VIEW_DETAIL = 0x10000 + 1;
    public static final int EVENT_START_GAME = 0x10000 + 2;
    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder; any other value makes
     * onCreateViewHolder throw.
     */
    public static final int VIEW_TYPE_CONTENT = 0;
    public static final int VIEW_TYPE_AD = 1;
    public static final int VIEW_TYPE_FOOTER = 2;
    /**
     * setLoadState takes a plain int, so callers pass these states as 0, 1 or 2. With any other
     * value the footer slot still exists, but the footer switch matches no case and leaves the
     * footer views unchanged.
     */
    private static final int STATE_IDLE = 0;//原始
    private static final int STATE_LOADING = 1;//上拉加载
    private static final int STATE_END = 2;//无更多
    /**
     * Owned copy of the models. Positions 0 to size-1 index it, and position size is the footer
     * whenever the footer is present.
     */
    private final List<HomeIndexModel> items;
    private final BaseFragmentListener listener;
    private final Context context;
    /**
     * The shared loader, fetched once in the constructor and reused for every card and ad.
     */
    private ImageLoader imageLoader;
    private int loadState = STATE_IDLE;

    public MyRecommendRecyclerViewAdapter(Context context, List<HomeIndexModel> models, BaseFragmentListener listener) {
        this.context = context;
        items = new ArrayList<>();
        items.addAll(models);
        this.listener = listener;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewHolder;
        switch (viewType) {
            case VIEW_TYPE_CONTENT:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_recomment, parent, false);
                myViewHolder =  new ContentViewHolder(view);
                break;
            case VIEW_TYPE_AD:
                View adView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_rv_ad, parent, false);
                myViewHolder =  new AdHolder(adView);
                break;
            case VIEW_TYPE_FOOTER:
                View footerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.load_more_footview_layout, parent, false);
                myViewHolder =  new FooterViewHolder(footerView);
                break;
            default:
                // Reached for any view type other than the three VIEW_TYPE constants.
                throw new InvalidParameterException("wrong type");
        }

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The footer is checked first because the footer position equals items.size(), and calling
        // items.get at that position would be out of range.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder foot = (FooterViewHolder) holder;
            switch (loadState) {
                case STATE_IDLE:
                    foot.mTvLoadText.setText(R.string.pull_on_loading_more);//pulling
                    foot.mPbLoad.setVisibility(View.GONE);
                    // In the idle state the footer text is a manual trigger. It sends the plain
                    // string "loadMore" rather than a RecommendEvent, so the listener receives
                    // both kinds of payload.
                    foot.mTvLoadText.setOnClickListener((v)->{
                        listener.onBaseFragmentListener("loadMore");
                    });
                    break;
                case STATE_LOADING:
                    foot.mTvLoadText.setText(R.string.pull_on_loading);//loading
                    foot.mPbLoad.setVisibility(View.VISIBLE);
                    break;
                case STATE_END:
                    foot.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            final HomeIndexModel model = items.get(position);

            // RecyclerView gives its children RecyclerView.LayoutParams, which extend
            // MarginLayoutParams, so this cast holds for rows of this list.
            ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams(); //取条目视图当前的布局参数
            // Half the screen width minus half of 300dp in pixels. For example, if getScreenWidth
            // returns 1080 and the density is 3, this gives 540 - 450 = 90, so the first item gets
            // a left margin of 70 and the last item a right margin of 90.
            int mMargin = (int) (ScreenUtil.getScreenWidth(context)/2 - 300.f*context.getResources().getDisplayMetrics().density/2);
            if (position == 0){
                linearParams.setMargins(mMargin-20, 0, 0, 0);
            }
            // With a single item, position 0 is also the last position, so this call replaces the
            // first one and only the right margin remains.
            if (position == (items.size()-1)){
                linearParams.setMargins(0, 0, mMargin, 0);
            }
            // Middle items are reset to zero because a recycled view may still carry the first or
            // last item's margins.
            if ((position != 0) && (position != (items.size()-1))){
                linearParams.setMargins(0, 0, 0, 0);
            }
            // Makes the changed margins take effect on a view that may already have been laid out.
            holder.itemView.requestLayout();

            // The same isAdv flag chose the holder type in getItemViewType, which keeps the casts
            // below in step with the holder that was created.
            if (model.isAdv() == 0) {
                ContentViewHolder viewHolder = (ContentViewHolder) holder;
                viewHolder.model = items.get(position);
                // An empty image list shows the placeholder, and an empty tag list clears the tag.
                if (items.get(position).images.size() > 0) {
                    imageLoader.displayCrossFadeImage(items.get(position).images.get(0).imgLargeUrl, R.drawable.placeholder_horizontal, viewHolder.gameImg);
                } else {
                    viewHolder.gameImg.setImageResource(R.drawable.placeholder_horizontal);
                }
                viewHolder.gameName.setText(items.get(position).title);
                if (items.get(position).tags.size() > 0) {
                    viewHolder.gameMark.setText(items.get(position).tags.get(0).name);
                } else {
                    viewHolder.gameMark.setText("");
                }

                viewHolder.mCommentCountTv.setText(String.valueOf(items.get(position).getComment()));
                viewHolder.heatCount.setText(NumberUtil.formatCount(items.get(position).popularity));
                Drawable drawable ;
                // A praise value of 1 on the item's user data shows the highlighted like icon; any
                // other value shows the plain icon.
                if (items.get(position).user.praise == 1) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.like_click);
                }else{
                    drawable = ContextCompat.getDrawable(context, R.drawable.like);
                }
                // setCompoundDrawables draws nothing for a drawable that has no bounds, so the
                // bounds are first set to the drawable's own minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.likeCount.setCompoundDrawables(drawable, null, null, null);
                viewHolder.likeCount.setText(String.valueOf(items.get(position).praise));
                // The tap only sends EVENT_LIKE with the holder's model. Nothing in this handler
                // changes the icon or the count, so they update only when the row is bound again.
                viewHolder.likeCount.setOnClickListener((v)->{
                    if (null != listener){
                        Logger.log("点赞");
                        // The model is read from the holder when the tap happens, so the event
                        // reports whichever model was bound to this holder most recently.
                        RecommendEvent event = new RecommendEvent(MyRecommendRecyclerViewAdapter.EVENT_LIKE);
                        event.model = viewHolder.model;
                        listener.onBaseFragmentListener(event);
                    }
                });

                List<HomeIndexModel.Topic> topics = items.get(position).getTopics();
                // Null or empty topics reset the avatar to the default and clear the nickname and comment text.
                if (topics != null && topics.size() != 0) {
                    ImageLoader.getInstance().displayImage(model.getTopics().get(0).getAvatar(),R.drawable.head, viewHolder.mAvatartIv);
                    viewHolder.mNickNameTv.setText(model.getTopics().get(0).getNick());
                    viewHolder.mContentTv.setText(TextHelper.ellipsize(model.getTopics().get(0).getContent()));
                } else {
                    viewHolder.mAvatartIv.setImageResource(R.drawable.head);
                    viewHolder.mNickNameTv.setText("");
                    viewHolder.mContentTv.setText("");
                }

                viewHolder.gameIntro.setText(TextHelper.ellipsize(items.get(position).desc));
                // A row tap sends EVENT_VIEW_DETAIL and is skipped when no listener was supplied.
                viewHolder.itemView.setOnClickListener((v) -> {
                    if (null != listener) {
                        Logger.log("进入详情");
                        RecommendEvent event = new RecommendEvent(MyRecommendRecyclerViewAdapter.EVENT_VIEW_DETAIL);
                        event.model = viewHolder.model;
                        listener.onBaseFragmentListener(event);
                    }
                });

                // A tap on the image sends EVENT_START_GAME, so the image and the rest of the card
                // lead to different events.
                viewHolder.gameImg.setOnClickListener((v) -> {
                    Logger.log("开始游戏");
                    RecommendEvent event = new RecommendEvent(MyRecommendRecyclerViewAdapter.EVENT_START_GAME);
                    event.model = viewHolder.model;
                    listener.onBaseFragmentListener(event);
                });
            }else{
                AdHolder adViewHolder = (AdHolder) holder;
                // Ads show only their first image, with rounded corners. An ad model therefore
                // needs at least one image, because images.get(0) is read without a size check.
                imageLoader.displayRoundedImage(items.get(position).images.get(0).imgLargeUrl, R.drawable.placeholder_horizontal, adViewHolder.mIv, 4);
                ((AdHolder) holder).itemView.setOnClickListener((v)->{
                    Intent intent = new Intent();
                    intent.putExtra(AvgWebViewActivity.EX_URL, model.getUrl());
                    intent.putExtra(AvgWebViewActivity.TYPE, "ad");
                    intent.putExtra(AvgWebViewActivity.TITLE, model.title);
                    intent.putExtra(AvgWebViewActivity.DESC, model.desc);
                    intent.setClass(context, AvgWebViewActivity.class);
                    context.startActivity(intent);
                    EventTracker.getInstance().trackEvent("avg_event_0049", String.valueOf(model.id), "", "");
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 5 items and a state other than STATE_END, getItemCount is 6 and
        // position 5 is the footer. With STATE_END the count is 5, so no position matches this
        // test.
        if (position + 1 == getItemCount() && loadState!= STATE_END) {
            return VIEW_TYPE_FOOTER; //最后一条 显示foot_view
        } else {
            HomeIndexModel model = items.get(position);
            Logger.log("adv = " + model.isAdv());
            if (1 == model.isAdv()){
                return VIEW_TYPE_AD;
            }else{
                return VIEW_TYPE_CONTENT;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer. With an empty list in any state other than STATE_END, the
        // list shows only the footer.
        return loadState == STATE_END ? items.size() : items.size() + 1;
    }

    /**
     * Replaces the data and refreshes every row, including the footer.
     */
    public void setItems(List<HomeIndexModel> list){
        items.clear();
        items.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * New items go at the end, and the footer slot moves with them because it always follows the
     * last item.
     */
    public void appendItems(List<HomeIndexModel> list){
        items.addAll(list);
        this.notifyDataSetChanged();
    }

    //设置上拉加载状态
    public void setLoadState(int loadState) {
        // A change to or from STATE_END adds or removes the footer slot, so the whole list is
        // refreshed rather than a single position.
        this.loadState = loadState;
        this.notifyDataSetChanged();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.game_img) ImageView gameImg;
        @BindView(R.id.game_name) TextView gameName;
        @BindView(R.id.game_mark) TextView gameMark;
        @BindView(R.id.heat_count) TextView heatCount;
        @BindView(R.id.like_count) TextView likeCount;
        @BindView(R.id.comment_count_tv) TextView mCommentCountTv;  //评论条数
        @BindView(R.id.nick_name_tv) TextView mNickNameTv;  //发表评论的用户昵称
        @BindView(R.id.content_tv) TextView mContentTv;   //评论内容
        @BindView(R.id.game_intro) TextView gameIntro;
        @BindView(R.id.avatar_iv) ImageView mAvatartIv;  //发表评论的用户头像
        /**
         * Hides RecyclerView.ViewHolder's own itemView field; both fields hold the inflated view.
         */
        public final View itemView;
        /**
         * Set in onBindViewHolder and read by the click handlers when a tap happens.
         */
        public HomeIndexModel model;

        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemView = view;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + gameName.getText() + "'";
        }
    }

    public class AdHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv) ImageView mIv;             //广告iv
        public final View itemView;

        public AdHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemView = view;
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pbLoad) ProgressBar mPbLoad;
        @BindView(R.id.tvLoadText) TextView mTvLoadText;
        @BindView(R.id.loadLayout) RelativeLayout mLoadLayout;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Payload for card taps: eventType is one of the EVENT_ constants and model is the tapped
     * card's model. The constructor is package-private, so only code in this package can create
     * events.
     */
    public class RecommendEvent {
        public int eventType;
        public HomeIndexModel model;

        RecommendEvent(int eventType){
            this.eventType = eventType;
        }
    }
}
