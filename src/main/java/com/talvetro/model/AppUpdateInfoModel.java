/*
 * Holds one app-version record and, when executed, fetches that record for an app id, saves it and
 * passes it to the caller. The caller first supplies the id with params(), because execute reads
 * it from mParams[0]. The request goes through the project's result and scheduler transformers.
 * The success consumer then logs the record, hands it to AppUtil.savaAppUpdateInfoModel and
 * notifies the callback. The five string fields also serve as the payload of that response.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.utils.AppUtil;

import io.reactivex.functions.Consumer;

public class AppUpdateInfoModel extends BaseModel<AppUpdateInfoModel> {

    private String version;
    private String channel;
    private String forceUpdate;
    private String title;
    private String url;

    public AppUpdateInfoModel(String version, String channel, String forceUpdate, String title, String url) {
        this.version = version;
        this.channel = channel;
        this.forceUpdate = forceUpdate;
        this.title = title;
        this.url = url;
    }

    public AppUpdateInfoModel() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void execute(RequestCallback2<AppUpdateInfoModel> dataCallback) {
        // params() must have been called with at least one value. A null mParams throws
        // NullPointerException here, and an empty array throws ArrayIndexOutOfBoundsException,
        // before any request is sent.
        String appId = mParams[0];
        ApiClient.getInstance().getApiService()
                .getAppVersion(appId)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<AppUpdateInfoModel>() {
                    @Override
                    public void accept(AppUpdateInfoModel appUpdateInfoModel) throws Exception {
                        Logger.log(appUpdateInfoModel.toString());
                        // The record is saved even when no callback was supplied; the null check
                        // only guards the notification.
                        AppUtil.savaAppUpdateInfoModel(appUpdateInfoModel);
                        if (dataCallback != null) dataCallback.onSuccess(appUpdateInfoModel);
                    }
                }, new Consumer<Throwable>() {
                    // A failure is only logged, and the callback receives neither onError nor
                    // onFinish, so a caller cannot rely on it to learn of errors.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.log("onfail = " + throwable.getMessage());
                    }
                });
    }

    /**
     * Each field is quoted, so an unset field prints as 'null': version "2.1" with the rest unset
     * gives AppUpdateInfoModel{version='2.1', channel='null', forceUpdate='null', title='null',
     * url='null'}.
     */
    @Override
    public String toString() {
        return "AppUpdateInfoModel{" +
                "version='" + version + '\'' +
                ", channel='" + channel + '\'' +
                ", forceUpdate='" + forceUpdate + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

}
