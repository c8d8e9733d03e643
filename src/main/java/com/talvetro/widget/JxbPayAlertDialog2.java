/*
 * Shows a cancellable payment prompt with a message and an optional assets line, and reports a pay
 * or decline choice through PayChoiceListenerV2. It has no close icon, so the two choice areas and
 * the back key are the only ways out. Both constructors store the texts, and onCreate applies them
 * after the views are bound.
 */
package com.talvetro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.avg_android.R;

public class JxbPayAlertDialog2 extends Dialog implements View.OnClickListener {
    private String title;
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
    private PayChoiceListenerV2 choiceListener;
    @BindView(R.id.assets_tv)
    TextView mAssetsTv;
    private String assetsStr;

    public JxbPayAlertDialog2(Context context,String title,PayChoiceListenerV2 listener) {
        super(context, R.style.DialogTheme);
        choiceListener = listener;
        this.title = title;
        // The shorter constructor sets an empty assets string, which makes onCreate hide the
        // assets line.
        this.assetsStr = "";
    }

    public JxbPayAlertDialog2(Context context,String title, String assetsStr,PayChoiceListenerV2 listener) {
        super(context, R.style.DialogTheme);
        choiceListener = listener;
        this.title = title;
        this.assetsStr = assetsStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_avg_jxb_alert_1);
        setCancelable(true);
        ButterKnife.bind(this);
        mLeftRl.setOnClickListener(this);
        mRightRl.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            mContentTv.setText(title);
        }
        if (!TextUtils.isEmpty(assetsStr)) {
            // Visibility is set in both branches, so the line shows only when there is text. GONE
            // collapses it, so it takes no space in the layout.
            mAssetsTv.setVisibility(View.VISIBLE);
            mAssetsTv.setText(assetsStr);
        } else {
            mAssetsTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click from the two registered areas closes the dialog after the choice, right
        // giving true and left false; the listener must be non-null for either.
        if (v.getId() == R.id.right_rl) {
            choiceListener.onChoice(true);
        } else if (v.getId() == R.id.left_rl) {
            choiceListener.onChoice(false);
        }
        dismiss();
    }

    public interface PayChoiceListenerV2 {
        void onChoice(boolean isPay);
    }
}
