/*
 * Shows system messages (NewsSysModel) in three layouts chosen by each item's content type: text
 * only, text with image, and text with a clickable image. getItemViewType parses the content type
 * string into the view type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder parses the same string again to choose which holder to cast and fill. A tap on
 * any row reports the message by id and update time, and a tap on the image of a type 3 row opens
 * AvgWebViewActivity at the item's URL. The adapter's list changes only through setItems,
 * replaceItems and appendItems.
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

import com.talvetro.activity.AvgWebViewActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.TimeUtil;
import com.talvetro.model.MsgReportModel;
import com.talvetro.model.NewsSysModel;
import com.talvetro.model.utils.AvgMsgReportUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsSysRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to start AvgWebViewActivity; inflation uses the parent's context instead.
     */
    private Context context;

    private List<NewsSysModel> models = new ArrayList<>();

    public NewsSysRvAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is the parsed content type returned by getItemViewType.
        switch (viewType) {
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_sys_rv_item_one, parent, false);
                holder = new TextViewHolder(view1);
                break;
            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_sys_rv_item_two, parent, false);
                holder = new ImageViewHolder(view2);
                break;
            case 3:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_sys_rv_item_three, parent, false);
                holder = new ImageLinkViewHolder(view3);
                break;
            // Any other value, such as 0 or 4, gets the type 3 layout and holder, but
            // onBindViewHolder has no case for it, so such rows get only the row click listener.
            default:
                View viewDefault = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_news_sys_rv_item_three, parent, false);
                holder = new ImageLinkViewHolder(viewDefault);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final NewsSysModel item = models.get(position);
        // A null item gets neither content nor a click listener.
        if (item != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MsgReportModel model = new MsgReportModel();
                    // The report type is an empty string here, while the other adapters use
                    // "userMsg", "fans" and "friend".
                    model.setType("");
                    model.setDate(item.getUpdated() + "");
                    model.setId(item.getId());
                    AvgMsgReportUtil.report(model);
                }
            });

            // Parsing the same field as getItemViewType keeps each cast below matched to the
            // holder created for that view type. A content type that is not numeric throws
            // NumberFormatException, both here and in getItemViewType.
            switch (Integer.parseInt(models.get(position).getContentType())) {
                case 1:
                    ((TextViewHolder) holder).contentView.setText(item.getContent());
                    ((TextViewHolder) holder).timeView.setText(TimeUtil.formatTime(item.getUpdated()));
                    break;

                case 2:
                    ((ImageViewHolder) holder).contentView.setText(item.getContent());
                    ((ImageViewHolder) holder).timeView.setText(TimeUtil.formatTime(item.getUpdated()));
                    // Loads the image with a cross-fade, passing placeholder_horizontal as the
                    // default drawable.
                    ImageLoader.getInstance().displayCrossFadeImage(item.getImgUrl(), R.drawable.placeholder_horizontal, ((ImageViewHolder) holder).imageView);
                    break;

                case 3:
                    ((ImageLinkViewHolder) holder).contentView.setText(item.getContent());
                    ((ImageLinkViewHolder) holder).timeView.setText(TimeUtil.formatTime(item.getUpdated()));
                    ImageLoader.getInstance().displayCrossFadeImage(item.getImgUrl(), R.drawable.placeholder_horizontal, ((ImageLinkViewHolder) holder).imageView);
                    //图片点击后跳转到h5
                    ((ImageLinkViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //此处跳转到h5
                            Intent intent = new Intent();
                            // EX_URL is the extra key defined by AvgWebViewActivity; the URL comes
                            // from the bound item.
                            intent.putExtra(AvgWebViewActivity.EX_URL, item.getUrl());
                            intent.setClass(context, AvgWebViewActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    break;
            }

        }

    }

    /**
     * Holder for type 1 rows: text and time, with no image.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, timeView, contentView;

        public TextViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_tv);
            contentView = view.findViewById(R.id.content_tv);
            timeView = view.findViewById(R.id.time_tv);
        }

    }

    /**
     * Holder for type 2 rows, which add an image that does not respond to taps.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, timeView, contentView;

        ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_tv);
            contentView = view.findViewById(R.id.content_tv);
            imageView = view.findViewById(R.id.msg_iv);
            timeView = view.findViewById(R.id.time_tv);
        }

    }

    /**
     * Holder for type 3 rows and for any unknown type. It has the same view ids as
     * ImageViewHolder, but as a separate class it gets the click-through image listener only for
     * type 3.
     */
    class ImageLinkViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, timeView, contentView;

        ImageView imageView;

        public ImageLinkViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_tv);
            contentView = view.findViewById(R.id.content_tv);
            imageView = view.findViewById(R.id.msg_iv);
            timeView = view.findViewById(R.id.time_tv);
        }
    }

    /**
     * Copies the items without notifying the RecyclerView; use replaceItems when the list is
     * already on screen.
     */
    public void setItems(List<NewsSysModel> models) {
        this.models.clear();
        this.models.addAll(models);
    }

    /**
     * Clears, copies, then redraws all rows.
     */
    public void replaceItems(List<NewsSysModel> models) {
        this.models.clear();
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Adds the items at the end and redraws the whole list.
     */
    public void appendItems(List<NewsSysModel> models) {
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, content type "2" becomes view type 2, so onCreateViewHolder builds an
        // ImageViewHolder for that row.
        return Integer.parseInt(models.get(position).getContentType());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

}
