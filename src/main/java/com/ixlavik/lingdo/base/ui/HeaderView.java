/*
 * Builds a title bar as a RelativeLayout with an image back button on the left, a centered title
 * and a text button on the right, all created once in the constructor by addHeadLayout. Images and
 * the title string come through the inner ResClass, which asks the ResourceManager when one was
 * given and otherwise the Plugin. The fitToImage helpers rescale bitmaps and sizes against a
 * design density of 1.5, while fitToUI turns dp into pixels. The public static fields are read
 * only while the layout is built, so changing them affects headers created afterwards, not
 * existing ones.
 */
package com.ixlavik.lingdo.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.lingdo.base.plugin.Plugin;
import com.ixlavik.lingdo.lib.internal.ResourceManager;
import com.ixlavik.lingdo.lib.utils.UiUtil;

public class HeaderView extends RelativeLayout {

	/**
	 * Only the plugin is stored in resClass, so its resourceManager stays null and every resource
	 * lookup goes to the plugin. mDensity and context must be set before addHeadLayout, because
	 * the scaling helpers read both.
	 */
	public HeaderView(Context context,Plugin plugin) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        this.plugin = plugin;
        this.context = context;
        resClass.plugin=plugin;
        addHeadLayout( context,resClass);
    }
	
	/**
	 * Setting resClass.resourceManager makes ResClass answer every lookup from it, because that
	 * field is checked before the plugin.
	 */
	public HeaderView(Context context,ResourceManager resourceManager) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        this.resourceManager = resourceManager;
        this.context = context;
        resClass.resourceManager=resourceManager;
        addHeadLayout( context,resClass);
    }

    private Plugin plugin = null;
	private ResourceManager resourceManager = null;
    private ImageView leftButton;
    private Button rightButton;
    private TextView titleTextView;
    private boolean leftButtonHide = false;
    private boolean rightButtonHide = false;
    private Context context = null;
    /**
     * The initializer runs before either constructor body, so the instance already exists when a
     * constructor fills in one of its two sources.
     */
    ResClass resClass = new ResClass();
    // 当前屏幕密度
    protected float mDensity;

    // 标识ID 头部布局
    public static final int ID_HEADER_LAYOUT = 10010;
    // UI设计标准密度
    public static final float UI_DESIGN_DENSITY = 1.5f;
    // 背景
    public static String BG = "dgc_bg_top.png";
    // 字体大小
    public static int FONT_SIZE = 15;
    //标题字体大小
    public static int TITLE_FONT_SIZE = 20;
    // 按钮文本颜色
    public static String BUTTON_TEXT_COLOR = "#FFFFFF";
    // 右边按钮右边外边距
    public static int RIGHT_BUTTON_MARGIN_RIGHT = 8;
    // 左边按钮左边外边距
    public static int LEFT_BUTTON_MARGIN_LEFT = 10;
    //主题外边距
    public static int TITLE_PADDING = 15;
    // 默认按钮上下的Padding
    public static int BUTTON_PADDING_TOP_BOTTOM = 5;
    // 默认按钮左右的Padding
    public static int BUTTON_PADDING_LEFT_RIGHT = 8;
    // 左边按钮文本
    public static String LEFT_BUTTON_TEXT = "";
    // 右边按钮文本
    public static String RIGHT_BUTTON_TEXT = "";
    // 左边按钮点击事件
    private OnClickListener leftButtonOnClickListener;
    // 右边按钮点击事件
    private OnClickListener rightButtonOnClickListener;
	
	/**
	 * Adds the three children in the order left, title, right and returns this. It depends on
	 * mDensity and context already being set.
	 */
	private RelativeLayout addHeadLayout(Context context, ResClass res) {
        this.setId(ID_HEADER_LAYOUT);

        // 设置背景图片
        Drawable bgDrawable = res.getDrawable(BG);
        // The background is shrunk only when the density is below 1.5 and is left as is otherwise.
        this.setBackgroundDrawable(fitToImage(bgDrawable));
        // 设置布局大小
        LayoutParams headerViewLayoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT,
                fitToImage(bgDrawable.getIntrinsicHeight()));
        // The height is the background's intrinsic height scaled by density / 1.5. For example, 90
        // px at density 3.0 gives 3.0 * 60 + 0.5 = 180.5, stored as 180.
        this.setLayoutParams(headerViewLayoutParams);
        
        // 添加左边返回按钮
        leftButton = new ImageView(context);
        // This runs inside the constructor, before any setter can run, so the flag still holds
        // false and the button starts out visible.
        if(leftButtonHide){
          leftButton.setVisibility(View.GONE);
        }else{
          leftButton.setVisibility(View.VISIBLE);
        }
        Drawable leftButtonNormalDrawable = res
                .getDrawable("dgc_back.png");
        Drawable leftButtonDrawable = res
                .getDrawable("dgc_back_action.png");
        // Below density 2.0, each image is drawn at half its intrinsic size times the density. A
        // 60x60 image becomes 45x45 at density 1.5 and 30x30 at 1.0. At 2.0 and above, the
        // single-argument fitToImage returns the drawable unchanged, since it only shrinks below
        // 1.5.
        if(mDensity < 2.0f){
            float wd = leftButtonNormalDrawable.getIntrinsicWidth()/2f;
            float hd = leftButtonNormalDrawable.getIntrinsicHeight()/2f;
        	float wp = leftButtonDrawable.getIntrinsicWidth()/2f;
        	float hp = leftButtonDrawable.getIntrinsicHeight()/2f;
        	leftButton.setBackgroundDrawable(UiUtil.getStateDrawable(
        			fitToImage(leftButtonNormalDrawable, 2.0f, wd*mDensity, hd*mDensity), 
        			fitToImage(leftButtonDrawable, 2.0f, wp*mDensity, hp*mDensity)));
        }else{
        	leftButton.setBackgroundDrawable(UiUtil.getStateDrawable(
        			fitToImage(leftButtonNormalDrawable),
        			fitToImage(leftButtonDrawable)));
        }
        
        RelativeLayout.LayoutParams leftPara = new RelativeLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        // For example, a 10 dp margin at density 1.5 becomes (int)(15 + 0.5) = 15 px.
        leftPara.setMargins(fitToUI(LEFT_BUTTON_MARGIN_LEFT), 0, 0, 0);
        leftPara.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftPara.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(leftButton, leftPara);


        // 添加中间标题
        titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TITLE_FONT_SIZE);
        // The initial title is read from the resource source under a fixed key. setTitleText
        // replaces it later.
        titleTextView.setText(res.getString("chat_title_login"));

        RelativeLayout.LayoutParams titlePara = new RelativeLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title is centered in the whole header, not in the space between the buttons, so a
        // long title can run under them.
        titlePara.addRule(RelativeLayout.CENTER_IN_PARENT);	
        titlePara.addRule(CENTER_VERTICAL);
        this.addView(titleTextView, titlePara);
        
        // 添加右边按钮
        rightButton = new Button(context);
        if(rightButtonHide){
          rightButton.setVisibility(View.GONE);
        }else{
          rightButton.setVisibility(View.VISIBLE);
        }
        rightButton.setTextSize(FONT_SIZE);
        // Color.parseColor throws IllegalArgumentException if BUTTON_TEXT_COLOR is not a valid
        // color string.
        rightButton.setTextColor(Color.parseColor(BUTTON_TEXT_COLOR));
        rightButton.setText(RIGHT_BUTTON_TEXT);
        Drawable normal = res
                .getDrawable("dgc_button_blue.9.png");
        Drawable press = res
                .getDrawable("dgc_button_blue_action.9.png");
        Drawable disable = res
                .getDrawable("dgc_button_blue_disable.9.png");
        // The three images become normal, pressed and disabled states, so setEnabled(false) on the
        // button shows the disabled image.
        Drawable rightButtonStateList = UiUtil.getStateDrawable(
                normal, press, disable);
        rightButton.setBackgroundDrawable(rightButtonStateList);
        rightButton.setGravity(Gravity.CENTER);
        // Below the design density only horizontal padding is applied and vertical padding is 0,
        // which keeps the button shorter on low-density screens.
        if (mDensity < UI_DESIGN_DENSITY) {
            rightButton.setPadding(fitToUI(BUTTON_PADDING_LEFT_RIGHT), 0,
                    fitToUI(BUTTON_PADDING_LEFT_RIGHT), 0);
        } else {
            rightButton.setPadding(fitToUI(BUTTON_PADDING_LEFT_RIGHT),
                    fitToUI(BUTTON_PADDING_TOP_BOTTOM),
                    fitToUI(BUTTON_PADDING_LEFT_RIGHT),
                    fitToUI(BUTTON_PADDING_TOP_BOTTOM));
        }

        RelativeLayout.LayoutParams rightPara = new RelativeLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        rightPara.setMargins(0, 0, fitToUI(RIGHT_BUTTON_MARGIN_RIGHT), 0);
        rightPara.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightPara.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(rightButton, rightPara);
        
        return this;		
    }
	
    /**
     * Scales a size measured at design density 1.5 to this screen and rounds by adding 0.5 before
     * truncating. At density 1.5 the value comes back unchanged, and 64 at density 3.0 becomes
     * 128.
     */
    private int fitToImage(float dp) {
        return (int) (context.getResources().getDisplayMetrics().density
                * (dp / 1.5) + 0.5);
    }

    /**
     * 当屏幕密度小于1.5时图片缩小
     *
     * @param drawable 图片
     * @return drawable UI计算后的图片
     */
    private Drawable fitToImage(Drawable drawable) {
        // In this branch the drawable must be a BitmapDrawable, or the cast below throws
        // ClassCastException. At 1.5 or above the same object is returned with no cast.
        if (mDensity < UI_DESIGN_DENSITY) {
             float oldDrawableWidth = drawable.getIntrinsicWidth();
             float oldDrawableHeight = drawable.getIntrinsicHeight();
             float newDrawableWidth = oldDrawableWidth * mDensity / UI_DESIGN_DENSITY;
             float newDrawableHeight = oldDrawableHeight * mDensity / UI_DESIGN_DENSITY;

             Matrix matrix = new Matrix();
             // Both factors reduce to mDensity / UI_DESIGN_DENSITY, so at density 1.0 the bitmap is
             // shrunk to two thirds of its intrinsic size.
             matrix.postScale(newDrawableWidth / oldDrawableWidth,
                     newDrawableHeight / oldDrawableHeight);

             Bitmap oldBmp = ((BitmapDrawable) drawable).getBitmap();
             // The new bitmap covers the whole source, scaled by the matrix. The true argument
             // turns on filtering so the reduced image is smoothed.
             Bitmap newBmp = Bitmap.createBitmap(oldBmp, 0, 0,
                     (int) oldDrawableWidth, (int) oldDrawableHeight, matrix, true);

             drawable = new BitmapDrawable(getResources(), newBmp);
         }
         return drawable;
    }
    /**
     * 缩放图片
     * 
     * @param drawable 图片
     * @param w 宽度
     * @param h 高度
     * @return 缩放后的图片
     */
    private Drawable fitToImage(Drawable drawable, float density, float w , float h) {
        // The result is exactly w by h pixels. Each axis gets its own factor, so the aspect ratio
        // changes if w and h are not proportional to the intrinsic size. The drawable must be a
        // BitmapDrawable.
        float newDrawableWidth = w;
        float newDrawableHeight = h;
   
        float oldDrawableWidth = drawable.getIntrinsicWidth();
        float oldDrawableHeight = drawable.getIntrinsicHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(newDrawableWidth / oldDrawableWidth,
        newDrawableHeight / oldDrawableHeight);

        Bitmap oldBmp = ((BitmapDrawable) drawable).getBitmap();
        Bitmap newBmp = Bitmap.createBitmap(oldBmp, 0, 0,
            (int)oldDrawableWidth, (int)oldDrawableHeight, matrix, true);
        drawable = new BitmapDrawable(getResources(), newBmp);
        return drawable;
}
    /**
     * 转化成当前屏幕能用到的可以的值
     *
     * @param dp
     * @return 像素值
     */
    private int fitToUI(float dp) {
        // Plain dp-to-pixel conversion with rounding. For example, 8 dp at density 2.0 gives
        // (int)(16.5) = 16.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * 获取左边按钮
     */
    public ImageView getLeftButton() {
        return leftButton;
    }

    /**
     * 获取右边按钮
     */
    public Button getRightButton() {
        return rightButton;
    }

    /**
     * 设置左边按钮
     *
     * @param leftButton
     */
    public void setLeftButton(ImageView leftButton) {
        // This only replaces the reference. The view already added to the layout stays in place,
        // and later visibility or listener setters act on the new object.
        this.leftButton = leftButton;
    }

    /**
     * 设置左边按钮是否隐藏
     */
    public void setLeftButtonHide(boolean flag){
        // The flag is stored and applied at once. The view must exist, so a null set through
        // setLeftButton would throw here.
        leftButtonHide = flag;
        if(leftButtonHide){
            leftButton.setVisibility(View.GONE);
        }else{
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左边按钮点击事件
     */
    public void setLeftButtonOnClickListener(
            OnClickListener leftButtonOnClickListener) {
        this.leftButtonOnClickListener = leftButtonOnClickListener;
        // A null listener is ignored, so an earlier listener stays attached. It cannot be removed
        // through this method.
        if (leftButtonOnClickListener != null) {
            leftButton.setOnClickListener(leftButtonOnClickListener);
        }
    }
    /**
     * 左边按钮为图片按钮，不设置文本
     */
    public void setLeftButtonText(String text) {
    }

    /**
     * 设置右边按钮
     *
     * @param rightButton
     */
    public void setRightButton(Button rightButton) {
        // As with setLeftButton, only the reference changes and the button shown in the layout is
        // not replaced.
        this.rightButton = rightButton;
    }

    /**
     * 设置右边按钮是否隐藏
     */
    public void setRightButtonHide(boolean flag){
        rightButtonHide = flag ;
        if(rightButtonHide){
            rightButton.setVisibility(View.GONE);
        }else{
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右边按钮事件
     */
    public void setRightButtonOnClickListener(
            OnClickListener rightButtonOnClickListener) {
        this.rightButtonOnClickListener = rightButtonOnClickListener;
        if (rightButtonOnClickListener != null) {
            rightButton.setOnClickListener(rightButtonOnClickListener);
        }
    }

    /**
     * 设置右边按钮文本
     */
    public void setRightButtonText(String text) {
        // This overrides the RIGHT_BUTTON_TEXT default that was used when the button was created.
        rightButton.setText(text);
    }

    /**
     * 设置中间标题
     *
     * @param text
     */
    public void setTitleText(String text) {
        titleTextView.setText(text);
    }
    
	/**
	 * Both sources start as null, and a constructor fills in exactly one. If neither is set, every
	 * lookup throws NullPointerException.
	 */
	class ResClass {
		Plugin plugin = null;
		ResourceManager resourceManager = null;
		
        /**
         * A non-null resourceManager always wins. Otherwise the plugin must be non-null.
         */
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
