/*
 * Small non-focusable banner shown at the top centre of the screen that closes itself after a
 * delay given in seconds, three by default. The constructors without bind build a welcome banner
 * from the player's nickname and new-comer flag in LoginSession. The bind constructor builds a
 * prompt and records tracking events through DlogHelper. A GestureDetector, fed from the root
 * view's touch events, turns taps and flings into a showBindPhone call or a dismiss. showBindPhone
 * opens a phone-binding PhoneLoginDialog at most once per banner, and only when bind is set and
 * the session has no phone.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.lingdo.unifylogin.bean.CodeType;
import com.ixlavik.lingdo.unifylogin.bean.Tasktype;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.tools.DlogHelper;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;
import com.ixlavik.lingdo.unifylogin.tools.helper.TaskManager;

/**
* 功能：浮点样式显示
**/
public class FloatDialog extends BaseDialog{

    private GestureDetector detector;
    private ImageView iconImageView;
    private TextView tipsTextView;
    private View tailView;
    /**
     * Seconds before the background thread dismisses the banner; the thread sleeps delay * 1000
     * ms, so 3 gives 3000 ms.
     */
    private int delay = 3;
    /**
     * Set only by the three-argument constructor; showBindPhone clears it the first time it runs.
     */
    private boolean bind = false;
    
    public FloatDialog(Activity activity) {
        super(activity);
        initView(activity);
    }

    public FloatDialog(Activity activity, int delay) {
        super(activity);
        this.delay = delay;
        initView(activity);
    }
    
    /**
     * Starts the IDSTLG02000206 event here so that the bind-success handler in showBindPhone can
     * later report it with DlogHelper.getExtAndTime.
     */
    public FloatDialog(Activity activity, boolean bind, int delay) {
        super(activity);
        this.delay = delay;
        this.bind = bind;
        initsafeView(activity);
        DlogHelper.addEventStart("IDSTLG02000206");
    }
    
    @SuppressLint("InflateParams")
    private void initView(Activity activity){
        RelativeLayout view = (RelativeLayout) this.getLayoutInflater().inflate(resourceTools.getLayout("unifylogin_float_layout"), null);
        this.setContentView(view);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Edits the attributes object returned by getAttributes so the banner sits 30 px below the
        // top, wraps its content and is not focusable, which keeps input focus with the activity
        // behind it.
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                wl.format = 1;
                wl.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                wl.y = 30;
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
                wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
                TextView tript =(TextView)findViewById(resourceTools.getid("float_text"));
                
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("UnifyAccount", "===========>>>> 点到悬浮窗");
                        // initView is reached only from constructors that leave bind false, so
                        // this call returns at showBindPhone's first check.
                        showBindPhone();
                    }
                });
                initGestureDetector(activity, view);
        iconImageView = (ImageView)this.findViewAndsetOnClickListener("lingdo_unifylogin_float_imageView", null);
        tipsTextView = (TextView)this.findViewAndsetOnClickListener("lingdo_unifylogin_float_text", null);
        tailView = this.findViewAndsetOnClickListener("lingdo_unify_float_tail", null);
        
        // bind is false on this path, so the tip text is aligned left and centred vertically.
        if (!bind) tipsTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        iconImageView.setImageResource(resourceTools.getDrawable("lingdo_unifylogin_dgc_img_login_prompt_normal"));
        
        Log.i("FloatDialog", "AccountManager.getInstance().getUnifyLoginResult().player.nickname = " + LoginSession.getInstance().getLoginResult().player.nickname);
        // With an empty nickname, only a welcome string is shown: the ..._welcom_ledou string when
        // is_new_comer equals "1", otherwise the ..._welcom_back string. is_new_comer must be
        // non-null here because equals is called on it.
        if (TextUtils.isEmpty(LoginSession.getInstance().getLoginResult().player.nickname)) {
                if(LoginSession.getInstance().getLoginResult().player.is_new_comer.equals("1")){
                tipsTextView.setText(resourceTools.getString("lingdo_unifylogin_float_welcom_ledou"));
            }else {
                tipsTextView.setText(resourceTools.getString("lingdo_unifylogin_float_welcom_back"));
            }
        }else {
            String userName = LoginSession.getInstance().getLoginResult().player.nickname;
            String filterName;
            // Names longer than six characters are cut to six characters plus "..."; shorter names
            // get a full-width comma. For example, "abcdefgh" becomes "abcdef..." and "Tom"
            // becomes "Tom，", and the welcome string follows in both cases.
            if (userName != null && userName.length() > 6) filterName = userName.substring(0, 6) + "...";
            else filterName = userName + "，";
            
                if(LoginSession.getInstance().getLoginResult().player.is_new_comer.equals("1")){
                String string = activity.getString(resourceTools.getString("lingdo_unifylogin_float_welcom_ledou"));
                tipsTextView.setText(filterName + string);
            }else {
                String string = activity.getString(resourceTools.getString("lingdo_unifylogin_float_welcom_back"));
                tipsTextView.setText(filterName + string);
            }
        }
        // The tail view is hidden on the welcome banner; the bind path never looks it up and
        // leaves it as the layout has it.
        tailView.setVisibility(View.GONE); 
        // The sleep runs off the UI thread, and dismiss is called whether the sleep ends normally
        // or is interrupted, so the banner closes after the delay even if no gesture occurs.
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {  
                    Thread.sleep(delay * 1000);  
                } catch (InterruptedException e) {  
                    e.printStackTrace();  
                }  
                
                FloatDialog.this.dismiss();
            }
        }).start();
                
    }
    
    @SuppressLint("InflateParams")
    private void initsafeView(Activity activity){
        RelativeLayout view = (RelativeLayout) this.getLayoutInflater().inflate(resourceTools.getLayout("unifylogin_float_layout"), null);
        this.setContentView(view);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        wl.format = 1;
        wl.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wl.y = 30;
        TextView tript =(TextView)findViewById(resourceTools.getid("float_text"));
        
        // The root view's click listener does nothing on this path; taps reach showBindPhone
        // through the gesture detector's onSingleTapUp instead.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });
        
        
    
        initGestureDetector(activity, view);
        
        iconImageView = (ImageView)this.findViewAndsetOnClickListener("lingdo_unifylogin_float_imageView", null);
        tipsTextView = (TextView)this.findViewAndsetOnClickListener("lingdo_unifylogin_float_text", null);
        
                
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {  
                    Thread.sleep(delay * 1000);  
                } catch (InterruptedException e) {  
                    e.printStackTrace();  
                }  
                
                FloatDialog.this.dismiss();
            }
        }).start();
        // Logs IDSTLG02000205 each time a bind banner is built, which happens before it is shown.
        DlogHelper.CustomEventPoint("IDSTLG02000205", null, null, null);
    }
    
    private void initGestureDetector(Activity activity, RelativeLayout view) {
        
        // Created with the one-argument GestureDetector constructor and fed only by the touch
        // listener set at the end of this method.
        detector = new GestureDetector(new GestureDetector.OnGestureListener() {
            
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                Log.e("UnifyAccount", "===========>>>> 点到了小窗 === 222");
                FloatDialog.this.showBindPhone();
                return false;
            }
            
            @Override
            public void onShowPress(MotionEvent event) {
                
            }
            
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }
            
            @Override
            public void onLongPress(MotionEvent event) {
                
            }
            
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.e("UnifyAccount", "===========>>>> 滑动了小窗");
                float x1 = e1.getX();
                float x2 = e2.getX();
                float y1 = e1.getY();
                float y2 = e2.getY();
                // An upward fling of more than 80 px in y only closes the banner; any other fling
                // first offers binding and then closes. For example, y1 = 200 and y2 = 100 give
                // 100 > 80, so the banner just closes, while y1 = 100 and y2 = 150 give -50, so
                // showBindPhone runs first.
                if (y1 - y2 > 80 && Math.abs(velocityY) > 0) {
                    Log.i("UnifyAccount", "===========>>>> 上滑");
                    FloatDialog.this.dismiss();
                } else {
                    Log.i("UnifyAccount", "===========>>>> 下滑");
                    FloatDialog.this.showBindPhone();
                    FloatDialog.this.dismiss();
                }
                return false;
            }
            
            @Override
            public boolean onDown(MotionEvent event) {
                return false;
            }
        });
        
        view.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }
    
    private void showBindPhone() {
        // bind is cleared before the phone check, so a second tap or fling on the same banner does
        // nothing, even when the first one opened no dialog.
        if (bind) {
            bind = false;
            if (!LoginSession.getInstance().hasPhone()) {
                // Opens the phone login dialog in bind mode. On success, the bind-phone task is
                // marked complete and the IDSTLG02000206 event started in the constructor is
                // reported.
                new PhoneLoginDialog(activity, CodeType.bind, new InternalUnifyLoginListener() {
                    @Override
                    public void loginSuccess(UserInfo userInfo) {
                        TaskManager.getInstance().completeTask(Tasktype.bindphone);
                        DlogHelper.CustomEventPoint("IDSTLG02000206", null, null, DlogHelper.getExtAndTime("IDSTLG02000206", null));
                    }
                }).show();
                // IDSTLG02000204 is logged as soon as the dialog is shown, whatever the dialog's
                // outcome turns out to be.
                DlogHelper.CustomEventPoint("IDSTLG02000204", null, null, null);
            }
        }
    }
}
