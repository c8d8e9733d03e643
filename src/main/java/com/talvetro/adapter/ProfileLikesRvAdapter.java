/*
 * Lists the games the user has collected, drawing each GameCollectionModel into the same card
 * layout the browsing-history list uses: rounded cover, title, and a description shortened to one
 * line. Tapping a card launches GameActivity with that game's id and records the click with a
 * source tag for this list. The adapter owns a private list that callers refill through the
 * replace, reload and append methods. Only replaceModelsSilently skips the notify, so its caller
 * must refresh the view itself.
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

import com.talvetro.activity.GameActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.model.GameCollectionModel;
import com.talvetro.model.GameDataModel;

import java.util.ArrayList;
import java.util.List;

public class ProfileLikesRvAdapter extends RecyclerView.Adapter<ProfileLikesRvAdapter.LikesViewHolder> {
    /**
     * Filled only by copying from caller lists. Clearing or changing a caller's list afterwards
     * has no effect here.
     */
    private List<GameCollectionModel> collections = new ArrayList<>();
    private Context context;

    public ProfileLikesRvAdapter(Context context) {
        this.context = context;
    }

    private View currentItemView;

    @NonNull
    @Override
    public LikesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the history list's item layout, so the holder below looks up the same iv,
        // title_tv and desc_tv ids.
        currentItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_lastest_visited_rv_item, parent, false);
        return new LikesViewHolder(currentItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LikesViewHolder holder, int position) {
        // The position must be in range of collections. Any change to the list has to be followed
        // by a notify before the next bind.
        GameCollectionModel model = collections.get(position);
        // A null entry skips all binding, leaving whatever the recycled holder showed before.
        if (model != null) {
            final GameDataModel gameData = model.getGameData();
            if (gameData != null) {
                // While the large cover URL loads, the horizontal placeholder is passed to show in
                // its place.
                ImageLoader.getInstance().displayRoundedImage(gameData.getImgLargeUrl(), R.drawable.placeholder_horizontal, holder.coverIv,2);
                holder.titleTv.setText(gameData.getTitle());
                String descOneLine = gameData.getDesc();
                if (!TextUtils.isEmpty(descOneLine)) {
                    // A 30-character description shows as 19 characters plus "...". Text under
                    // 20 characters is shown whole.
                    if (descOneLine.length() >= 20) {
                        descOneLine = descOneLine.substring(0, 19);
                        descOneLine += "...";
                    }
                    holder.descTv.setText(descOneLine);
                } else {
                    // Null or empty descriptions both reach this branch and show a fixed fallback
                    // text.
                    holder.descTv.setText("无内容");
                }
            } else {
                // Views are cleared when the entry has no game data, since the holder may be
                // recycled from a filled card.
                holder.coverIv.setImageResource(R.drawable.placeholder_horizontal);
                holder.titleTv.setText("");
                holder.descTv.setText("");
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click on an entry with no game data, or with game id 0, is ignored.
                    if (gameData != null && gameData.getGameId() != 0) {
                        Intent intent = new Intent();
                        // The numeric id is converted to a String, so 57 becomes "57".
                        intent.putExtra("gameId", String.valueOf(gameData.getGameId()));
                        intent.setClass(context, GameActivity.class);
                        // Uses the same event name as the history list but a different source tag,
                        // so the two lists can be told apart.
                        EventTracker.getInstance().track("avg_event_0015","游戏点击次数",gameData.getTitle(),"个人中心");
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    /**
     * Swaps the data without notifying. The view keeps its old item count until the caller
     * notifies.
     */
    public void replaceModelsSilently(List<GameCollectionModel> collections) {
        this.collections.clear();
        this.collections.addAll(collections);
    }


    /**
     * Clears, copies and redraws in one step.
     */
    public void replaceModels(List<GameCollectionModel> collections) {
        this.collections.clear();
        this.collections.addAll(collections);
        notifyDataSetChanged();
    }

    /**
     * Keeps the current entries and adds the new ones after them, then rebinds everything.
     */
    public void appendModels(List<GameCollectionModel> collections) {
        this.collections.addAll(collections);
        notifyDataSetChanged();
    }

    /**
     * Same effect as replaceModels.
     */
    public void reloadModels(List<GameCollectionModel> collections) {
        this.collections.clear();
        this.collections.addAll(collections);
        notifyDataSetChanged();

    }

    class LikesViewHolder extends RecyclerView.ViewHolder {
        ImageView coverIv;
        TextView titleTv;
        TextView descTv;

        public LikesViewHolder(View itemView) {
            super(itemView);
            coverIv = (ImageView) itemView.findViewById(R.id.iv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            descTv = (TextView) itemView.findViewById(R.id.desc_tv);
        }
    }
}
