/*
 * Shows a two-button confirmation dialog and reports the user's choice to a ResultListener.
 * onCreate installs the layout, binds the views, wires both button containers to this dialog's
 * onClick and picks subtitle text from the type value. A click on the right container reports true
 * and a click on the left reports false. Either click then dismisses the dialog.
 */
package com.talvetro.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.avg_android.R;

public class AvgJxbAlertDialog extends Dialog implements View.OnClickListener {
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
    @BindView(R.id.sub_title_2_rl)
    RelativeLayout mSubTitle2Rl;
    @BindView(R.id.sub_title_2_tv)
    TextView mSubTitle2Tv;
    @BindView(R.id.bottom_ll)
    LinearLayout mBottomLl;
    private ResultListener listener;
    //0是默认
    //1是下载错误
    private int type;

    /**
     * The type stays 0 here, so onCreate leaves the subtitle text as the layout defines it.
     */
    public AvgJxbAlertDialog(Context context, ResultListener listener) {
        super(context, R.style.DialogTheme);
        this.listener = listener;
    }

    public AvgJxbAlertDialog(Context context, ResultListener listener, int type) {
        super(context, R.style.DialogTheme);
        this.listener = listener;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_avg_jxb_alert);
        this.setCancelable(true);
        // Binding must follow setContentView, because the views are found in the content installed
        // by that call.
        ButterKnife.bind(this);
        mLeftRl.setOnClickListener(this);
        mRightRl.setOnClickListener(this);
        // Only type 1 and type 2 replace the subtitle. Any other value, 0 included, keeps the
        // layout's text.
        if (type == 1) {
            mSubTitle2Tv.setText("下载发生未知错误，请点击重新\n下载试试呀 ´▽` ");
        } else if (type == 2) {
            mSubTitle2Tv.setText("继续下载");

        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, so only the two registered containers report a result.
        // The dialog is dismissed whatever the id.
        if (v.getId() == R.id.right_rl) {
            listener.onResult(true);
        } else if (v.getId() == R.id.left_rl) {
            listener.onResult(false);
        }
        this.dismiss();
    }

    public interface ResultListener {
        void onResult(boolean result);
    }
}
