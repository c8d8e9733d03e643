/*
 * Wraps the basic HTTP CallBuilder in asynchronous request helpers that report through
 * RequestCallback2. The POST helpers send a JSON body with user-agent, language and Authorization
 * headers, and the GET helpers pass query parameters and optional headers. Each string helper
 * forwards the response body to onSuccess with code 0 and sends errors through callbackOnFail with
 * code -1. callbackOnFail swaps a null exception or code -200 for a fixed network-failure message.
 */
package com.ixlavik.lingdo.unifylogin.tools;

import android.util.Log;

import com.ixlavik.lingdo.unifylogin.action.HeaderUtils;
import com.ixlavik.lingdo.unifylogin.action.UseragentUtils;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.utilities.basic.callback.StringCallback;
import com.ixlavik.lingdo.utilities.basic.exception.BasicException;
import com.ixlavik.lingdo.utilities.basic.http.callback.ResponseCallback;
import com.ixlavik.lingdo.utilities.basic.http.model.CallBuilder;
import com.ixlavik.lingdo.utilities.basic.http.model.GetRequest;
import com.ixlavik.lingdo.utilities.basic.http.model.HttpRequest;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {

    public static final String tag = "RequestHelper";

    /**
     * string 请求
     */
    public static void stringRequest(String URL, String jsonPost, final RequestCallback2 requestCallback2) {

        // Headers are built fresh on each call.
        final HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("user-agent", UseragentUtils.getUseragent(UnifyLoginCache.get().getmActivity()));
        headers.put("Accept-Language", "zh_CN");
        // Authorization is the cached access token as is, unlike the Map overload, which computes
        // it through HeaderUtils.
        headers.put("Authorization", UnifyLoginCache.get().getAccessToken());

        // jsonPost is sent unchanged as an application/json body.
        HttpRequest request = new HttpRequest(URL, null, null, headers, jsonPost, MediaType.parse("application/json"), 0);
        CallBuilder builder = new CallBuilder(request);

        builder.enqueue(new StringCallback() {
            @Override
            public void onError(BasicException e, int account_id) {
                // onFail always gets -1 here, not the id passed to this handler.
                callbackOnFail(requestCallback2, -1, e);
                Log.i(tag, "getUserInfo onError:" + e.getDesc());
                Log.i(tag, "getUserInfo account_id:" + account_id);
            }

            @Override
            public void onResponse(String response, int account_id) {
                // Success is always reported with code 0 and the raw response string.
                requestCallback2.onSuccess(0, response);
                Log.i(tag, "getUserInfo account_id:" + account_id);
                Log.i(tag, "getUserInfo response:" + response);
            }
        });
    }

    public static void stringRequest(String URL, Map<String, String> postMap, final RequestCallback2 requestCallback2) {

        final HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("user-agent", UseragentUtils.getUseragent(UnifyLoginCache.get().getmActivity()));
        headers.put("Accept-Language", "zh_CN");
        // The header value is computed by HeaderUtils from the URL and the POST method.
        headers.put("Authorization", HeaderUtils.addHeaderTokenOnly(URL, "POST"));

        // A null map becomes an empty body "", otherwise a JSON object of the entries.
        String jsonPost = paramsToJsonStr(postMap);
        HttpRequest request = new HttpRequest(URL, null, null, headers, jsonPost, MediaType.parse("application/json"), 0);
        CallBuilder builder = new CallBuilder(request);

        builder.enqueue(new StringCallback() {
            @Override
            public void onError(BasicException e, int account_id) {

                callbackOnFail(requestCallback2, -1, e);
                Log.i(tag, "getUserInfo getCode:" + e.getCode());
                Log.i(tag, "getUserInfo onError:" + e.getDesc());
                Log.i(tag, "getUserInfo account_id:" + account_id);
            }

            @Override
            public void onResponse(String response, int account_id) {
                requestCallback2.onSuccess(0, response);
                Log.i(tag, "getUserInfo account_id:" + account_id);
                Log.i(tag, "getUserInfo response:" + response);
            }
        });
    }

    public static void imageRequest(String URL, final RequestCallback2 requestCallback2) {

        GetRequest request = new GetRequest(URL, null, null, null, 0);
        CallBuilder builder = new CallBuilder(request);
        builder.enqueue(new ResponseCallback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onErrorOld(Call call, Exception e, int id, int error) {

            }

            @Override
            public void onResponse(Object o, int id) {

            }
        });
    }

    public static void getRequest(String URL, HashMap<String, String> paramsMap, final RequestCallback2 requestCallback2) {

        // No headers are passed, so unlike the POST helpers this request gets no user-agent or
        // Authorization header here.
        GetRequest request = new GetRequest(URL, null, paramsMap, null, 0);
        CallBuilder builder = new CallBuilder(request);

        builder.enqueue(new StringCallback() {

            @Override
            public void onError(BasicException e, int account_id) {
                callbackOnFail(requestCallback2, -1, e);
                Log.i(tag, "strRequest onError:" + e.getDesc());
                Log.i(tag, "strRequest account_id:" + account_id);
            }

            @Override
            public void onResponse(String response, int account_id) {
                requestCallback2.onSuccess(0, response);
                Log.i(tag, "strRequest account_id:" + account_id);
                Log.i(tag, "strRequest response:" + response);
            }
        });
    }

    public static void getRequest(String URL, HashMap<String, String> paramsMap, HashMap<String, String> headers, final RequestCallback2 requestCallback2) {

        // Caller-supplied headers are used in place of the built-in ones.
        GetRequest request = new GetRequest(URL, null, paramsMap, headers, 0);
        CallBuilder builder = new CallBuilder(request);

        builder.enqueue(new StringCallback() {

            @Override
            public void onError(BasicException e, int account_id) {
                callbackOnFail(requestCallback2, -1, e);
                Log.i(tag, "strRequest onError:" + e.getDesc());
                Log.i(tag, "strRequest account_id:" + account_id);
            }

            @Override
            public void onResponse(String response, int account_id) {
                requestCallback2.onSuccess(0, response);
                Log.i(tag, "strRequest account_id:" + account_id);
                Log.i(tag, "strRequest response:" + response);
            }
        });
    }

    /**
     * Turns each map entry into a JSON string field: a map {a=1} becomes {"a":"1"}. A null map
     * gives "".
     */
    private static String paramsToJsonStr(Map<String, String> paramsMap) {
        String result;
        if (paramsMap == null) {
            result = "";
        } else {
            JSONObject jsonObject = new JSONObject();

            try {
                Set<String> keys = paramsMap.keySet();
                for (String key : keys) {
                    jsonObject.put(key, paramsMap.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = jsonObject.toString();
        }
        return result;
    }

    private static void callbackOnFail(RequestCallback2 requestCallback2, int account_id, BasicException e) {
        Object obj;
        // A null exception or code -200 is replaced by a fixed Chinese network-failure message, so
        // onFail's error can be a String or a BasicException, and receivers must check its type.
        if (e == null || e.getCode() == -200) {
            obj = "网络连接失败";
        } else {
            obj = e;
        }
        requestCallback2.onFail(account_id, obj);
    }

}
