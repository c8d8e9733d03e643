/*
 * Runs the splash request as soon as the screen is created. The success, error and failure
 * callbacks each call startAd, either with the loaded model or with an empty SplashModel. startAd
 * passes that model on to AdActivity as JSON and then closes this screen.
 */
package com.talvetro.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.model.SplashModel;
import com.talvetro.modelloader.RequestCallback2;

/**
 * The launcher: loads the splash picture and link (common/splash-screen) and hands them to
 * AdActivity as the "splash" extra; without an answer AdActivity shows its own picture.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new SplashModel().execute(new RequestCallback2<SplashModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SplashModel model) {
                startAd(model);
            }

            @Override
            public void onError(String api) {
                // An error answer is handled like no answer: an empty model still opens
                // AdActivity.
                startAd(new SplashModel());
            }

            @Override
            public void onFailure() {
                startAd(new SplashModel());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void startAd(SplashModel model) {
        Intent intent = new Intent(this, AdActivity.class);
        // Intent extras carry the model as a Gson JSON string, so AdActivity must read the same
        // field shape back.
        intent.putExtra("splash", new Gson().toJson(model));
        startActivity(intent);
        // Finishing here means the back key in AdActivity does not return to the splash.
        finish();
    }
}
