/*
 * Handles the case where the phone number is already bound to another account. It lists the
 * current session player and the phone's player side by side, and each row has a button that opens
 * a confirmation AlertDialog. Confirming on the current-player row calls bindOldPhone, which
 * requests a bind code and opens VerificationCodeloginDialog in bind mode. Confirming on the phone
 * row calls loginByPhone, which requests a login code and opens VerificationCodeloginDialog to
 * sign in to that account. Success on either path, and failure of the phone login, go to the
 * UnifyLoginListener passed in; closing the dialog reports onCancel.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.lingdo.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.lingdo.unifylogin.action.UserHelper;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.bean.CodeType;
import com.ixlavik.lingdo.unifylogin.bean.LoginType;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.callback.UnifyListener;
import com.ixlavik.lingdo.unifylogin.callback.UnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.tools.DateFomatTools;
import com.ixlavik.lingdo.unifylogin.tools.JoUtils;
import com.ixlavik.lingdo.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.lingdo.unifylogin.tools.helper.DialogManager;
import com.ixlavik.lingdo.unifylogin.tools.helper.LoginSession;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * fuction :登陆绑定冲突弹窗 展示玩家信息
 */
public class SelectDialog extends BaseDialog implements View.OnClickListener {
    private UnifyLoginListener unifyLoginListener;
    private ListView selectListView;
    private ImageView closeImage;
    private String phone;
    private TextView stateView;
    private TextView titleView;

    /**
     * userInfoDatas is a raw list expected to hold HashMap<String,String> entries with pid,
     * lastLoginTime and gameInfoString keys, plus phone for the phone account; the adapter casts
     * them without a check.
     */
    public SelectDialog(Context context, String phone, ArrayList userInfoDatas, UnifyLoginListener unifyLoginListener) {
        super(context);
        this.phone = phone;
        this.unifyLoginListener = unifyLoginListener;
        // Must run before initView, which looks up views in the content set here.
        this.setLayoutByName("unifylogin_select_dialog", "unifylogin_select_land_dialog");
        initView(userInfoDatas);
    }

    private void initView(ArrayList<Object> userInfoDatas) {
        selectListView = (ListView) findViewAndsetOnClickListener("lingdo_unifylogin_select_list", null);
        titleView = (TextView) findViewAndsetOnClickListener("lingdo_unifylogin_select_title_textview", null);
        stateView = (TextView) findViewAndsetOnClickListener("lingdo_unifylogin_select_tips", null);
        closeImage = (ImageView) findViewAndsetOnClickListener("lingdo_unifylogin_select_close", this);
        // Landscape puts the masked number and the conflict text in the title, or only the text
        // when phone is empty; portrait shows just the masked number and hides the title when
        // phone is empty.
        if(this.isLandscape()){
            if (TextUtils.isEmpty(phone)) {
                titleView.setText("已绑定其他帐号");
            } else {
                titleView.setText(JoUtils.handlerPhoneNumber(phone) + "已绑定其他帐号");
            }
        }else{
            if (!TextUtils.isEmpty(phone)) {
                titleView.setText(JoUtils.handlerPhoneNumber(phone));
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
        // The adapter gets this dialog so that its row buttons can call back into the two
        // confirmation methods.
        selectListView.setAdapter(new StringAdater(activity, this, userInfoDatas));

    }

    @Override
    public void onClick(View v) {
        // Closing counts as cancelling: the listener, if present, gets onCancel after the
        // dismissal.
        if (v.getId() == resourceTools.getid("lingdo_unifylogin_select_close")) {
            dismiss();
            if (unifyLoginListener != null) {
                unifyLoginListener.onCancel();
            }
        }
    }



    /**
     * Reached from the current-player row. resourceTools.getString returns a resource id, which
     * activity.getString turns into text; setTitle and the button labels take the id directly.
     */
    public void showBindTwiceDialog(View view) {
        String message = activity.getString(resourceTools.getString("lingdo_unifylogin_select_bind_twice_tip"));
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final Dialog d = builder.create();
        builder.setMessage(message);
        builder.setTitle(resourceTools.getString("lingdo_unifylogin_select_twice_title_bind"));
        //添加选择按钮并注册监听
        builder.setNegativeButton(resourceTools.getString("lingdo_unifylogin_select_twice_return"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                d.dismiss();
            }
        });
        // Continue runs bindOldPhone; AlertDialog closes itself after either button is tapped,
        // while this SelectDialog stays open until the verification succeeds.
        builder.setPositiveButton(resourceTools.getString("lingdo_unifylogin_select_twice_continue"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bindOldPhone();
            }
        });
        //      显示对话框
        builder.show();
    }

    private void bindOldPhone() {
        // Asks the server for a bind-type code for the stored phone before any dialog for entering
        // it appears.
        UnifyLoginRequest.getInstance().accountGetcode(CodeType.bind.name(), true, phone, new RequestCallback2() {
            @Override
            public void onSuccess(int cmd, Object params) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // The verification dialog opens in bind mode for the same phone; only its success
                // is handled, and that dismisses this dialog before forwarding the user info.
                VerificationCodeloginDialog verificationCodeloginDialog = new VerificationCodeloginDialog(activity, CodeType.bind, true, phone.toString(), new InternalUnifyLoginListener() {
                    @Override
                    public void loginSuccess(UserInfo userInfo) {
                        dismiss();
                        if (unifyLoginListener != null) {
                            unifyLoginListener.loginSuccess(userInfo);
                        } else {
                            // With no listener, the default loginSuccess of
                            // InternalUnifyLoginListener runs instead.
                            super.loginSuccess(userInfo);
                        }
                    }
                });
                verificationCodeloginDialog.show();
            }

            @Override
            public void onFail(int cmd, Object params) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                // A cmd of -1 carries a plain message in params; any other cmd carries a raw
                // response, which getResult parses so that its desc can be shown.
                if (cmd != -1) {
                    UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(params.toString());
                    Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, params.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reached from the phone-account row; built the same way as showBindTwiceDialog but with its
     * own tip and title, and continue runs loginByPhone.
     */
    public void showuseOldTwiceDialog(View view) {
        String message = activity.getString(resourceTools.getString("lingdo_unifylogin_select_old_twice_tip"));
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final Dialog d = builder.create();
        builder.setMessage(message);
        builder.setTitle(resourceTools.getString("lingdo_unifylogin_select_twice_title"));
        //添加选择按钮并注册监听
        builder.setNegativeButton(resourceTools.getString("lingdo_unifylogin_select_twice_return"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                d.dismiss();
            }
        });
        builder.setPositiveButton(resourceTools.getString("lingdo_unifylogin_select_twice_continue"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loginByPhone();
            }
        });
        //      显示对话框
        builder.show();
    }

    private void loginByPhone() {
        // The loading bar shown here is closed in both request callbacks before anything else is
        // done.
        LoadingDialogUtil.getInstance().showLoadingBar(activity);
        UnifyLoginRequest.getInstance().accountGetcode("login", phone, new RequestCallback2() {
            @Override
            public void onSuccess(int cmd, Object params) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                UserHelper userHelper = new UserHelper(activity);
                // True only when a session login result exists and the last login type stored by
                // UserHelper is Hwx or Hqq. For example, a last type of Hqq with a session gives
                // true, while no session gives false whatever the type.
                boolean isThirdPartyLogin = (LoginSession.getInstance().getLoginResult() != null)
                        && (userHelper.getLastLoginType() == (LoginType.Hwx.getValue()) || userHelper
                        .getLastLoginType() == LoginType.Hqq.getValue());
                VerificationCodeloginDialog verificationCodeloginDialog = new VerificationCodeloginDialog(activity, phone, isThirdPartyLogin, new InternalUnifyLoginListener() {
                    @Override
                    public void loginSuccess(UserInfo userInfo) {
                        dismiss();
                        // Unlike bindOldPhone, success here also closes every dialog tracked by
                        // DialogManager before the listener is told.
                        DialogManager.dismissAll();
                        if (unifyLoginListener != null) {
                            unifyLoginListener.loginSuccess(userInfo);
                        } else {
                            super.loginSuccess(userInfo);
                        }
                    }

                    @Override
                    public void loginFail(int code, String desc) {
                        // Code 2028 suppresses the toast but is still forwarded; -1 shows desc as
                        // it is, and other codes parse desc as a response first.
                        if (code != 2028) {
                            if (code != -1) {
                                UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(desc.toString());
                                Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, desc.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Every failure reaches the listener when one is set, including 2028.
                        if (unifyLoginListener != null) {
                            unifyLoginListener.loginFail(code, desc);
                        }
                    }
                });
                verificationCodeloginDialog.show();

            }

            @Override
            public void onFail(int cmd, Object params) {
                LoadingDialogUtil.getInstance().closeLoadingBar();
                if (cmd != -1) {
                    UnifyLoginRequest.Response response = UnifyLoginRequest.getInstance().getResult(params.toString());
                    Toast.makeText(activity, response.desc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, params.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 列表adapter
     */
    public class StringAdater extends BaseAdapter {

        /**
         * Data for row 0; row 1 comes from phonePlayerInfo.
         */
        private HashMap<String, String> currentPlayerInfo;
        private HashMap<String, String> phonePlayerInfo;
        private LayoutInflater mLayoutInflater;
        private Context mContext;
        public UnifyListener listener;
        private SelectDialog selectDialog;

        public StringAdater(Context mContext, SelectDialog selectDialog, ArrayList<Object> objects) {
            this.selectDialog = selectDialog;
            this.mLayoutInflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
            setUserInfo(objects);
        }

        /**
         * Splits the raw list by comparing each map's pid with the session player_id: a match
         * becomes currentPlayerInfo and any other map becomes phonePlayerInfo, the last one
         * winning if several differ. A session login result and a pid in every map are required,
         * as both are dereferenced.
         */
        private void setUserInfo(ArrayList<Object> objects) {
            for (HashMap<String, String> hash : (ArrayList<HashMap<String, String>>) (ArrayList) objects) {
                if (hash.get("pid").equals(LoginSession.getInstance().getLoginResult().player.player_id)) {
                    currentPlayerInfo = hash;
                } else {
                    phonePlayerInfo = hash;
                }
            }
        }

        @Override
        public int getCount() {
            // Returns 2 only when both maps were found; if either is absent the list shows no
            // rows, so getView never reads a null map.
            int count = 0;
            if (currentPlayerInfo != null && phonePlayerInfo != null) {
                count = 2;
            }
            return count;
        }

        @Override
        public Object getItem(int i) {
            // Index 0 is always the current player; any other index maps to the phone account.
            if (i == 0) {
                return currentPlayerInfo;
            } else {
                return phonePlayerInfo;
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return getUserInfoView(i, view, viewGroup);
        }

        private View getUserInfoView(int ix, View vw, ViewGroup vwGrp) {
            ViewHolder vHold = null;
            // A new row inflates the orientation-specific item layout and caches its views in a
            // ViewHolder tag; a recycled row reuses that holder. Because recycled rows can swap
            // roles, each branch below resets visibility, texts, icon, button style and click
            // listener rather than relying on earlier state.
            if (vw == null) {
                System.out.println("position == " + ix);
                vHold = new ViewHolder();
                if (isLandscape()) {
                    vw = mLayoutInflater.inflate(resourceTools.getLayout("unifylogin_select_list_item_land"), vwGrp, false);
                } else {
                    vw = mLayoutInflater.inflate(resourceTools.getLayout("unifylogin_select_list_item"), vwGrp, false);
                }
                vHold.icon = (ImageView) vw.findViewById(resourceTools.getid("lingdo_unifylogin_select_item_icon"));
                vHold.playerid = (TextView) vw.findViewById(resourceTools.getid("lingdo_unifylogin_select_item_playerid"));
                vHold.playerGameInfo = (TextView) vw.findViewById(resourceTools.getid("lingdo_unifylogin_select_item_playerGameInfo"));
                vHold.phoneTextView = (TextView) vw.findViewById(resourceTools.getid("lingdo_unifylogin_select_item_phone_textview"));
                vHold.loginstatus = (TextView) vw.findViewById(resourceTools.getid("lingdo_unifylogin_select_item_loginstatus"));
                vHold.selectButton = (Button) vw.findViewById(resourceTools.getid("lingdo_unifylogin_select_item_selected_button"));
                vw.setTag(vHold);
            } else {
                vHold = (ViewHolder) vw.getTag();
            }
            // Row 1 shows the phone account with its masked number and a white-on-green button
            // whose tap opens showuseOldTwiceDialog.
            if (ix == 1) {
                String pid1 = "玩家ID: " + phonePlayerInfo.get("pid");
                String lastLoginTime = phonePlayerInfo.get("lastLoginTime");
                String gameInfo = phonePlayerInfo.get("gameInfoString");
                String phoneString = phonePlayerInfo.get("phone");
                vHold.icon.setImageResource(resourceTools.getDrawable("lingdo_unifylogin_login_ic_phone"));
                vHold.playerid.setText(pid1);
                vHold.phoneTextView.setVisibility(View.VISIBLE);
                vHold.phoneTextView.setText(JoUtils.handlerPhoneNumber(phoneString));
                // lastLoginTime is read as a decimal string of seconds and scaled to milliseconds,
                // so "1500" becomes 1500000 ms; an absent or non-numeric value makes Long.valueOf
                // throw.
                vHold.loginstatus.setText(DateFomatTools.getTimeDesc(Long.valueOf(lastLoginTime) * 1000));
                vHold.selectButton.setText(resourceTools.getString("lingdo_unifylogin_select_change"));
                vHold.selectButton.setTextColor(Color.parseColor("#FFFFFF"));
                vHold.selectButton.setBackgroundResource(resourceTools.getDrawable("lingdo_selectdialog_green_shape"));
                if (TextUtils.isEmpty(gameInfo)) {
                    vHold.playerGameInfo.setVisibility(View.GONE);
                } else {
                    vHold.playerGameInfo.setVisibility(View.VISIBLE);
                    vHold.playerGameInfo.setText(gameInfo);
                }
                vHold.selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectDialog.showuseOldTwiceDialog(view);
                    }
                });

            } else {
                // Row 0 is the current player, labelled with the session nickname, or with the
                // "玩家ID: " plus pid text when the nickname is empty.
                String pid0 = "玩家ID: " + currentPlayerInfo.get("pid");
                String nickName = LoginSession.getInstance().getLoginResult().player.nickname;
                if (TextUtils.isEmpty(nickName)) {
                    nickName = pid0;
                } else if (!TextUtils.isEmpty(LoginSession.getInstance().getLoginResult().player.nickname)) {
                    nickName = LoginSession.getInstance().getLoginResult().player.nickname;
                }

                String lastLoginTime = currentPlayerInfo.get("lastLoginTime");
                String gameInfo = currentPlayerInfo.get("gameInfoString");
                vHold.playerid.setText(nickName);
                vHold.loginstatus.setText(DateFomatTools.getTimeDesc(Long.valueOf(lastLoginTime) * 1000));
                vHold.selectButton.setText(resourceTools.getString("lingdo_unifylogin_select_useold"));
                vHold.selectButton.setTextColor(Color.parseColor("#000000"));
                vHold.selectButton.setBackgroundResource(resourceTools.getDrawable("lingdo_selectdialog_gray_shape"));
                vHold.phoneTextView.setVisibility(View.GONE);
                LoginSession.getInstance().getLoginResult();
                // The icon follows the session login type, compared with the LoginType enum names:
                // Hqq and Hwx get their own drawables, and any other type gets the guest icon.
                if (LoginSession.getInstance().getLoginResult().player.login_type.equals(LoginType.Hqq.name())) {
                    vHold.icon.setImageResource(resourceTools.getDrawable("lingdo_unifylogin_login_ic_qq"));
                } else if (LoginSession.getInstance().getLoginResult().player.login_type.equals(LoginType.Hwx.name())) {
                    vHold.icon.setImageResource(resourceTools.getDrawable("lingdo_unifylogin_login_ic_wechat"));
                } else {
                    vHold.icon.setImageResource(resourceTools.getDrawable("lingdo_unifylogin_login_ic_guest"));
                }
                if (TextUtils.isEmpty(gameInfo)) {
                    vHold.playerGameInfo.setVisibility(View.GONE);
                } else {
                    vHold.playerGameInfo.setVisibility(View.VISIBLE);
                    vHold.playerGameInfo.setText(gameInfo);
                }
                // Black-on-gray button; a tap opens showBindTwiceDialog, whose continue button
                // leads to bindOldPhone.
                vHold.selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectDialog.showBindTwiceDialog(view);
                    }
                });
            }
            return vw;
        }

        /**
         * Holds one row's views so that recycled rows skip the findViewById calls.
         */
        class ViewHolder {

            private ImageView icon;
            private TextView playerid;
            private TextView loginstatus;
            private TextView playerGameInfo;
            private TextView phoneTextView;
            private Button selectButton;

        }
    }
}
