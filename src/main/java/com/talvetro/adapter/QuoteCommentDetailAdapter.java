/*
 * Lists the replies to one quote comment, followed by a footer row that shows pull-to-load-more, a
 * loading spinner, or nothing. loadState, set through setLoadState, decides whether the footer row
 * exists (getItemCount) and what it shows. getItemViewType turns the last position into the footer
 * whenever it exists. Clicks are reported through the single listener with the row position, the
 * row's model, or the string "loadMore". The adapter modifies the list passed to its constructor
 * directly when it prepends, appends or replaces items.
 */
package com.talvetro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.ResourceHelper;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.TimeUtil;
import com.talvetro.common.TextHelper;
import com.talvetro.model.QuoteCommentDetailModel;
import com.vanniktech.emoji.EmojiTextView;

import java.util.List;

public class QuoteCommentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;

    public static final int TYPE_FOOTER = 1;

    /**
     * This value is also used as a load state: setLoadState(TYPE_END) removes the footer row.
     */
    public static final int TYPE_END = 2;

    /**
     * 正常状态
     */
    private static final int STATE_PULL = 0;

    /**
     * 正在加载
     */
    private static final int STATE_LOADING = 1;

    private final List<QuoteCommentDetailModel> items;
    private final BaseFragmentListener listener;
    private final Context context;
    /**
     * Holds STATE_PULL, STATE_LOADING or TYPE_END (0, 1, 2). It starts at STATE_PULL, so a fresh
     * adapter shows the footer.
     */
    private int loadState = STATE_PULL;

    public QuoteCommentDetailAdapter(Context context, List<QuoteCommentDetailModel> items, BaseFragmentListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder stays null for any other viewType, but getItemViewType only returns TYPE_ITEM or
        // TYPE_FOOTER.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_comment_details_item, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER){
            //加载更多
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The model is kept on the holder so the avatar click reports the comment this row
            // currently shows.
            itemViewHolder.model = items.get(position);
            Logger.d("position = "+position);
            if(items.get(position) != null) {
                Logger.d("value = "+String.valueOf(items.get(position)) );
            }else{
                Logger.d("value = null" );
            }
            ImageLoader.getInstance().displayImage(items.get(position).getAvatar(), R.drawable.head, itemViewHolder.imgHead);
            itemViewHolder.tvName.setText(items.get(position).getNickName());

            // A non-empty replyto puts the reply-to label and name, in gray, before the comment,
            // in black, with both parts at size 13.
            if (items.get(position).getReplyto() != null && !"".equals(items.get(position).getReplyto())) {
                final SpannableStringBuilder sp = TextHelper.buildStyledText(ResourceHelper.getInstance().getString(context, R.string.text_reply_to) + items.get(position).getReplyto() + ": ",
                        items.get(position).getCommentContent(),
                        ResourceHelper.getInstance().getColor(context, R.color.colorGray),
                        ResourceHelper.getInstance().getColor(context, R.color.colorBlack),
                        13,
                        13);

                itemViewHolder.tvComment.setText(sp);
            } else {
                itemViewHolder.tvComment.setText(items.get(position).getCommentContent());
            }

            // Floors count down from the top: with 10 items, position 0 shows "#10" and position 9
            // shows "#1". Prepending items therefore renumbers every row.
            itemViewHolder.tvFloor.setText("#" + (items.size() - position));
            itemViewHolder.tvTime.setText(TimeUtil.formatTime(items.get(position).getCreated()));


            // This reports the position captured at bind time. Every change to items calls
            // notifyDataSetChanged, which rebinds rows and refreshes it.
            itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        Logger.d("回复或举报");
                        listener.onBaseFragmentListener(position);
                    }
                }
            });
            itemViewHolder.imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        Logger.d("点击头像");
                        listener.onBaseFragmentListener(itemViewHolder.model);
                    }
                }
            });

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer's content follows loadState at bind time. setLoadState calls
            // notifyDataSetChanged, so each change reaches the footer.
            switch (loadState) {
                case STATE_PULL://正常状态:上拉加载更多
                    footerViewHolder.mTvLoadText.setText(R.string.pull_on_loading_more);
                    footerViewHolder.mPbLoad.setVisibility(View.GONE);
                    footerViewHolder.mTvLoadText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onBaseFragmentListener("loadMore");
                        }
                    });
                    break;
                case STATE_LOADING://正在加载中
                    footerViewHolder.mTvLoadText.setText(R.string.pull_on_loading);
                    footerViewHolder.mPbLoad.setVisibility(View.VISIBLE);
                    break;
                case TYPE_END://没有更多数据
                    footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }


    @Override
    public int getItemCount() {
        // With 5 items in STATE_PULL there are 6 rows and position 5 is the footer. In TYPE_END
        // there are 5 rows and no footer. An empty list that is not ended gives one footer-only
        // row.
        return loadState == TYPE_END ? items.size() : items.size() + 1;

    }

    /**
     * With 5 items not ended, position 5 gives 5 + 1 == 6 == getItemCount(), so it is the footer.
     * Every other position, and every row in TYPE_END, is an item.
     */
    @Override
    public int getItemViewType(int position) {

        // 最后一个item设置为footerView
        return (position + 1 == getItemCount() && loadState != TYPE_END) ? TYPE_FOOTER : TYPE_ITEM;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_head)
        ImageView imgHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_comment)
        EmojiTextView tvComment;
        @BindView(R.id.tv_floor)
        TextView tvFloor;
        @BindView(R.id.tv_time)
        TextView tvTime;
        /**
         * This is the inflated row itself, which receives the reply-or-report click.
         */
        public final View rootView;
        public QuoteCommentDetailModel model;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rootView = view;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + tvName.getText() + "'";
        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pbLoad)
        ProgressBar mPbLoad;
        @BindView(R.id.tvLoadText)
        TextView mTvLoadText;
        @BindView(R.id.loadLayout)
        RelativeLayout mLoadLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //对应的插入数据方法都要加上刷新UI
    public void prependItems(List<QuoteCommentDetailModel> comments) {
        // Inserting at the front shifts every existing position and floor number.
        items.addAll(0, comments);
        notifyDataSetChanged();
    }

    public void appendItems(List<QuoteCommentDetailModel> comments) {
        items.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Clears, then refills the same list the adapter was created with, and redraws.
     */
    public void replaceItems(List<QuoteCommentDetailModel> comments) {
        items.clear();
        items.addAll(comments);
        notifyDataSetChanged();
    }


    /**
     * 上拉加载更多
     *
     * @param loadState
     */
    public void setLoadState(int loadState) {
        // Redraws everything, which also adds or drops the footer row when moving to or from
        // TYPE_END.
        this.loadState = loadState;
        notifyDataSetChanged();
    }

}
