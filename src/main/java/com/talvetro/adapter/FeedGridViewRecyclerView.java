/*
 * Shows reward options as selectable grid items, each with an image, title and price, and passes a
 * tapped item to a BaseFragmentListener. At most one item is meant to be highlighted:
 * selectedPosition holds the chosen index, onBindViewHolder sets each row's selected state from
 * it, and a click refreshes the old row before marking the new one. The items list is the caller's
 * own and is read directly, not copied.
 */
package com.talvetro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.RewardConfigModel;

import java.util.List;

public class FeedGridViewRecyclerView extends RecyclerView.Adapter<FeedGridViewRecyclerView.ViewHolder> {

    private final List<RewardConfigModel> items;
    private final BaseFragmentListener listener;
    //记录被选中的item位置
    private int selectedPosition = -1;
    private ViewGroup parent;

    public FeedGridViewRecyclerView(List<RewardConfigModel> items, BaseFragmentListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_dialog_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.item = items.get(position);
        // Loads the image as the top compound drawable of the title view, showing the placeholder
        // drawable until it arrives.
        ImageLoader.getInstance().setCompoundDrawableFromUrl(items.get(position).imgUrl, R.drawable.test_06, holder.tvFeedProduct, "top", new int[] {0, 0});
        holder.tvFeedProduct.setText(items.get(position).title);
        holder.tvFeedCoin.setText(String.valueOf(items.get(position).vcdia));
        // Recycled rows take their highlight from selectedPosition rather than from whatever they
        // showed before.
        holder.rootView.setSelected(position == selectedPosition);
        holder.rootView.setOnClickListener(view -> {
            Logger.log("");
            // Rebinding the old row clears its highlight, while the new one is set directly on the
            // clicked view; going from 2 to 5 rebinds row 2 and marks row 5's view selected.
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = position;
            view.setSelected(true);
            // The listener gets the tapped item after the selection has been updated.
            listener.onBaseFragmentListener(holder.item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        @BindView(R.id.tv_feed_product)
        TextView tvFeedProduct;
        @BindView(R.id.tv_feed_coin)
        TextView tvFeedCoin;
        public RewardConfigModel item;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rootView = view;
        }

        @Override
        public String toString() {
            // Appends the title text to the default holder description.
            return super.toString() + " " + tvFeedProduct.getText();
        }
    }
}
