/*
 * Lists the user's feedback reports, each row showing a status label, a time and the report text.
 * setData replaces the list and redraws it. A tap on a row starts FeedbackDetailActivity from the
 * stored context, passing the report's id as an extra under the key bug_id.
 */
package com.talvetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.activity.FeedbackDetailActivity;
import com.talvetro.avg_android.R;
import com.talvetro.model.MyFeedbackModel;

import java.util.ArrayList;
import java.util.List;

public class MyFeedbackRvAdapter extends RecyclerView.Adapter<MyFeedbackRvAdapter.MyFeedbackRvHolder> {

    /**
     * Adapter-owned list of reports, replaced as a whole by setData.
     */
    private List<MyFeedbackModel> feedbacks = new ArrayList<>();
    private Context context;

    public MyFeedbackRvAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyFeedbackRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_feedback, parent, false);
        return new MyFeedbackRvHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyFeedbackRvHolder holder, int position) {
        // Captured as final so the click handler opens the report bound at this position.
        final MyFeedbackModel model = feedbacks.get(position);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The report id travels as an extra named bug_id, so whatever reads the intent must
            // use the same key.
            intent.putExtra("bug_id", model.getBug_id());
            intent.setClass(context, FeedbackDetailActivity.class);
            context.startActivity(intent);
        });
        // Status is stored as a string and parsed to an int. The values 1 to 4 each pick a fixed
        // label.
        switch (Integer.parseInt(model.getStatus())) {
            case 1:
                holder.mStatusTv.setText("待回复");
                break;
            case 2:
                holder.mStatusTv.setText("处理中");
                break;
            case 3:
                holder.mStatusTv.setText("已处理");
                break;
            case 4:
                holder.mStatusTv.setText("已评价");
                break;
        }
        // The time is shown exactly as eval_time gives it, with no formatting.
        holder.mTimeTv.setText(model.getEval_time());
        holder.mContentTv.setText(model.getDescription());

    }

    @Override
    public int getItemCount() {
        return feedbacks.size();
    }

    /**
     * Clears and refills the owned list, then redraws every row. An empty list leaves no rows.
     */
    public void setData(List<MyFeedbackModel> models) {
        this.feedbacks.clear();
        this.feedbacks.addAll(models);
        this.notifyDataSetChanged();
    }

    class MyFeedbackRvHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.status_tv)
        TextView mStatusTv;
        @BindView(R.id.time_tv)
        TextView mTimeTv;
        @BindView(R.id.content_tv)
        TextView mContentTv;
        @BindView(R.id.iv)
        ImageView mIv;
        /**
         * Holds the same view that was passed to the constructor.
         */
        View itemView;

        public MyFeedbackRvHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }
}
