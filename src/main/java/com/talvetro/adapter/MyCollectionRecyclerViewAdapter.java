/*
 * Shows the user's collected games as rows, each with an image, title, description, a dated
 * progress line and total play time. The constructor copies the given items into the adapter's own
 * list, and setData later swaps that list's contents. Rows come from the fragment_collection
 * layout. A tap on a row hands that row's UserCollectModel straight to the listener, with no
 * wrapper event.
 */
package com.talvetro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.ResourceHelper;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.TimeUtil;
import com.talvetro.model.UserCollectModel;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionRecyclerViewAdapter extends RecyclerView.Adapter<MyCollectionRecyclerViewAdapter.ViewHolder> {

    /**
     * Adapter-owned copy, so later changes to a list passed in do not change the rows.
     */
    private final List<UserCollectModel> collections = new ArrayList<>();
    private final BaseFragmentListener listener;
    private final Context context;

    public MyCollectionRecyclerViewAdapter(Context context, List<UserCollectModel> items, BaseFragmentListener listener) {

        this.context=context;
        collections.addAll(items);
        this.listener = listener;
    }

    @Override
    public MyCollectionRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_collection, parent, false);
        return new MyCollectionRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyCollectionRecyclerViewAdapter.ViewHolder holder, int position) {

        holder.model = collections.get(position);

        // Rounded large image with the horizontal placeholder while it loads.
        ImageLoader.getInstance().displayRoundedImage(collections.get(position).gameData.imgLargeUrl, R.drawable.placeholder_horizontal, holder.gameImg, 2);

        holder.gameName.setText(collections.get(position).gameData.title);
        holder.gameIntro.setText(collections.get(position).gameData.desc);
        // Progress line is the progress label, then gameData.createdAt formatted with yyyy.MM.dd.
        holder.gameRate.setText(ResourceHelper.getInstance().getString2(context, R.string.text_game_process) + TimeUtil.formatTime(String.valueOf(collections.get(position).gameData.createdAt), "yyyy.MM.dd"));
        // Play-time line is the label, then playTotalTime, then a literal unit suffix. For 30 the
        // text ends in 30 and the suffix.
        holder.gameDuration.setText(ResourceHelper.getInstance().getString2(context, R.string.text_game_playTotalTime) + collections.get(position).userData.playTotalTime + "分钟");

        holder.itemView.setOnClickListener(v -> {

            // Skips the callback when no listener was given.
            if (null != listener) {
                listener.onBaseFragmentListener(holder.model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    /**
     * Items are copied into the owned list, so the passed list can change afterwards without
     * effect. An empty list leaves no rows.
     */
    public void setData(List<UserCollectModel> models){

        collections.clear();
        collections.addAll(models);

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public  UserCollectModel model;
        /**
         * Same view that was passed to the constructor.
         */
        public final View itemView;

        @BindView(R.id.game_img)
        ImageView gameImg;
        @BindView(R.id.game_name)
        TextView gameName;
        @BindView(R.id.game_intro)
        TextView gameIntro;
        @BindView(R.id.game_rate)
        TextView gameRate;
        @BindView(R.id.game_duration)
        TextView gameDuration;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);

            itemView = view;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + gameName.getText() + "'";
        }
    }
}
