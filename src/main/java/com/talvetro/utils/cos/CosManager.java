/*
 * Holds the app's Tencent COS session. It requests temporary credentials from the server through
 * CosInfoModel and keeps them in cosInfo. It uses them either to build a shared TransferManager
 * for asynchronous upload and download tasks, or to build a fresh blocking service for each direct
 * upload. One instance is created by getInstance(Context) and later fetched with
 * requireInstance(). Order matters: cosInfo must be loaded by loadCosInfo, fetchCosInfo or
 * refreshCredentials before uploadFile or uploadBookFile. refreshCredentials must also succeed
 * before startUploadTask or startDownloadTask, because only it creates transferManager.
 */
package com.talvetro.utils.cos;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PackageUtils;
import com.talvetro.model.CosInfoModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.cos.xml.transfer.COSXMLDownloadTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CosManager {

    /**
     * Read once from AppInfo in the constructor and used only by initTransferManager; the direct
     * uploads read AppInfo again.
     */
    private String region;
    private String appId;

    /**
     * Latest temporary credentials from the server; null until a credential request succeeds, and
     * replaced whole by each later success.
     */
    private CosInfoModel cosInfo;
    /**
     * Null until refreshCredentials succeeds and rebuilt on every successful refresh; tasks
     * started earlier stay on the manager they were created from.
     */
    private TransferManager transferManager;
    private Context context;
    /**
     * getUrls returns this same list object, so callers see and change the shared list.
     */
    private volatile List<String> urls = new ArrayList<>();

    private static CosManager instance;

    private CosManager(Context context) {
        this.context = context;
        this.appId = AppInfo.getBucketAppId();
        this.region = AppInfo.getRegion();
    }

    public CosInfoModel getCosInfo() {
        return cosInfo;
    }

    public List<String> getUrls() {
        return urls;
    }

    /**
     * The Context from the first call is kept for the life of the singleton; contexts passed to
     * later calls are ignored.
     */
    public static CosManager getInstance(Context context) {
        synchronized (CosManager.class) {
            if (instance == null) {
                instance = new CosManager(context);
            }
        }
        return instance;
    }

    /**
     * Throws if getInstance(Context) has not run yet; getCurrentInstance behaves the same way.
     */
    public static CosManager requireInstance() {
        if (instance == null) {
            throw new RuntimeException("CosUtils had not instance yet");
        }
        return instance;
    }

    public static CosManager getCurrentInstance() {
        return requireInstance();
    }

    /**
     * 获取临时密钥后重新初始化 TransferManager。
     */
    public void refreshCredentials(final TempKeyCallback callback) {
        // The outer callback is invoked without a null check, so it must be non-null. On failure
        // transferManager keeps its previous value, which is null if no refresh ever succeeded.
        fetchCosInfo(new TempKeyCallback() {
            @Override
            public void onSuccess() {
                initTransferManager();
                callback.onSuccess();
            }

            @Override
            public void onFailure() {
                Logger.debug("getTempKey onFailure");
                callback.onFailure();
            }
        });
    }

    /**
     * Reads cosInfo without a null check, so it may only run after a credential request has stored
     * a model.
     */
    private void initTransferManager() {
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setAppidAndRegion(appId, region)
                .setDebuggable(true)
                .builder();
        Logger.debug("mCosInfoModel = " + cosInfo);
        // The start time is the server clock from PackageUtils, and the expiry is the server's
        // expired-time string parsed as a long, so a non-numeric value throws
        // NumberFormatException here.
        BasicLifecycleCredentialProvider credentialProvider = new SessionCredentialProvider(cosInfo.getTmpSecretId(),
                cosInfo.getTmpSecretKey(), cosInfo.getSessionToken(),
                PackageUtils.getServerTime(), Long.valueOf(cosInfo.getExpiredTime()));
        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(context, serviceConfig, credentialProvider);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        //初始化 TransferManager
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    /**
     * Stores the model on success but neither rebuilds transferManager nor reports completion;
     * callers that must wait for the credentials need fetchCosInfo instead.
     */
    public void loadCosInfo() {
        ModelFactory.createModel("com.talvetro.model.CosInfoModel").params("").execute(new RequestCallback2<CosInfoModel>() {
            @Override
            public void onStart() {
                Logger.debug("onError");
            }

            @Override
            public void onSuccess(CosInfoModel model) {
                Logger.debug("cosInfoModel=" + model);
                cosInfo = model;
            }

            @Override
            public void onError(String errorMsg) {
                Logger.debug(errorMsg);
            }

            @Override
            public void onFinish() {
                Logger.debug("onComplete");
            }

        });
    }


    /**
     * Stores the model before notifying, so cosInfo is ready inside callback.onSuccess. The
     * callback may be null, in which case only the model is stored.
     */
    public void fetchCosInfo(final TempKeyCallback callback) {
        ModelFactory.createModel("com.talvetro.model.CosInfoModel").params("").execute(new RequestCallback2<CosInfoModel>() {
            @Override
            public void onStart() {
                Logger.debug("onError");
            }

            @Override
            public void onSuccess(CosInfoModel model) {
                Logger.debug(model.toString());
                cosInfo = model;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String errorMsg) {
                Logger.debug(errorMsg);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFinish() {
                Logger.debug("onComplete");
            }

        });
    }

    /**
     * Synchronous upload of a local file with the cached credentials. It builds a new service on
     * each call instead of using transferManager, so it works without refreshCredentials but needs
     * cosInfo. It returns the access URL as given, or an empty string if the SDK throws.
     */
    public String uploadFile(String path) {
        PutObjectResult putObjectResult = null;
        Logger.debug("name = " + Thread.currentThread().getName());
        Logger.debug("id = " + Thread.currentThread().getId());
        if (cosInfo == null) {
            throw new IllegalArgumentException("mCosInfoModel is null");
        }

        String bucketAppId = AppInfo.getBucketAppId();
        String region = AppInfo.getRegion();
        String bucket = AppInfo.getBucket();

        // The object key is user id, current millis and last path segment with no separators: for
        // path "/sdcard/pics/a.jpg", user id "42" and millis 123456 it is "42123456a.jpg". A path
        // without "/" is used whole as the name.
        String[] names = path.split("/");
        String localFileName = names[(names.length - 1)];
        String cosPath = AvgUtil.getUserId() + System.currentTimeMillis() + localFileName;
        Logger.debug("cosPath=" + cosPath);
        Logger.debug("path=" + path);

        String secretId = cosInfo.getTmpSecretId();
        String secretKey = cosInfo.getTmpSecretKey();
        // The same parsed expired-time value serves as the credential expiry and as the signing
        // argument below.
        long keyDuration = Long.parseLong(cosInfo.getExpiredTime());


        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setAppidAndRegion(bucketAppId, region)
                .setDebuggable(true)
                .builder();
        BasicLifecycleCredentialProvider credentialProvider = new
                SessionCredentialProvider(secretId, secretKey, cosInfo.getSessionToken(),
                PackageUtils.getServerTime(), keyDuration);
        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(AppInfo.getAppContext(), serviceConfig, credentialProvider);
        // 上传文件
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, path);
        putObjectRequest.setSign(keyDuration, null, null);
        // 设置上传进度回调
        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
                // Percentage in double arithmetic, so 512 of 2048 gives 25.0; a max of 0 yields
                // Infinity or NaN rather than an exception.
                Logger.debug("result = " + (float) (progress * 100.0 / max));
            }
        });

        try {
            putObjectResult = cosXmlService.putObject(putObjectRequest);
        } catch (CosXmlClientException clientException) {
            clientException.printStackTrace();
        } catch (CosXmlServiceException serviceException) {
            serviceException.printStackTrace();
        }
        // Exceptions are only printed, so callers must treat an empty string as failure; unlike
        // uploadBookFile, no scheme is added to the URL.
        return putObjectResult == null ? "" : putObjectResult.accessUrl;
    }

    /**
     * Same blocking flow as uploadFile but with a fixed key built from the arguments, so uploading
     * the same book file again targets the same object.
     */
    public String uploadBookFile(String path,String bookId,String fileName) {
        PutObjectResult putObjectResult = null;
        Logger.debug("name = " + Thread.currentThread().getName());
        Logger.debug("id = " + Thread.currentThread().getId());
        if (cosInfo == null) {
            throw new IllegalArgumentException("mCosInfoModel is null");
        }

        String bucketAppId = AppInfo.getBucketAppId();
        String region = AppInfo.getRegion();
        String bucket = AppInfo.getBucket();

        // The key layout is bookdata/<userId>/<bookId>/<fileName>, with File.separator giving "/"
        // on Android.
        String bookPath = "bookdata" + File.separator +AvgUtil.getUserId()+File.separator + bookId;

        String cosPath = bookPath + File.separator + fileName;
        Logger.debug("cosPath = " + cosPath);
        Logger.debug("path = " + path);

        String secretId = cosInfo.getTmpSecretId();
        String secretKey = cosInfo.getTmpSecretKey();
        long keyDuration = Long.parseLong(cosInfo.getExpiredTime());


        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setAppidAndRegion(bucketAppId, region)
                .setDebuggable(true)
                .builder();
        BasicLifecycleCredentialProvider credentialProvider = new
                SessionCredentialProvider(secretId, secretKey, cosInfo.getSessionToken(),
                PackageUtils.getServerTime(), keyDuration);
        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(AppInfo.getAppContext(), serviceConfig, credentialProvider);
        // 上传文件
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, path);
        putObjectRequest.setSign(keyDuration, null, null);
        // 设置上传进度回调
        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
                Logger.debug("result = " + (float) (progress * 100.0 / max));
            }
        });

        try {
            putObjectResult = cosXmlService.putObject(putObjectRequest);
        } catch (CosXmlClientException clientException) {
            clientException.printStackTrace();
        } catch (CosXmlServiceException serviceException) {
            serviceException.printStackTrace();
        }
        String fileUrl = "";
        if (putObjectResult == null) {
            Logger.error("上传失败");
        } else {
            Logger.debug("accessUrl = " + putObjectResult.accessUrl);
            fileUrl = putObjectResult.accessUrl.startsWith("http")?putObjectResult.accessUrl:"http://"+putObjectResult.accessUrl;
        }
        return fileUrl;
    }


    /**
     * 启动上传任务
     *
     * @param cosPath         上传到存储桶中的路径
     * @param srcPath         本地文件的路径
     * @param transferCallback 传输回调
     */
    public void startUploadTask(String bucket, String cosPath, String srcPath,
                                final TransferCallback transferCallback) {
        // Asynchronous: returns once the task is created and reports through transferCallback from
        // the SDK listeners. transferManager must already exist through refreshCredentials, and
        // transferCallback must be non-null, since neither is checked.
        Logger.debug("Thread name = " + Thread.currentThread().getName());
        Logger.debug("Thread id = " + Thread.currentThread().getId());
        Logger.debug("cosxmlUploadTask");
        Logger.debug("upload：" + "url=" + cosPath + ",srcPath=" + srcPath);

        COSXMLUploadTask cosxmlUploadTask =
                transferManager.upload(bucket, cosPath, srcPath, null);

        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // Percent as float, so 300 of 1200 logs 25; the callback still receives the raw
                // counts.
                float progress = 1.0f * complete / target * 100;
                Log.d("TEST", String.format("progress = %d%%", (int) progress));
                transferCallback.onProgress(complete, target);
            }
        });

        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Log.d("TEST", "Success: " + result.printResult());
                Log.d("TEST", "Success: " + result.accessUrl);
                // An empty access URL counts as failure, so onSuccess only ever receives a
                // non-empty string.
                if(TextUtils.isEmpty(result.accessUrl)){
                    transferCallback.onFailure();
                }else{
                    transferCallback.onSuccess(result.accessUrl);
                }

            }

            @Override
            public void onFail(CosXmlRequest request,
                               CosXmlClientException exception, CosXmlServiceException serviceException) {
                // When the client exception is null, the service exception supplies the message.
                Log.d("TEST", "Failed: " +
                        (exception == null ? serviceException.getMessage() : exception.toString()));
                transferCallback.onFailure();
            }
        });

        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                Log.d("TEST", "Task state:" + state.name());
                // Callers receive TransferState.name(), so they compare against the enum constant
                // names as strings.
                transferCallback.onStateChanged(state.name());
            }
        });
    }

    /**
     * 启动下载任务
     *
     * @param cosPath          在存储桶中的路径
     * @param saveDirPath      下载到文件夹的路径
     * @param savedFileName    保存在本地的文件名
     * @param transferCallback 传输回调
     */
    public void startDownloadTask(String bucket, String cosPath,
                                  String saveDirPath, String savedFileName, final TransferCallback transferCallback) {
        // Asynchronous like startUploadTask, with the same preconditions on transferManager and
        // the callback; it uses the Context kept from getInstance.
        Logger.debug("cosxmlDownloadTask");
        Logger.debug("download：" + "url=" + cosPath + ",saveDirPath=" + saveDirPath +
                ",savedFileName=" + savedFileName);

        COSXMLDownloadTask cosxmlDownloadTask =
                transferManager.download(context, bucket, cosPath, saveDirPath, savedFileName);
        cosxmlDownloadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                float progress = 1.0f * complete / target * 100;
                Log.d("TEST", String.format("progress = %d%%", (int) progress));
                transferCallback.onProgress(complete, target);
            }
        });

        cosxmlDownloadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Log.d("TEST", "Success: " + result.printResult());
                // Unlike uploads, success passes the result.printResult() text, not a URL or a
                // local path.
                transferCallback.onSuccess(result.printResult());
            }

            @Override
            public void onFail(CosXmlRequest request,
                               CosXmlClientException exception, CosXmlServiceException serviceException) {
                Log.d("TEST", "Failed: " +
                        (exception == null ? serviceException.getMessage() : exception.toString()));
                transferCallback.onFailure();
            }
        });

        cosxmlDownloadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                Log.d("TEST", "Task state:" + state.name());
                transferCallback.onStateChanged(state.name());
            }
        });
    }

    /**
     * Receives the outcome of one transfer task. onProgress gets the SDK's completed and target
     * counts unscaled, and onStateChanged gets the state's enum name.
     */
    public interface TransferCallback {
        void onSuccess(String result);

        void onFailure();

        void onProgress(long progress, long max);

        void onStateChanged(String result);

    }

    /**
     * Completion signal for a credential request; on success the new credentials are already in
     * cosInfo.
     */
    public interface TempKeyCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Non-static inner class, so each instance belongs to a CosManager. It hands the SDK the fixed
     * temporary credentials it was built with and never contacts the server itself.
     */
    public class SessionCredentialProvider extends BasicLifecycleCredentialProvider {

        private String secretId;
        private String secretKey;
        private String token;
        private long startTime;
        private long expiredTime;

        public SessionCredentialProvider(String secretId, String secretKey, String token, long startTime, long expiredTime) {
            this.secretId = secretId;
            this.secretKey = secretKey;
            this.token = token;
            this.startTime = startTime;
            this.expiredTime = expiredTime;
        }

        @Override
        public QCloudLifecycleCredentials fetchNewCredentials() throws CosXmlClientException {
            Logger.debug("fetchNewCredentials");
            return new SessionQCloudCredentials(
                    secretId,
                    secretKey,
                    token,
                    startTime,  //起始时间戳
                    expiredTime  //过期时间戳
            );
        }
    }

}
