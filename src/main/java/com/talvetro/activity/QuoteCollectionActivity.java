/*
 * Shows the user's collected quotes in a horizontal list that snaps one item per swipe, filled by
 * a QuoteSharePresenter to which the activity attaches itself as the view. The presenter calls
 * back showData with the list and shareGame with a share result, which is shown in a dialog. The
 * activity also listens on the default EventBus and, for a code 3 event whose JSON names
 * "quote_collect", asks the presenter to share. Presenter attachment and EventBus registration
 * start in onCreate and are undone in onDestroy, so both exist only for the activity's lifetime.
 */
package com.talvetro.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.adapter.QuoteCollectionRvadapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.event.Wrapper;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.presenter.QuoteSharePresenter;
import com.talvetro.view.QuoteCollectionView;
import com.talvetro.model.QuoteCollectionModel;
import com.talvetro.model.ShareGameModel;
import com.talvetro.widget.MessageDialog;
import com.ixlavik.lingdo.api.IdsLingdo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteCollectionActivity extends BaseActivity implements QuoteCollectionView {
    @BindView(R.id.back_rl)
    RelativeLayout mBackRl;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.right_tv)
    TextView mRightTv;
    @BindView(R.id.head_rl)
    RelativeLayout mHeadRl;
    @BindView(R.id.rv)
    RecyclerView mRv;

    private QuoteCollectionRvadapter adapter;
    private QuoteSharePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_collection);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; without it the onEvent subscriber below would never
        // receive anything.
        EventBus.getDefault().register(this);
        mBackRl.setOnClickListener(v -> finish());
        mTitleTv.setText("金句收藏");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal orientation together with the snap helper below makes each swipe settle on
        // exactly one item.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 显示 一格格 的滚动。如ViewPager一样一页页显示。
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper() {
            @Nullable
            @Override
            public View findSnapView(RecyclerView.LayoutManager layoutManager) {
                return super.findSnapView(layoutManager);
            }

            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            }
        };
        pagerSnapHelper.attachToRecyclerView(mRv);

        adapter = new QuoteCollectionRvadapter(this);

        mRv.setAdapter(adapter);
        mRv.setLayoutManager(manager);

        presenter = new QuoteSharePresenter();
        // Attaching before the request gives the presenter a view to deliver showData or shareGame
        // to.
        presenter.attachView(this);
        // The request is sent once, with these fixed string arguments, and is not repeated later.
        presenter.getQuoteCollection("1", "5");

        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                // Each item gets 10 px on the left and right and 5 px at the top and bottom, so
                // neighbouring items end up 20 px apart horizontally.
                outRect.set(10, 5, 10, 5);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reverses the attach and register done in onCreate.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showData(List<QuoteCollectionModel> data) {
        // A null or empty list leaves whatever the adapter already shows untouched instead of
        // clearing it.
        if (data != null && data.size() != 0) {
            adapter.replaceModels(data);
        }
    }

    @Override
    public void showFailureMessage(String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the IdsLingdo library first, then to the base class.
        IdsLingdo.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Wrapper<String> event) {
        // Events with any other code are ignored without parsing the body.
        if (event.getCode() == 3) {
            try {
                Logger.debug("收到Event：" + event.getBody());
                // A body that is not valid JSON, or lacks a "who" or "channel" key, throws
                // JSONException, which is caught and printed, so no share request is sent.
                JSONObject jsonObject = new JSONObject(event.getBody());
                if (TextUtils.equals(jsonObject.getString("who"), "quote_collect")) {
                    // Sends "1", a null second argument and the channel taken from the event body.
                    presenter.shareGame2("1", null, jsonObject.getString("channel"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void shareGame(ShareGameModel data) {
        // The format string is filled with VCDIA first and VCKEY second, in that order, and the
        // result is shown in a MessageDialog.
        String s = getResources().getString(R.string.share_game_toast);
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitle(getString(R.string.avg_tips_title)).setMessage(
                String.format(s,
                        data.VCDIA,
                        data.VCKEY)).show();

    }
}
