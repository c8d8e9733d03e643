/*
 * Loads the user's profile info for display and uploads a new profile background image. The upload
 * is a chain of three steps. uploadBackground asks the backend for temporary storage credentials.
 * uploadBackgroundToCos uses them to put the local file into the COS bucket under a per-user
 * timestamped key. On success, postProfile saves the resulting URL as the user's background
 * through the profile-edit model and posts a Group event on EventBus. The inner
 * SessionCredentialProvider hands the temporary credentials to the COS SDK.
 */
package com.talvetro.presenter;

import android.content.Context;

import com.talvetro.baselibrary.event.Group;
import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.CosInfoModel;
import com.talvetro.model.ProfileEditUserInfoModel;
import com.talvetro.model.ProfileUserInfoModel;
import com.talvetro.model.UserDetailInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.common.ToastHelper;
import com.talvetro.view.ProfileUserInfoView;
import com.talvetro.viewmodel.R;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ProfileBackgroundPresenter extends BasePresenter<ProfileUserInfoView> {
/**
 * The request is sent only while a view is attached. onError updates nothing, so after a failure
 * the view only receives hideLoading from onFinish.
 */
public void getProfileInfo(String ... params) {
    if (isViewAttached()) {
        Logger.debug("getData");
        ModelFactory.createModel("com.talvetro.model.ProfileUserInfoModel").params(params).execute(new RequestCallback2<ProfileUserInfoModel>() {
            @Override
            public void onSuccess(ProfileUserInfoModel response) {
                if (isViewAttached()) {
                    view.showData(response);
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
     * Shows loading before asking for credentials. The view is used here and in the callbacks
     * without an isViewAttached check, so it has to stay attached until the chain ends. filePath
     * is the local image later handed to the COS put request.
     */
    public void uploadBackground(final String filePath, final Context context) {
        view.showLoading();
        // The credential request takes a single empty-string parameter; its response supplies the
        // temporary keys, session token and expiry used for the upload.
        ModelFactory.createModel("com.talvetro.model.CosInfoModel").params("").execute(new RequestCallback2<CosInfoModel>() {
            @Override
            public void onSuccess(CosInfoModel response) {
                // putObjectAsync returns before the transfer completes, so hideLoading on the next
                // line runs as soon as the upload is queued, not when it finishes. postProfile's
                // callbacks hide loading again later.
                uploadBackgroundToCos(response, filePath, context);
                view.hideLoading();
            }

            @Override
            public void onError(String error) {
                view.hideLoading();
            }

            @Override
            public void onStart() {
                view.hideLoading();
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    /**
     * 请求腾讯云 Cos，上传 背景图
     */
    private void uploadBackgroundToCos(CosInfoModel cosInfoModel, String filePath, Context context) {
        /** 初始化 {@link CosXmlServiceConfig} **/
        String appid = AppInfo.getAppId();
        // Only the keys, token and expiry come from the backend response; the app id, region and
        // bucket are read from AppInfo.
        String region = AppInfo.getRegion();
        String bucket = AppInfo.getBucket();
        // Concatenates the user id and the current milliseconds with no separator, e.g. user "42"
        // at time 1000 gives "421000.png", so each upload gets a new key.
        String cosPath = AvgUtil.getUserId() + System.currentTimeMillis() + ".png"; // 对象在存储桶中的位置，即称对象键.
        /** 初始化 {@link CosXmlServiceConfig} **/
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setAppidAndRegion(appid, region)
                .setDebuggable(true)
                .builder();

        /** 使用临时密钥初始化凭证提供者 **/
        String secretId = cosInfoModel.getTmpSecretId();

        String secretKey = cosInfoModel.getTmpSecretKey();
        String sessionToken = cosInfoModel.getSessionToken();
        // The expiry arrives as a string. A null or non-numeric value throws NumberFormatException
        // here, inside the credential callback, and the upload is never started.
        long expiredTime = Long.parseLong(cosInfoModel.getExpiredTime());
        SessionCredentialProvider cloudCredentialProvider = new SessionCredentialProvider(secretId, secretKey, sessionToken, expiredTime);

        /**初始化 {@link CosXmlSimpleService}**/
        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(context, serviceConfig, cloudCredentialProvider);

        String uploadPath = filePath;

        /** 使用简单的接口 CosXmlSimpleService **/
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, uploadPath);
        // Reuses the same expiredTime that the credential provider was built with.
        putObjectRequest.setSign(expiredTime, null, null);
        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // Percentage of bytes sent, e.g. 512 of 2048 gives 100.0 * 512 / 2048 = 25.0. It
                // is only logged and never shown in the view.
                float result = (float) (100.0 * complete / target);
                Logger.debug("result = " + result);
            }
        });

        // 使用异步回调
        cosXmlService.putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                Logger.debug("sucees ");
                Logger.debug(cosXmlResult.accessUrl);
                String url = "";//背景图的url
                if (cosXmlResult.accessUrl.startsWith("http")) {
                    url = cosXmlResult.accessUrl;
                } else {
                    url = "http://" + cosXmlResult.accessUrl;
                }
                // Starts from the cached user detail model so that its other fields are submitted
                // as they are, with only the background replaced. If nothing is cached, a blank
                // model carries just the new URL.
                UserDetailInfoModel userDetailInfoModel = AvgUtil.getUserDetailInfoModel();
                if (userDetailInfoModel == null) {
                    userDetailInfoModel = new UserDetailInfoModel();
                }
                userDetailInfoModel.setBgImg(url);
                Logger.debug(userDetailInfoModel.toString());
                postProfile(userDetailInfoModel);
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException e1) {
                // Failure is only logged, using the client exception when present and otherwise
                // the service exception; the view and postProfile are not called.
                Logger.debug("onFail " + ((e != null) ? e.toString() : e1.toString()));
            }
        });
    }

    /**
     * 请求后台接口，提交最新的用户展示信息
     */
    private void postProfile(UserDetailInfoModel userDetailInfoModelRequest) {
        Logger.debug("post");
            // Uses createTempModel, not createModel, and passes the whole user detail model as the
            // parameter rather than strings.
            ModelFactory.createTempModel("com.talvetro.model.ProfileEditUserInfoModel").params(userDetailInfoModelRequest).execute(new RequestCallback2<List<ProfileEditUserInfoModel>>() {
                @Override
                public void onSuccess(List<ProfileEditUserInfoModel> response) {
                    if (isViewAttached()) {
                        view.hideLoading();
                        ToastHelper.showShort(R.string.save_success);
                    }
                    // Posted whether or not a view is attached, so any EventBus subscriber hears
                    // about the saved profile.
                    EventBus.getDefault().post(new Group());
                }

                @Override
                public void onError(String error) {
                    if (isViewAttached()) {
                        view.hideLoading();
                    }
                    ToastHelper.showShort("");
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        view.hideLoading();
                    }
                    ToastHelper.showShort("");
                }

                @Override
                public void onFinish() {
                    if (isViewAttached()) {
                        view.hideLoading();
                    }
                }
            });

    }

    /**
     * Holds one fixed set of temporary credentials. fetchNewCredentials wraps the same four stored
     * values in a new SessionQCloudCredentials on every call and never asks the backend again.
     */
    public class SessionCredentialProvider extends BasicLifecycleCredentialProvider {
        private String tmpSecretId;
        private String tmpSecretKey;
        private String sessionToken;
        private long expiredTime;

        public SessionCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken, long expiredTime) {
            this.tmpSecretId = tmpSecretId;
            this.tmpSecretKey = tmpSecretKey;
            this.sessionToken = sessionToken;
            this.expiredTime = expiredTime;
        }

        @Override
        public QCloudLifecycleCredentials fetchNewCredentials() throws CosXmlClientException {
            QCloudLifecycleCredentials credentials =
                    new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, expiredTime);

            return credentials;
        }
    }
}
