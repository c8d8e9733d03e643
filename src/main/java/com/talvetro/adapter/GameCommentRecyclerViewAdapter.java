/*
 * Shows a game's comments in a RecyclerView, with a trailing load-more footer, and forwards taps
 * to a BaseFragmentListener. The adapter keeps its own copy of the comments plus a loadState;
 * getItemCount and getItemViewType both read loadState to decide whether an extra footer row
 * exists at the end. Callers change data through setComments, prependComments or appendComments,
 * and drive the footer through setLoadState; each one triggers a full notifyDataSetChanged. Like,
 * follow and avatar taps send a CommentClickEvent tagged with a click code, a tap on the row sends
 * the bare comment, and a footer tap sends the string "loadMore".
 */
package com.talvetro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.avg_android.R;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.baselibrary.display.ResourceHelper;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.TimeUtil;
import com.talvetro.common.TextHelper;
import com.talvetro.model.CommentListModel;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

public class GameCommentRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is a private copy filled by the constructor. Later changes to the caller's list are not
     * shown until one of the set, prepend or append methods is called.
     */
    private final List<CommentListModel> comments;
    private final BaseFragmentListener listener;
    /**
     * Holds one of the STATE_ constants. It starts at STATE_LOAD_MORE, so a footer row is counted
     * before any state is set.
     */
    private int loadState = STATE_LOAD_MORE;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    public static final int STATE_LOAD_MORE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;

    /**
     * These are the click codes carried in CommentClickEvent.type: PRAISE_CLICK is 65536,
     * ATTENTION_CLICK 65537 and HEAD_CLICK 65538.
     */
    public static int PRAISE_CLICK = 1 << 16;
    public static int ATTENTION_CLICK = (1 << 16) + 1;
    public static int HEAD_CLICK = (1 << 16) + 2;

    private Context context;

    /**
     * Payload for like, follow and avatar taps. type holds one of the click codes, and comment is
     * set to the row's model after construction.
     */
    public class CommentClickEvent {
        public int type;
        public CommentListModel comment;
        CommentClickEvent(int type) {
            this.type = type;
        }
    }
    
    public GameCommentRecyclerViewAdapter(Context context, List<CommentListModel> items, BaseFragmentListener listener) {
        this.context = context;
        comments = new ArrayList<>();
        comments.addAll(items);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM or TYPE_FOOTER returns null; getItemViewType only
        // yields those two.
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_game_comment, parent, false);
            vh = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.load_more_footview_layout, parent, false);
            vh = new FooterViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final  ItemViewHolder itemHolder = ((ItemViewHolder) holder);
            // The model is stored on the holder, and each click lambda reads itemHolder.comment
            // when tapped, so the event carries the comment currently bound to that holder.
            itemHolder.comment = comments.get(position);
            ImageLoader.getInstance().displayImage(comments.get(position).avatar, R.drawable.head, itemHolder.imgHead);
            itemHolder.tvName.setText(comments.get(position).nickName);
            itemHolder.tvComment.setText(comments.get(position).commentContent);
            // Holders are recycled, so the reply list is emptied and hidden first. It becomes
            // visible only if the loop below adds at least one reply.
            itemHolder.layoutCommentList.removeAllViews();
            itemHolder.layoutCommentList.setVisibility(View.GONE);

            for (int i = 0; i < comments.get(position).reply.size(); i++) {
                EmojiTextView tv = new EmojiTextView(context);
                // Each reply becomes one line. The nickname with ": " appended, the content, the
                // gray and black colors and two sizes of 12 are passed to
                // TextHelper.buildStyledText.
                tv.setText(TextHelper.buildStyledText(comments.get(position).reply.get(i).nickName + ": ", comments.get(position).reply.get(i).commentContent, ResourceHelper.getInstance().getColor(context ,R.color.colorGray), ResourceHelper.getInstance().getColor(context ,R.color.colorBlack), 12, 12));
                itemHolder.layoutCommentList.setVisibility(View.VISIBLE);
                itemHolder.layoutCommentList.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            Drawable drawable ;
            if (comments.get(position).praiseStatus) {
                drawable = ContextCompat.getDrawable(context ,R.drawable.like_click_big);
            } else {
                drawable = ContextCompat.getDrawable(context ,R.drawable.like_big);
            }
            // setCompoundDrawables draws a drawable only within bounds already set on it, so the
            // icon is sized here to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemHolder.tvLike.setCompoundDrawables(drawable, null, null, null);

            // The like count and its icon are set on every bind, so a recycled row shows the
            // current comment's praise state.
            itemHolder.tvLike.setText(String.valueOf(comments.get(position).praise));
            itemHolder.tvLike.setOnClickListener(view -> {
                if (listener != null) {
                    Logger.log("点赞");
                    CommentClickEvent event = new CommentClickEvent(PRAISE_CLICK);
                    event.comment = itemHolder.comment;
                    listener.onBaseFragmentListener(event);
                }
            });

            itemHolder.tvCommentCount.setText(String.valueOf(comments.get(position).commentCount));
            itemHolder.tvTime.setText(TimeUtil.formatTime(comments.get(position).created));

            // The follow button appears only when followStatus is false, and only then does it get
            // its click listener.
            if (comments.get(position).followStatus) {
                itemHolder.btAttention.setVisibility(View.GONE);
            } else {
                itemHolder.btAttention.setVisibility(View.VISIBLE);
                itemHolder.btAttention.setOnClickListener(view -> {
                    if (listener != null) {
                        Logger.log("关注");
                        CommentClickEvent event = new CommentClickEvent(ATTENTION_CLICK);
                        event.comment = itemHolder.comment;
                        listener.onBaseFragmentListener(event);
                    }
                });
            }

            // A tap elsewhere on the row sends the CommentListModel itself rather than a
            // CommentClickEvent, so the listener can tell this case apart by the argument's type.
            itemHolder.rootView.setOnClickListener(view -> {
                if (listener != null) {
                    Logger.log("评论详情");
                    listener.onBaseFragmentListener(itemHolder.comment);
                }
            });

            itemHolder.imgHead.setOnClickListener(view -> {
                if (listener != null) {
                    Logger.log("点击头像");
                    CommentClickEvent event = new CommentClickEvent(HEAD_CLICK);
                    event.comment = itemHolder.comment;
                    listener.onBaseFragmentListener(event);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footderHolder = (FooterViewHolder) holder;
            // The footer follows loadState. In STATE_LOADING the spinner is shown and the text
            // ignores taps; in STATE_LOAD_MORE the spinner is hidden and the text becomes
            // tappable.
            switch (loadState) {
                case GameCommentRecyclerViewAdapter.STATE_LOADING://正在加载
                    footderHolder.mTvLoadText.setText(R.string.pull_on_loading);
                    footderHolder.mPbLoad.setVisibility(View.VISIBLE);
                    // Removing the listener means taps on the text send nothing while loading is
                    // shown.
                    footderHolder.mTvLoadText.setOnClickListener(null);
                    break;
                case GameCommentRecyclerViewAdapter.STATE_LOAD_MORE://加载更多
                    footderHolder.mTvLoadText.setText(R.string.pull_on_loading_more);
                    footderHolder.mPbLoad.setVisibility(View.GONE);
                    // Sends the string "loadMore" to the listener.
                    footderHolder.mTvLoadText.setOnClickListener(view -> listener.onBaseFragmentListener("loadMore"));
                    break;
                case GameCommentRecyclerViewAdapter.STATE_NO_MORE://没有加载更多 隐藏
                    footderHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    // The footer row is counted unless there is nothing more to load.
    @Override
    public int getItemCount() {
        // For example, 10 comments give a count of 11 in STATE_LOAD_MORE or STATE_LOADING, and 10
        // in STATE_NO_MORE.
        return loadState == STATE_NO_MORE ? comments.size() : comments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only while a footer is counted. With 10
        // comments and STATE_LOADING, position 10 is TYPE_FOOTER and positions 0 to 9 are items.
        if (position + 1 == getItemCount() && loadState != STATE_NO_MORE) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Replaces every comment. Like the other mutators, it refreshes the whole list rather than
     * notifying a range.
     */
    public void setComments(List<CommentListModel> list) {
        comments.clear();
        comments.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Inserts the new comments ahead of the existing ones, keeping their order.
     */
    public void prependComments(List<CommentListModel> list) {
        comments.addAll(0, list);
        this.notifyDataSetChanged();
    }

    public void appendComments(List<CommentListModel> list) {
        comments.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Changing the state can add or drop the footer row, so the whole list is refreshed.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        this.notifyDataSetChanged();
    }

    /**
     * Holds one comment row. ButterKnife fills the annotated fields from the view in the
     * constructor, before rootView is assigned.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;

        @BindView(R.id.img_head)
        ImageView imgHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.bt_attention)
        Button btAttention;
        @BindView(R.id.tv_comment)
        EmojiTextView tvComment;
        @BindView(R.id.layout_comment_list)
        LinearLayout layoutCommentList;
        @BindView(R.id.tv_like)
        TextView tvLike;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.tv_time)
        TextView tvTime;

        /**
         * Set in onBindViewHolder; the row's click lambdas read it.
         */
        public CommentListModel comment;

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

    /**
     * Footer row holding the spinner, the status text and their container.
     */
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

}
