/*
 * Drives a phone-binding screen. It reads the number and code from the PhoneVerifyView, validates
 * them with a toast for each failure, checks the network, and then calls IdsLingdo either to send
 * a code or to bind the number. loadUserInfo shows loading while a user-info model request runs
 * and hides it in onFinish.
 */
package com.talvetro.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.calbedex.util.NetworkUtil;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.common.LoginManager;
import com.talvetro.common.TextHelper;
import com.talvetro.common.ToastHelper;
import com.talvetro.view.PhoneVerifyView;
import com.talvetro.viewmodel.R;
import com.ixlavik.lingdo.api.IdsLingdo;

import java.util.HashMap;

public class PhoneBindPresenter extends BasePresenter<PhoneVerifyView> {

  public void loadUserInfo(String userId) {
    if (isViewAttached()) {
      view.showLoading();
      ModelFactory.createModel("com.talvetro.model.UserInfoModel")
          .params(userId)
          .execute(new RequestCallback2() {
            @Override
            public void onSuccess(Object result) {
              // The untyped result is cast to String, so the user-info model must deliver a String
              // here.
              handleSuccess((String) result);
            }
            public void handleSuccess(String userInfoModle) {
              if (isViewAttached()) {
              }
            }

            @Override
            public void onError(String msg) {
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
   * 验证码发送.
   */
  public void sendVerificationCode(final Activity activity) {
    // Unlike loadUserInfo, this method does not check isViewAttached, so a view must be attached
    // before it is called.
    String phone = view.getPhoneNumStr();
    if (!validatePhone(phone)) return;
   if(!NetworkUtil.isNetworkAvailable(activity)){
     ToastHelper.showShort("");
     return;
   }
    // The countdown starts before the request is sent, so it keeps running even if IdsLingdo later
    // reports failure.
    view.startTimer();
    view.showLoading();
    IdsLingdo.getVerificationCodeUnify(activity, phone, "bind",
        new IdsLingdo.IdsLingdoCallBack() {
          @Override
          public void onFailed(String msg) {
            Logger.log("onFailed : " + msg);
            ToastHelper.showShort(msg);
            view.hideLoading();
          }

          @Override
          public void onSucceeded(String msg) {
            Logger.log("onSucceeded : " + msg);
            view.hideLoading();
          }
        });
  }

  /**
   * An empty value and a value rejected by TextHelper.isMobileNumber each get their own toast;
   * only a value passing both checks returns true.
   */
  private boolean validatePhone(String phone) {
    if (TextUtils.isEmpty(phone)) {
      ToastHelper.showShort(R.string.input_phone_num);
      return false;
    } else if (!TextHelper.isMobileNumber(phone)) {
      ToastHelper.showShort(R.string.input_legal_num);
      return false;
    }
    return true;
  }

  /**
   * Only emptiness is checked; the code's format is left to the bind request.
   */
  private boolean validateCode(String code) {
    if (TextUtils.isEmpty(code)) {
      ToastHelper.showShort(R.string.input_verification_code);
      return false;
    }
    return true;
  }

  /**
   * 手机绑定和验证.
   */
  public void bindPhone(final Activity activity) {
    // Because of short-circuit order, the code is not checked when the phone number already fails,
    // so the user sees a single toast.
    if (!validatePhone(view.getPhoneNumStr()) || !validateCode(
        view.getVerficaitionCodeStr())) return;
    if (!NetworkUtil.isNetworkAvailable(activity)) {
      ToastHelper.showShort("");
      return;
    }
    view.showLoading();
    // Request keys are mobile and code; both values are read from the view again rather than
    // reused from validation.
    HashMap<String, Object> map = new HashMap<>();
    map.put("mobile", view.getPhoneNumStr());
    map.put("code", view.getVerficaitionCodeStr());
    IdsLingdo.bindPhoneUnify(activity, map, new IdsLingdo.IdsLingdoCallBack() {
      @Override public void onFailed(String msg) {
        Logger.log("onFailed" + msg);
        ToastHelper.showShort("" + msg);
        // A failed bind logs the user out through LoginManager.
        LoginManager.logout(activity);
      }

      @Override public void onSucceeded(String data) {
        Logger.log("onSucceeded" + data);
        ToastHelper.showShort("");
        view.hideLoading();
        // After a successful bind the login state is synced through LoginManager.
        LoginManager.syncAvgLogin();
      }
    });
  }
}
