/*
 * Builds a fixed title bar: an inner RelativeLayout with a 9-patch background holds a left image
 * button, a centered title and a right image button. Drawables come through ResClass, which
 * prefers a ResourceManager over a Plugin. Sizes in design pixels are scaled to the screen by
 * fitToImage against a design density of 1.5. The public setters then only change the icons,
 * listeners, visibility and title text of the views created in initLayout.
 */
package com.ixlavik.lingdo.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.lib.internal.ResourceManager;
import com.ixlavik.lingdo.lib.utils.UiUtil;

/**
 * 统一头部视图
 */
public class NewHeaderView extends RelativeLayout {
    /**
     * 左边按钮ID
     */
    public static final int LEFT_BUTTON_ID = 0X00005000;
    /**
     * 右边按钮ID
     */
    public static final int RIGHT_BUTTON_ID = 0X00005001;
    /**
     * UI设计标准密度
     */
    private final float UI_DESIGN_DENSITY = 1.5f;

    private ImageView leftBtn;
    private TextView label;
    private ImageView rightBtn;
	private Context mContext;
    /**
     * Filled by one of the constructors before initLayout runs, since initLayout loads every
     * drawable through it.
     */
    ResClass resClass = new ResClass();

	/**
     * 构造一个头部视图
     * @param context
     * @param plugin
     */
    public NewHeaderView(Context context,Plugin plugin) {
        super(context);
        resClass.plugin=plugin;
    	this.mContext = context;
        initLayout();
    }

    /**
     * 构造一个头部视图
     * @param context
     * @param resourceManager
     */
    public NewHeaderView(Context context,ResourceManager resourceManager) {
        super(context);
    	resClass.resourceManager=resourceManager;
    	this.mContext = context;
        initLayout();
    }

    /**
     * 成员变量初始化
     */
    private void initLayout() {
        // The inner layout holds the background and all three children. Making it focusable in
        // touch mode lets it take focus instead of a later child getting it automatically.
        RelativeLayout main = new RelativeLayout(getContext());
        // 设置为可获得焦点
        main.setFocusable(true);
        // 设置为触摸模式下可获得焦点
        main.setFocusableInTouchMode(true);
        // 设置背景
        main.setBackgroundDrawable(resClass.getDrawable("dgc_top_bg.9.png"));
        // A height of 64 design pixels becomes 128 px at density 3.0 and 43 px at 1.0 ((int)(42.67
        // + 0.5)).
        LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT,
                fitToImage(64));
        // 设置布局大小
        params.topMargin = fitToImage(4);
        params.leftMargin = fitToImage(1);
        params.rightMargin = fitToImage(1);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(main, params);

        // 添加左边返回按钮
        leftBtn = new ImageView(getContext());
        // The fixed ids let callers find the buttons with findViewById and use them as anchors for
        // relative rules.
        leftBtn.setId(LEFT_BUTTON_ID);
        leftBtn.setBackgroundDrawable(resClass.getDrawable("dgc_top_left.png"));
        Drawable img51 = resClass.getDrawable("dgc_menu_normal.png");
        Drawable img52 = resClass.getDrawable("dgc_menu_press.png");
        // The background holds the frame image, while the state drawable is the icon that switches
        // between the normal and pressed images.
        leftBtn.setImageDrawable(UiUtil.getStateDrawable(img51,img52));
        leftBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Width is 72 design pixels and height fills the bar. With no horizontal rule,
        // RelativeLayout places the view at the left edge.
        LayoutParams leftParams  = new LayoutParams(fitToImage(72), LayoutParams.FILL_PARENT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        main.addView(leftBtn, leftParams);


        // 添加中间标题
        label = new TextView(getContext());
        label.setTextSize(18f);
        label.setTextColor(Color.parseColor("#222222"));
        LayoutParams labelParams =  new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The value -1 equals RelativeLayout.TRUE, which turns the rule on. The label starts empty
        // until setTitleText is called.
        labelParams.addRule(CENTER_IN_PARENT, -1);
        main.addView(label, labelParams);
        
        rightBtn = new ImageView(getContext());
        rightBtn.setId(RIGHT_BUTTON_ID);
        rightBtn.setBackgroundDrawable(resClass.getDrawable("dgc_top_right.png"));
        Drawable img61 = resClass.getDrawable("dgc_close_normal.png");
        Drawable img62 = resClass.getDrawable("dgc_close_press.png");
        rightBtn.setImageDrawable(UiUtil.getStateDrawable(img61,img62));
        rightBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams rightParams = new LayoutParams(fitToImage(72), LayoutParams.FILL_PARENT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Aligning to the parent's right mirrors the left button, which is left-aligned by
        // default.
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        main.addView(rightBtn, rightParams);
    }

    /**
     * 根据当前分辨率调整像素大小
     * @param value 像素值
     * @return value
     */
    public int fitToImage(float value) {
        // Converts a size in design pixels at density 1.5 to screen pixels, rounded. For example,
        // 72 at density 2.0 gives (int)(96 + 0.5) = 96.
        return (int)(mContext.getResources().getDisplayMetrics().density * (value / UI_DESIGN_DENSITY) + 0.5f);
    }

    /**
     * 设置左边按钮图标
     * @param left 图标
     */
    public void setLeftButtonImageDrawable(Drawable left) {
        leftBtn.setImageDrawable(left);
    }

    /**
     * 设置左边按钮点击事件
     * @param listener 按钮点击事件
     */
    public void setLeftButtonOnClickListener(OnClickListener listener) {
        // Passing null clears the previous listener, because View.setOnClickListener stores its
        // argument as given.
        leftBtn.setOnClickListener(listener);
    }

    /**
     * 设置左边按钮是否显示
     * @param visibility 是否显示
     */
    public void setLeftButtonVisibility(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE. GONE also frees the space in the
        // layout.
        leftBtn.setVisibility(visibility);
    }

    /**
     * 设置右边按钮图标
     * @param right 图标
     */
    public void setRightButtonImageDrawable(Drawable right) {
    	rightBtn.setImageDrawable(right);
    }

    /**
     * 设置右边按钮事件
     * @param listener 按钮点击事件
     */
    public void setRightButtonOnClickListener(OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }

    /**
     * 设置右边按钮是否显示
     * @param visibility 是否显示
     */
    public void setRightButtonVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    /**
     * 设置中间标题文字内容
     * @param text 标题
     */
    public void setTitleText(String text) {
        label.setText(text);
    }

	/**
	 * The resourceManager field is checked first. If it is null, the plugin must be set or lookups
	 * throw NullPointerException.
	 */
	class ResClass {
		Plugin plugin = null;
		ResourceManager resourceManager = null;
		
        public Drawable getDrawable(String key) {
        	if(resourceManager != null)
        		return resourceManager.getDrawable(key);
        	return plugin.getDrawable(key);
        } 
		
		public String getString(String key) {
            if(resourceManager != null)
        		return resourceManager.getString(key);
        	return plugin.getString(key);
        }
		
	}
}
