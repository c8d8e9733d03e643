/*
 * Shows a game's preview images in a RecyclerView, sizing each cell by the image's orientation and
 * sending a PreviewClickEvent to the listener on tap. The adapter holds the caller's list itself
 * rather than a copy, so getItemCount and binding read whatever that list currently contains.
 * onCreateViewHolder and onBindViewHolder only delegate to inflateViewHolder and bindViewHolder.
 */
package com.talvetro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvetro.avg_android.R;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.baselibrary.display.DensityUtils;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.GameDetailModel;

import java.util.ArrayList;
import java.util.List;

public class GamePreviewRecyclerViewAdapter extends RecyclerView.Adapter {

    private final List<GameDetailModel.PreViewImagesArray> previews;
    private final BaseFragmentListener listener;

    private Context context;

    /**
     * Tap payload: the tapped ImageView, the large-image URLs of all previews in list order, and
     * the tapped index into that list.
     */
    public class PreviewClickEvent {
        public ImageView imageView;
        public List<String> imageUrls = new ArrayList<>();
        public int position;
    }

    public GamePreviewRecyclerViewAdapter(Context context, List<GameDetailModel.PreViewImagesArray> items, BaseFragmentListener listener) {
        this.context = context;
        previews = items;
        this.listener = listener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_preview, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        holder.preview = previews.get(position);
        int resourceId = R.drawable.placeholder_horizontal;
        LinearLayout.LayoutParams params ;
        // Portrait images (height greater than width) get a 184 by 327 dp cell and the vertical
        // placeholder. All others, including square ones, get 327 by 184 dp and the horizontal
        // placeholder. For example, a 720 wide by 1280 high thumbnail is treated as portrait.
        if (previews.get(position).imgSmallUrl.height > previews.get(position).imgSmallUrl.width) {
            params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(184F), DensityUtils.dpToPx(327F));
            resourceId = R.drawable.placeholder_vertical;

        } else {
            params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(327F), DensityUtils.dpToPx(184F));
        }
        // Layout params are set on every bind because a recycled cell may have held an image of
        // the other orientation.
        holder.gameImage.setLayoutParams(params);
        // Loads the small image URL with the placeholder chosen above, passing 2 as the last
        // argument to displayRoundedImage.
        ImageLoader.getInstance()
            .displayRoundedImage(holder.preview.imgSmallUrl.url ,resourceId, holder.gameImage, 2);

        holder.rootView.setOnClickListener(view -> {
            if (listener != null) {
                Logger.log("作品预览");
                PreviewClickEvent event = new PreviewClickEvent();
                // The URL list is built at tap time from the whole current list, so event.position
                // indexes into the same order as the previews.
                for (GameDetailModel.PreViewImagesArray data: previews) {
                    event.imageUrls.add(data.imgLargeUrl.url);
                }
                event.position = position;
                event.imageView = holder.gameImage;
                listener.onBaseFragmentListener(event);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return previews.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView gameImage;
        public GameDetailModel.PreViewImagesArray preview;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            // The image is found by id directly rather than through ButterKnife; rootView is the
            // whole cell.
            gameImage = (ImageView) view.findViewById(R.id.img_game);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
