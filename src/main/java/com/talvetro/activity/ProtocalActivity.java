/*
 * Shows one of two fixed sets of strings, a header title and two title/content pairs, chosen by
 * the FROM intent extra, and closes when the back area is tapped. Views are injected by
 * ButterKnife before any text is set, and the choice is made once in onCreate.
 */
package com.talvetro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;

public class ProtocalActivity extends BaseActivity {
    /**
     * FROM is the intent extra key read in onCreate, and DIAMOND is the only value that selects
     * the diamond strings.
     */
    public static final String FROM = "from";
    public static final String DIAMOND = "diamond";
    public static final String KEY = "key";
    private String fromType = "";
    @BindView(R.id.back_rl)
    RelativeLayout mBackRl;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.title_1_tv)
    TextView mTitle1Tv;
    @BindView(R.id.content_1_tv)
    TextView mContent1Tv;
    @BindView(R.id.title_2_tv)
    TextView mTitle2Tv;
    @BindView(R.id.content_2_tv)
    TextView mContent2Tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocal);
        // Must run after setContentView so the views exist, and before the setText calls below,
        // which would otherwise hit null fields.
        ButterKnife.bind(this);
        // getStringExtra returns null when the extra is absent, and TextUtils.equals accepts null,
        // so a missing extra simply falls through to the else branch.
        fromType = getIntent().getStringExtra(FROM);
        if (TextUtils.equals(fromType, DIAMOND)) {
            // The header title reuses the first section's title string rather than a separate one.
            mTitleTv.setText(R.string.diamond_title_1);
            mTitle1Tv.setText(R.string.diamond_title_1);
            mContent1Tv.setText(R.string.diamond_content_1);
            mTitle2Tv.setText(R.string.diamond_title_2);
            mContent2Tv.setText(R.string.diamond_content_2);
        } else {
            // Any value other than DIAMOND, such as KEY, an empty string or null, ends up here
            // with the key strings.
            mTitleTv.setText(R.string.key_title_1);
            mTitle1Tv.setText(R.string.key_title_1);
            mContent1Tv.setText(R.string.key_content_1);
            mTitle2Tv.setText(R.string.key_title_2);
            mContent2Tv.setText(R.string.key_content_2);
        }
        mBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without setting a result.
                finish();
            }
        });
    }
}
