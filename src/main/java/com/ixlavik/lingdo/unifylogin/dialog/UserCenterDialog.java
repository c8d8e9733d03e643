/*
 * Shows the signed-in account's profile (nickname, player id, avatar) with a completion bar, plus
 * rows for binding a phone, fetching a WeChat or QQ profile, setting a password and real-name
 * verification. The constructor loads the layout, reads the login result from LoginSession, looks
 * up the views, then fills them and hides rows by the server switches. updateAccountInfo sums the
 * weights of tasks already done into tmpprogressRate; half a second later a background thread
 * posts that sum to updateProgressBar on the main thread, which animates the bar. Each
 * sub-dialog's success callback refreshes the labels and passes its own task weight to
 * updateProgressBar, so the bar grows step by step.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.lingdo.unifylogin.action.WechatAndQQHelper;
import com.ixlavik.lingdo.unifylogin.action.callback.WechatInfoCallback;
import com.ixlavik.lingdo.unifylogin.bean.SwitchInfo;
import com.ixlavik.lingdo.unifylogin.bean.Tasktype;
import com.ixlavik.lingdo.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.bean.WechatUserInfo;
import com.ixlavik.lingdo.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.callback.SettingCallback;
import com.ixlavik.lingdo.unifylogin.tools.BitmapUtil;
import com.ixlavik.lingdo.unifylogin.tools.ContextUtil;
import com.ixlavik.lingdo.unifylogin.tools.DlogHelper;
import com.ixlavik.lingdo.unifylogin.tools.JoUtils;
import com.ixlavik.lingdo.unifylogin.tools.LocalAccounts;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;
import com.ixlavik.lingdo.unifylogin.tools.helper.SwitchManager;
import com.ixlavik.lingdo.unifylogin.tools.helper.TaskManager;
import com.google.gson.Gson;

import java.io.File;

/**
 * Handles clicks on its own rows through onClick, since each clickable view is registered with
 * this as listener in initView.
 */
public class UserCenterDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Bound to the main looper so background threads can post view updates; views may only be
     * touched on the UI thread.
     */
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ProgressBar progressBar;
    private TextView progressRateTextView;
    private TextView nickName;
    private TextView playerId;
    private ImageView avater;
    /**
     * Sum of weights for tasks found done by updateAccountInfo; every call adds to it, but only
     * the delayed call in initUserCenterByUserInfo reads it.
     */
    private float tmpprogressRate = 0;
    private LinearLayout phoneLayout;
    private LinearLayout wechatLayout;
    private LinearLayout passwdLayout;
    private LinearLayout verifyLayout;
    private LinearLayout questionLayout;
    private ImageView closeButton;
    private Button switchingButton;
    private ImageView thirdIcon;
    private String TAG = "UserCenterDialog";
    private UnifyLoginResult unifyLoginResult;
    private ImageView phonestatus;
    private ImageView wechatstatus;
    private ImageView passwdstatus;
    private ImageView verifystatus;
    private ImageView questionstatus;
    /**
     * Fraction shown on the bar, from 0 to 1; updateProgressBar adds to it and clamps it at 1.0.
     */
    private float progressRate = 0.0f;
    /**
     * Read once when the dialog is built; holds each task's weight as a string that
     * getProgressRate parses.
     */
    private SwitchInfo.UserTaskBean UserTaskBean = SwitchManager.getInstance().getSwitchInfo().getUser_task();
    private TextView phoneTextView;
    private View phoneline, wecahtline, passwdline, verifyline, space;
    private TextView passwdTextView, wechatTextView;

    public UserCenterDialog(Context context) {
        super(context);

        // Takes two layout names, apparently one per screen orientation, chosen by BaseDialog.
        setLayoutByName("unifylogin_usercenter_dialog", "unifylogin_usercenter_land_dialog");

        // Must be set before initView and updateContent, which read its player and account fields.
        unifyLoginResult = LoginSession.getInstance().getLoginResult();
        initView();
        // Runs after initView because it writes to the views found there.
        updateContent();
        DlogHelper.CustomEventPoint("IDSTLG02000101", null, null, null);
    }

    private void initView() {

        avater = (ImageView) findViewAndsetOnClickListener("lingdo_unifylogin_usercenter_avatar_icon", this);
        nickName = (TextView) findViewAndsetOnClickListener("lingdo_unifylogin_usercenter_nickname", this);
        playerId = (TextView) findViewAndsetOnClickListener("lingdo_unifylogin_usercenter_playerid", this);

        switchingButton = (Button) findViewAndsetOnClickListener("lingdo_unifylogin_usercenter_switching", this);
        closeButton = (ImageView) findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_close", this);

        phoneLayout = (LinearLayout) findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_phone_Layout", this);
        wechatLayout = (LinearLayout) findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_wechat_Layout", this);
        passwdLayout = (LinearLayout) findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_passwd_Layout", this);
        verifyLayout = (LinearLayout) findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_verify_Layout", this);
        questionLayout = (LinearLayout) findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_question_Layout", this);
        phonestatus = (ImageView) findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_phone_status", null);
        wechatstatus = (ImageView) findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_wechat_status", null);
        passwdstatus = (ImageView) findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_passwd_status", null);
        verifystatus = (ImageView) findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_verify_status", null);

        questionstatus = (ImageView) findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_question_status", null);

        progressBar = (ProgressBar) findViewAndsetOnClickListener("lingdo_unifylogin_usercenter_userinfo_progressBar", null);
        progressRateTextView = (TextView) findViewAndsetOnClickListener("lingdo_unifylogin_usercenter_userinfo_rate", null);
        phoneTextView = (TextView) findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_phone_text", null);

        thirdIcon = (ImageView) findViewAndsetOnClickListener("unify_uc_ThirdIcon", null);

        space = findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_phone_space", null);

        phoneline = findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_phone_line", null);
        wecahtline = findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_wechat_line", null);
        passwdline = findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_passwd_line", null);
        verifyline = findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_verify_line", null);

        passwdTextView = (TextView) findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_passwd_textview", null);
        wechatTextView = (TextView) findViewAndsetOnClickListener("lingdo_unitylogin_usercenter_entry_wechat_textview", null);

        // Only the value 1 shows the switch-account button; any other value hides it.
        if (SwitchManager.getInstance().getSwitchInfo().getChange_account() == 1) {//切换账户
            switchingButton.setVisibility(View.VISIBLE);
        } else {
            switchingButton.setVisibility(View.GONE);
        }


    }

    private void updateContent() {
        initUserCenterByUserInfo();
        hideLayoutBySwitch();
    }


    private void initUserCenterByUserInfo() {
        Log.i("UserCenterDialog", UserTaskBean.toString());
        updateAccountInfo();

        // The wait happens off the UI thread so the dialog is not blocked, and tmpprogressRate is
        // already summed because updateAccountInfo ran above.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The bar update is posted back to the main thread because the views can't be
                // changed from this worker thread.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgressBar(tmpprogressRate);
                    }
                });
            }
        });
        thread.start();
    }

    private void updateAccountInfo() {
        // An empty nickname falls back to the guest string in grey; otherwise the nickname is
        // shown in black.
        if (TextUtils.isEmpty(unifyLoginResult.getNickName())) {
            nickName.setText(resourceTools.getString("lingdo_unifylogin_guest"));
            nickName.setTextColor(Color.parseColor("#A6A6A6"));
        } else {
            nickName.setText(unifyLoginResult.getNickName());
            nickName.setTextColor(Color.parseColor("#000000"));
        }

        // resourceTools.getString yields a resource id here, which activity.getString turns into
        // the label put before the player id.
        String playerText=activity.getString(resourceTools.getString("lingdo_unifylogin_player_usercenter"));

        playerId.setText(playerText+" "+unifyLoginResult.player.player_id);
        // Every download writes to the same file in the app's files directory, so a new avatar
        // replaces the old one.
        final String avaterpath = activity.getApplication().getFilesDir().getAbsolutePath() + File.separator + "ledou_avater";
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
               // With no image URL nothing is downloaded and the layout's default avatar stays.
               if (TextUtils.isEmpty(unifyLoginResult.getImage())){//头像为空
                   return;
               }else{
                   JoUtils.downImgs(unifyLoginResult.getImage(), avaterpath);
                   mMainHandler.post(new Runnable() {
                       @Override
                       public void run() {
                           // Runs after the download returns; if no file was written, the avatar
                           // is left unchanged, else it is decoded and cropped round.
                           File file = new File(avaterpath);
                           if (file.exists()) {
                               avater.setImageBitmap(BitmapUtil.toRoundBitmap(BitmapFactory.decodeFile(file.getAbsolutePath())));
                           }
                       }
                   });
               }

            }
        });
        thread.start();

        // An empty phone shows the unfilled status icon and spacer; a bound phone shows the
        // formatted number instead and counts the bind_phone weight.
        if(TextUtils.isEmpty(unifyLoginResult.player.phone)){//没有绑定手机
            phoneTextView.setVisibility(View.GONE);
            phonestatus.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
        }else{
            phoneTextView.setVisibility(View.VISIBLE);
            phonestatus.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            phoneTextView.setText(JoUtils.handlerPhoneNumber(unifyLoginResult.player.phone));
            // Example: a bind_phone weight of "0.25" adds 0.25, which later shows as 25% on the
            // bar.
            tmpprogressRate +=getProgressRate(UserTaskBean.getBind_phone());
        }

        // The WeChat task counts as done if either the image or the nickname is set; only when
        // both are empty can the row be tapped to fetch them.
        if(TextUtils.isEmpty(unifyLoginResult.getImage())&& TextUtils.isEmpty(unifyLoginResult.getNickName())){
            setImageViewToNOFillStatus(wechatstatus);//微信小图标取消点亮
            wechatLayout.setClickable(true);//可以点击绑定微信
        }else{
            setImageViewToFillStatus(wechatstatus);//微信小图标点亮
            tmpprogressRate += getProgressRate(UserTaskBean.getWx_info());
            wechatLayout.setClickable(false);//不可以点击绑定微信
        }

        //如果是qq登陆
        String iconName = "lingdo_uc_info_ic_wecaht";
        // A login_type of "hqq" in any case relabels the row and icon for QQ; a null or other type
        // keeps the WeChat text.
        if(unifyLoginResult.player.login_type != null && unifyLoginResult.player.login_type.toLowerCase().equals("hqq")){
            wechatTextView.setText(resourceTools.getString("lingdo_uinfylogin_usercenter_entry_QQ"));
            iconName = "lingdo_uc_info_ic_qq";
        }else{
            wechatTextView.setText(resourceTools.getString("lingdo_uinfylogin_usercenter_entry_wechat"));
        }

        try {
            // Decodes the chosen drawable and scales it to 10 dp square; any failure is only
            // logged, leaving the icon view as it was.
            thirdIcon.setImageBitmap(BitmapUtil.zoomImg(BitmapFactory.decodeResource(activity.getResources(), resourceTools.getDrawable(iconName)), ContextUtil.dip2px(activity, 10), ContextUtil.dip2px(activity, 10)));
        }catch (Exception e){
            Log.e("UnifyAccount","微信小图标异常了......");
        }

        // A set password fills the icon, counts set_password and switches the label to the
        // change-password text.
        if (unifyLoginResult.account.has_password){//已经设置密码
            setImageViewToFillStatus(passwdstatus);
            tmpprogressRate +=getProgressRate(UserTaskBean.getSet_password());
            passwdTextView.setText(resourceTools.getString("lingdo_uinfylogin_usercenter_entry_passwd_change"));
        }else{
            setImageViewToNOFillStatus(passwdstatus);
            passwdTextView.setText(resourceTools.getString("lingdo_uinfylogin_usercenter_entry_passwd"));
        }

        if(TextUtils.isEmpty(unifyLoginResult.account.real_name)){//没有绑定实名
            setImageViewToNOFillStatus(verifystatus);
        }else{
            setImageViewToFillStatus(verifystatus);
            tmpprogressRate +=getProgressRate(UserTaskBean.getRealname_auth());
        }
    }

    private void hideLayoutBySwitch() {
        // Each switch works the same way: 0 hides the row together with its divider line, any
        // other value shows both.
        if (SwitchManager.getInstance().getSwitchInfo().getIs_realname() == 0){//实名认证总开关
            verifyLayout.setVisibility(View.GONE);
            verifyline.setVisibility(View.GONE);
        }else{
            verifyLayout.setVisibility(View.VISIBLE);
            verifyline.setVisibility(View.VISIBLE);
        }

        if (SwitchManager.getInstance().getSwitchInfo().getObtain_wx_info() == 0){//微信头像总开关

            wechatLayout.setVisibility(View.GONE);
            wecahtline.setVisibility(View.GONE);
        }else{
            wechatLayout.setVisibility(View.VISIBLE);
            wecahtline.setVisibility(View.VISIBLE);
        }


        if (SwitchManager.getInstance().getSwitchInfo().getInduce_bind() == 0){//绑定总开关
            phoneLayout.setVisibility(View.GONE);
            phoneline.setVisibility(View.GONE);
        }else {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneline.setVisibility(View.VISIBLE);
        }
        try{
            // With the password switch on, the row shows if a phone is bound; without a phone it
            // is hidden for hqq, hwx and hdevice logins and shown for other types.
            if(SwitchManager.getInstance().getSwitchInfo().getSetpassword_switch() == 0){//设置密码
                passwdLayout.setVisibility(View.GONE);
                passwdline.setVisibility(View.GONE);
            }else{
                if(LoginSession.getInstance().hasPhone()) {
                    passwdLayout.setVisibility(View.VISIBLE);
                    passwdline.setVisibility(View.VISIBLE);
                }else{
                    if(LoginSession.getInstance().getLoginResult().player.login_type.toLowerCase().equals("hqq")|| LoginSession.getInstance().getLoginResult().player.login_type.toLowerCase().equals("hwx") || LoginSession.getInstance().getLoginResult().player.login_type.toLowerCase().equals("hdevice")){
                        passwdLayout.setVisibility(View.GONE);
                        passwdline.setVisibility(View.GONE);
                    }else{
                        passwdLayout.setVisibility(View.VISIBLE);
                        passwdline.setVisibility(View.VISIBLE);
                    }
                }
            }
        }catch (Exception e){
            // A null login_type throws inside the check above and lands here, leaving the password
            // row's visibility as the layout set it.
            Log.e("UnifyAccount","用户中心展示时发现 login_type 异常 ===>>> ");
        }
    }

    /**
     * 接口返回数据 实名认证  微信同步  绑定手机 设置密码
     * 折算成比率 返回
     */
    private float getProgressRate(String data) {
        // Null or non-numeric weights are caught and count as 0, so a missing task weight adds
        // nothing to the bar.
        float rate = 0.0f;
        try
        {
            rate = Float.parseFloat(data);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        Log.i("UserCenterDialog", "rate = " + rate);
        return rate;
    }

    private void updateProgressBar(float tmprate) {
        Log.i("UserCenterDialog", "tmprate = " + tmpprogressRate);
        // Once the bar has reached 1.0 only the text is set; no further animation runs.
        if (progressRate >= 1.0f) {
            progressRateTextView.setText("100%");
        } else {
            if (progressRateTextView.getVisibility() != View.VISIBLE)
                progressRateTextView.setVisibility(View.VISIBLE);

            progressBar.setMax(100);
            // Setting the current value first makes the animation start from the old percentage
            // rather than from wherever the bar was.
            progressBar.setProgress(floatToint(progressRate));
            // Example: progressRate 0.5 plus tmprate 0.25 gives 0.75, so the bar animates from 50
            // to 75; 0.9 plus 0.25 is clamped to 1.0, or 100.
            progressRate += tmprate;
            if (progressRate >= 1.0f) {
                progressRate = 1.0f;
            }
            Log.i("UserCenterDialog", "progressRate = " + progressRate);
            // With one target value, ObjectAnimator reads the bar's current progress as the start
            // and moves linearly to the target over 500 ms.
            ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", floatToint(progressRate)).setDuration(500);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Keeps the percentage text in step with each animation frame.
                    progressRateTextView.setText(animation.getAnimatedValue() + "%");
                }
            });
            animator.start();
        }
    }


    private int floatToint(float floatnumber) {
        // Converts a 0–1 fraction to a whole percent, rounding to nearest: 0.333 gives 33, 0.666
        // gives 67.
        return Math.round(floatnumber * 100);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The ids are resolved by name at run time, so they are compared in an if chain rather
        // than a switch on constants.
        if (id == resourceTools.getid("lingdo_unifylogin_phonelogin_close")) {
            dismiss();

        } else if (id == resourceTools.getid("lingdo_unifylogin_usercenter_nickname")
                || id == resourceTools.getid("lingdo_unifylogin_usercenter_avatar_icon")
                || id == resourceTools.getid("lingdo_unifylogin_usercenter_playerid")) {

        } else if (id == resourceTools.getid("lingdo_unifylogin_usercenter_switching")) {//切换
            // The account list opens only if at least one local account is stored; otherwise the
            // tap does nothing and this dialog stays open.
            if (!LocalAccounts.getInstance().getUnifyLoginResultList().isEmpty()) {
                new AccountsDialog(activity).show();
                dismiss();
            }

        } else if (id == resourceTools.getid("lingdo_unitylogin_usercenter_entry_phone_Layout")) {
            bindPhone();


        } else if (id == resourceTools.getid("lingdo_unitylogin_usercenter_entry_wechat_Layout")) {
            // Tests player.image, whereas updateAccountInfo also counts the nickname when deciding
            // the row is done.
            if (TextUtils.isEmpty(unifyLoginResult.player.image)){
                bindWechat();
            }else{
                Log.i(TAG,"已经成功获取微信昵称和头像");
            }
        } else if (id == resourceTools.getid("lingdo_unitylogin_usercenter_entry_passwd_Layout")) {
            setpasswd();


        } else if (id == resourceTools.getid("lingdo_unitylogin_usercenter_entry_verify_Layout")) {
            VerifyID();


        } else if (id == resourceTools.getid("lingdo_unitylogin_usercenter_entry_question_Layout")) {//密保答案已经空掉
            passwduestion();

        }

    }


    private void setImageViewToFillStatus(ImageView imageview) {
        imageview.setImageResource(resourceTools.getDrawable("lingdo_uc_info_ic_completed"));
    }

    private void setImageViewToNOFillStatus(ImageView imageview) {
        imageview.setImageResource(resourceTools.getDrawable("lingdo_uc_info_ic_no_fill"));
    }

    private void bindPhone() {
        // Checks account.phone: empty opens the bind dialog, otherwise the change-phone dialog,
        // which only logs and shows a toast.
        if (TextUtils.isEmpty(unifyLoginResult.account.phone)){//绑定手机
            DlogHelper.CustomEventPoint("IDSTLG02000102", null, null, null);
            new PhoneLoginDialog(activity, new InternalUnifyLoginListener() {
                @Override
                public void loginSuccess(UserInfo accounInfo) {
                    // Refreshes labels and icons; the bar gets the bind_phone weight explicitly on
                    // the next line because tmpprogressRate is not read again.
                    updateAccountInfo();
                    updateProgressBar(getProgressRate(UserTaskBean.getBind_phone()));
                    setImageViewToFillStatus(phonestatus);
                    TaskManager.getInstance().completeTask(Tasktype.bindphone);
                }

                @Override
                public void loginFail(int resultCode, String info) {

                }

                @Override
                public void onCancel() {

                }
            }).show();
        }else{//替换绑定手机
            new ChangePhoneDialog(activity, new InternalUnifyLoginListener() {
                @Override
                public void loginSuccess(UserInfo userInfo) {
                    Log.d("showChangePhoneDialog","更换手机号---成功");
                    Toast.makeText(activity,"更换手机号成功",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void loginFail(int resultCode, String info) {
                    Log.d("showChangePhoneDialog","更换手机号---失败");
                }

                @Override
                public void onCancel() {
                    Log.d("showChangePhoneDialog","更换手机号---失败");
                }
            }).show();

        }
    }

    private void bindWechat() {
        DlogHelper.CustomEventPoint("IDSTLG02000110", null, null, null);
        WechatAndQQHelper.getWechatInfo(activity, new WechatInfoCallback() {

            @Override
            public void onSuccess(String weChatInfo) {

                // Parses the callback JSON into WechatUserInfo and passes it on in a profile
                // update request before the local view is refreshed.
                WechatAndQQHelper.updateProfileRequest(new Gson().fromJson(weChatInfo, WechatUserInfo.class));

                Toast.makeText(activity, resourceTools.getString("lingdo_uinfylogin_usercenter_entry_wechat_get_success"), Toast.LENGTH_SHORT).show();
                updateProgressBar(getProgressRate(UserTaskBean.getWx_info()));
                setImageViewToFillStatus(wechatstatus);
                TaskManager.getInstance().completeTask(Tasktype.wechatInfo);
                updateAccountInfo();
            }

            @Override
            public void onFail(String message) {
                Toast.makeText(activity, resourceTools.getString("lingdo_uinfylogin_usercenter_entry_wechat_get_fail"), Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void setpasswd() {

        // Without a bound phone, and with a known login_type other than "huser", the user is sent
        // to bind a phone first; a null login_type skips this step.
        if (TextUtils.isEmpty(unifyLoginResult.player.phone)&&unifyLoginResult.player.login_type!=null&&(!unifyLoginResult.player.login_type.toLowerCase().equals("huser"))) {//没有绑定手机
            bindPhone();
        } else {
            if (unifyLoginResult.account.has_password) {//已经设置过密码 修改密码
                DlogHelper.CustomEventPoint("IDSTLG02000108", null, null, null);
                new ChangePasswdDialog(activity, new SettingCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                DlogHelper.CustomEventPoint("IDSTLG02000109", null, null, null);
                            }

                            @Override
                            public void onFail(Object o) {

                            }

                            @Override
                            public void onCancel(Object o) {

                            }
                        }

                ).show();

            } else {//设置密码
                DlogHelper.CustomEventPoint("IDSTLG02000106", null, null, null);
                new SetPasswdDialog(activity, new SettingCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                // Set before updateAccountInfo so the refresh shows the filled
                                // icon and change-password label without reloading the account.
                                unifyLoginResult.account.has_password=true;
                                updateAccountInfo();
                                updateProgressBar(getProgressRate(UserTaskBean.getSet_password()));
                                setImageViewToFillStatus(passwdstatus);
                                TaskManager.getInstance().completeTask(Tasktype.setPasswd);
                            }

                            @Override
                            public void onFail(Object o) {

                            }

                            @Override
                            public void onCancel(Object o) {

                            }
                        }

                ).show();



            }
        }
    }

    private void VerifyID() {
        // Uses the same phone-first rule as setpasswd before any verification dialog opens.
        if (TextUtils.isEmpty(unifyLoginResult.player.phone)&&unifyLoginResult.player.login_type!=null&&(!unifyLoginResult.player.login_type.toLowerCase().equals("huser"))) {//没有绑定手机
            bindPhone();
        } else{
            // An account already verified gets no dialog; the tap does nothing.
            if (TextUtils.isEmpty(unifyLoginResult.account.real_name)){//没有实名认证！
                new VerifyIDDialog(activity,new SettingCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                // Any non-empty value makes updateAccountInfo treat the account as
                                // verified, so this marker is enough for the refresh.
                                unifyLoginResult.account.real_name="success";
                                updateAccountInfo();
                                updateProgressBar(getProgressRate(UserTaskBean.getRealname_auth()));
                                setImageViewToFillStatus(verifystatus);
                                TaskManager.getInstance().completeTask(Tasktype.readName);

                            }

                            @Override
                            public void onFail(Object o) {

                            }

                            @Override
                            public void onCancel(Object o) {

                            }
                        }

                ).show();



            }
        }
    }

    private void passwduestion() {


    }
}
