/*
 * Posts form parameters to any URL and hands the raw response body text to the callback. execute
 * flattens the JSON object in mParams[0] into a string map, stripping carriage returns, newlines
 * and tabs from each value. It then enqueues a Retrofit call to mUrl. The body is passed on as
 * text with no result transformer. Network failures other than cancellation become onError calls.
 */
package com.talvetro.model;

import okhttp3.ResponseBody;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.baselibrary.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnityModel extends BaseModel {

    public UnityModel() {
    }

    @Override
    public void execute(RequestCallback2 dataCallback) {

        Logger.d("httpRequest:" + mUrl + mParams[0]);

        // If the JSON fails to parse, the post still goes out with only the entries added before
        // the failure. If no key was read, the map is empty.
        Map<String, String> paramsMap = new HashMap<>();
        try {
            if (mParams != null && mParams.length > 0) {
                // the first parameter is a JSON object whose entries become the request parameters
                JSONObject json = new JSONObject(mParams[0]);
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // The pattern removes every \r, \n and \t character, so a JSON value "x\ny" is
                    // sent as "xy".
                    String value = json.getString(key).replaceAll("\r|\n|\t", "");
                    Logger.d("unity params:" + value);


                    paramsMap.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().getApiService()
                .postByUrl(mUrl,paramsMap)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Logger.d("request success"+response.toString());
                        // If reading the body throws IOException, the callback hears about it
                        // through onError.
                        try {
                            // Retrofit leaves body() null for unsuccessful HTTP statuses. In that
                            // case the callback gets the status message instead of content.
                            if (response.body() == null) {
                                dataCallback.onError(response.message());
                                return;
                            }
                            // An OkHttp ResponseBody can be read only once, so the text is kept in
                            // res and used for both the log and the callback.
                            String res = response.body().string();
                            Logger.d("request success"+res);
                            dataCallback.onSuccess(res);
                        } catch (IOException e) {
                            e.printStackTrace();
                            dataCallback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A cancelled call is only logged. The callback gets neither onSuccess nor
                        // onError.
                        if (call.isCanceled()) {
                            Logger.d("request was cancelled");

                        } else {
                            Logger.d("other larger issue, i.e. no network connection?");
                            dataCallback.onError(t.getMessage());

                        }
                    }
                });

    }
}
