/*
 * Four-mode confirmation dialog inflated from dialog_avg_alert_2 that reports choices to an
 * AlertChoiceListener2. type picks the mode: 1 uses the caller's title and button texts, 2 fixed
 * confirm texts, 3 a title and message without the button bar, 4 fixed top-up texts. Constructors
 * only store fields; onCreate binds the views and applies them when the dialog is first shown. A
 * click on the right area reports true and on the left area false, and any click dismisses the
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

public class AvgAlertDialog2 extends Dialog implements View.OnClickListener {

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
     * This is null for the (title, subTitle2) constructor. That mode hides mBottomLl, and onClick
     * calls the listener only for the left and right areas.
     */
    private AlertChoiceListener2 listener;
    private Context context;
    /**
     * 是否能用返回按钮关闭dialog
     */
    private boolean cancelable = true;

    private String leftText;
    private String rightText;
    /**
     * Only 1 to 4 have a branch in onCreate. Other values keep the layout's default texts and show
     * only the title.
     */
    private int type;

    private String subTitle2;
    private String title;

    public AvgAlertDialog2(Context context, String title, String leftText, String rightText, AlertChoiceListener2 listener) {
        super(context, R.style.DialogTheme);
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        this.listener = listener;
        cancelable = true;
        type = 1;
    }

    /**
     * title is never set by this constructor, so the title view is empty unless type 2 or 4 sets
     * its own.
     */
    public AvgAlertDialog2(Context context, int type, AlertChoiceListener2 listener) {
        super(context, R.style.DialogTheme);
        cancelable = true;
        this.listener = listener;
        this.type = type;
    }

    public AvgAlertDialog2(Context context, AlertChoiceListener2 listener) {
        super(context, R.style.DialogTheme);
        cancelable = true;
        this.listener = listener;
        this.type = 2;
    }

    public AvgAlertDialog2(Context context, String title, String subTitle2) {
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
        setContentView(R.layout.dialog_avg_alert_2);
        this.setCanceledOnTouchOutside(cancelable);
        this.setCancelable(cancelable);

        // This must follow setContentView, because ButterKnife finds the views by id in the
        // window's decor. All @BindView fields are null until it runs.
        ButterKnife.bind(this);
        mLeftRl.setOnClickListener(this);
        mRightRl.setOnClickListener(this);
        mCloseRl.setOnClickListener(this);

        // The title is applied first so that types 2 and 4 can replace it with fixed text.
        mTitleTv.setText(title);
        if (1 == type) {
            mSubTitleTv.setVisibility(View.GONE);
            mSubTitle2Tv.setVisibility(View.GONE);
            mRightTv.setText(rightText);
            mLeftTv.setText(leftText);
        } else if (2 == type) {
            // Type 2 overrides any title with built-in Chinese texts for the title and both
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
            // Both button labels are recoloured from hex strings. mSubTitle2Tv keeps the
            // visibility from the layout.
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
        // Every click dismisses the dialog, including the close area, which sends nothing to the
        // listener.
        dismiss();
    }


    public interface AlertChoiceListener2 {
        void onChoice(boolean choice);
    }
}
