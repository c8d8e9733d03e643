/*
 * Builds a 300x200 dp share popup entirely in code, with a title image and close button on top and
 * two share buttons plus a text note below. The constructor calls setProperty for window dimming
 * and then initView. initView sets the screen root as content before initHeader and initBody
 * attach their children to it. Each share button forwards to the plugin's shareDialogClick with
 * this dialog and a Platform value, while the close button dismisses and reports cancellation to
 * the result handler. Back and outside touches are both blocked, so the buttons are the only way
 * to react.
 */
package com.ixlavik.lingdo.plugin.weixin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.lingdo.base.plugin.PluginResultHandler;
import com.ixlavik.lingdo.lib.internal.ResourceManager;
import com.ixlavik.lingdo.lib.utils.ContextUtil;
import com.ixlavik.lingdo.lib.utils.UiUtil;

public class ShareDialog extends Dialog {
	private Activity mActivity;

	/**
	 * The root layout is created in initView; initHeader and initBody add to it, so it must exist
	 * before they run.
	 */
	private RelativeLayout screen;
	
	private ResourceManager mResourceManager;

	/**
	 * Receives the share clicks through shareDialogClick; resultHandler receives the cancellation
	 * when the close button is used.
	 */
	WeixinPlugin plugin;
	PluginResultHandler  resultHandler;

	public ShareDialog(WeixinPlugin plugin, Activity activity, ResourceManager mResourceManager, PluginResultHandler resultHandler) {
		super(activity, android.R.style.Theme_Panel);
		this.mActivity = activity;
		this.mResourceManager = mResourceManager;
		this.plugin = plugin;
		this.resultHandler = resultHandler;
		setProperty();
		initView();
	}

	private void initHeader() {
		// 标题 
		RelativeLayout header = new RelativeLayout(mActivity);
		// Id 1 lets the body built in initBody position itself BELOW this header.
		header.setId(1);

		ImageView title_img = new ImageView(getContext());
		title_img.setImageDrawable(mResourceManager
				.getDrawable("share_title.png"));
		RelativeLayout.LayoutParams header_title_img_lp = new 
				RelativeLayout.LayoutParams(ContextUtil.dip2px(getContext(), 74), ContextUtil
						.dip2px(getContext(), 28));
		header_title_img_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		header_title_img_lp.topMargin = ContextUtil.dip2px(getContext(), 15);
		header.addView(title_img,header_title_img_lp);
		
		Drawable exit = mResourceManager.getDrawable("share_close.png");
		Drawable exitBg = mResourceManager.getDrawable("dgc_close_press_bg.png");
    	// The layered drawable stacks the press background under the close icon, and
    	// getStateDrawable combines it with the plain icon.
    	Drawable foreDrawable = new LayerDrawable(new Drawable[]{exitBg , exit});
    	Drawable back_key = UiUtil.getStateDrawable(mResourceManager
    			.getDrawable("share_close.png"), foreDrawable);
		Button btn_exit = new Button(getContext());
		btn_exit.setBackgroundDrawable(back_key);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dismiss listener is installed only inside this click, so only closing
				// through this button reports doCancel.
				ShareDialog.this.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						ActivityHelper.doCancel(resultHandler);
					}
				});
				dismiss();
			}
		});
		RelativeLayout.LayoutParams btn_exit_lp = new
				RelativeLayout.LayoutParams(ContextUtil.dip2px(getContext(), 32), ContextUtil.dip2px(getContext(), 32));
		btn_exit_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btn_exit_lp.rightMargin = ContextUtil.dip2px(getContext(), 8);
		header.addView(btn_exit, btn_exit_lp);
		
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and
		// wraps its height.
		RelativeLayout.LayoutParams headerLp = new RelativeLayout.LayoutParams(-1, -2);
		headerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		headerLp.topMargin = ContextUtil.dip2px(getContext(), 8);
		screen.addView(header,headerLp); 
	}
	
	private void initView() {
		screen = new RelativeLayout(mActivity);
		
		Drawable bgDrawable = mResourceManager.getDrawable("share_backgrand.png");
		screen.setBackgroundDrawable(bgDrawable);
		
		// Fixes the content size at 300x200 dp, converted to pixels for the device density.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ContextUtil.dip2px(getContext(), 300), ContextUtil.dip2px(getContext(), 200));
		setContentView(screen, lp);
		
		///////// title
		initHeader();
		///////// body
		initBody();
	}
	
	private void initBody() {
		LinearLayout body = new LinearLayout(mActivity);
		body.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout btnLayout = new RelativeLayout(getContext());
		btnLayout.setId(2);
		body.addView(btnLayout, new LinearLayout.LayoutParams(-1, -2));
		
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(-2, -2);
		bodyParams.leftMargin = ContextUtil.dip2px(getContext(), 13.333333f);
		bodyParams.rightMargin = ContextUtil.dip2px(getContext(), 13.333333f);
		bodyParams.topMargin = ContextUtil.dip2px(getContext(), 13.333333f);
		// Places the body under the header with id 1 and centres it horizontally.
		bodyParams.addRule(RelativeLayout.BELOW,1);
		bodyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		screen.addView(body, bodyParams); 

		LinearLayout layout_wx = new LinearLayout(getContext());
		// Id 11 is the anchor for the moments column, which uses RIGHT_OF 11 with an 80 dp left
		// margin.
		layout_wx.setId(11);
		layout_wx.setOrientation(LinearLayout.VERTICAL);

		Drawable wechat = mResourceManager.getDrawable("logo_wechat.png");
		Drawable wechatBg = mResourceManager.getDrawable("dgc_close_press_bg.png");
    	Drawable drawable1 = new LayerDrawable(new Drawable[]{wechatBg , wechat});
    	Drawable weixinImage = UiUtil.getStateDrawable(mResourceManager.getDrawable("logo_wechat.png"), drawable1);
		Button share_wechat =new Button(getContext());
		share_wechat.setGravity(Gravity.CENTER_HORIZONTAL);
		share_wechat.setBackgroundDrawable(weixinImage);
		share_wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delegates to the plugin with this dialog and Platform.WEIXIN; this listener does
				// not dismiss the dialog itself.
				plugin.shareDialogClick(ShareDialog.this, Platform.WEIXIN);
			}
		});
		RelativeLayout.LayoutParams wechat_lp = new
				RelativeLayout.LayoutParams(ContextUtil.dip2px(getContext(), 60), ContextUtil.dip2px(getContext(), 60));
		wechat_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout_wx.addView(share_wechat, wechat_lp);

		TextView tv = new TextView(getContext());
		tv.setText("微信");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setTextColor(Color.parseColor("#ff5b3521"));

		LinearLayout.LayoutParams tvlp = null;
		// The label column is about 66.7 dp wide, a little wider than the 60 dp button above it.
		tvlp = new LinearLayout.LayoutParams(ContextUtil.dip2px(getContext(), 66.666664f), -2);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);

		tvlp.topMargin = ContextUtil.dip2px(getContext(), 6.6666665F);
		layout_wx.addView(tv, tvlp);
		btnLayout.addView(layout_wx, new LinearLayout.LayoutParams(-2, -2));
		
		LinearLayout layout_wxcir = new LinearLayout(getContext());
		layout_wxcir.setOrientation(LinearLayout.VERTICAL);
		Drawable wechatcir = mResourceManager.getDrawable("logo_wechatmoments.png");
		Drawable wechatcirBg = mResourceManager.getDrawable("dgc_close_press_bg.png");
    	Drawable drawable2 = new LayerDrawable(new Drawable[]{wechatcirBg , wechatcir});
    	Drawable wechatcirImage = UiUtil.getStateDrawable(mResourceManager.getDrawable("logo_wechatmoments.png"), drawable2);
		Button share_wechatcir =new Button(getContext());
		share_wechatcir.setGravity(Gravity.CENTER_HORIZONTAL);
		share_wechatcir.setBackgroundDrawable(wechatcirImage);
		share_wechatcir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Follows the same path as the chat button, but with Platform.WEIXINCIR.
				plugin.shareDialogClick(ShareDialog.this, Platform.WEIXINCIR);
			}
		});
		
		RelativeLayout.LayoutParams wechatcir_lp = new
				RelativeLayout.LayoutParams(ContextUtil.dip2px(getContext(), 60), ContextUtil.dip2px(getContext(), 60));
		layout_wxcir.addView(share_wechatcir, wechatcir_lp);

		TextView tv_c = new TextView(getContext());
		tv_c.setText("朋友圈");
		tv_c.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv_c.setTextColor(Color.parseColor("#ff5b3521"));

		LinearLayout.LayoutParams tvlp_c = null;
		tvlp_c = new LinearLayout.LayoutParams(ContextUtil.dip2px(getContext(), 66.666664F), -2);
		tv_c.setGravity(Gravity.CENTER_HORIZONTAL);

		tvlp_c.topMargin = ContextUtil.dip2px(getContext(), 6.6666665F);
		layout_wxcir.addView(tv_c, tvlp_c);

		RelativeLayout.LayoutParams layoutWxcirLp =
				new RelativeLayout.LayoutParams(-2, -2);
		layoutWxcirLp.leftMargin = ContextUtil.dip2px(getContext(), 80);
		// Puts the moments column to the right of the chat column (id 11), 80 dp apart.
		layoutWxcirLp.addRule(RelativeLayout.RIGHT_OF,11);
		btnLayout.addView(layout_wxcir,layoutWxcirLp);

		TextView jiangli = new TextView(mActivity);
		jiangli.setText("分享成功奖励2000金币(每天3次)");
		jiangli.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		jiangli.setTextColor(Color.parseColor("#ff5b3521"));
		jiangli.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams layoutJiangliLp = new LinearLayout.LayoutParams(-1, -2);
		layoutJiangliLp.topMargin = ContextUtil.dip2px(getContext(), 13.333333f);
		// The note sits under the button row inside the vertical body, spanning its width with
		// centred text.
		body.addView(jiangli,layoutJiangliLp);
	}

	private void setProperty() {
		// Outside touches do not cancel the dialog; together with onKeyDown, this leaves the close
		// and share buttons as the only ways to respond.
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.alpha = 1.0f;
		// Dims the activity behind to 60%; the FLAG_DIM_BEHIND flag added next is what applies
		// dimAmount.
		layoutParams.dimAmount = 0.6f;
		window.setAttributes(layoutParams);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the dialog stays open and no cancel is reported; other
		// keys take the default path.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
