/*
 * Shows a dialog for entering an activation code. On confirm, the code is joined with the current
 * time, encrypted and posted to the activation endpoint. The encrypted reply is decrypted and
 * accepted only if it echoes that same timestamp. Results go to an ActivationListener held in a
 * static field. showActivationDialog must be called before show(), because onCreate and init read
 * the context it stores.
 */
package com.ixlavik.lingdo.plugin.activationcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlavik.config.ServerAddress;
import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.lib.internal.RequestCallback;
import com.ixlavik.lingdo.lib.internal.RequestExecutor;
import com.ixlavik.lingdo.lib.internal.ServerError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationDialog extends Dialog {
    EditText et = null;
    Button act_btn;
    String actCode = null;
    Context context;
    /**
     * Because this field is static, every dialog reports to whichever listener was set most
     * recently.
     */
    static ActivationListener listener;
    static String tag = "ActivationDialog";
    /**
     * The time in milliseconds as a string, set on each submit and later compared with the
     * timestamp in the server reply.
     */
    String requestTime;

    public ActivationDialog(Context context) {
        super(context);
    }

    public ActivationDialog showActivationDialog(Context context, ActivationListener listener) {
        this.context = context;
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout and view ids are looked up by name at runtime through ResourseId using the host
        // package name, so these resources must exist in that package.
        setContentView(ResourseId.getLayoutId(context.getPackageName(), "skynet_activation_layout"));
        // Touching outside does not close the dialog; only the cancel button or the back key close
        // it without activating, and both report failure.
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        Log.d(tag, "init");
        et = (EditText) findViewById(ResourseId.getId(context.getPackageName(), "et_act"));
        act_btn = (Button) findViewById(ResourseId.getId(context.getPackageName(), "cmtd_btn_activation"));
        act_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actCode = et.getText().toString();
                // Codes shorter than 10 characters are rejected here with a toast, and no request
                // is sent.
                if (actCode.length() < 10){
                    Toast.makeText(context, "激活码不足10位", Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        requestTime = System.currentTimeMillis()+"";
                        // The plaintext is the code, a '|' and requestTime, and it is encrypted to
                        // hex before sending.
                        actCode = new ActivationAES().encrypt(actCode+"|"+requestTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d(tag, "actCode:"+actCode);
                    // The button stays disabled until one of the request callbacks re-enables it,
                    // which blocks a second submit while a request is in flight.
                    act_btn.setClickable(false);
                    getActivationResult((Activity) context, actCode);
                }
            }
        });
        findViewById(ResourseId.getId(context.getPackageName(), "cmtd_btn_casul")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActivationFail("取消激活！");
                cancel();
            }
        });
    }

    /**
     * Success requires status 0 and a timestamp equal to requestTime. A nonzero status shows a
     * failure toast, while status 0 with a different timestamp does nothing and leaves the dialog
     * open.
     */
    final void jsonResult(String jsonStr){
        Log.d(tag, "jsonStr:"+jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.getInt("status") == 0) {
                if (jsonObject.getString("timestamp")!=null && jsonObject.getString("timestamp").equals(requestTime)) {
                    Toast.makeText(context, "激活成功", Toast.LENGTH_SHORT).show();
                    listener.onActivationSucceed("Activation sucess");
                    cancel();
                }
            }else{
                Toast.makeText(context, "激活失败，请检查激活码", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getActivationResult(Activity context, String pCode) {
        String path;
        // CURRENT_MODE 0 uses the production server address; any other value uses a fixed test
        // endpoint.
        if (IdsLingdoConfig.CURRENT_MODE == 0){
            path = ServerAddress.url("/sdk/activation/code");
        }else{
            path = "http://test-api.example:81/activation/code";
        }


        Log.d(tag, "path:"+path);
        HashMap params = new HashMap();
        params.put("code", pCode);
        RequestExecutor.makeRequestInBackground("POST", path, params,
                4353, null, new RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        Log.d(tag, "Success"+object.toString());
                        act_btn.setClickable(true);
                        String result = null;
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            // The reply's "result" field holds hex ciphertext, which decrypts to
                            // the JSON that jsonResult checks.
                            result = jsonObject.getString("result");
                            Log.d(tag, result);
                            try {
                                jsonResult(new ActivationAES().decrypt(result));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(ServerError serverError) {
                        // The button is also re-enabled on failure, so the user can retry.
                        act_btn.setClickable(true);
                        Log.d(tag, "onFail:"+serverError.toString());
                        Toast.makeText(context, "验证失败，请检查", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The back key reports cancellation to the listener before the dialog closes.
        listener.onActivationFail("取消激活！");
        super.onBackPressed();
    }
}
