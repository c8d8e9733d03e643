/*
 * Shows the user's friends (FriendModel) with avatar, name, description and an unread-message
 * badge read from the IM library. The constructor starts an asynchronous IM login with the user id
 * and signature from AvgUtil; the result is only logged, or shown as a toast on failure. Each bind
 * looks up the one-to-one (C2C) conversation keyed by the friend's user id string and sizes the
 * badge from its unread count. Tapping the avatar opens ProfileActivity, and tapping the row opens
 * ImActivity for a chat with that friend and then sends a "friend" report.
 */
package com.talvetro.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetro.activity.ImActivity;
import com.talvetro.activity.ProfileActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.common.ToastHelper;
import com.talvetro.model.FriendModel;
import com.talvetro.model.MsgReportModel;
import com.talvetro.model.utils.AvgMsgReportUtil;
import com.talvetro.model.utils.AvgUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.ArrayList;
import java.util.List;

public class ProfileFriendsRvAdapter extends RecyclerView.Adapter {

    private List<FriendModel> friends = new ArrayList<>();
    /**
     * Must be an Activity, since createFriendViewHolder casts it to one to get the layout
     * inflater; it is also used to start activities and to read resources.
     */
    private Context context;
    private ProgressDialog progressDialog;

    public ProfileFriendsRvAdapter(Context context) {

        this.context = context;

        progressDialog = new ProgressDialog(this.context);

        // The login runs each time an adapter is built, and binding does not wait for it to
        // finish.
        TIMManager.getInstance().login(AvgUtil.getUserId(), AvgUtil.getImSig(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // A failed login is logged with its code and message.
                Logger.log("login failed. code: " + code + " errmsg: " + desc);
                ToastHelper.showShort("");
            }

            @Override
            public void onSuccess() {
                Logger.log("login succ");
            }
        });

    }

    @NonNull
    public FriendViewHolder createFriendViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_friends_rv_item, parent, false);

        return new FriendViewHolder(view);
    }

    public void bindFriendViewHolder(@NonNull FriendViewHolder holder, int position) {

        final FriendModel friend = friends.get(position);
        if (friend != null) {

            ImageLoader.getInstance().displayImage(friend.getAvatar(), R.drawable.head, holder.avatarView);

            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    // The user id is sent as a string, and the status is always 1 for this list.
                    intent.putExtra("id", "" + friend.getUserId());
                    intent.putExtra("type", 2);
                    intent.putExtra("status", 1);
                    intent.setClass(context, ProfileActivity.class);
                    context.startActivity(intent);
                    // Tracks the same event id as the other profile taps, with the friend id as a
                    // string.
                    EventTracker.getInstance().track("avg_event_0058", "" + friend.getUserId(), "", "");


                }
            });

            holder.nameView.setText(friend.getNickName());
            holder.descView.setText(friend.getDesc());

            // Starts at 0, so a friend with no conversation shows no badge.
            long unreadNum = 0;
            // The conversation peer is the friend's user id as a string, matching the peer id
            // later passed to ImActivity.
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, friend.getUserId() + "");
            if (conversation != null) {
                TIMConversationExt conExt = new TIMConversationExt(conversation);
                if (conExt != null) {
                    unreadNum = conExt.getUnreadMessageNum();
                }

            }
            Logger.log("unread msg num: "+ unreadNum);
            // The badge depends on the count: zero or less hides it; 1 to 9 shows the number on
            // point1, for example 7 shows "7"; 10 to 99 shows the number on point2, for example 42
            // shows "42"; above 99 shows the time_more string on point2, for example 150.
            if (unreadNum <= 0) {
                holder.unreadView.setVisibility(View.GONE);
            } else {

                holder.unreadView.setVisibility(View.VISIBLE);
                String num = String.valueOf(unreadNum);
                if (unreadNum < 10) {
                    holder.unreadView.setBackground(context.getResources().getDrawable(R.drawable.point1));

                } else {
                    holder.unreadView.setBackground(context.getResources().getDrawable(R.drawable.point2));
                    if (unreadNum > 99){
                        // Replaces the number with a fixed string resource so that three or more
                        // digits are never drawn.
                        num = context.getResources().getString(R.string.time_more);
                    }
                }
                holder.unreadView.setText(num);
            }


            // Opens the chat first and sends the report after it; the logged text hides the
            // signature.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Logger.log("imLogin");
                    Logger.log("sign = ***");
                    Logger.log("" + AvgUtil.getUserId());

                    ImActivity.navToImActivity(context, friend.getUserId() + "", friend.getNickName(), friend.getAvatar(), TIMConversationType.C2C);

                    MsgReportModel model = new MsgReportModel();
                    model.setType("friend");
                    model.setFriendUserId(friend.getUserId() + "");
                    AvgMsgReportUtil.report(model);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return friends.size();
    }


    /**
     * Holds the avatar, name, description and unread-badge views for one row.
     */
    class FriendViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView, descView,unreadView;
        View itemView;

        public FriendViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.iv);
            nameView = itemView.findViewById(R.id.name_tv);
            descView = itemView.findViewById(R.id.desc_tv);
            unreadView = itemView.findViewById(R.id.unread_num);
            this.itemView = itemView;

        }

    }


    /**
     * Replaces the friends and redraws; unread counts are read again as each row is bound.
     */
    public void setFriends(List<FriendModel> friends) {
        this.friends.clear();
        this.friends.addAll(friends);
        notifyDataSetChanged();
    }

    /**
     * Adds friends at the end and redraws the whole list.
     */
    public void appendFriends(List<FriendModel> friends) {
        this.friends.addAll(friends);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates FriendViewHolder.
        bindFriendViewHolder((FriendViewHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every friend row uses the same layout.
        return createFriendViewHolder(parent, viewType);
    }
}
