/*
 * Shows the accounts the user follows, each row with an avatar, nickname, shortened description
 * and a follow-status label. Tapping a row opens ProfileActivity for that user and then records
 * the tap. Tapping the status label sends a FriendFollowModel request through ModelFactory. When
 * that request succeeds, the adapter posts an empty KeyValue on the default EventBus, leaving any
 * list refresh to whoever subscribes. The adapter's list is refilled through replaceModels or
 * extended through appendModels, and both redraw the whole list.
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

import com.talvetro.activity.ProfileActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.KeyValue;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.common.TextHelper;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.model.FollowsModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProfileSubscribeRvAdapter extends RecyclerView.Adapter<ProfileSubscribeRvAdapter.SubscribeViewHolder> {
    private List<FollowsModel> follows = new ArrayList<>();
    /**
     * Must be an Activity: onCreateViewHolder casts it to get the layout inflater, and rows start
     * activities with it.
     */
    private Context context;

    public ProfileSubscribeRvAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SubscribeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates through the Activity's own inflater rather than the parent's context. Any other
        // kind of Context makes this cast throw ClassCastException.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.activity_subcribe_rv_item, parent, false);
        return new SubscribeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SubscribeViewHolder holder, int position) {
        final FollowsModel follow = follows.get(position);
        if (follow != null) {
            // While the avatar URL loads, the head drawable is passed as the placeholder.
            ImageLoader.getInstance().displayImage(follow.getAvatar(), R.drawable.head, holder.avatarIv);
            holder.nameTv.setText(follow.getNickName());
            // The description goes through TextHelper.ellipsize rather than the fixed 19-character
            // cut the game lists use.
            holder.descTv.setText(TextHelper.ellipsize(follow.getDesc()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the profile screen with type 2, this user's id and status 1 as extras.
                    Intent intent = new Intent();
                    intent.putExtra("type", 2);
                    intent.putExtra("id", follow.getUserId());
                    intent.putExtra("status", 1);
                    intent.setClass(context, ProfileActivity.class);
                    context.startActivity(intent);
                    // Tracking happens after startActivity, with the user id as the tracked value.
                    EventTracker.getInstance().track("avg_event_0058", follow.getUserId(), "我的关注", "");
                }
            });
            holder.statusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the user id with "2" to FriendFollowModel. The start, finish and error
                    // callbacks are empty, so a failed request changes nothing on screen.
                    ModelFactory.createModel("com.talvetro.model.FriendFollowModel").params(follow.getUserId(), "2")
                            .execute(new RequestCallback2() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void onError(String error) {

                                }

                                @Override
                                public void onSuccess(Object object) {
                                    // Success only broadcasts an empty KeyValue, and this adapter
                                    // does not change its own list or label here.
                                    EventBus.getDefault().post(new KeyValue());
                                }
                            });
                }
            });
            // A follow value of 0 and 1 each set their own label. Any other value leaves the label
            // as the layout or a previous binding left it.
            switch (follow.getFollow()) {
                case 0:
                    holder.statusTv.setText("已关注");
                    break;
                case 1:
                    holder.statusTv.setText("互相关注");
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        return follows.size();
    }

    /**
     * Replaces all follows and redraws. An empty list clears the screen.
     */
    public void replaceModels(List<FollowsModel> follows) {
        this.follows.clear();
        this.follows.addAll(follows);
        notifyDataSetChanged();
    }

    /**
     * Adds follows after the current ones, for example the next page, and redraws everything.
     */
    public void appendModels(List<FollowsModel> follows) {
        this.follows.addAll(follows);
        notifyDataSetChanged();
    }

    class SubscribeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Declared again in the holder and set to the same view passed to super, so it matches the
         * inherited itemView.
         */
        View itemView;
        ImageView avatarIv;
        TextView nameTv;
        TextView descTv;
        TextView statusTv;

        public SubscribeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatarIv = (ImageView) itemView.findViewById(R.id.iv);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            descTv = (TextView) itemView.findViewById(R.id.desc_tv);
            statusTv = (TextView) itemView.findViewById(R.id.status_tv);
        }
    }
}
