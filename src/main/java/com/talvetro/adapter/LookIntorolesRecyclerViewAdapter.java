/*
 * Lists a game's main roles below a blank spacer row. Position 0 is always the spacer, and each
 * later position p shows roles.get(p - 1). getItemViewType, getItemCount and onBindViewHolder must
 * therefore all keep that offset of one. Each role row shows an image, a name and a description,
 * plus a play button only when the role has a sound. Taps on play or share are sent to the
 * listener as a RoleClickEvent.
 */
package com.talvetro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.DensityUtils;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.GameDetailModel;

import java.util.List;

public class LookIntorolesRecyclerViewAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The caller's list, stored by reference and not copied, so its contents at bind time decide
     * what the rows show.
     */
    private final List<GameDetailModel.MainRolesArray> roles;
    private final com.talvetro.aninterface.BaseFragmentListener listener;
    private Context context;
    // View type of the blank spacer row shown at position 0
    private final int HEAD_VIEW_TYPE = 0x10000;

    public LookIntorolesRecyclerViewAdapter(Context context ,List<GameDetailModel.MainRolesArray> items, com.talvetro.aninterface.BaseFragmentListener listener) {

        this.context=context;
        roles = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder item = null;
        // The spacer is built in code as a plain 40dp by 40dp View with no layout file. Every
        // other type inflates the role row.
        if (viewType == HEAD_VIEW_TYPE) {
            View view1 = new View(context);
            view1.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(40.0F), DensityUtils.dpToPx(40.0F)));
            item = new HeadViewHolder(view1);
        }else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_look_into_role_child, parent, false);
            item = new ItemViewHolder(view);
        }

        return item;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {



        // Position 0 is the spacer and binds no data. For example, with three roles, positions 1
        // to 3 show roles 0 to 2.
        if (position != 0){
            final ItemViewHolder holder = (ItemViewHolder) holder1;
            holder.role = roles.get(position - 1);
            // Loads the role image rounded, using the vertical placeholder.
            ImageLoader.getInstance().displayRoundedImage(holder.role.imgUrl, R.drawable.placeholder_vertical, holder.imgGame, 1);

            holder.tvRole.setText(roles.get(position - 1).name);
            holder.tvRoleDesc.setText(roles.get(position - 1).desc);

            // Both branches are needed because holders are reused. When sound is null or empty,
            // GONE removes the button from the layout rather than leaving a blank gap.
            if (!TextUtils.isEmpty(roles.get(position - 1).sound)){

                holder.imgButtonPlay.setVisibility(View.VISIBLE);
            } else {
                holder.imgButtonPlay.setVisibility(View.GONE);
            }


            // The handler reads holder.role at tap time, so it acts on whichever role the holder
            // was last bound to. Nothing is sent when listener is null.
            holder.imgButtonPlay.setOnClickListener(v -> {

                if (listener != null) {

                    Logger.log("播放音频");
                    RoleClickEvent event = new RoleClickEvent();
                    event.role = holder.role;
                    // Action strings are plain literals: play for the sound button, share for the
                    // share button.
                    event.action = "play";

                    listener.onBaseFragmentListener(event);
                }
            });

            holder.imgButtonShare.setOnClickListener(v -> {

                if (listener != null) {

                    Logger.log("分享");
                    RoleClickEvent event = new RoleClickEvent();
                    event.role = holder.role;
                    event.action = "share";

                    listener.onBaseFragmentListener(event);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The spacer gets 0x10000, and every other row gets the default type 0, so
        // onCreateViewHolder can tell the two apart.
        return position == 0 ? HEAD_VIEW_TYPE : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One extra row for the spacer, so an empty role list still yields one row.
        return roles.size() + 1;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public  GameDetailModel.MainRolesArray role;
        public final View itemView;

        @BindView(R.id.img_game)
        ImageView imgGame;
        @BindView(R.id.img_button_play)
        ImageView imgButtonPlay;
        @BindView(R.id.tv_role)
        TextView tvRole;
        @BindView(R.id.tv_role_desc)
        TextView tvRoleDesc;
        @BindView(R.id.img_button_share)
        ImageView imgButtonShare;

        public ItemViewHolder(View view) {
            super(view);

            ButterKnife.bind(this,view);
            itemView = view;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Holder for the spacer row. It binds no data.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public final View view;

        public HeadViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }

    /**
     * Event sent to the listener, carrying the role and an action string.
     */
    public class RoleClickEvent {
        public GameDetailModel.MainRolesArray role;
        public String action;
    }
}
