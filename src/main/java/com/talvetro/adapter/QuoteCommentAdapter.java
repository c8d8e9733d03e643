/*
 * Shows quote comments in a RecyclerView, one row per comment with avatar, name, text, counts,
 * time, a follow button, a praise button and every reply listed inline. Rows are filled only
 * through replaceComments or appendComments, and each of these redraws the whole list. For each
 * row, onBindViewHolder reads the comment at that position and attaches click handlers. These
 * follow the author, praise the comment's topic under gsId, or open QuoteCommentDetailActivity
 * with the comment and gsId as extras.
 */
package com.talvetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.activity.QuoteCommentDetailActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.DensityUtils;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.TimeUtil;
import com.talvetro.model.QuoteCommentsModle;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.utils.FollowButtonController;
import com.talvetro.utils.PraiseTopicButton;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

public class QuoteCommentAdapter extends RecyclerView.Adapter<QuoteCommentAdapter.QuoteCommentHolder> {

    private Context context;
    /**
     * This list is owned by the adapter. Callers' elements are added into it, so later changes to
     * a caller's list do not show until the next replace or append.
     */
    private List<QuoteCommentsModle> comments = new ArrayList<>();
    /**
     * This id is handed to every praise button and passed to the detail screen.
     */
    private String gsId;
    public QuoteCommentAdapter(Context context, String gsId) {
        this.context = context;
        this.gsId = gsId;
    }


    @Override
    @NonNull
    public QuoteCommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quote_comment, parent, false);
        return new QuoteCommentHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull QuoteCommentHolder holder, int position) {
        final QuoteCommentsModle modle = comments.get(position);
        holder.mNameTv.setText(modle.getNickName());
        holder.mCommentTv.setText(modle.getCommentContent());
        ImageLoader.getInstance().displayImage(modle.getAvatar(),R.drawable.head,holder.mIv);
        holder.mCommentNumTv.setText(modle.getCommentCount());
        holder.mPraseTv.setText(modle.getPraise());
        holder.mTimeTv.setText(TimeUtil.formatTime(modle.getCreated()));
        boolean isFollow = modle.isFollowStatus();
        // The follow button is hidden on comments whose user id matches the signed-in user.
        // TextUtils.equals also counts two nulls as equal.
        if (TextUtils.equals(modle.getUserId(), AvgUtil.getUserId())) {
            holder.mStatusTv.setVisibility(View.GONE);
        } else {
            holder.mStatusTv.setVisibility(View.VISIBLE);
            // A new controller is built on every bind, starting from the follow flag as 1 or 0.
            // The click listener is replaced too, so a recycled row never acts for the comment it
            // showed before.
            final FollowButtonController controllerController = new FollowButtonController(context,
                    holder.mStatusTv, modle.getUserId(), isFollow?1:0);
            holder.mStatusTv.setOnClickListener(v -> {
                controllerController.onClick();
            });
        }
        boolean isPraised = modle.isPraiseStatus();
        // Praise works the same way: the state is 1 if already praised, otherwise 0, and it is
        // tied to gsId and this comment's topic id.
        PraiseTopicButton praiseTopicButton = new PraiseTopicButton(context, holder.mPraseTv, gsId, modle.getTopicId(), isPraised ? 1 : 0);
        holder.mPraseTv.setOnClickListener(v -> {
            praiseTopicButton.onClick();
        });

        List<QuoteCommentsModle.Reply> reply = modle.getReply();
        if (reply == null || reply.size() == 0) {
            holder.mReplyLl.setVisibility(View.GONE);
        } else {
            // Old reply views are removed first, because a recycled row still holds the replies of
            // its previous comment.
            holder.mReplyLl.removeAllViews();
            holder.mReplyLl.setVisibility(View.VISIBLE);
            // Every reply gets 15dp side margins and a 5dp top margin. Only the last one, using
            // lp1, also gets a 5dp bottom margin: with three replies, the first two use lp and the
            // third uses lp1.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtils.dpToPx(15.0F),DensityUtils.dpToPx(5.0F),DensityUtils.dpToPx(15.0F),0);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.setMargins(DensityUtils.dpToPx(15.0F),DensityUtils.dpToPx(5.0F),DensityUtils.dpToPx(15.0F),DensityUtils.dpToPx(5.0F));
            holder.mReplyLl.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < reply.size(); i++) {
                TextView textView = new TextView(context);
                textView.setText(reply.get(i).getNickName() + ": " + reply.get(i).getCommentContent());
                if (i != reply.size() - 1) {
                    textView.setLayoutParams(lp);
                } else {
                    textView.setLayoutParams(lp1);
                }
                holder.mReplyLl.addView(textView);
            }

        }

        // The whole comment object is put into the intent, which requires QuoteCommentsModle to be
        // Serializable or Parcelable.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(context, QuoteCommentDetailActivity.class);
            intent.putExtra("comment", modle);
            intent.putExtra("gsId", gsId);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor and must match the ids in
     * item_quote_comment.
     */
    public class QuoteCommentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv)
        ImageView mIv;
        @BindView(R.id.name_tv)
        TextView mNameTv;
        @BindView(R.id.status_tv)
        TextView mStatusTv;
        @BindView(R.id.comment_tv)
        EmojiTextView mCommentTv;
        @BindView(R.id.reply_ll)
        LinearLayout mReplyLl;
        @BindView(R.id.prase_tv)
        TextView mPraseTv;
        @BindView(R.id.comment_num_tv)
        TextView mCommentNumTv;
        @BindView(R.id.time_tv)
        TextView mTimeTv;

        public QuoteCommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Clears, refills and redraws all rows. A null argument throws from addAll.
     */
    public void replaceComments(List<QuoteCommentsModle> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Adds to the end but still redraws every row rather than only the inserted range.
     */
    public void appendComments(List<QuoteCommentsModle> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }
}
