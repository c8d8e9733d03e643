/*
 * Shows one quoted comment in a header with its replies below in a paged list, and lets the user
 * reply, like, follow, report and open profiles. onCreate reads the comment and game id from the
 * intent, fills the header in initView, and asks QuoteCommentPresenter2 for page 1. The presenter
 * answers through the QuoteCommentDetailView callbacks such as showAllData, commentTopic and
 * praiseTopic. The scroll listener, the adapter's "loadMore" event and showAllData share
 * currentPage, loading and allLoaded to drive paging. replyTarget, set by the popup's reply
 * action, decides whether sent text replies to a list comment or to the main comment.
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

import com.talvetro.adapter.QuoteCommentDetailAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.ClickUtils;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.KeyboardUtil;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.TimeUtil;
import com.talvetro.baselibrary.display.DensityUtils;
import com.talvetro.baselibrary.display.ResourceHelper;
import com.talvetro.baselibrary.display.ScreenUtil;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.presenter.QuoteCommentPresenter2;
import com.talvetro.view.QuoteCommentDetailView;
import com.talvetro.model.CommentDetailModel;
import com.talvetro.model.QuoteCommentDetailModel;
import com.talvetro.model.QuoteCommentsModle;
import com.talvetro.model.utils.AvgUtil;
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

public class QuoteCommentDetailActivity extends BaseActivity implements BaseFragmentListener,QuoteCommentDetailView{

    @BindView(R.id.layout_main_comment)
    ConstraintLayout layoutMainComment;
    @BindView(R.id.all_list)
    EmptyRecyclerView allList;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    @BindView(R.id.bt_smile)
    ImageButton btSmile;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.et_comment)
    EmojiEditText etComment;
    @BindView(R.id.img_main_head)
    ImageView imgMainHead;
    @BindView(R.id.tv_main_name)
    TextView tvMainName;
    @BindView(R.id.bt_main_attention)
    Button btMainAttention;
    @BindView(R.id.tv_main_comment)
    EmojiTextView tvMainComment;
    @BindView(R.id.tv_main_like)
    TextView tvMainLike;
    @BindView(R.id.tv_main_comment_count)
    TextView tvMainCommentCount;
    @BindView(R.id.tv_main_time)
    TextView tvMainTime;
    @BindView(R.id.tv_all_comment)
    TextView tvAllComment;

    private String topicId;
    private String gsId;
    /**
     * Stays null until setUpEmojiPopup runs inside initView, which is why onBackPressed and onStop
     * check it first.
     */
    EmojiPopup emojiPopup;
    private QuoteCommentPresenter2 presenter;
    /**
     * The main comment taken from the intent; every presenter request uses its topic id or user
     * id, and praiseTopic changes its praiseStatus and praise in place.
     */
    QuoteCommentsModle quoteComment;
    String gameId;
    public static final String TOPIC_ID = "topicId";
    public static final String GS_ID = "gsId";
    /**
     * Next page to request: starts at 1, is advanced by showAllData after each batch and is reset
     * to 1 by commentTopic.
     */
    int currentPage=1;
    /**
     * Set by showAllData once the list holds the whole comment count or a batch comes back empty;
     * it stops the scroll listener from asking for more.
     */
    boolean allLoaded=false;
    /**
     * Set just before each paged request and cleared in hideLoading, so scrolling and "loadMore"
     * cannot start a second request while one is running.
     */
    boolean loading=false;
    /**
     * Every reply received since the last reset, in list order; popup positions index into it for
     * replying and reporting.
     */
    List<QuoteCommentDetailModel> comments=new ArrayList<>();
    private QuoteCommentDetailAdapter adapter;
    /**
     * Options shown by the report dialog; the entry at the chosen index is sent as the report
     * reason.
     */
    String [] reportReasons=new String[]{"", "",
            "", "",
            "", ""};
    ListStyleDialog reportDialog;
    /**
     * The list comment being answered, or null when the text goes to the main comment; the layout
     * listener clears it whenever the keyboard is judged closed.
     */
    private QuoteCommentDetailModel replyTarget;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_comment_detail);
        ButterKnife.bind(this);
        // The "comment" extra is required, because the next line and initView dereference it
        // without a null check.
        quoteComment = getIntent().getParcelableExtra("comment");
        gameId = getIntent().getStringExtra(GS_ID);
        Logger.debug("comment:"+quoteComment.getNickName()+";gameId:"+gameId);
        initView();
        // The view is attached before the first load so the presenter's callbacks have a view to
        // call.
        presenter=new QuoteCommentPresenter2();
        presenter.attachView(this);
        presenter.loadQuoteDetail(gameId, String.valueOf(quoteComment.getTopicId()), String.valueOf(currentPage));
    }

    private void initView() {

        ImageLoader.getInstance().displayImage(quoteComment.getAvatar(), R.drawable.head, imgMainHead);
        tvMainName.setText(quoteComment.getNickName());
        tvMainComment.setText(quoteComment.getCommentContent());
        Drawable drawable;
        if(quoteComment.getPraiseStatus()){
            drawable = ContextCompat.getDrawable(this, R.drawable.like_click_big);
        }else{
             drawable = ContextCompat.getDrawable(this, R.drawable.like_big);
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to its
        // minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvMainLike.setCompoundDrawables(drawable, null, null, null);
        tvMainLike.setText(String.valueOf(quoteComment.getPraise()));
        tvMainCommentCount.setText(String.valueOf(quoteComment.getCommentCount()));
        tvMainTime.setText(TimeUtil.formatTime(quoteComment.getCreated()));
        // The follow button is hidden when the author is already followed or is the signed-in
        // user.
        if(quoteComment.getFollowStatus()||quoteComment.getUserId().equals(AvgUtil.getUserId())){
            btMainAttention.setVisibility(View.GONE);
        }
        //键盘收起时清除回复对象
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Compares the full window height with rootView's height, e.g. 1920 - 1100
                        // = 820 px, which is above 200 dp on a density-3 screen (600 px), so the
                        // keyboard counts as open.
                        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                        if (heightDiff > DensityUtils.dpToPx(200.0F)) {
                            //高度差超过200dp，视为键盘弹起
                            Logger.debug("");
                        }else {
                            Logger.debug("");
                            // With the keyboard closed, a reply chosen earlier is dropped, so the
                            // next send goes to the main comment.
                            replyTarget =null;
                        }
                    }
                });


        //输入完 回车键
        etComment.setOnEditorActionListener((textView, actionId, keyEvent) -> {

            switch (actionId) {
                // IME_NULL covers the Enter key of a hardware keyboard, so it and the soft
                // keyboard's send action both submit.
                case EditorInfo.IME_NULL:
                case EditorInfo.IME_ACTION_SEND:
                // Rapid repeated actions are ignored so one message is not submitted twice.
                if(!ClickUtils.isFastDoubleClick()){
                    // With a reply target, its comment id and user id go along; otherwise both are
                    // sent as empty strings to address the main comment.
                    if(replyTarget!=null){
                        presenter.submitQuoteTopic(String.valueOf(quoteComment.getTopicId()),gameId,etComment.getText().toString(),quoteComment.getUserId(),String.valueOf(replyTarget.getCommentId()),replyTarget.getUserId());
                    }else {
                        presenter.submitQuoteTopic(String.valueOf(quoteComment.getTopicId()),gameId,etComment.getText().toString(),quoteComment.getUserId(),"","");
                    }
                }
                break;

            }
            // Returning false leaves the event unconsumed, so the editor still runs its default
            // action handling.
            return false;
        });
        setUpEmojiPopup();

        String string2 = ResourceHelper.getInstance().getString2(this, R.string.text_all_comment_count);
        // Puts the main comment's total reply count into the localized header text.
        tvAllComment.setText(String.format(string2, Integer.valueOf(quoteComment.getCommentCount())));
        allList.setLayoutManager(new LinearLayoutManager(this));
        allList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getAdapter() != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int visibleItemCount = recyclerView.getAdapter().getItemCount(); // item 总数
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition(); // 最后一个可见的位置
                    int totalItemCount = recyclerView.getChildCount(); // 当前子View数
                    //滑动到最底部，并且还没全部加载时，加载更多
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == (visibleItemCount - 1) && totalItemCount > 0  && !allLoaded && !loading) {
                        // The flag is set before the request so a second idle event cannot fire a
                        // duplicate before hideLoading clears it.
                        loading=true;
                        presenter.loadQuoteDetail(gameId, String.valueOf(quoteComment.getTopicId()), String.valueOf(currentPage));
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        TextView emptyText = emptyView.findViewById(R.id.empty_text);
        emptyText.setText(R.string.comment_empty_view_desc);
        allList.setEmptyView(emptyView);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open emoji panel first and leaves the screen only on a later press.
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onStop() {
        // Dismissed on stop so the emoji panel does not outlive the visible activity window.
        if(emojiPopup!=null){
            emojiPopup.dismiss();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Detaching before destruction keeps late presenter callbacks from reaching a dead
        // activity.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onBaseFragmentListener(Object o) {
        Logger.debug("onBaseFragmentListener:"+o.toString());
        //回复消息

        if(o instanceof Integer){
                showPopupWindow((Integer)o,allList);

        }else if(o instanceof String){
            // The adapter's "loadMore" request checks only the loading flag, not allLoaded.
            if(o.toString().equals("loadMore") && !loading){
                loading=true;
                presenter.loadQuoteDetail(gameId, String.valueOf(quoteComment.getTopicId()), String.valueOf(currentPage));
            }
        }
        //跳转profile
        else if(o instanceof QuoteCommentDetailModel){
            intoProfile(((QuoteCommentDetailModel)o).getUserId());
        }
    }


    /**
     * Merges a page of replies into the list and works out whether more pages remain.
     */
    @Override
    public void showAllData(List<QuoteCommentDetailModel> data) {
        Logger.debug("showAllData");
        // comments grows before the branch, so comparing its size with the batch tells whether
        // this is the first batch since the last reset.
        comments.addAll(data);
        if(adapter==null){
            adapter=new QuoteCommentDetailAdapter(this,data,this);
            allList.setAdapter(adapter);
        }else{
            // After a reset, page 1 with 10 items gives 10 == 10, so the adapter's items are
            // replaced; page 2 with 10 more gives 20 != 10, so they are appended.
            if(comments.size()==data.size()){
                adapter.replaceItems(data);
                Logger.debug("");
            }else{
                adapter.appendItems(data);
                Logger.debug(""+data.size()+"");
            }
        }

        // Paging ends when the collected count reaches the main comment's total, e.g. 30 of 30, or
        // when a page comes back empty; load states 2 and 0 are passed to the adapter for these
        // two cases.
        if(comments.size()>=Integer.valueOf(quoteComment.getCommentCount()) || data.isEmpty()){
            allLoaded=true;
            adapter.setLoadState(2);
        }else{
            allLoaded=false;
            adapter.setLoadState(0);
        }
        // Advanced after every batch, even an empty one, so the next request asks for the
        // following page.
        currentPage++;
    }

    /**
     * Runs after a reply is posted: the input, keyboard and reply target are cleared, then the
     * list restarts from page 1 so the new reply appears.
     */
    @Override
    public void commentTopic(String string) {
        EventTracker.getInstance().trackEvent("avg_event_0032", "", "", "");
        Logger.debug("");
        etComment.setText("");
        KeyboardUtil.hideKeyboard(this);
        replyTarget=null;
        currentPage=1;
        // Clearing comments makes the next showAllData see equal sizes and replace the adapter's
        // items instead of appending.
        comments.clear();
        presenter.loadQuoteDetail(gameId, String.valueOf(quoteComment.getTopicId()), String.valueOf(currentPage));
    }

    @Override
    public void reportComment(String string) {
        showToast("");
        // reportDialog stays null until a report has been opened, hence the check.
        if(reportDialog!=null){
            reportDialog.dismiss();
        }
    }

    @Override
    public void friendFollow(String string) {
         showToast("");
         btMainAttention.setVisibility(View.GONE);
    }

    @Override
    public void praiseTopic(List<String> strings) {
        Logger.debug("");
        // Mirrors a successful like or unlike locally: "12" liked becomes "13" with the filled
        // icon, and unliked goes back to "12" with the outline icon.
        quoteComment.praiseStatus=!quoteComment.praiseStatus;
        Drawable drawable;
        if(quoteComment.praiseStatus){
            int newCount = Integer.parseInt(quoteComment.praise) + 1;
            quoteComment.praise=String.valueOf(newCount);
            drawable = ContextCompat.getDrawable(this, R.drawable.like_click_big);
        }else{
            int newCount = Integer.parseInt(quoteComment.praise) - 1;
            quoteComment.praise=String.valueOf(newCount);
            drawable = ContextCompat.getDrawable(this, R.drawable.like_big);
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvMainLike.setCompoundDrawables(drawable, null, null, null);
        tvMainLike.setText(quoteComment.praise);
    }

    @Override
    public void hideLoading() {
        // Clearing the flag here lets the scroll listener and "loadMore" request the next page
        // once the current request has finished.
        loading=false;
        super.hideLoading();
    }

    @Override
    public void showFailureMessage(String msg) {
        Logger.debug(msg);
    }
    @Override
    public void showErrorMessage() {
        Logger.debug("");
        showToast(getString(R.string.network_anomaly));
    }
    @OnClick({R.id.bt_main_attention, R.id.layout_main_comment, R.id.bt_smile,R.id.tv_main_like,R.id.img_main_head})
    public void onViewClicked(View view) {
        if(view.getId()==R.id.bt_main_attention){
            // Sends 2 when the author is already followed and 1 otherwise.
            presenter.followFriend(quoteComment.getUserId(),String.valueOf(quoteComment.getFollowStatus()?2:1));
        }else if(view.getId()==R.id.layout_main_comment){
            // The header anchor is not a RecyclerView, so the popup treats this as the main
            // comment; position 0 is not used for lookups here.
            showPopupWindow(0,layoutMainComment);
        }else if(view.getId()==R.id.bt_smile){
            emojiPopup.toggle();
        }else if(view.getId()==R.id.tv_main_like){
            // Sends 2 when already liked and 1 otherwise, based on the state before praiseTopic
            // toggles it.
            presenter.praiseQuoteTopic(gameId,String.valueOf(quoteComment.getTopicId()),String.valueOf(quoteComment.praiseStatus?2:1));
        }else if(view.getId()==R.id.img_main_head){
            intoProfile(quoteComment.getUserId());
        }
    }

    private void intoProfile(String userId) {
        Intent intent=new Intent(this,ProfileActivity.class);
        // Profile type 1 opens the signed-in user's own profile and 2 opens anyone else's.
        intent.putExtra("type",userId.equals(AvgUtil.getUserId())?1:2);
        intent.putExtra("id",userId);
        startActivity(intent);
        EventTracker.getInstance().trackEvent("avg_event_0058", userId, "", "");
    }
    private void setUpEmojiPopup() {
        // The panel is tied to rootView and types into etComment, so it can only be built after
        // ButterKnife has bound those views.
        emojiPopup=EmojiPopup.Builder.fromRootView(rootView )
                .setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
                    @Override
                    public void onEmojiBackspaceClick(View view) {
                        Logger.debug("Clicked on Backspace");
                    }
                })
                .setOnEmojiClickListener(new OnEmojiClickListener() {
                    @Override
                    public void onEmojiClick(@NonNull EmojiImageView imageView, @NonNull Emoji emoji) {
                        Logger.debug( "");
                    }
                })
                .setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                    @Override
                    public void onEmojiPopupShown() {
                        // While the emoji panel is shown, the button shows the keyboard icon; on
                        // dismiss it goes back to the smiley.
                        btSmile.setBackground(ResourceHelper.getInstance().getDrawable(QuoteCommentDetailActivity.this,R.drawable.keyboard));
                    }
                })
                .setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
                    @Override
                    public void onKeyboardOpen(int keyboardHeight) {
                        Logger.debug("Opened soft keyboard");
                    }
                })
                .setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                    @Override
                    public void onEmojiPopupDismiss() {
                        btSmile.setBackground(ResourceHelper.getInstance().getDrawable(QuoteCommentDetailActivity.this,R.drawable.smileface));
                    }
                })
                .setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener(){
                    @Override
                    public void onKeyboardClose() {
                        Logger.debug("Closed soft keyboard");
                    }
                })
                .build(etComment);
    }
    /**
     * isMain selects the header comment, reported with an empty comment id; otherwise
     * commentPosition picks the list comment from comments.
     */
    private void showReportWindows(boolean isMain,int commentPosition) {

        // The dialog is kept in a field so reportComment can dismiss it when the presenter
        // confirms the report.
        reportDialog = new ListStyleDialog(this, reportReasons, new ListStyleDialog.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                if(isMain){
                    presenter.reportQuoteComment(quoteComment.getUserId(), gameId, String.valueOf(quoteComment.getTopicId()), "", reportReasons[position]);
                }else{
                    QuoteCommentDetailModel commentDetailModel = comments.get(commentPosition);
                    presenter.reportQuoteComment(commentDetailModel.getUserId(), gameId,String.valueOf(quoteComment.getTopicId()),String.valueOf(commentDetailModel.getCommentId()),reportReasons[position]);
                }

            }

            @Override
            public void onCancel() {

            }


        });
        reportDialog.show();
    }
    //根据锚点View区分主评论和列表中的评论
    private void showPopupWindow(int commentPosition ,View view) {

        // Builds a reply/report popup for the tapped comment; the anchor view's type decides
        // whether actions target the list item at commentPosition or the main comment.
        View views = LayoutInflater.from(this).inflate(R.layout.popup_window_layout, null);
        // Passing true makes the popup focusable, so it takes key and touch focus while shown.
        PopupWindow replyWindow = new PopupWindow(views, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        replyWindow.setTouchable(true);
        // A background drawable is set so touches outside the popup can dismiss it on older
        // platform versions.
        replyWindow.setBackgroundDrawable(new ColorDrawable());
        int[] windowPos = calculatePopWindowPos(commentPosition,view, views);
        replyWindow.showAtLocation(view, Gravity.NO_GRAVITY, windowPos[0], windowPos[1]);
        views.findViewById(R.id.tv_report).setOnClickListener(v ->{
            if(view instanceof RecyclerView){
                showReportWindows(false,commentPosition);
            }else{
                showReportWindows(true,-1);
            }
        });
        views.findViewById(R.id.tv_reply).setOnClickListener(v ->{
            etComment.requestFocus();
            KeyboardUtil.showKeyboard(this, etComment);
            if(view instanceof RecyclerView){
                // Replying to a list item stores it as replyTarget; replying to the header clears
                // it so the text goes to the main comment.
                replyTarget=comments.get(commentPosition);
            }else{
                replyTarget=null;
            }
            replyWindow.dismiss();
        });
    }
    /**
     * Returns {x, y} for the popup: centred horizontally and placed by the anchor's estimated
     * on-screen position.
     */
    private int[] calculatePopWindowPos(final int commentPosition,final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在窗口中的左上角坐标位置
        int MagicBarHeight = ScreenUtil.getStatusBarHeight(this);
        anchorView.getLocationInWindow(anchorLoc);
        // The status bar height is removed from the window y.
        int anchorY=anchorLoc[1]-MagicBarHeight;
        final int anchorHeight;
        // 判断anchorView的类型，这里是一个RecyclerView
        if (anchorView instanceof RecyclerView) {
            // Every row is assumed to be as tall as the first visible child. With list y 340, row
            // 200, position 3 and scroll 250, anchorY = 340 + 600 - 250 = 690.
            anchorHeight=((RecyclerView) anchorView).getChildAt(0).getHeight();
            anchorY=anchorY+commentPosition*anchorHeight-getScollYDistance();
            Logger.debug("scrollY:"+getScollYDistance());
        }else {
            anchorHeight = anchorView.getHeight();
        }

        // 获取屏幕的高宽
        final int screenHeight = ScreenUtil.getScreenHeight(this);
        final int screenWidth = ScreenUtil.getScreenWidth(this);
        // 测量contentView
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 锚点底部超出屏幕时向上弹出，否则在锚点中间弹出
        boolean isNeedShowUp = (screenHeight < anchorY + anchorHeight) ;
        windowPos[1] = isNeedShowUp?(screenHeight- windowHeight)://获取左上角点的Y坐标
                (anchorHeight / 2 + anchorY);
        // x centres the popup, e.g. (1080 - 300) / 2 = 390.
        windowPos[0] = (screenWidth - windowWidth) / 2;
        Logger.debug("anchorHeight:"+anchorHeight);
        Logger.debug("top:"+anchorView.getTop());
        Logger.debug("location:"+ anchorLoc);
        Logger.debug("anchorY:"+anchorY);
        Logger.debug("windowPos:"+windowPos[0]+" "+windowPos[1]);
        return windowPos;
    }

    /**
     * Estimates the list's scroll offset as first visible position × its height minus its top,
     * e.g. 2 × 200 - (-50) = 450; this holds only while all rows share that height.
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) allList.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiblechildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiblechildView.getHeight();
        return (position) * itemHeight - firstVisiblechildView.getTop();
    }
}
