/*
 * Shows one topic comment passed in through the launching intent, with its replies in a paged list
 * below it, and lets the user reply, report, like, follow the author and open profiles. onCreate
 * reads the intent extras, fills the header through initView, then asks CommentDetailPresenter for
 * page 1. The presenter answers through the CommentDetailView callbacks, such as showAllData and
 * commentTopic. The page, loading and noMoreData fields are shared by the scroll listener, the
 * "loadMore" signal from the adapter and those callbacks, so only one page request runs at a time.
 * replyTarget, set from the per-item popup, decides whether a sent comment is a reply.
 */
package com.talvetro.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvetro.adapter.CommentDetailRecyclerViewAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.DensityUtils;
import com.talvetro.baselibrary.display.ResourceHelper;
import com.talvetro.baselibrary.display.ScreenUtil;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.ClickUtils;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.KeyboardUtil;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.TimeUtil;
import com.talvetro.model.CommentDetailModel;
import com.talvetro.model.CommentListModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.presenter.CommentDetailPresenter;
import com.talvetro.view.CommentDetailView;
import com.talvetro.widget.EmptyRecyclerView;
import com.talvetro.widget.ListStyleDialog;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.EmojiTextView;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 单个话题评论详情
 */
public class CommentDetailsActivity extends BaseActivity implements BaseFragmentListener, CommentDetailView {


    @BindView(R.id.bt_main_attention)
    Button btMainAttention;
    @BindView(R.id.bt_smile)
    ImageButton btSmile;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    @BindView(R.id.et_comment)
    EmojiEditText etComment;
    @BindView(R.id.img_main_head)
    ImageView imgMainHead;
    @BindView(R.id.layout_main_comment)
    ConstraintLayout layoutMainComment;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.tv_all_comment)
    TextView tvAllComment;
    @BindView(R.id.tv_main_comment)
    EmojiTextView tvMainComment;
    @BindView(R.id.tv_main_comment_count)
    TextView tvMainCommentCount;
    @BindView(R.id.tv_main_like)
    TextView tvMainLike;
    @BindView(R.id.tv_main_name)
    TextView tvMainName;
    @BindView(R.id.tv_main_time)
    TextView tvMainTime;
    @BindView(R.id.all_list)
    EmptyRecyclerView allList;
    /**
     * Built by setUpEmojiPopup from initView and null before that, which is why onBackPressed and
     * onStop check it.
     */
    EmojiPopup emojiPopup;
    CommentDetailRecyclerViewAdapter adapter;
    /**
     * Topic comment from the intent extra "comment". Its topicId, userId and counts drive every
     * request and the header, and praiseTopic changes its praise fields in place.
     */
    CommentListModel comment;
    CommentDetailPresenter commentPresenter;
    String gameId;
    /**
     * Next page to request. It starts at 1, goes up by one in each showAllData and is reset to 1
     * after posting a comment.
     */
    int page = 1;
    /**
     * Set once the loaded replies reach the topic's commentCount or a page comes back empty; the
     * scroll listener then stops asking for pages.
     */
    boolean noMoreData = false;
    /**
     * Keeps page requests from overlapping. It is set before a paging request and cleared by
     * showAllData, showFailureMessage and showErrorMessage.
     */
    boolean loading = false;
    /**
     * All replies loaded so far, in page order; popup positions index into this list.
     */
    List<CommentDetailModel> comments = new ArrayList<>();
    /**
     * Labels shown in the report dialog; the index the user picks selects the label that is sent
     * as the report reason.
     */
    String[] reportReasons = {"垃圾广告营销",
            "嘲讽/不友善内容",
            "侮辱谩骂内容",
            "淫秽色情内容",
            "违法有害信息",
            "其他",
    };

    ListStyleDialog reportDialog;
    /**
     * Reply that the next sent comment answers; null means a comment on the topic itself. It is
     * cleared after posting and whenever the keyboard is seen closed.
     */
    private CommentDetailModel replyTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_details);
        ButterKnife.bind(this);
        // The extra must be present: comment is dereferenced right away, so a missing extra throws
        // here.
        comment = getIntent().getParcelableExtra("comment");
        gameId = getIntent().getStringExtra("gameId");
        Logger.debug("comment:" + comment.nickName + ";gameId:" + gameId);
        initView();
        // The presenter is created after initView because the listeners set there only call it
        // later, on user action.
        commentPresenter = new CommentDetailPresenter();
        commentPresenter.setView(this);
        // First page request; page is 1 at this point.
        commentPresenter.loadCommentDetail(gameId, String.valueOf(comment.topicId), String.valueOf(page));
    }


    private void initView() {
        ImageLoader.getInstance().displayImage(comment.avatar, R.drawable.head, imgMainHead);
        tvMainName.setText(comment.nickName);
        tvMainComment.setText(comment.commentContent);
        Drawable drawable;
        // The header like icon follows praiseStatus and is the filled one when the user has
        // already liked the topic.
        if (comment.praiseStatus)
            drawable = ContextCompat.getDrawable(this, R.drawable.like_click_big);
        else
            drawable = ContextCompat.getDrawable(this, R.drawable.like_big);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum size
        // is used as its bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvMainLike.setCompoundDrawables(drawable, null, null, null);
        tvMainLike.setText(String.valueOf(comment.praise));
        tvMainCommentCount.setText(String.valueOf(comment.commentCount));
        tvMainTime.setText(TimeUtil.formatTime(comment.created));
        // The follow button is hidden when the user already follows the author or is the author.
        if (comment.followStatus || comment.userId.equals(AvgUtil.getUserId())) {
            btMainAttention.setVisibility(View.GONE);
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = CommentDetailsActivity.this.rootView.getRootView().getHeight() - CommentDetailsActivity.this.rootView.getHeight();
                // Example: with a decor height of 1920 px and a root height of 1100 px, the
                // difference is 820 px. That is above 200 dp (600 px at density 3), so the
                // keyboard counts as open.
                if (heightDifference > (DensityUtils.dpToPx(200.0F))) {
                    Logger.debug("软键盘打开");
                } else {
                    Logger.debug("软键盘关闭");
                    // A closed keyboard drops any pending reply target, so the next send goes to
                    // the topic.
                    replyTarget = null;
                }
            }
        });
        etComment.setOnEditorActionListener((v, actionid, event) -> {
            switch (actionid) {
                // Unspecified is handled the same as send, so a keyboard that reports no action
                // still posts.
                case EditorInfo.IME_ACTION_UNSPECIFIED:
                case EditorInfo.IME_ACTION_SEND:
                    if (!ClickUtils.isFastDoubleClick()) {
                        if (TextUtils.isEmpty(etComment.getText().toString())) {
                            showToast(getString(R.string.avg_comment_no_null));
                        } else {
                            // A reply carries the target reply's commentId and userId; a plain
                            // comment sends empty strings for both.
                            if (replyTarget != null) {
                                commentPresenter.commentTopic(String.valueOf(comment.topicId),
                                        gameId, etComment.getText().toString(),
                                        comment.userId,
                                        String.valueOf(replyTarget.commentId),
                                        replyTarget.userId);
                            } else {
                                commentPresenter.commentTopic(String.valueOf(comment.topicId),
                                        gameId, etComment.getText().toString(),
                                        comment.userId,
                                        "",
                                        "");
                            }
                        }
                    }
                    break;
            }
            // Returning false lets the editor keep its default action handling.
            return false;
        });
        setUpEmojiPopup();
        String desc = ResourceHelper.getInstance().getString2(this, R.string.text_all_comment_count);
        // The count comes from the intent's comment, not from the loaded list.
        tvAllComment.setText(String.format(desc, comment.commentCount));

        allList.setLayoutManager(new LinearLayoutManager(this));

        allList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView
                            .getLayoutManager();
                    int itemCount = adapter.getItemCount();
                    int lastVisibleItemPosition = lm
                            .findLastVisibleItemPosition();
                    int visibleItemCount = recyclerView.getChildCount();
                    // Runs only when scrolling stops with the last adapter item on screen.
                    // --itemCount turns the count into the last index, so 21 items gives 20.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && lastVisibleItemPosition == --itemCount
                            && visibleItemCount > 0) {
                        // Same paging call as the "loadMore" signal in onBaseFragmentListener; the
                        // loading flag keeps the two from overlapping.
                        if (!noMoreData && !loading) {
                            loading = true;
                            commentPresenter.loadCommentDetail(gameId, String.valueOf(comment.topicId), String.valueOf(page));
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.comment_empty_view_desc);
        allList.setEmptyView(emptyView);
    }

    /**
     * 退出activity
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the emoji panel; only a second press leaves the activity.
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        // Dismissed on stop so the emoji panel does not stay up over a window that is no longer
        // visible.
        if (emojiPopup != null) {
            emojiPopup.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Detaches this view from the presenter before the activity is torn down.
        commentPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onBaseFragmentListener(Object item) {
        Logger.debug("onBaseFragmentListener:" + item.toString());
        if (item instanceof Integer) {
            showPopupWindow((Integer) item, allList);
        } else if (item instanceof String) {
            if (item.toString().equals("loadMore") && !loading) {
                loading = true;
                commentPresenter.loadCommentDetail(gameId, String.valueOf(comment.topicId), String.valueOf(page));
            }
        } else if (item instanceof CommentDetailModel) {
            intoProfile(((CommentDetailModel) item).userId);
        }
    }

    @Override
    public void showAllData(List<CommentDetailModel> data) {
        // Result of each page request. The first batch creates the adapter. After that, if
        // comments holds exactly the new batch, which is the case after commentTopic cleared it,
        // the adapter's items are replaced; otherwise the batch is appended.
        loading = false;
        comments.addAll(data);
        if (adapter == null) {
            adapter = new CommentDetailRecyclerViewAdapter(CommentDetailsActivity.this, data, this);
            allList.setAdapter(adapter);
        } else {
            if (comments.size() == data.size()) {
                adapter.replaceItems(data);
                Logger.debug("刷新数据");
            } else {
                adapter.addItemsToEnd(data);
                Logger.debug("更新了 " + data.size() + " 条目数据");
            }
        }
        // Paging ends when the loaded count reaches the topic's commentCount or a page comes back
        // empty. Otherwise loading stays enabled.
        if (comments.size() >= Integer.valueOf(comment.commentCount) || data.isEmpty()) {
            // Example: with commentCount 25 and 10 replies per page, the third page brings
            // comments to 25, so noMoreData is set and the adapter gets load state 2.
            noMoreData = true;
            adapter.setLoadState(2);
        } else {
            noMoreData = false;
            adapter.setLoadState(0);
        }
        // page advances even on the last page. No further scroll request is made while noMoreData
        // stays set; posting a comment resets page and reloads directly.
        page++;
    }


    @Override
    public void commentTopic(String data) {
        EventTracker.getInstance().onEvent("avg_event_0032","","","");
        Logger.debug("评论完成啦");
        etComment.setText("");
        KeyboardUtil.hideSoftInput(this);
        replyTarget = null;
        page = 1;
        comments.clear();
        commentPresenter.loadCommentDetail(gameId, String.valueOf(comment.topicId), String.valueOf(page));
    }

    @Override
    public void reportComment(String data) {
        showToast("举报成功");
        if (reportDialog != null)
            reportDialog.dismiss();
    }

    @Override
    public void friendFollow(String data) {
        showToast("关注成功");
        // Same hiding that initView applies to authors the user already follows.
        btMainAttention.setVisibility(View.GONE);
    }

    @Override
    public void praiseTopic(String data) {
        Logger.debug("点赞成功啦");
        comment.praiseStatus = !comment.praiseStatus;
        Drawable drawable = null;
        if (comment.praiseStatus) {
            comment.praise++;
            drawable = ContextCompat.getDrawable(this, R.drawable.like_click_big);
        } else {
            comment.praise--;
            drawable = ContextCompat.getDrawable(this, R.drawable.like_big);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvMainLike.setCompoundDrawables(drawable, null, null, null);
        tvMainLike.setText(String.valueOf(comment.praise));
    }

    @Override
    public void showFailureMessage(String msg) {
        // Clearing loading lets the scroll listener or "loadMore" ask for the same page again,
        // since page only advances in showAllData.
        loading = false;
        Logger.debug(msg);
    }

    @Override
    public void showErrorMessage() {
        loading = false;
        Logger.debug("网络异常");
    }

    @OnClick({R.id.bt_main_attention, R.id.layout_main_comment, R.id.bt_smile, R.id.tv_main_like, R.id.img_main_head})
    public void onViewClicked(View view) {
        // The follow and like requests send 2 when the current status is true and 1 otherwise; the
        // presenter's callback then updates the screen. Tapping the header comment opens the popup
        // with position 0, anchored to the header.
        if (view.getId() == R.id.bt_main_attention) {
            commentPresenter.friendFollow(comment.userId, String.valueOf(comment.followStatus ? 2 : 1));
        } else if (view.getId() == R.id.layout_main_comment) {
            showPopupWindow(0, layoutMainComment);
        } else if (view.getId() == R.id.bt_smile) {
            emojiPopup.toggle();
        } else if (view.getId() == R.id.tv_main_like) {
            commentPresenter.praiseTopic(String.valueOf(comment.topicId), gameId, String.valueOf(comment.praiseStatus ? 2 : 1));
        } else if (view.getId() == R.id.img_main_head)
            intoProfile(comment.userId);
    }

    private void intoProfile(String userId) {
        // ProfileActivity gets type 1 for the current user's own id and 2 for anyone else; a view
        // event with the id is recorded afterwards.
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("type", userId.equals(AvgUtil.getUserId()) ? 1 : 2);
        intent.putExtra("id", userId);
        startActivity(intent);
        EventTracker.getInstance().onEvent("avg_event_0058",userId,"评论详情","");
    }

    private void setUpEmojiPopup() {
        // The popup is built from rootView and bound to etComment. Only the shown and dismiss
        // listeners act: they swap the smile button to a keyboard icon while the panel is open and
        // back afterwards. The other listeners only log.
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView).setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
            @Override
            public void onEmojiBackspaceClick(View view) {
                Logger.debug("Clicked on Backspace");
            }
        }).setOnEmojiClickListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(@NonNull EmojiImageView imageView, @NonNull Emoji emoji) {
                Logger.debug("Clicked on emoji");
            }
        }).setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
            @Override
            public void onEmojiPopupShown() {
                btSmile.setBackground(ResourceHelper.getInstance().getDrawable(CommentDetailsActivity.this, R.drawable.keyboard));
            }
        }).setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
            @Override
            public void onKeyboardOpen(int keyBoardHeight) {
                Logger.debug("Opened soft keyboard");
            }
        }).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {
                btSmile.setBackground(ResourceHelper.getInstance().getDrawable(CommentDetailsActivity.this, R.drawable.smileface));
            }
        }).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {
                Logger.debug("Closed soft keyboard");
            }
        }).build(etComment);
    }

    private void showReportWindows(boolean isMain, int commentPosition) {
        // Report dialog for either the header topic (isMain, with commentPosition unused) or the
        // loaded reply at commentPosition. For a topic report the comment id is sent empty. The
        // dialog is kept in the field so reportComment can dismiss it.
        reportDialog = new ListStyleDialog(this, reportReasons, new ListStyleDialog.OnSelectListener() {
            @Override
            public void onSelect(int reason) {
                if (isMain) {
                    commentPresenter.reportComment(comment.userId, gameId, String.valueOf(comment.topicId), "", reportReasons[reason]);
                } else {
                    CommentDetailModel target = comments.get(commentPosition);
                    commentPresenter.reportComment(target.userId, gameId, String.valueOf(comment.topicId), String.valueOf(target.commentId), reportReasons[reason]);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        reportDialog.show();
    }

    private void showPopupWindow(int position, View view) {
        // Popup with report and reply actions shown next to the tapped item. When view is the
        // list, position indexes comments; otherwise the header comment is meant.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popup_window_layout, null);
        // Being focusable and having a background drawable lets a tap outside close the popup.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        int[] popupWindowPos = calculatePopWindowPos(position, view, contentView);
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, popupWindowPos[0], popupWindowPos[1]);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view instanceof RecyclerView) {
                    showReportWindows(false, position);
                } else {
                    showReportWindows(true, -1);
                }
            }
        };

        contentView.findViewById(R.id.tv_report).setOnClickListener(onClickListener);
        // Reply focuses the input and opens the keyboard, then sets the target: the tapped reply
        // for a list anchor, none for the header.
        contentView.findViewById(R.id.tv_reply).setOnClickListener(v -> {
            etComment.requestFocus();
            KeyboardUtil.showSoftInput(this);
            if (view instanceof RecyclerView)
                replyTarget = comments.get(position);
            else
                replyTarget = null;
            popupWindow.dismiss();
        });
    }

    private int[] calculatePopWindowPos(int position, final View anchorView, final View contentView) {
        // Computes the popup's window x and y. For the list there is no row view, so the row's top
        // is estimated as position times the first visible child's height, plus the list's top,
        // minus the scroll distance. This assumes all rows share one height.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取锚点View在窗口中的左上角坐标位置
        anchorView.getLocationInWindow(anchorLoc);

        // The y value is measured from the bottom of the status bar.
        int anchorY = anchorLoc[1] - statusBarHeight;

        // 获取锚点View的高
        int anchorHeight = 0;
        if (anchorView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) anchorView;
            View view = recyclerView.getChildAt(0);
            anchorHeight = view.getHeight();
            // Example: with rows 200 px high, position 3, list top 400 and 250 px scrolled,
            // anchorY is 600 + 400 - 250 = 750.
            anchorY = anchorHeight * position + anchorY - getScollYDistance();
            Logger.debug("scrollY:" + getScollYDistance());
        } else {
            anchorHeight = anchorView.getHeight();
        }

        // 获取屏幕的高宽
        final int screenHeight = ScreenUtil.getScreenHeight(CommentDetailsActivity.this);
        final int screenWidth = ScreenUtil.getScreenWidth(CommentDetailsActivity.this);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的宽高
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();

        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight < anchorY + anchorHeight);
        if (isNeedShowUp) {
            windowPos[1] = screenHeight - windowHeight;
        } else {
            windowPos[1] = anchorHeight / 2 + anchorY;
        }
        // Centred horizontally: a 300 px wide popup on a 1080 px screen gets x = 390.
        windowPos[0] = (screenWidth - windowWidth) / 2;
        Logger.debug("anchorHeight:" + anchorHeight);
        Logger.debug("top:" + anchorView.getTop());
        Logger.debug("location:" + anchorLoc);
        Logger.debug("anchorY:" + anchorY);
        Logger.debug("windowPos:" + windowPos[0] + " " + windowPos[1]);
        return windowPos;
    }

    /**
     * 获得RecyclerView的滚动距离
     */
    public int getScollYDistance() {
        // Adds the rows above the first visible one, times its height, to the part of it scrolled
        // off the top. Example: first visible row 2, height 200, top -50 gives 400 + 50 = 450. At
        // least one child must be visible, or the view lookup returns nothing to measure.
        LinearLayoutManager layoutManager = (LinearLayoutManager) allList.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }
}
