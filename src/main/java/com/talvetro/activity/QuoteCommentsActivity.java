/*
 * Pages through the comments on one quote with QuoteCommentPresenter. load records the page it
 * asks for, and each answer is read against that page to replace the list, append to it or step
 * back. Posting a comment goes through the same presenter; on success the box is cleared and the
 * list reloads from page 1.
 */
package com.talvetro.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talvetro.adapter.QuoteCommentAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.model.QuoteCommentsModle;
import com.talvetro.presenter.QuoteCommentPresenter;
import com.talvetro.view.QuoteCommentsView;

import java.util.List;

/**
 * 名句评论: the comments on one quote (extra "gsId"), a page at a time; a row opens its replies.
 * The box below comments on the quote, after which the list starts again from its first page.
 */
public class QuoteCommentsActivity extends BaseActivity implements QuoteCommentsView {

    /** All comments, as the game comment lists ask for them ("1" is the essence only). */
    private static final String TYPE_ALL = "2";

    /**
     * Quote id from the extra "gsId", used for loading and posting and also given to the adapter.
     */
    private String gsId;
    /**
     * The page of the request in flight or of the last answer; load sets it before each request.
     */
    private int page = 1;
    private XRecyclerView mRv;
    private View emptyView;
    private EditText etComment;
    private QuoteCommentAdapter adapter;
    private QuoteCommentPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_comments);
        gsId = getIntent().getStringExtra("gsId");
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.profile_quote_comments_title);
        findViewById(R.id.back_rl).setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.empty_view);
        ((TextView) findViewById(R.id.empty_text)).setText(R.string.comment_empty_view_desc);
        etComment = findViewById(R.id.et_comment);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuoteCommentAdapter(this, gsId);
        mRv.setAdapter(adapter);
        mRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                load(1);
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one kept.
                load(page + 1);
            }
        });
        findViewById(R.id.send_tv).setOnClickListener(v -> {
            String content = etComment.getText().toString().trim();
            // An empty comment is refused with a toast and never posted.
            if (TextUtils.isEmpty(content)) {
                showToast(getString(R.string.avg_comment_no_null));
            } else {
                presenter.postComment(gsId, content);
            }
        });
        presenter = new QuoteCommentPresenter();
        presenter.attachView(this);
        load(1);
    }

    private void load(int page) {
        // Recorded before the request, so showData and showErr know which page the answer is for.
        this.page = page;
        presenter.loadQuoteComments(gsId, TYPE_ALL, String.valueOf(page));
    }

    @Override
    public void showData(List<QuoteCommentsModle> data, String type) {
        // Page 1 replaces the list and shows the empty view when there are no rows.
        if (page == 1) {
            adapter.replaceComments(data);
            boolean empty = data.size() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            mRv.setVisibility(empty ? View.GONE : View.VISIBLE);
        } else if (data.size() == 0) {
            // An empty later page is not kept and page steps back: if page 3 comes back empty,
            // page returns to 2 and the next load-more asks for 3 again.
            page--;
        } else {
            adapter.appendComments(data);
        }
        mRv.loadMoreComplete();
        mRv.refreshComplete();
    }

    @Override
    public void showErr() {
        super.showErr();
        // A failed later page steps back in the same way; a failed first page stays at 1.
        if (page > 1) page--;
        mRv.loadMoreComplete();
        mRv.refreshComplete();
    }

    @Override
    public void commentSuccess() {
        // The box is cleared and the list restarts at page 1, so the new comment can appear in a
        // fresh list.
        etComment.setText("");
        load(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
