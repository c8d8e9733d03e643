/*
 * Lists the replies to a comment in a RecyclerView, followed by a load-more footer unless loading
 * is marked finished. The caller owns the list passed to the constructor, and addItemsToTop,
 * addItemsToEnd and replaceItems edit it in place. loadState, set through setLoadState, decides
 * both the item count and how the footer is drawn. All taps go to one BaseFragmentListener: a row
 * passes its position, an avatar passes the comment model, and the footer passes the string
 * "loadMore".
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
import com.talvetro.model.CommentDetailModel;
import com.vanniktech.emoji.EmojiTextView;

import java.util.List;

public class CommentDetailRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * View types returned by getItemViewType; TYPE_NONE also serves as the loadState value meaning
     * there is no more data.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NONE = 2;
    /**
     * Holds STATE_MORE, STATE_LOADING or TYPE_NONE (2). Any other value keeps the footer in the
     * count but matches no case when the footer is bound.
     */
    private int loadState = 0;// 0更多, 1正在加载 2没有更多
    private static final int STATE_MORE = 0;
    private static final int STATE_LOADING = 1;


    /**
     * The same list object the caller passed in, so the caller sees every add and clear made here.
     */
    private final List<CommentDetailModel> items;
    private final Context context;
    private final BaseFragmentListener listener;

    public CommentDetailRecyclerViewAdapter(final Context context, final List<CommentDetailModel> items, BaseFragmentListener listener)
    {
        this.context = context;
        this.items = items;
        this.listener =listener;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType)
    {
        RecyclerView.ViewHolder holder = null;
       // Rows and the footer use separate layouts; getItemViewType returns only these two types.
       if(viewType == TYPE_ITEM)
       {
           View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_comment_details_item, viewGroup, false);
           holder = new ItemViewHolder(view);
       }
        else if(viewType == TYPE_FOOTER)
       {
           View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.load_more_footview_layout, viewGroup, false);
           holder = new FooterViewHolder(view);
       }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        if(holder  instanceof  ItemViewHolder)
        {
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            // Stored on the holder so the avatar listener sends the comment this row currently
            // shows.
            itemViewHolder.commentModel =items.get(position);
            ImageLoader.getInstance().displayImage(items.get(position).imgUrl, R.drawable.head, itemViewHolder.imgHead);
            itemViewHolder.tvName.setText(items.get(position).nickName);

            // A non-empty replyTo puts a reply prefix and the target's name before the content;
            // TextHelper styles the two parts with gray and black, both at size 13.
            if(items.get(position).replyTo !=null&&!"".equals(items.get(position).replyTo))
            {
                String reply =  ResourceHelper.getInstance().getString2(context,R.string.text_reply_to)+ items.get(position).replyTo + ": ";
                SpannableStringBuilder builder = TextHelper.buildStyledText(reply, items.get(position).commentContent, ResourceHelper.getInstance().getColor(context, R.color.colorGray),
                        ResourceHelper.getInstance().getColor(context,R.color.colorBlack), 13, 13);
                itemViewHolder.tvComment.setText(builder);
            }
            else
            {
                itemViewHolder.tvComment.setText(items.get(position).commentContent);
            }
            // Floors count down by position: with 10 comments, position 0 shows "#10" and position
            // 9 shows "#1".
            itemViewHolder.tvFloor.setText("#"+(items.size()- position));
            itemViewHolder.tvTime.setText(TimeUtil.format(items.get(position).created));
            // The lambda captures the position at bind time and passes it to the listener.
            itemViewHolder.rootView.setOnClickListener((View listener) ->
            {
                if(this.listener!=null)
                {
                    Logger.log("回复或举报");
                      this.listener.onBaseFragmentListener(position);
                }
            });

            itemViewHolder.imgHead.setOnClickListener((View view) ->
            {
                if(this.listener!=null)
                {
                    Logger.log("点击头像");
                    this.listener.onBaseFragmentListener(itemViewHolder.commentModel);
                }
            });


        }
        else if(holder instanceof FooterViewHolder)
        {
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            // STATE_MORE shows the prompt with the spinner hidden and makes the text tappable.
            // STATE_LOADING shows the spinner and removes the tap handler, so no second load is
            // requested. TYPE_NONE hides the whole footer layout.
            switch (loadState) {
                case STATE_MORE:
                    footerViewHolder.mTvLoadText.setText(R.string.pull_on_loading_more);
                    footerViewHolder.mPbLoad.setVisibility(View.GONE);
                    footerViewHolder.mTvLoadText.setOnClickListener((View v)->{
                        listener.onBaseFragmentListener("loadMore");
                    });
                    break;
                case STATE_LOADING:
                    footerViewHolder.mTvLoadText.setText(R.string.pull_on_loading);
                    footerViewHolder.mPbLoad.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setOnClickListener(null);
                    break;
                case TYPE_NONE:
                    footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }

        }
    }

    @Override
    public int getItemCount()
    {
        // The footer adds one position unless loadState is TYPE_NONE: 5 comments give 6 while more
        // can load and 5 when done.
        return loadState== TYPE_NONE?items.size():items.size()+1;
    }

    @Override
    public int getItemViewType(int position)
    {

        // Only the last position is the footer, and only while the footer is counted. With 3
        // comments and STATE_MORE, position 3 is TYPE_FOOTER and positions 0 to 2 are TYPE_ITEM.
        if(position + 1 == getItemCount()&&loadState!= TYPE_NONE)
        {
            return TYPE_FOOTER;
        }
        else {
            return TYPE_ITEM;
        }
    }

    /**
     * Old rows move down by newItems.size() positions. Their floor labels stay the same, because
     * size and position grow by the same amount.
     */
    public void addItemsToTop(final List<CommentDetailModel> newItems)
    {
        this.items.addAll(0,newItems);
        notifyDataSetChanged();
    }

    public void addItemsToEnd(final List<CommentDetailModel> newItems)
    {
        this.items.addAll(newItems);
        notifyDataSetChanged();

    }

    /**
     * Clears the shared list before refilling, so passing that same list as newItems leaves it
     * empty.
     */
    public void replaceItems(final List<CommentDetailModel> newItems)
    {
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Redraws everything so the item count and the footer's look both follow the new state.
     */
    public void setLoadState(int loadState)
    {
        this.loadState = loadState;
        notifyDataSetChanged();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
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
         * The whole row view, which receives the row tap listener.
         */
        public final View rootView;
        public CommentDetailModel commentModel;

        public ItemViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
            this.rootView = view;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + tvName.getText() + "'";
        }
    }
    public class FooterViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.pbLoad)
        ProgressBar mPbLoad;
        @BindView(R.id.tvLoadText)
        TextView mTvLoadText;
        @BindView(R.id.loadLayout)
        RelativeLayout mLoadLayout;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
