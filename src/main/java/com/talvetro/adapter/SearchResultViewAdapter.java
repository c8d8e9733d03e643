/*
 * Shows search results as rows in a RecyclerView and reports taps to a BaseFragmentListener.
 * onBindViewHolder fills each row from a SearchModel, using the first image and first tag, the
 * praise icon and the counts, and stores the model on the holder so the click handlers read it at
 * tap time. A tap on the like count sends a ClickEvent tagged LIKE_TYPE that carries the model,
 * while a tap elsewhere on the row sends the SearchModel itself, so the listener tells them apart
 * by the payload's class. setModels swaps the data and rebinds all rows.
 */
package com.talvetro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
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
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.SearchModel;

import java.util.ArrayList;
import java.util.List;

public class SearchResultViewAdapter extends RecyclerView.Adapter<SearchResultViewAdapter.ViewHolder> {

    /**
     * Type value stored in the ClickEvent sent for like taps.
     */
    public static final int LIKE_TYPE = 0x00010000;

    /**
     * Adapter's own copy of the results; setModels replaces its contents.
     */
    private final List<SearchModel> models;
    private final Context context;
    /**
     * May be null, in which case taps do nothing.
     */
    private final BaseFragmentListener listener;
    private ImageLoader imageLoader;

    public SearchResultViewAdapter(Context context, List<SearchModel> list, BaseFragmentListener listener) {
        this.context = context;
        models = new ArrayList<>();
        models.addAll(list);
        this.listener = listener;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_recomment, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Stored on the holder so the click lambdas below read the bound model when tapped rather
        // than looking it up by position.
        holder.model = models.get(position);

        // Only the first image is shown; with an empty list no load is started and the view shows
        // the placeholder.
        if (models.get(position).images.size() > 0) {
            imageLoader.displayRoundedImage(models.get(position).images.get(0).imgLargeUrl, R.drawable.placeholder_horizontal, holder.gameImg, 1);
        } else {
            holder.gameImg.setImageResource(R.drawable.placeholder_horizontal);
        }

        holder.gameName.setText(models.get(position).title);

        // Only the first tag is shown; with no tags the text is cleared.
        if (models.get(position).tags.size() > 0) {
            holder.gameMark.setText(models.get(position).tags.get(0).name);
        } else {
            holder.gameMark.setText("");
        }

        holder.heatCount.setText(String.valueOf(models.get(position).popularity));

        Drawable drawable;

        // A praise value of 1 selects the highlighted icon; any other value shows the plain one.
        if (models.get(position).userData.praise == 1) {
            drawable = ContextCompat.getDrawable(context, R.drawable.like_click);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.like);
        }
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first or the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.likeCount.setCompoundDrawables(drawable, null,
                null, null);
        holder.likeCount.setText(String.valueOf(models.get(position).praise));

        holder.likeCount.setOnClickListener(view -> {
            // Both click handlers skip the call when no listener was given.
            if (listener != null) {
                Logger.log("点赞");
                ClickEvent event = new ClickEvent(LIKE_TYPE);
                event.item = holder.model;
                listener.onBaseFragmentListener(event);
            }

        });

        holder.gameIntro.setText(models.get(position).desc);

        holder.rootView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onBaseFragmentListener(holder.model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public void setModels(List<SearchModel> list) {
        models.clear();
        models.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.game_img)
        ImageView gameImg;
        @BindView(R.id.game_name)
        TextView gameName;
        @BindView(R.id.game_mark)
        TextView gameMark;
        @BindView(R.id.heat_count)
        TextView heatCount;
        @BindView(R.id.like_count)
        TextView likeCount;
        @BindView(R.id.game_intro)
        TextView gameIntro;

        public SearchModel model;
        /**
         * Whole row view, target of the row click.
         */
        public final View rootView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rootView = view;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + gameName.getText() + "'";
        }
    }

    /**
     * Payload for like taps: type is LIKE_TYPE and item is the tapped row's model. Its constructor
     * is package-private, so only code in this package creates events.
     */
    public class ClickEvent {
        public int type;
        public SearchModel item;

        ClickEvent(int type) {
            this.type = type;
        }
    }
}
