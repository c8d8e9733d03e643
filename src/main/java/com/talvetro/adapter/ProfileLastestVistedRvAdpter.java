/*
 * Shows the user's browsing-history entries as cards, each with a rounded cover, a title and a
 * description cut to one short line, and opens the game screen when a card is tapped. The adapter
 * keeps its own list and copies callers' lists into it. Every loader method except
 * replaceModelsSilently then calls notifyDataSetChanged so RecyclerView rebinds. onBindViewHolder
 * reads the entry at the bound position and fills the holder's three views from that entry's
 * GameDataModel. It installs a new click listener on each bind, so a recycled card always opens
 * the entry it now shows.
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
import com.talvetro.model.GameDataModel;
import com.talvetro.model.ProfileUserHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class ProfileLastestVistedRvAdpter extends RecyclerView.Adapter<ProfileLastestVistedRvAdpter.LastestVisitedViewHolder> {
    /**
     * The list object is never swapped, only cleared and refilled with addAll, so later changes to
     * a caller's list do not reach the adapter.
     */
    private List<ProfileUserHistoryModel> models = new ArrayList<>();
    /**
     * Used to start GameActivity when a card is tapped.
     */
    private Context context;

    public ProfileLastestVistedRvAdpter(Context context) {
        this.context = context;
    }

    private View currentItemView;
    @NonNull
    @Override
    public LastestVisitedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        currentItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_lastest_visited_rv_item, parent, false);
        return new LastestVisitedViewHolder(currentItemView);
    }


    @Override
    public void onBindViewHolder(@NonNull LastestVisitedViewHolder holder, int position) {
        // Positions come from getItemCount, so this list must not change size without a notify
        // call, or get throws for a stale position.
        final ProfileUserHistoryModel model = models.get(position);

        // For a null entry nothing is set, so a recycled holder keeps the text, image and click
        // listener of its previous binding.
        if (model != null) {
            final GameDataModel gameData = model.getGameData();
            if (gameData != null) {
                ImageLoader.getInstance().displayRoundedImage(gameData.getImgLargeUrl(),R.drawable.placeholder_horizontal, holder.coverIv,2);
                holder.titleTv.setText(gameData.getTitle());
                String descOneLine = gameData.getDesc();
                if (!TextUtils.isEmpty(descOneLine)) {
                    // A 25-character description becomes its first 19 characters plus "...". A
                    // 20-character one does too. An 8-character one keeps all 8 with no "...".
                    if (descOneLine.length() >= 20) {
                        descOneLine = descOneLine.substring(0, 19);
                        descOneLine += "...";
                    }
                    holder.descTv.setText(descOneLine);
                }else {
                    // TextUtils.isEmpty covers both null and "", so either shows the fixed
                    // fallback text instead of a blank line.
                    holder.descTv.setText("无内容");
                }
            } else {
                // Without game data, each view is reset explicitly. Otherwise a recycled holder
                // would still show the previous entry.
                holder.coverIv.setImageResource(R.drawable.placeholder_horizontal);
                holder.titleTv.setText("");
                holder.descTv.setText("");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap does nothing when there is no game data or the game id is 0.
                    if (gameData != null && gameData.getGameId() != 0) {
                        Intent intent = new Intent();
                        // The id travels as a String extra, so an id of 1024 is sent as "1024".
                        intent.putExtra("gameId", String.valueOf(gameData.getGameId()));
                        intent.setClass(context, GameActivity.class);
                        // The tap is recorded with this list's own source tag before the activity
                        // is launched.
                        EventTracker.getInstance().track("avg_event_0015","游戏点击次数",gameData.getTitle(),"浏览记录");
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Replaces every entry and redraws. An empty list empties the screen.
     */
    public void replaceModels(List<ProfileUserHistoryModel> models) {
        this.models.clear();
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Copies like replaceModels but sends no notify, so the caller must trigger one before
     * RecyclerView next asks for the new size.
     */
    public void replaceModelsSilently(List<ProfileUserHistoryModel> models) {
        this.models.clear();
        this.models.addAll(models);
    }

    /**
     * Same effect as replaceModels.
     */
    public void refreshModels(List<ProfileUserHistoryModel> models) {
        this.models.clear();
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Same effect as replaceModels.
     */
    public void reloadModels(List<ProfileUserHistoryModel> models) {
        this.models.clear();
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Adds entries after the existing ones, yet still rebinds the whole list rather than only the
     * new range.
     */
    public void appendModels(List<ProfileUserHistoryModel> models) {
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Finds the cover, title and description views once per inflated card, so binding does not
     * search the layout again.
     */
    class LastestVisitedViewHolder extends RecyclerView.ViewHolder {
        ImageView coverIv;
        TextView titleTv;
        TextView descTv;

        public LastestVisitedViewHolder(View itemView) {
            super(itemView);
            coverIv = (ImageView) itemView.findViewById(R.id.iv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            descTv = (TextView) itemView.findViewById(R.id.desc_tv);
        }
    }

}
