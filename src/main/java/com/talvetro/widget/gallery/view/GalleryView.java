/*
 * Keeps a black full-size overlay hidden until showPhotoGallery replaces the picture list, reloads
 * the pager and jumps to the chosen page without animation. The overlay is then shown above its
 * siblings. Each page is a new ImageView that loads its url through ImageLoader with a
 * placeholder, and a tap on any page hides the gallery without detaching it.
 */
package com.talvetro.widget.gallery.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.widget.gallery.model.GalleryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen picture gallery laid over the screen: showPhotoGallery opens it on the tapped
 * picture, a swipe turns the pictures, a tap closes it.
 */
public class GalleryView extends FrameLayout {

    private final ViewPager pager;
    private final List<GalleryItem> items = new ArrayList<>();

    public GalleryView(Context context) {
        this(context, null);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        setVisibility(GONE);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page view is its own key object, as instantiateItem returns it.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> setVisibility(GONE));
                ImageLoader.getInstance().displayImage(items.get(position).url, R.drawable.placeholder_horizontal, image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager drop and rebuild every page on
                // notifyDataSetChanged, so a new list never shows stale images.
                return POSITION_NONE;
            }
        });
    }

    /** Opens the gallery on picture position; from is the thumbnail that was tapped. */
    public void showPhotoGallery(int position, List<GalleryItem> pictures, ImageView from) {
        // The pictures are copied into this view's own list, so later changes to the caller's list
        // reach the pager only through another call.
        items.clear();
        items.addAll(pictures);
        pager.getAdapter().notifyDataSetChanged();
        // This runs after the count is updated; ViewPager clamps a position outside the new range
        // to the nearest page.
        pager.setCurrentItem(position, false);
        setVisibility(VISIBLE);
        // bringToFront draws the gallery above siblings that were added after it.
        bringToFront();
    }
}
