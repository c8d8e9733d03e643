/*
 * Shows a user's game history as RecyclerView rows and turns taps into events for a fragment
 * listener. The adapter works on its own copy of the history list. Each bound row shows the game
 * image, the title, a last-update date and the total play time. A tap on the play button sends a
 * HistoryEvent with ACTION_REPLAY, and a tap on the row sends one with ACTION_INTO_GAME, each
 * carrying the tapped row's model.
 */
package com.talvetro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.ResourceHelper;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.ClickUtils;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.TimeUtil;
import com.talvetro.model.UserHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryRecycleViewAdapter extends RecyclerView.Adapter<MyHistoryRecycleViewAdapter.ViewHolder> {

    private final Context context;
    /**
     * Filled from the caller's list, so adding or removing entries in that list later does not
     * change what the adapter shows; setItems replaces the contents.
     */
    private final List<UserHistoryModel> items = new ArrayList<>();
    private BaseFragmentListener listener;
    /**
     * Values placed in HistoryEvent.action so the listener can tell a row tap from a play-button
     * tap.
     */
    public static final String ACTION_INTO_GAME = "intoGame";
    public static final String ACTION_REPLAY = "replay";

    public MyHistoryRecycleViewAdapter(Context context, List<UserHistoryModel> items, BaseFragmentListener listner) {
        this.context = context;
        this.items.addAll(items);
        this.listener = listner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_history_child, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept on the holder, although both click handlers read the list again at the bound
        // position.
        holder.model = items.get(position);

        ImageLoader.getInstance().displayRoundedImage(items.get(position).gameData.imgLargeUrl
                , R.drawable.placeholder_horizontal, holder.gameImg, 2);
        holder.gameName.setText(items.get(position).gameData.title);
        StringBuffer sb = new StringBuffer();
        sb.append(ResourceHelper.getInstance().getString(context, R.string.text_game_process));
        // updateTime is turned into a string before formatting, and the resulting year.month.day
        // date is appended after the progress label.
        sb.append(TimeUtil.formatTime(String.valueOf(items.get(position).userData.updateTime), "yyyy.MM.dd"));
        holder.reward.setText(sb.toString());
        StringBuffer sbf = new StringBuffer();
        sbf.append(ResourceHelper.getInstance().getString(context, R.string.text_game_playTotalTime));
        // The total play time is shown as a raw number followed by a fixed unit suffix.
        sbf.append(items.get(position).userData.playTotalTime + "分钟");
        holder.gameDuration.setText(sbf.toString());
        holder.play.setOnClickListener((v)->{
            // Taps that ClickUtils reports as a fast double click are ignored, so a quick second
            // tap sends no extra event.
            if (!ClickUtils.isFastDoubleClick()){
                Logger.log("续玩");
                HistoryEvent event = new HistoryEvent();
                event.model = items.get(position);
                event.action = ACTION_REPLAY;
                listener.onBaseFragmentListener(event);
            }
        });

        holder.itemView.setOnClickListener((v)->{
            if (!ClickUtils.isFastDoubleClick()){
                Logger.log("进入游戏详情");
                HistoryEvent event = new HistoryEvent();
                event.model = items.get(position);
                event.action = ACTION_INTO_GAME;
                listener.onBaseFragmentListener(event);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Does not notify the RecyclerView, so callers must call a notify method after this for the
     * rows to change.
     */
    public void setItems(List<UserHistoryModel> list){
        items.clear();
        items.addAll(list);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.game_img) ImageView gameImg;
        @BindView(R.id.game_name) TextView gameName;
        @BindView(R.id.reward) TextView reward;
        @BindView(R.id.game_duration) TextView gameDuration;
        @BindView(R.id.play) Button play;

        /**
         * Hides the itemView field of RecyclerView.ViewHolder; the constructor sets it to the same
         * inflated view.
         */
        public View itemView;
        public UserHistoryModel model;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemView = view;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + gameName.getText() + "'";
        }

    }

    /**
     * Payload for both tap kinds: action holds ACTION_REPLAY or ACTION_INTO_GAME, and model holds
     * the tapped row.
     */
    public class HistoryEvent{
        public UserHistoryModel model;
        public String action;
    }
}
