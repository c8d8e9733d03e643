/*
 * Shows a list of user messages (NewsMessageModel) in a RecyclerView, one row per message with
 * avatar, name, time and content. onCreateViewHolder and onBindViewHolder hand off to
 * createCommentViewHolder and bindCommentViewHolder, which fill a CommentViewHolder. Tapping the
 * avatar opens ProfileActivity for the sender. Tapping the row first reports the message, then
 * loads a TopicModel by game and topic id, and on success copies it into a CommentListModel that
 * CommentDetailsActivity receives. The adapter owns its list, and callers change it through
 * setMessages, replaceMessages or appendMessages; only the last two tell the RecyclerView to
 * redraw.
 */
package com.talvetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetro.activity.CommentDetailsActivity;
import com.talvetro.activity.ProfileActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.TimeUtil;
import com.talvetro.common.ToastHelper;
import com.talvetro.model.CommentListModel;
import com.talvetro.model.MsgReportModel;
import com.talvetro.model.NewsMessageModel;
import com.talvetro.model.TopicModel;
import com.talvetro.model.utils.AvgMsgReportUtil;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentsRvAdapter extends RecyclerView.Adapter {

    /**
     * Adapter-owned list; the setters copy the caller's elements into it with addAll, so adding to
     * or removing from the caller's list later does not change what is shown.
     */
    private List<NewsMessageModel> messages = new ArrayList<>();
    /**
     * Must be an Activity, because createCommentViewHolder casts it to one to get the layout
     * inflater; any other Context throws ClassCastException at the first inflation. Also used to
     * start the profile and comment-detail screens.
     */
    private Context context;

    public NewsCommentsRvAdapter(Context context) {
        this.context = context;
        notifyDataSetChanged();
    }

    @NonNull
    public CommentViewHolder createCommentViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still lets the item layout's layout params apply.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.fragment_news_comments_rv_item, parent, false);
        return new CommentViewHolder(view);
    }

    public void bindCommentViewHolder(@NonNull final CommentViewHolder holder, int position) {
        // position is bounded by getItemCount, so it always indexes into messages.
        final NewsMessageModel message = messages.get(position);
        holder.timeView.setText(TimeUtil.formatTime(message.getCreated()));
        holder.contentView.setText(message.getContent());
        ImageLoader.getInstance().displayImage(message.getSourceAvatar(), R.drawable.head, holder.avatarView);

        // A new listener is set on every bind so that it captures the message now bound to this
        // holder; holders are reused across positions.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("id", message.getSourceUserId());
                // ProfileFriendsRvAdapter passes status 1 and ProfileFansRvAdapter passes the
                // fan's own status under the same extra keys; this row always passes 0.
                intent.putExtra("type", 2);
                intent.putExtra("status", 0);
                intent.setClass(context, ProfileActivity.class);
                context.startActivity(intent);
                // Tracks the event after starting ProfileActivity, with the sender's user id as
                // the first argument.
                EventTracker.getInstance().track("avg_event_0058", message.getSourceUserId(), "", "");


            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The report is sent before the topic request starts, so it happens whether or not
                // the topic loads.
                final MsgReportModel model = new MsgReportModel();
                model.setType("userMsg");
                model.setReportId(message.getReportId());
                AvgMsgReportUtil.report(model);
                // The model is created from its class name string; game id and topic id are turned
                // into strings by concatenating them with an empty string.
                ModelFactory
                        .createModel("com.talvetro.model.TopicModel")
                        .params("" + message.getGameId(), "" + message.getTopicId())
                        .execute(new RequestCallback2<TopicModel>() {
                            @Override
                            public void onSuccess(TopicModel response) {
                                // TopicModel is not forwarded as is: its fields are copied one by
                                // one into a CommentListModel, which putExtra accepts only because
                                // that class is Serializable or Parcelable.
                                Intent intent = new Intent();
                                CommentListModel comment = new CommentListModel();
                                comment.avatar = response.getAvatar();
                                comment.nickName = response.getNickName();
                                comment.userId = response.getUserId();
                                comment.created = response.getCreated();
                                comment.commentContent = response.getCommentContent();
                                comment.topicId = (int) response.getTopicId();
                                comment.commentCount = (int) response.getCommentCount();
                                comment.praise = (int) response.getPraise();
                                comment.praiseStatus = response.getPraiseStatus();
                                intent.putExtra("comment", comment);
                                // The game id comes from the tapped message, not from the
                                // response, and is sent as a string.
                                intent.putExtra("gameId", "" + message.getGameId());
                                intent.setClass(context, CommentDetailsActivity.class);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onError(String error) {
                                // On failure, the error text is shown as a short toast and no
                                // screen opens.
                                ToastHelper.showShort(error);
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }
        });

        // The name line depends on the message type: types 1, 5 and 6 show only the sender's
        // nickname, and type 7 adds a fixed phrase after it. Any other type does not set nameView
        // in this bind.
        switch (message.getType()) {
            case 1:
                // Concatenating with "" makes a null nickname show as the text "null" instead of
                // passing null to setText.
                holder.nameView.setText(message.getSourceNickName() + "");

                break;

            case 5:
                holder.nameView.setText(message.getSourceNickName() + "");
                break;

            case 6:
                holder.nameView.setText(message.getSourceNickName() + "");
                break;

            case 7:
                holder.nameView.setText(message.getSourceNickName() + "" + "点赞了我的评论");
                break;
        }

    }

    @Override
    public int getItemCount() {
        // RecyclerView uses this count to limit the positions it binds.
        return messages.size();
    }

    /**
     * Holds the four child views, looked up once per inflated row, so that binding does not call
     * findViewById again.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        /**
         * Refers to the same view as ViewHolder's own itemView, which this field hides.
         */
        View itemView;

        ImageView avatarView;

        TextView nameView, timeView, contentView;

        public CommentViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            avatarView = itemView.findViewById(R.id.iv);
            nameView = itemView.findViewById(R.id.name_tv);
            timeView = itemView.findViewById(R.id.time_tv);
            contentView = itemView.findViewById(R.id.content_tv);
        }
    }

    /**
     * Replaces the contents without calling notifyDataSetChanged. A list that is already on screen
     * keeps showing stale rows until something notifies the adapter, while replaceMessages does
     * notify.
     */
    public void setMessages(List<NewsMessageModel> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
    }

    /**
     * Clears, copies, then redraws the whole list.
     */
    public void replaceMessages(List<NewsMessageModel> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * Keeps the existing messages and adds the new ones at the end, then redraws the whole list
     * rather than only the inserted range.
     */
    public void appendMessages(List<NewsMessageModel> messages) {
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates CommentViewHolder.
        bindCommentViewHolder((CommentViewHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout.
        return createCommentViewHolder(parent, viewType);
    }
}
