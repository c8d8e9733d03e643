/*
 * Shows a prompt that steers the signed-in player toward binding a phone number. At construction
 * initView wires the buttons, fills the account area from the LoginSession login result and logs
 * two events. For "Hwx" and "Hqq" logins the avatar is loaded by refreshAvater, which downloads on
 * a worker thread and posts the result back through mMainHandler. The avatar is kept in one file
 * under the app files directory, and the static first and savedImage flags track it across every
 * instance. Tapping bind opens a PhoneLoginDialog in bind mode whose success completes the
 * bindphone task; close and next only dismiss.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.lingdo.unifylogin.bean.CodeType;
import com.ixlavik.lingdo.unifylogin.bean.Tasktype;
import com.ixlavik.lingdo.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.tools.BitmapUtil;
import com.ixlavik.lingdo.unifylogin.tools.DlogHelper;
import com.ixlavik.lingdo.unifylogin.tools.JoUtils;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;
import com.ixlavik.lingdo.unifylogin.tools.helper.TaskManager;

import java.io.File;

/**
 * 功能：引导绑定dialog
 */
public class SafeNotifyDialog extends BaseDialog implements View.OnClickListener {


    private Button bind;
    private Button next;
    private ImageView closeimageview;
    private boolean fromFloat;
    private UnifyLoginListener unifyLoginListener;
    private Activity activity;

    private ImageView iconImageView;
    private TextView notifyTextView;
    private ImageView tipImageView;
    private TextView titleTextView;
    /**
     * Static, so it is shared by every instance in the process. Once any dialog has shown the
     * avatar, later dialogs for the same image URL read the saved file instead of downloading it
     * again.
     */
    private static boolean first = true;
    /** Image URL whose avatar is currently held in the saved file. */
    private static String savedImage;

    /**
     * Bound to the main looper so that the download thread can hand the bitmap update back to the
     * UI thread, where views may be touched.
     */
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());


    private String tag = "SafeNotifyDialog";

    public SafeNotifyDialog(Context context) {
        super(context);
        // The context is cast to Activity, so callers must pass an Activity; refreshAvater needs
        // it to reach the application files directory.
        activity = (Activity) context;
        initView();
    }



    public SafeNotifyDialog(Context context, boolean fromfloat,
                            UnifyLoginListener unifyLoginListener) {
        super(context);
        activity = (Activity) context;
        this.fromFloat = fromfloat;
        this.unifyLoginListener = unifyLoginListener;
        initView();
    }

    @Override
    public void show() {
        super.show();
    }
    private void initView() {
        this.setLayoutByName("unifylogin_safe_dialog_layout", "unifylogin_safe_land_dialog_layout");
        // Close, bind and next are found by id directly and get this listener just below; the
        // other four views are only looked up.
        closeimageview = (ImageView) findViewById(resourceTools.getid("lingdo_unifylogin_safe_close"));
        iconImageView = (ImageView) findViewAndsetOnClickListener(
                "lingdo_unifylogin_scerity_ic", null);
        tipImageView = (ImageView) findViewAndsetOnClickListener(
                "lingdo_unifylogin_scerity_ic_tip", null);
        notifyTextView = (TextView) findViewAndsetOnClickListener(
                "lingdo_unifylogin_notify_text", null);
        titleTextView = (TextView) findViewAndsetOnClickListener(
                "lingdo_unifylogin_notify_title", null);
        bind = (Button) findViewById(resourceTools.getid("lingdo_unifylogin_safe_binding"));
        next = (Button) findViewById(resourceTools.getid("lingdo_unifylogin_safe_next"));
        closeimageview.setOnClickListener(this);
        bind.setOnClickListener(this);
        next.setOnClickListener(this);
        // Runs after all views are assigned, because it writes to the tip, title, text and icon
        // views.
        handerIconByAccountInfo();
        // The event started here uses the same id that the bind success callback in onClick later
        // reports together with DlogHelper.getPidAndUid.
        DlogHelper.addEventStart("IDSTLG02000203");
        DlogHelper.CustomEventPoint("IDSTLG02000202",null,null,null);

    }

    private void handerIconByAccountInfo() {
        // Expects LoginSession to already hold a result whose player and login_type are set, since
        // both are dereferenced without a check.
        UnifyLoginResult unifyLoginUtils = LoginSession.getInstance().getLoginResult();
        Log.i(tag,"login_type = " + unifyLoginUtils.player.login_type);

        // Only "Hwx" and "Hqq" show the tip badge, the nickname and the title and trigger the
        // avatar load; any other type hides the badge and the title and leaves the icon and text
        // as the layout set them.
        if (unifyLoginUtils.player.login_type.equals("Hwx")) {
            tipImageView.setVisibility(View.VISIBLE);
            tipImageView
                    .setImageResource(this.resourceTools.getDrawable("lingdo_unifylogin_login_ic_wechat"));
            notifyTextView.setText(unifyLoginUtils.player.nickname);
            titleTextView.setVisibility(View.VISIBLE);
            refreshAvater(unifyLoginUtils);
        } else if (unifyLoginUtils.player.login_type.equals("Hqq")) {
            tipImageView.setVisibility(View.VISIBLE);
            tipImageView
                    .setImageResource(this.resourceTools.getDrawable("lingdo_unifylogin_login_ic_qq"));
            notifyTextView.setText(unifyLoginUtils.player.nickname);
            titleTextView.setVisibility(View.VISIBLE);
            refreshAvater(unifyLoginUtils);
        } else {
            titleTextView.setVisibility(View.GONE);
            tipImageView.setVisibility(View.GONE);
        }
    }

    private void refreshAvater(UnifyLoginResult unifyLoginResult) {
        final String avater = "ledou_avater";
        // Every instance writes the same path, so a later download replaces the avatar that an
        // earlier one saved.
        String avaterpath = activity.getApplication().getFilesDir().getAbsolutePath()
                + File.separator + avater;
        // First use, or a changed image URL, downloads on a worker thread. With an empty image URL
        // nothing is fetched and first stays true.
        if (first || !TextUtils.equals(savedImage, unifyLoginResult.getImage())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(unifyLoginResult.getImage())) {
                        // The old file is removed first, so that a file left from an earlier URL
                        // is not shown if this download writes nothing.
                        new File(avaterpath).delete();
                        JoUtils.downImgs(unifyLoginResult.getImage(), avaterpath);
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                File file = new File(avaterpath);
                                if (file.exists()) {
                                    // The static flags change only once a file is present, so a
                                    // failed download leaves first true and the next dialog tries
                                    // again.
                                    iconImageView.setImageBitmap(BitmapUtil.toRoundBitmap(BitmapFactory.decodeFile(file.getAbsolutePath())));
                                    first = false;
                                    savedImage = unifyLoginResult.getImage();
                                }
                            }
                        });
                    }
                }
            }).start();
        } else {
            // The URL matches the saved one and this is not the first use, so the file is decoded
            // on the calling thread with no network access.
            File file = new File(avaterpath);
            if (file.exists()) {
                iconImageView.setImageBitmap(BitmapUtil.toRoundBitmap(BitmapFactory.decodeFile(file.getAbsolutePath())));
                first = false;
            }
        }
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == resourceTools.getid("lingdo_unifylogin_safe_close")) {
            this.dismiss();
        } else if (id == resourceTools.getid("lingdo_unifylogin_safe_binding")) {
            // The PhoneLoginDialog is shown before this dialog dismisses itself, so the bind flow
            // carries on in its own dialog.
            new PhoneLoginDialog(activity, CodeType.bind, new InternalUnifyLoginListener() {
                @Override
                public void loginSuccess(UserInfo userInfo) {
                    Log.d("000",DlogHelper.getPidAndUid("IDSTLG02000203"));
                    // On a successful bind, the event started in initView is reported and the
                    // bindphone task is marked complete through TaskManager.
                    DlogHelper.CustomEventPoint("IDSTLG02000203",null,null,DlogHelper.getPidAndUid("IDSTLG02000203"));
                    TaskManager.getInstance().completeTask(Tasktype.bindphone);
                }
                @Override
                public void loginFail(int code, String desc) {
                }
            }).show();
            // Logged on every bind tap, whether or not the bind later succeeds.
            DlogHelper.CustomEventPoint("IDSTLG02000201",null,null,null);
            this.dismiss();
        } else if (id == resourceTools.getid("lingdo_unifylogin_safe_next")) {
            this.dismiss();
        }
    }
}
