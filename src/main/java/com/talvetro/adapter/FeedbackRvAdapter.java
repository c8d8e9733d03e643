/*
 * Shows the chosen feedback images followed by one footer row used to pick another. getItemCount
 * adds one to the picture count and getItemViewType marks the position equal to that count as the
 * footer, so onCreateViewHolder inflates the footer layout there and the image layout everywhere
 * else. Tapping the footer calls getPic on the context, which therefore must be a
 * FeedbackActivity. setPictures replaces the list and redraws all rows.
 */
package com.talvetro.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.activity.FeedbackActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedbackRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_DEFAULT = 1;
    private final static int TYPE_ITEM = 1;
    private final static int TYPE_FOOTER = 2;

    private Context context;

    private List<String> pictures = new ArrayList<>();

    public FeedbackRvAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOTER) {//创建FooterViewHolder
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_feedback_item_foot, parent, false);
            holder = new FooterViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_feedback_item, parent, false);
            holder = new FeedbackRvHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch on the holder class follows getItemViewType, so image holders only receive
        // positions below pictures.size().
        if (holder instanceof FeedbackRvHolder) {
            // The head drawable shows until the image has loaded.
            ImageLoader.getInstance().displayCrossFadeImage(pictures.get(position), R.drawable.head, ((FeedbackRvHolder) holder).mIv);
        } else {
            ((FooterViewHolder) holder).footerView.setOnClickListener((view)->{
                ((FeedbackActivity)context).getPic();
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the pictures: with 3 pictures, positions 0 to 2 are images and 3 is
        // the footer; with none, only the footer shows.
        return pictures.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index pictures.size(), one past the last picture.
        if (position == pictures.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Copies the caller's list into the adapter's own, and the footer stays last after the
     * refresh.
     */
    public void setPictures(List<String> pictures) {
        this.pictures.clear();
        this.pictures.addAll(pictures);
        notifyDataSetChanged();
    }

    class FeedbackRvHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv)
        ImageView mIv;

        public FeedbackRvHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the whole footer row as its clickable view.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        View footerView;

        public FooterViewHolder(View footerView) {
            super(footerView);
            this.footerView = footerView;
        }
    }
}
