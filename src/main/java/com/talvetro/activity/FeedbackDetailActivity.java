/*
 * Loads one feedback through FeedbackDetailPresenter, using the id in the extra "bug_id", and
 * fills the screen when it arrives. It shows the description, the creation time, the reply or a
 * no-reply text, and the pictures in a four-column grid.
 */
package com.talvetro.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.talvetro.adapter.FeedbackDetailRvAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.TimeUtil;
import com.talvetro.model.FeedbackDetailModel;
import com.talvetro.presenter.FeedbackDetailPresenter;
import com.talvetro.view.FeedbackDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈详情: one feedback of the user (extra "bug_id", customer/question-detail): what was written,
 * its pictures, and the answer when there is one.
 */
public class FeedbackDetailActivity extends BaseActivity implements FeedbackDetailView {

    private FeedbackDetailRvAdapter adapter;
    private FeedbackDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.profile_feedback_detail);
        findViewById(R.id.back_rl).setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new FeedbackDetailRvAdapter();
        rv.setAdapter(adapter);
        presenter = new FeedbackDetailPresenter();
        presenter.attachView(this);
        // The loading indicator goes up before the request is made.
        showLoading();
        presenter.loadFeedbackDetail(getIntent().getStringExtra("bug_id"));
    }

    @Override
    public void showData(FeedbackDetailModel feedback) {
        ((TextView) findViewById(R.id.content_tv)).setText(feedback.getDescription());
        ((TextView) findViewById(R.id.status_tv)).setText(TimeUtil.formatTime(feedback.getCreated()));
        ((TextView) findViewById(R.id.reply_tv)).setText(TextUtils.isEmpty(feedback.getReply())
                ? getString(R.string.profile_feedback_no_reply)
                : getString(R.string.profile_feedback_reply, feedback.getReply()));
        List<String> images = new ArrayList<>();
        // The image field is a comma-separated list of addresses, and empty entries are skipped:
        // "a,,b" gives two pictures, and an empty field gives none.
        for (String image : TextUtils.isEmpty(feedback.getImage()) ? new String[0] : feedback.getImage().split(",")) {
            if (!TextUtils.isEmpty(image)) {
                images.add(image);
            }
        }
        adapter.setData(images);
    }

    @Override
    public void showFailureMessage(String errMsg) {
        showToast(errMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
