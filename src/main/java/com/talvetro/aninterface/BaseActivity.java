/*
 * Base activity that implements the MvpView contract, so presenters can show loading, toasts and
 * errors through it. onCreate locks the screen to portrait, builds one cancelable progress dialog
 * and pushes the activity onto the shared ActivityStack. onDestroy pops it off again. showLoading
 * and hideLoading check isShowing first, so repeated calls neither stack dialogs nor dismiss one
 * twice. The dialog exists only after onCreate, so these calls must come after it.
 */
package com.talvetro.aninterface;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.talvetro.mvp.MvpView;
import com.talvetro.model.R;
import com.talvetro.baselibrary.util.ActivityStack;

public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);

        // Registered here and removed in onDestroy, so the stack holds only activities that have
        // not been destroyed.
        ActivityStack.getInstance().push(this);

    }

    @Override
    public void showLoading() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() {
        showToast(this.getResources().getString(R.string.api_error_msg));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog while the window still exists, before the base class tears the
        // activity down.
        hideLoading();
        super.onDestroy();
        ActivityStack.getInstance().pop(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
