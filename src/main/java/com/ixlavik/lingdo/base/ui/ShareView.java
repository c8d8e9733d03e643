/*
 * A Dialog pinned to the bottom of the screen: a horizontally scrolling row of share targets sits
 * above a cancel label. The constructor builds the fixed parts and window settings, and
 * addShareItem appends one ItemView per ShareItem, keeping the item in the view's tag. Tapping an
 * item or cancel first dismisses the dialog, then reports to the optional ShareViewListener
 * through onShare or onCancel. Drawables, strings and the animation style are looked up by name in
 * the context's package at run time.
 */
package com.ixlavik.lingdo.base.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ShareView extends Dialog {


	private Context mContext;
	/**
	 * A LinearLayout is horizontal by default, so added items line up side by side inside the
	 * scroll view.
	 */
	private LinearLayout mShareItemListView;

	@SuppressLint("NewApi")
	public ShareView(Context context, final int theme) {
		super(context, theme);
		mContext = context;
		
		RelativeLayout rootView = new RelativeLayout(mContext);
		this.setContentView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		HorizontalScrollView sv = new HorizontalScrollView(mContext);
		// The scroll view's hash code serves as its id so the cancel label can be placed BELOW it
		// in the RelativeLayout.
		final int svId = sv.hashCode();
		sv.setId(svId);
		
		// getIdentifier returns 0 when no drawable has this name, so renaming the resource
		// silently drops the background.
		sv.setBackgroundResource(mContext.getResources().getIdentifier("ledou_share_corners_bg", "drawable", mContext.getPackageName()));
		
		RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		svParams.setMargins(dpToPx(mContext, 10), dpToPx(mContext, 10), dpToPx(mContext, 10), 0);
		rootView.addView(sv, svParams);
		
		mShareItemListView = new LinearLayout(mContext);
		FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		itemParams.setMargins(dpToPx(mContext, 20), dpToPx(mContext, 20), dpToPx(mContext, 20), dpToPx(mContext, 20));
		sv.addView(mShareItemListView, itemParams);
		
		final int margin = dpToPx(mContext, 10);
		
		TextView cancelView = new TextView(mContext);
		cancelView.setGravity(Gravity.CENTER);
		cancelView.setTextSize(20);
		// If no string with this name exists, getIdentifier gives 0 and getString throws
		// Resources.NotFoundException, which breaks construction.
		cancelView.setText(mContext.getResources().getString(mContext.getResources().getIdentifier("ledou_share_cancel", "string", mContext.getPackageName())));
		cancelView.setTextColor(Color.parseColor("#1E90FF"));
		cancelView.setPadding(margin, margin, margin, margin);
		cancelView.setBackgroundResource(mContext.getResources().getIdentifier("ledou_share_corners_bg", "drawable", mContext.getPackageName()));
		RelativeLayout.LayoutParams cvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		cvParams.setMargins(margin, margin, margin, margin);
		cvParams.addRule(RelativeLayout.BELOW, svId);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The dialog closes before the callback, so a listener that shows another dialog
				// does not overlap this one.
				dismiss();
				if(mShareViewListener != null) mShareViewListener.onCancel();
			}
		});
		rootView.addView(cancelView, cvParams);

		// set dialog params
		Window window = this.getWindow();
		// Full width and wrap-content height, together with bottom gravity, make the dialog a
		// sheet along the bottom edge. The attributes only take effect once setAttributes is
		// called.
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setWindowAnimations(mContext.getResources().getIdentifier("Animation.ShareView", "style", mContext.getPackageName()));
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(wlp);
		
	}
	
	/**
	 * Items are appended each time, so calling this twice shows both lists. An empty list adds
	 * nothing, and a null list throws NullPointerException in the loop.
	 */
	public void addShareItem(ArrayList<ShareItem> shareItemList){
		for(ShareItem shareItem : shareItemList){
			ItemView itemView = new ItemView(mContext);
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemView.setImage(shareItem.getSharePlatformIconResId());
			itemView.setText(shareItem.getSharePlatformName());
			itemParams.setMargins(dpToPx(mContext, 20), 0, 0, 0);
			mShareItemListView.addView(itemView, itemParams);
			// The item is kept in the tag and read back in onClick, so the shared listener does
			// not need to capture a loop variable.
			itemView.setTag(shareItem);
			itemView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					dismiss();
					if(mShareViewListener != null) mShareViewListener.onShare((ShareItem)v.getTag());
				}
				
			});
		}
	}
	
	/**
	 * May stay null. Both click handlers check it before calling.
	 */
	ShareViewListener mShareViewListener;
	
	public void setShareViewListener(ShareViewListener shareViewListener){
		mShareViewListener = shareViewListener;
	}
	
	public static interface ShareViewListener{
		public void onCancel();
		public void onShare(ShareItem shareItem);
	}
	
	public static class ItemView extends RelativeLayout{

		/**
		 * Stacks the icon over the name, both centered horizontally, with the text 8 dp below an
		 * image id taken from its hash code.
		 */
		public ItemView(Context context) {
			super(context);
			imageView = new ImageView(context);
			int id = imageView.hashCode();
			imageView.setId(id);
			LayoutParams imageViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			addView(imageView, imageViewParams);
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.BLACK);
			LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textViewParams.addRule(RelativeLayout.BELOW, id);
			textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			textViewParams.setMargins(0, dpToPx(context, 8), 0, 0);
			addView(textView, textViewParams);
		}

		/**
		 * This constructor and the next one leave imageView and textView null, so setImage and
		 * setText work only on views built with the one-argument constructor.
		 */
		public ItemView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public ItemView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public void setImage(int resId){
			imageView.setImageResource(resId);
		}
		public void setText(String text){
			textView.setText(text);
		}
		private ImageView imageView;
		private TextView textView;
		
	}
	
	/**
	 * ShareView reads only the icon resource id and the name. The platform code travels back to
	 * the listener inside the item passed to onShare.
	 */
	public static class ShareItem{
		public static final int WECAHT_FRIENDS = 1;
		public static final int WECAHT_TIMELINE = 2;
		public static final int QQ = 3;
		public static final int WEIBO = 4;
		
		public int sharePlatform;
		public int sharePlatformIconResId;
		public String sharePlatformName;
		public int getSharePlatform() {
			return sharePlatform;
		}
		public int getSharePlatformIconResId() {
			return sharePlatformIconResId;
		}
		public String getSharePlatformName() {
			return sharePlatformName;
		}
		public void setSharePlatform(int sharePlatform) {
			this.sharePlatform = sharePlatform;
		}
		public void setSharePlatformIconResId(int sharePlatformIconResId) {
			this.sharePlatformIconResId = sharePlatformIconResId;
		}
		public void setSharePlatformName(String sharePlatformName) {
			this.sharePlatformName = sharePlatformName;
		}
	}
	
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10 dp at density
	 * 2.75 gives (int)(27.5 + 0.5) = 28.
	 */
	public static int dpToPx(Context context, int dp) {
	    float density = context.getResources().getDisplayMetrics().density;
	    return (int) (density * dp + 0.5f);
	}

}
