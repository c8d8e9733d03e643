/*
 * Confirmation dialog that fills one layout in one of four modes, chosen by type. Mode 1 shows the
 * caller's title and button texts, 2 fixed confirm texts, 3 a title and message with the button
 * bar hidden, and 4 fixed top-up texts. Constructors only store values; views are bound and filled
 * in onCreate, which runs when the dialog is first shown. A click on the right area reports true
 * and on the left area false to the AlertCallback, and every click, including close, dismisses the
 * dialog.
 */
package com.talvetro.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.avg_android.R;

public class AvgAlertDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.close_iv)
    ImageView mCloseIv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.sub_title_tv)
    TextView mSubTitleTv;
    @BindView(R.id.close_rl)
    RelativeLayout mCloseRl;
    @BindView(R.id.sub_title_2_tv)
    TextView mSubTitle2Tv;
    @BindView(R.id.sub_title_2_rl)
    RelativeLayout mSubTitle2Rl;
    @BindView(R.id.left_rl)
    RelativeLayout mLeftRl;
    @BindView(R.id.right_rl)
    RelativeLayout mRightRl;
    @BindView(R.id.bottom_ll)
    LinearLayout mBottomLl;
    @BindView(R.id.left_tv)
    TextView mLeftTv;
    @BindView(R.id.right_tv)
    TextView mRightTv;
    @BindView(R.id.divider)
    View mDivider;

    /**
     * This is null when the dialog is built with the (title, subTitle2) constructor. That mode
     * hides mBottomLl, and onClick calls the listener only for the right and left areas.
     */
    private AlertCallback listener;
    private Context context;
    /**
     * 是否能用返回按钮关闭dialog
     */
    private boolean cancelable = true;

    private String leftText;
    private String rightText;
    /**
     * Values 1 to 4 pick a branch in onCreate. Any other value matches no branch, so the layout's
     * own texts stay except the title.
     */
    private int type;

    private String subTitle2;
    private String title;

    public AvgAlertDialog(Context context, String title, String leftText, String rightText, AlertCallback listener) {
        super(context, R.style.DialogTheme);
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
        cancelable = true;
        type = 1;
    }

    /**
     * title stays null here, so the title view is empty unless type 2 or 4 replaces it.
     */
    public AvgAlertDialog(Context context, int type, AlertCallback listener) {
        super(context, R.style.DialogTheme);
        cancelable = true;
        this.listener = listener;
        this.type = type;
    }

    public AvgAlertDialog(Context context, AlertCallback listener) {
        super(context, R.style.DialogTheme);
        cancelable = true;
        this.listener = listener;
        this.type = 2;
    }

    public AvgAlertDialog(Context context, String title, String subTitle2) {
        super(context, R.style.DialogTheme);
        cancelable = true;
        listener = null;
        this.title = title;
        this.subTitle2 = subTitle2;
        this.type = 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_avg_alert);
        this.setCanceledOnTouchOutside(cancelable);
        this.setCancelable(cancelable);

        // Binding must come after setContentView, because the views are looked up in the dialog's
        // window. Before this the @BindView fields are null.
        ButterKnife.bind(this);
        mLeftRl.setOnClickListener(this);
        mRightRl.setOnClickListener(this);
        mCloseRl.setOnClickListener(this);

        // The title is set before the mode branches so that types 2 and 4 can overwrite it.
        mTitleTv.setText(title);
        if (1 == type) {
            mSubTitleTv.setVisibility(View.GONE);
            mSubTitle2Tv.setVisibility(View.GONE);
            mRightTv.setText(rightText);
            mLeftTv.setText(leftText);
        } else if (2 == type) {
            // Type 2 ignores any title and uses built-in Chinese texts for the title and both
            // buttons.
            mTitleTv.setText("你确定不是手滑了吗");
            mRightTv.setText("确认");
            mLeftTv.setText("我手滑了");
        } else if (3 == type) {
            mBottomLl.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mSubTitleTv.setVisibility(View.GONE);
            mSubTitle2Tv.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) mSubTitle2Tv.getLayoutParams()).setMargins(0, 0, 0, 50);
            mSubTitle2Tv.setText(subTitle2);
        } else if (4 == type) {
            mSubTitleTv.setVisibility(View.GONE);
            mTitleTv.setText("星钻不足");
            mSubTitle2Tv.setText("请先购买足够的星钻再尝试兑换");
            mRightTv.setText("去充值");
            // Type 4 recolours both button labels from hex strings and leaves the visibility of
            // mSubTitle2Tv as set in the layout.
            mRightTv.setTextColor(Color.parseColor("#222222"));
            mLeftTv.setText("取消");
            mLeftTv.setTextColor(Color.parseColor("#969696"));
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_rl) {
            listener.onChoice(true);
        } else if (v.getId() == R.id.left_rl) {
            listener.onChoice(false);
        }
        // dismiss runs for every click; the close area dismisses without telling the listener.
        dismiss();
    }


    public interface AlertCallback {
        void onChoice(boolean choice);
    }
}
