/*
 * Shows a game's main roles in a RecyclerView. Each cell has the role's image, name and like count
 * with a state icon, plus a horn icon shown only when the role has a sound. Taps on the count or
 * the horn send a RoleClickEvent whose action is "rolePraise" or "playMusic"; a tap on the cell
 * sends the string "lookinto". Each tap is dropped if ClickUtils reports a fast double click or if
 * there is no listener. The constructor's list is held rather than copied, and setRoles refills
 * that same list.
 */
package com.talvetro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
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
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.ClickUtils;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.GameDetailModel;

import java.util.List;

public class GameRoleViewRecyclerViewAdapter extends RecyclerView.Adapter {
    private final List<GameDetailModel.MainRolesArray> roles;
    private final BaseFragmentListener listener;

    private Context context;

    public GameRoleViewRecyclerViewAdapter(Context context, List<GameDetailModel.MainRolesArray> items, BaseFragmentListener listener) {
        this.context = context;
        // The caller's list is kept as is, so setRoles' clear and addAll change the caller's list
        // too.
        roles = items;
        this.listener = listener;
    }

    /**
     * Payload for like and sound taps: action names what to do, and role is the bound model.
     */
    public class RoleClickEvent {
        public String action;
        public GameDetailModel.MainRolesArray role;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_role, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.role = roles.get(position);
        ImageLoader.getInstance()
            .displayRoundedImage(roles.get(position).imgUrl, R.drawable.placeholder_vertical,holder.imgGame,2);

        holder.tvRoleName.setText(roles.get(position).name);
        holder.tvRoleCount.setText(String.valueOf(roles.get(position).praise));
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the horn.
        if (TextUtils.isEmpty(roles.get(position).sound)) {
            holder.imgHorn.setVisibility(View.GONE);
        } else {
            holder.imgHorn.setVisibility(View.VISIBLE);
        }

        Drawable drawable ;
        // praiseStatus is an int: 1 selects the like_click icon, and any other value selects the
        // plain like icon.
        if(roles.get(position).praiseStatus == 1){
            drawable = ContextCompat.getDrawable(context ,R.drawable.like_click);
        }else {
            drawable = ContextCompat.getDrawable(context ,R.drawable.like);
        }

        // setCompoundDrawables draws only within bounds already set on the drawable, so the icon
        // is sized to its minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.tvRoleCount.setCompoundDrawables(drawable,null,null,null);

        holder.tvRoleCount.setOnClickListener(view -> {
            // Fast repeat taps, as judged by ClickUtils, are dropped before any event is built.
            if (!ClickUtils.isFastDoubleClick() && listener != null) {
                Logger.log("主要角色点赞");
                RoleClickEvent event = new RoleClickEvent();
                event.role = holder.role;
                event.action = "rolePraise";
                listener.onBaseFragmentListener(event);
            }
        });

        holder.imgHorn.setOnClickListener(view -> {
            if (!ClickUtils.isFastDoubleClick() && listener != null) {
                Logger.log("播放音频");
                RoleClickEvent event = new RoleClickEvent();
                event.role = holder.role;
                event.action = "playMusic";
                listener.onBaseFragmentListener(event);
            }
        });

        // The cell tap carries no role, only the fixed string "lookinto".
        holder.rootView.setOnClickListener(view -> {
            if (!ClickUtils.isFastDoubleClick() && listener != null) {
                Logger.log("查看角色");
                listener.onBaseFragmentListener("lookinto");
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Refills the held list and refreshes every cell.
     */
    public void setRoles(List<GameDetailModel.MainRolesArray> list) {
        this.roles.clear();
        this.roles.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return roles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        @BindView(R.id.img_game)
        ImageView imgGame;
        @BindView(R.id.img_horn)
        ImageView imgHorn;
        @BindView(R.id.tv_role_name)
        TextView tvRoleName;
        @BindView(R.id.tv_role_count)
        TextView tvRoleCount;

        /**
         * Set on each bind; the click lambdas read it when a tap happens.
         */
        public GameDetailModel.MainRolesArray role;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rootView = view;
        }

        @Override
        public String toString() {
            return super.toString() + " " + tvRoleName.getText();
        }
    }
}
