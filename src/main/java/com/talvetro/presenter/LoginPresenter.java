/*
 * Handles sign-in for a ConfigView through several routes: phone-and-code login, a verification
 * code request, three other sign-in calls on LoginManager, and two model requests for user info
 * and config. The phone methods read their input from the view and validate it with isPhoneValid
 * and isCodeValid, which show a toast and return false on bad input. Only after validation do they
 * check the network and do any work. Login itself is handed to LoginManager with the phone and
 * code in a map, and nothing in this class handles its outcome.
 */
package com.talvetro.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.ConfigModel;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.common.LoginManager;
import com.talvetro.common.TextHelper;
import com.talvetro.common.ToastHelper;
import com.talvetro.view.ConfigView;
import com.talvetro.viewmodel.R;
import com.ixlavik.lingdo.api.IdsLingdo;
import com.calbedex.util.NetworkUtil;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<ConfigView> {

    public void loadUserInfo(String params) {
        if (isViewAttached()) {
            view.showLoading();
            ModelFactory.createModel("com.talvetro.model.UserInfoModel")
                    .params(params)
                    .execute(new RequestCallback2<String>() {
                        @Override
                        public void onSuccess(String response) {
                            if (isViewAttached()) {

                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()) {

                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()) {
                                view.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()) {
                                view.hideLoading();
                            }
                        }
                    });
        }
    }

    /**
     * Reads the number from the view first, so a view must be attached before this is called.
     * Nothing is sent if the number is empty or is not a mobile number.
     */
    public void sendVerificationCode(Activity activity) {
        String phoneStr = view.getPhoneNumStr();
        if (isPhoneValid(phoneStr)) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastHelper.showShort("");
                return;
            } else {
                // The countdown starts as soon as the network check passes, before the code
                // request is made, so it runs whether or not the request succeeds.
                view.startTimer();
            }
            view.showLoading();
            // Both outcomes only log the message and hide the loading state; the timer started
            // above is left running either way.
            IdsLingdo.getVerificationCodeUnify(activity, phoneStr, "login", new IdsLingdo.IdsLingdoCallBack() {
                @Override
                public void onFailed(String msg) {
                    Logger.debug("onFailed : " + msg);
                    view.hideLoading();
                }

                @Override
                public void onSucceeded(String msg) {
                    Logger.debug("onSucceeded : " + msg);
                    view.hideLoading();
                }
            });
        }
    }

    /**
     * The phone is validated before the code, so an empty phone shows only the phone message and
     * the code is never read from the view.
     */
    public void login(Activity activity) {
        String phoneStr = view.getPhoneNumStr();
        if (isPhoneValid(phoneStr)) {
            String codeStr = view.getVerficaitionCodeStr();
            if (isCodeValid(codeStr)) {
                // The network is checked only after both inputs pass, so bad input produces a
                // validation toast even while offline.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    ToastHelper.showShort("");
                    return;
                }
                view.showLoading();
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("mobile", phoneStr);
                extras.put("code", codeStr);
                LoginManager.loginWithExtras(activity, extras);
            }
        }
    }

    /**
     * Checks the network first and returns without calling LoginManager when no network is
     * available.
     */
    public void startAccountAuth(Activity activity) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastHelper.showShort("");
            return;
        }
        LoginManager.loginWechat(activity);
    }

    public void startAccountBind(Activity activity) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastHelper.showShort("");
            return;
        }
        LoginManager.loginQq(activity);
    }

    /**
     * Unlike the two methods above, this makes no network check before calling LoginManager.
     */
    public void startAccountCenter(Activity activity) {
        LoginManager.guestLogin(activity);
    }

    /**
     * TextUtils.isEmpty treats both null and zero length as empty. Each failing case shows its own
     * toast, and the format test runs only on a non-empty string.
     */
    private boolean isPhoneValid(String phoneStr) {
        if (TextUtils.isEmpty(phoneStr)) {
            ToastHelper.showShort(R.string.input_phone_num);
            return false;
        } else if (!TextHelper.isMobileNumber(phoneStr)) {
            ToastHelper.showShort(R.string.input_legal_num);
            return false;
        }
        return true;
    }

    /**
     * Checks presence only; any non-empty code passes, whatever its length or characters.
     */
    private boolean isCodeValid(String codeStr) {
        if (TextUtils.isEmpty(codeStr)) {
            ToastHelper.showShort(R.string.input_verification_code);
            return false;
        }
        return true;
    }

    /**
     * Sends two parameters to ConfigModel and passes the typed reply to getConfig.
     */
    public void loadConfig(String params, String params2) {
        if (isViewAttached()){
            view.showLoading();
            ModelFactory.createModel("com.talvetro.model.ConfigModel")
                    .params(params,params2)
                    .execute(new RequestCallback2<ConfigModel>() {
                        @Override
                        public void onSuccess(ConfigModel loginModels) {
                            if (isViewAttached()){
                                view.getConfig(loginModels);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (isViewAttached()){

                            }
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()){
                                view.showErrorMessage();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isViewAttached()){
                                view.hideLoading();
                            }
                        }
                    });
        }

    }
}
