/*
 * Edits the user profile in two separate steps. uploadAvatar gets temporary storage credentials,
 * and uploadAvatarToCos puts the image into COS and records its URL in avatarUrl. saveProfile then
 * sends that avatar, together with the nickname, description, gender, birthday and location read
 * from the view, to the profile-edit model. For a new avatar to be saved, the upload must finish
 * before saveProfile is called; otherwise the cached avatar is sent. The upload callbacks reach
 * the view through a Handler, and tracking events report the nickname and avatar outcomes.
 */
package com.talvetro.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talvetro.baselibrary.event.Group;
import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.CosInfoModel;
import com.talvetro.model.ProfileEditUserInfoModel;
import com.talvetro.model.UserDetailInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.mvp.BasePresenter;
import com.talvetro.common.ToastHelper;
import com.talvetro.view.UserProfileEditView;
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

public class ProfileEditPresenter extends BasePresenter<UserProfileEditView> {

    /**
     * Null until an upload succeeds. It then keeps the last uploaded URL for the presenter's
     * lifetime, so every later save sends it.
     */
    private String avatarUrl;
    //标识是否修改过nickname
    private boolean nickNameChanged = false;

    /**
     * Handler(Callback) binds to the Looper of the thread that builds the presenter. The upload
     * callbacks post here so that hideLoading runs on that thread. Every message hides loading,
     * whatever its what value.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                view.hideLoading();
            }
            return true;
        }
    });

    /**
     * The params argument is not read; every request field comes from the view, avatarUrl or the
     * AvgUtil cache.
     */
    public void saveProfile(String... params) {
        if (isViewAttached()) {
            Logger.debug("getData");
            view.showLoading();
            UserDetailInfoModel userDetailInfoModelRequest = new UserDetailInfoModel();
            userDetailInfoModelRequest.setUserId(AvgUtil.getUserId());
            // Falls back to the cached avatar when no upload has set avatarUrl or the upload gave
            // an empty URL.
            if (TextUtils.isEmpty(avatarUrl)){
                userDetailInfoModelRequest.setAvatar(AvgUtil.getUserAvatarUrl());
            }else {
                userDetailInfoModelRequest.setAvatar(avatarUrl);
            }

            userDetailInfoModelRequest.setNickName(getNickName());
            String userProfileNickName = AvgUtil.getUserProfileNickName();
            // Compares the nickname with the cached one; TextUtils.equals treats two nulls as
            // equal. The flag is a field read later by the callbacks, so a second saveProfile
            // before the first one returns overwrites it.
            if (TextUtils.equals(getNickName(), userProfileNickName)) {
                nickNameChanged = false;
            } else {
                nickNameChanged = true;
            }
            userDetailInfoModelRequest.setDesc(getDesc());
            userDetailInfoModelRequest.setGender(getGender());
            userDetailInfoModelRequest.setBirthday(getBirthday());
            userDetailInfoModelRequest.setLocation(getLocation());


            ModelFactory.createTempModel("com.talvetro.model.ProfileEditUserInfoModel").params(userDetailInfoModelRequest).execute(new RequestCallback2<List<ProfileEditUserInfoModel>>() {
                @Override
                public void onSuccess(List<ProfileEditUserInfoModel> response) {
                    if (isViewAttached()) {
                        view.hideLoading();
                        ToastHelper.showShort(R.string.save_success);
                        // The nickname success event is tracked only while a view is attached. The
                        // error path tracks its event whether or not a view is attached.
                        if (nickNameChanged) {
                            EventTracker.getInstance().onEvent("avg_event_0043", "修改昵称成功", "", "");
                        }
                    }
                    // Posted even when the view has detached, so subscribers still hear about the
                    // saved profile.
                    EventBus.getDefault().post(new Group());
                }

                @Override
                public void onError(String error) {
                    if (isViewAttached()) {
                        view.showFailureMessage(error);
                        view.hideLoading();
                    }
                    if (nickNameChanged) {
                        EventTracker.getInstance().onEvent("avg_event_0043", "", "", "");
                    }
                }

                @Override
                public void onStart() {
                    if (isViewAttached()) {
                        view.hideLoading();
                    }
                    if (nickNameChanged) {
                        EventTracker.getInstance().onEvent("avg_event_0043", "", "", "");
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
     * These getters read the view without an attachment check; saveProfile calls them only after
     * its own isViewAttached check.
     */
    private String getNickName() {
        return view.getNickName();
    }

    private String getDesc() {
        return view.getDesc();
    }

    private String getGender() {
        return view.getGender();
    }

    private String getBirthday() {
        return view.getBirthday();
    }

    private String getLocation() {
        return view.getLocation();
    }

    /**
     * Shows loading first. On success the loading is not hidden here but by the Handler once the
     * COS upload reports back. The view is used without an attachment check.
     */
    public void uploadAvatar(final String filePath, final Context context) {
        view.showLoading();
        ModelFactory.createModel("com.talvetro.model.CosInfoModel").params("").execute(new RequestCallback2<CosInfoModel>() {
            @Override
            public void onSuccess(CosInfoModel response) {
                // Starts the upload; it finishes asynchronously, and avatarUrl is set only when
                // its success callback runs.
                uploadAvatarToCos(response, filePath, context);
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
     * 请求腾讯云 Cos，上传头像
     */
    private void uploadAvatarToCos(CosInfoModel cosInfoModel, String filePath, Context context) {
        /** 初始化 {@link CosXmlServiceConfig} **/
        String appid = AppInfo.getAppId();
        String region = AppInfo.getRegion();
        String bucket = AppInfo.getBucket();
        // Key is the user id followed directly by the current milliseconds, e.g. "42" and 1000
        // give "421000.png".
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
        // A null or non-numeric expiry throws NumberFormatException here, and the upload does not
        // start.
        long expiredTime = Long.parseLong(cosInfoModel.getExpiredTime());
        SessionCredentialProvider cloudCredentialProvider = new SessionCredentialProvider(secretId, secretKey, sessionToken, expiredTime);

        /**初始化 {@link CosXmlSimpleService}**/
        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(context, serviceConfig, cloudCredentialProvider);

        String uploadPath = filePath;

        /** 使用简单的接口 CosXmlSimpleService **/
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, uploadPath);
        putObjectRequest.setSign(expiredTime, null, null);
        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // Percentage sent, e.g. 300 of 1200 bytes gives 25.0; it is only logged.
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
                if (cosXmlResult != null && !TextUtils.isEmpty(cosXmlResult.accessUrl)) {
                    if (cosXmlResult.accessUrl.startsWith("http")) {
                        avatarUrl = cosXmlResult.accessUrl;
                    } else {
                        avatarUrl = "http://" + cosXmlResult.accessUrl;
                    }
                }
                EventTracker.getInstance().onEvent("avg_event_0042", "修改头像成功", "", "");
                // The message value 0 is never inspected; any message makes the Handler hide
                // loading on its own thread.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException e, CosXmlServiceException e1) {
                Logger.debug("onFail " + ((e != null) ? e.toString() : e1.toString()));
                // avatarUrl is left unchanged, so a following saveProfile sends the earlier
                // avatar.
                EventTracker.getInstance().onEvent("avg_event_0042", "修改头像失败", "", "");
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Returns the same fixed temporary credentials on every fetchNewCredentials call; it does not
     * refresh them from the backend.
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

    private String getAvatarUrl() {
        return view.getAvatarUrl();
    }

}
