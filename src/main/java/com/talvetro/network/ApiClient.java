package com.talvetro.network;

import com.talvetro.baselibrary.util.AppInfo;
import com.talvetro.model.utils.PostUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's client of its API server: Retrofit (Gson, RxJava2) over OkHttp. Every request carries
 * the public parameters (app, device and the login's access_token), and LoginExpiredInterceptor
 * watches every reply. The base URL is read from AppInfo when the service is asked for, so a
 * moved server is followed.
 */
public class ApiClient {

    private static ApiClient instance;

    private final OkHttpClient okHttpClient;
    private String baseUrl;
    private ApiService apiService;

    private ApiClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    HttpUrl.Builder url = chain.request().url().newBuilder();
                    for (Map.Entry<String, Object> param : PostUtil.getPublicParams().entrySet()) {
                        url.setQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                    }
                    return chain.proceed(chain.request().newBuilder().url(url.build()).build());
                })
                .addInterceptor(new LoginExpiredInterceptor())
                .build();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public synchronized ApiService getApiService() {
        String base = AppInfo.getApiBaseUrl();
        if (apiService == null || !base.equals(baseUrl)) {
            baseUrl = base;
            apiService = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
