/*
 * Shows a cancellable payment prompt with a message, an assets line and two choice areas, and
 * reports which area was tapped through PayChoiceListener. The constructor stores the texts and
 * the listener; onCreate sets the layout, binds the views and fills in the texts. Every click on a
 * registered view closes the dialog.
 */
package com.talvetro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.avg_android.R;

public class JxbPayAlertDialog extends Dialog implements View.OnClickListener {
    private String title;
    @BindView(R.id.close_iv)
    ImageView mCloseIv;
    @BindView(R.id.content_tv)
    TextView mContentTv;
    @BindView(R.id.left_tv)
    TextView mLeftTv;
    @BindView(R.id.left_rl)
    RelativeLayout mLeftRl;
    @BindView(R.id.right_tv)
    TextView mRightTv;
    @BindView(R.id.right_rl)
    RelativeLayout mRightRl;
    @BindView(R.id.bottom_ll)
    LinearLayout mBottomLl;
    private PayChoiceListener choiceListener;
    @BindView(R.id.assets_tv)
    TextView mAssetsTv;
    private String assetsStr;

    /**
     * On a left or right tap the listener is called without a null check, so it must be non-null.
     */
    public JxbPayAlertDialog(Context context,String title, String assetsStr,PayChoiceListener listener) {
        super(context, R.style.DialogTheme);
        choiceListener = listener;
        this.title = title;
        this.assetsStr = assetsStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_avg_jxb_alert_2);
        // A back-key cancel closes the dialog without calling the listener, because only onClick
        // reports a choice.
        setCancelable(true);
        ButterKnife.bind(this);
        mLeftRl.setOnClickListener(this);
        mRightRl.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
        // A null or empty title keeps whatever text the layout defines; the same holds for the
        // assets string below.
        if (!TextUtils.isEmpty(title)) {
            mContentTv.setText(title);
        }
        if (!TextUtils.isEmpty(assetsStr)) {
            mAssetsTv.setText(assetsStr);
        }
    }

    @Override
    public void onClick(View v) {
        // Right means pay (true) and left means decline (false); the close icon matches neither
        // and only dismisses.
        if (v.getId() == R.id.right_rl) {
            choiceListener.onChoice(true);
        } else if (v.getId() == R.id.left_rl) {
            choiceListener.onChoice(false);
        }
        dismiss();
    }

    public interface PayChoiceListener{
        void onChoice(boolean isPay);
    }
}
