/*
 * Shows the about screen: after the layout is inflated and its views bound, it sets a fixed title,
 * makes the back bar close the screen, and fills the version line from AppInfo.
 */
package com.talvetro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.AppInfo;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.back_rl)
    RelativeLayout mBackRl;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.right_tv)
    TextView mRightTv;
    @BindView(R.id.head_rl)
    RelativeLayout mHeadRl;
    @BindView(R.id.logo_iv)
    ImageView mLogoIv;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.version_tv)
    TextView mVersionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView, because the generated binder looks the views up in
        // the window's decor view; if it runs earlier, the required lookups fail.
        ButterKnife.bind(this);
        mTitleTv.setText("关于星河剧场");
        mBackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVersionTv.setText("V"+AppInfo.getVersionName());
    }

}
