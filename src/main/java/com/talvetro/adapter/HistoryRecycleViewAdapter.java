/*
 * Shows the user's play history as rows, each with a game image, title, last-played date, total
 * play time and a play button. Callers fill the list through setData or appendData, and
 * RecyclerView then creates rows from fragment_history_child and binds them by position. A tap on
 * the row or on its button becomes an ItemClickEvent whose action field tells the listener which
 * one happened. The event is sent only when ClickUtils.isFastDoubleClick returns false.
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

public class HistoryRecycleViewAdapter extends RecyclerView.Adapter<HistoryRecycleViewAdapter.ViewHolder> {

    /**
     * Adapter-owned list behind every row. setData replaces it, appendData extends it, and binding
     * and click handlers read it by position.
     */
    private final List<UserHistoryModel> items = new ArrayList<>();
    private final Context context;
    /**
     * Action values put in ItemClickEvent: ACTION_REPLAY for the play button, ACTION_INTO_GAME for
     * a tap anywhere else on the row.
     */
    public static final String ACTION_REPLAY = "replay";
    public static final String ACTION_INTO_GAME = "intoGame";
    private BaseFragmentListener listener;

    public HistoryRecycleViewAdapter(Context context, BaseFragmentListener listener) {

        this.context=context;
        this.listener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_history_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.model=items.get(position);

        // Loads the large image rounded, showing the horizontal placeholder until it arrives.
        ImageLoader.getInstance().displayRoundedImage(items.get(position).gameData.imgLargeUrl, R.drawable.placeholder_horizontal, holder.gameImg, 2);
        holder.gameName.setText(items.get(position).gameData.title);
        StringBuffer text = new StringBuffer();
        // Date line is the progress label followed by userData.updateTime, turned into a string
        // and formatted with the pattern yyyy.MM.dd, so year, month and day are joined by dots.
        text.append(ResourceHelper.getInstance().getString2(context, R.string.text_game_process)).append(TimeUtil.formatTime(String.valueOf(items.get(position).userData.updateTime), "yyyy.MM.dd"));
        holder.reward.setText(text.toString());
        StringBuffer text2 = new StringBuffer();
        // Play-time line is the total-time label, then playTotalTime, then a literal unit suffix.
        // For playTotalTime 45 the text ends in 45 followed by that suffix.
        text2.append(ResourceHelper.getInstance().getString2(context, R.string.text_game_playTotalTime)).append(items.get(position).userData.playTotalTime + "分钟");
        holder.gameDuration.setText(text2.toString());


        holder.play.setOnClickListener(v -> {

            if (!ClickUtils.isFastDoubleClick()){

                Logger.log("续玩");
                ItemClickEvent event = new ItemClickEvent();
                // The event carries the item at the position this row was bound with.
                event.model = items.get(position);
                event.action = ACTION_REPLAY;
                listener.onBaseFragmentListener(event);

            }

        });

        holder.itemView.setOnClickListener(v -> {

            if (!ClickUtils.isFastDoubleClick()){

                Logger.log("进入游戏详情");
                ItemClickEvent event = new ItemClickEvent();
                // Same event shape as the button, told apart only by the action value.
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
     * Replaces all items and redraws the whole list. Passing an empty list clears it.
     */
    public void setData(List<UserHistoryModel> models) {
        items.clear();
        items.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Adds the models after the current items and redraws the whole list.
     */
    public void appendData(List<UserHistoryModel> models) {
        items.addAll(models);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public  UserHistoryModel model;
        /**
         * Same view that was passed to the constructor, kept in a field of its own.
         */
        public View itemView;

        @BindView(R.id.game_img)
        ImageView gameImg;
        @BindView(R.id.game_name)
        TextView gameName;
        @BindView(R.id.reward)
        TextView reward;
        @BindView(R.id.game_duration)
        TextView gameDuration;
        @BindView(R.id.play)
        Button play;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
            itemView = view;
        }

        @Override
        public String toString() {
            // Appends the shown game title to the default description.
            return super.toString() + " '" + gameName.getText() + "'";
        }
    }

    /**
     * Payload handed to onBaseFragmentListener: the tapped item and one of the ACTION_ constants.
     */
    public class ItemClickEvent {
        public UserHistoryModel model;
        public String action;
    }
}
