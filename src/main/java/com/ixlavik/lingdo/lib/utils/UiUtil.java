/*
 * Provides Android UI helpers: it converts sizes designed for a 1.5-density screen into device
 * pixels, sizes a centered dialog from those values based on orientation, and builds color and
 * drawable state lists that show the pressed look for pressed or focused states. The constructor
 * stores the context in a static field that fitToUI reads, so an instance must exist before
 * fitToUI is called. getDialogLayoutParams creates that instance itself.
 */
package com.ixlavik.lingdo.lib.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.RelativeLayout;

public class UiUtil extends View {

	private static final float UI_DESIGN_DENSITY = 1.5f;

	/**
	 * Static, so every construction overwrites it with the newest context.
	 */
	private static Context mContext;

	public UiUtil(Context context) {
		super(context);
		mContext = context;
	}

	// Scales a size designed for a 1.5 density screen to the device density.
	public int fitToUI(float pt) {
		// Adding 0.5 before truncating rounds to nearest. For example, at density 3.0 and pt 380:
		// 380 / 1.5 = 253.33, times 3.0 = 760, plus 0.5 truncates to 760.
		return (int) (mContext.getResources().getDisplayMetrics().density * (pt / UI_DESIGN_DENSITY) + 0.5f);
	}

	public static RelativeLayout.LayoutParams getDialogLayoutParams(Context context) {

		UiUtil uiUtil = new UiUtil(context);
		int hLandLayoutW = uiUtil.fitToUI(380);
		int hLandLayoutH = uiUtil.fitToUI(446);
		int vLandLayoutW = uiUtil.fitToUI(380);
		int vLandLayoutH = uiUtil.fitToUI(546);
		// In landscape the dialog is 546 wide by 380 high (scaled); otherwise it is 446 wide by
		// 380 high.
		int layoutW = ContextUtil.isLandScape(context) ? vLandLayoutH : hLandLayoutH;
		int layoutH = ContextUtil.isLandScape(context) ? vLandLayoutW : hLandLayoutW;
		RelativeLayout.LayoutParams dialogLaysoutParams = new RelativeLayout.LayoutParams(layoutW, layoutH);
		dialogLaysoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		return dialogLaysoutParams;
	}

	public static ColorStateList getStateColor(int normalColor, int pressColor) {

		// Colors pair with states by index. The first matching state set wins, so the empty set
		// must stay last as the default.
		int[] colors = new int[] { pressColor, pressColor, normalColor };
		int[][] states = new int[3][];

		states[0] = new int[] { android.R.attr.state_pressed };

		states[1] = new int[] { android.R.attr.state_focused };

		states[2] = new int[0];

		ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
	}

	public static StateListDrawable getStateDrawable(Drawable normalDrawable, Drawable pressedDrawable) {

		StateListDrawable drawable = new StateListDrawable();
		// The first entry whose states are all present wins, so the pressed-look entries must
		// precede ENABLED_STATE_SET, which matches any enabled view.
		drawable.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
		drawable.addState(View.ENABLED_FOCUSED_STATE_SET, pressedDrawable);
		drawable.addState(View.FOCUSED_STATE_SET, pressedDrawable);
		drawable.addState(View.SELECTED_STATE_SET, pressedDrawable);
		drawable.addState(View.ENABLED_STATE_SET, normalDrawable);
		drawable.addState(View.EMPTY_STATE_SET, normalDrawable);
		return drawable;
	}

	public static StateListDrawable getStateDrawable(Drawable normalDrawable, Drawable pressedDrawable,
			Drawable disabledDrawable) {

		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
		drawable.addState(View.ENABLED_FOCUSED_STATE_SET, pressedDrawable);
		drawable.addState(View.ENABLED_STATE_SET, normalDrawable);
		// Because this comes before FOCUSED_STATE_SET, a disabled focused view gets
		// disabledDrawable.
		drawable.addState(new int[] { -android.R.attr.state_enabled }, disabledDrawable);
		drawable.addState(View.FOCUSED_STATE_SET, pressedDrawable);
		drawable.addState(View.EMPTY_STATE_SET, normalDrawable);
		return drawable;
	}

}
