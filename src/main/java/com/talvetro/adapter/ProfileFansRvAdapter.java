/*
 * Shows a user's followers (FansModel), each row with avatar, a shortened nickname, description
 * and a status view that sends a follow request. Tapping a row opens ProfileActivity for that fan.
 * The fan's status decides the status view's action: 0 sends FriendFollowModel with "1" (and sends
 * a "fans" report while binding), and 1 sends it with "2". A successful request posts a
 * FollowChangedEvent on the default EventBus for subscribers elsewhere; the adapter's own list is
 * not changed. setFans and appendFans both redraw the list.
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
import android.widget.TextView;

import com.talvetro.activity.ProfileActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.FollowChangedEvent;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.model.FansModel;
import com.talvetro.model.MsgReportModel;
import com.talvetro.model.utils.AvgMsgReportUtil;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProfileFansRvAdapter extends RecyclerView.Adapter {

    private List<FansModel> fans = new ArrayList<>();

    /**
     * Used to start ProfileActivity; inflation uses the parent's context.
     */
    private Context context;

    public ProfileFansRvAdapter(Context context) {

        this.context = context;

    }

    @NonNull
    public FanViewHolder createFanViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fans_rv_item, parent, false);
        return new FanViewHolder(view);
    }

    public void bindFanViewHolder(@NonNull FanViewHolder holder, int position) {
        final FansModel fan = fans.get(position);
        // A null fan leaves the row unbound and without listeners.
        if (fan != null) {
            ImageLoader.getInstance().displayImage(fan.getAvatar(), R.drawable.head, holder.avatarView);
            String nickName = fan.getNickName(); //name is too long so cut it off
            if (!TextUtils.isEmpty(nickName)) {
                // A nickname of 10 or more characters is cut to its first 9 characters plus "...".
                // For example, a 12-character name becomes 9 characters followed by "...", and a
                // 10-character name is shortened the same way; names of 9 or fewer characters are
                // unchanged. A null or empty name skips the check.
                if (nickName.length() >= 10) {
                    nickName = nickName.substring(0, 9);
                    nickName += "...";
                }
            }
            holder.nameView.setText(nickName);
            holder.descView.setText(fan.getDesc());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.putExtra("id", fan.getUserId());
                    intent.putExtra("type", 2);
                    // Sends the fan's own status, where the other adapters send a fixed 0 or 1
                    // under this key.
                    intent.putExtra("status",fan.getStatus());
                    intent.setClass(context, ProfileActivity.class);
                    context.startActivity(intent);
                    //埋点
                    EventTracker.getInstance().track("avg_event_0058", fan.getUserId(), "","");

                }
            });

            // Status 0 and status 1 each set the status text and a follow-request listener; any
            // other status sets neither.
            switch (fan.getStatus()) {
                case 0:
                    // This report is sent during binding, not on a tap, so it runs each time a
                    // status 0 row is bound, including rebinding after scrolling or a data
                    // refresh.
                    MsgReportModel model = new MsgReportModel();
                    model.setType("fans");
                    model.setFansUserId(fan.getUserId());
                    AvgMsgReportUtil.report(model);
                    holder.statusView.setText("");
                    holder.statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the raw RequestCallback2, so the response arrives as an Object
                            // and is cast to String before it is passed on.
                            ModelFactory
                                    .createModel("com.talvetro.model.FriendFollowModel")
                                    .params(fan.getUserId(), "1")
                                    .execute(new RequestCallback2() {
                                        @Override
                                        public void onSuccess(Object response) {
                                            postUpdateEvent((String) response);
                                        }

                                        @Override
                                        public void onError(String error) {

                                        }

                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onFinish() {

                                        }

                                        // Ignores the response and posts a new FollowChangedEvent,
                                        // so subscribers decide what to reload; the row itself is
                                        // not rebound here.
                                        public void postUpdateEvent(String response) {

                                            EventBus.getDefault().post(new FollowChangedEvent());

                                        }

                                    });
                        }
                    });
                    break;
                case 1:
                    holder.statusView.setText("");
                    holder.statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ModelFactory
                                    .createModel("com.talvetro.model.FriendFollowModel")
                                    .params(fan.getUserId(), "2")
                                    .execute(new RequestCallback2() {

                                        @Override
                                        public void onSuccess(Object response) {
                                            postUpdateEvent((String) response);
                                        }

                                        @Override
                                        public void onError(String error) {

                                        }

                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onFinish() {

                                        }

                                        public void postUpdateEvent(String response) {

                                            EventBus.getDefault().post(new FollowChangedEvent());

                                        }
                                    });
                        }
                    });
                    break;
            }

        }


    }

    @Override
    public int getItemCount() {
        return fans.size();
    }

    /**
     * Unlike the setters in the news adapters, this one calls notifyDataSetChanged itself.
     */
    public void setFans(List<FansModel> fans) {
        this.fans.clear();
        this.fans.addAll(fans);
        notifyDataSetChanged();
    }

    /**
     * Adds the fans at the end and redraws the whole list.
     */
    public void appendFans(List<FansModel> fans) {
        this.fans.addAll(fans);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FanViewHolder.
        bindFanViewHolder((FanViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFanViewHolder(parent, viewType);
    }

    /**
     * Holds the avatar, name, description and status views for one row; the status view is the one
     * that sends follow requests.
     */
    class FanViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        ImageView avatarView;
        TextView nameView, descView, statusView;

        public FanViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            avatarView = itemView.findViewById(R.id.iv);
            nameView = itemView.findViewById(R.id.name_tv);
            descView = itemView.findViewById(R.id.desc_tv);
            statusView = itemView.findViewById(R.id.status_tv);

        }

    }

}
