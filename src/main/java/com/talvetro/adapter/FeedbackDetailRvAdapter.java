/*
 * Displays a list of image address strings, held as mData in AvgBaseAdapter, one image per row.
 * The RecyclerView hooks only delegate to createHolder and bindHolder, which inflate the row
 * layout and load each address with a cross-fade and a horizontal placeholder.
 */
package com.talvetro.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.glide.ImageLoader;

public class FeedbackDetailRvAdapter extends AvgBaseAdapter<String, FeedbackDetailRvAdapter.FeedbackDetailRvHolder> {

    @Override
    public void onBindViewHolder(@NonNull FeedbackDetailRvHolder holder, int position) {
        bindHolder(holder, position);
    }

    @NonNull
    @Override
    public FeedbackDetailRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @NonNull
    public FeedbackDetailRvHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_feedback_item, parent, false);
        return new FeedbackDetailRvHolder(v);
    }

    public void bindHolder(@NonNull FeedbackDetailRvHolder holder, int position) {
        String mUrl = mData.get(position);
        if (!mUrl.contains("http")) {
            mUrl = "http://" + mUrl;
        }
        ImageLoader.getInstance()
                .displayCrossFadeImage(mUrl, R.drawable.placeholder_horizontal, holder.mIv);
    }

    @Override
    public int getItemCount() {
        // One row per string in mData, with no extra rows.
        return mData.size();
    }

    class FeedbackDetailRvHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv)
        ImageView mIv;

        public FeedbackDetailRvHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
