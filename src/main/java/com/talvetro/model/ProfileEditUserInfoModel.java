/*
 * Submits the user's edited profile fields and passes the server's reply list to the callback.
 * Unlike the mParams-based models, it extends BaseModelTemp and sends the whole mReqParams object
 * to editUserInfo, after logging its string form. Success goes to onSuccess. On failure the
 * ApiException message goes to onError only when it is non-empty, and no onFinish is sent on
 * either path.
 */
package com.talvetro.model;

import android.text.TextUtils;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ApiService;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ProfileEditUserInfoModel extends BaseModelTemp<UserDetailInfoModel, List<ProfileEditUserInfoModel>>{

    @Override
    public void execute(RequestCallback2<List<ProfileEditUserInfoModel>> dataCallback) {
        ApiService apiService = ApiClient.getInstance().getApiService();
        // mReqParams must be set before execute; a null value throws NullPointerException here,
        // before the request.
        Logger.log(mReqParams.toString());
     apiService.editUserInfo(mReqParams)
               .compose(ResultTransformers.resultTransformer())
               .compose(SchedulerProvider.getInstance().schedulersTransformer())
               .subscribe(new Consumer<List<ProfileEditUserInfoModel>>() {
                   @Override
                   public void accept(List<ProfileEditUserInfoModel> profileEditUserInfoModels) throws Exception {
                       Logger.log("success");
                       if (dataCallback != null) {
                           dataCallback.onSuccess(profileEditUserInfoModels);
                       }
                   }
               }, new Consumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) throws Exception {

                       String errorStr = ((ApiException) throwable).getErrorMessage();
                       // TextUtils.isEmpty treats both null and "" as empty, so a failure without
                       // a message makes no callback at all.
                       if (dataCallback != null && !TextUtils.isEmpty(errorStr)) {
                           dataCallback.onError(errorStr);
                       }
                   }
               });
    }
}
