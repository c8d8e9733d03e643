/*
 * Shows a game's comments in two lists: an essence list, loaded as type "1" page "1", and a paged
 * full list, loaded as type "2". A CommentListPresenter answers through showData and showMoreData.
 * onResume, refreshComments and loadMoreIfAtBottom send the requests, and loadMode tells
 * showMoreData whether to append, replace or treat the reply as an initial load. The refreshing
 * flag gates load-more: a full page sets it, and a new load-more request clears it. Adapter clicks
 * go to the host activity first, then become praise, follow, profile or detail actions.
 */
package com.talvetro.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvetro.activity.CommentDetailsActivity;
import com.talvetro.activity.ProfileActivity;
import com.talvetro.adapter.GameCommentRecyclerViewAdapter;
import com.talvetro.aninterface.BaseFragment;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.DensityUtils;
import com.talvetro.baselibrary.display.ScreenUtil;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.CommentListModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.presenter.CommentListPresenter;
import com.talvetro.common.ToastHelper;
import com.talvetro.view.CommentListView;
import com.talvetro.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameCommentFragment extends BaseFragment implements BaseFragmentListener, CommentListView {

  @BindView(R.id.essence_list)
  RecyclerView essenceList;
  @BindView(R.id.all_list)
  EmptyRecyclerView allList;
  @BindView(R.id.empty_view)
  RelativeLayout emptyView;
  @BindView(R.id.essence_title)
  TextView essenceTitle;
  @BindView(R.id.all_title)
  TextView allTitle;
  Unbinder unbinder;

  /**
   * Next page of the full list to request; it only moves forward when a reply holds at least
   * pageSize rows.
   */
  int page = 1;
  /**
   * Set from the size of the reply that creates allAdapter. While it is 0, the checks compare
   * against 1, so any non-empty reply counts as a full page. Example: a first reply of 10 rows
   * sets it to 10, and a later reply of 7 rows leaves page unchanged.
   */
  int pageSize;
  String gameId;
  GameCommentRecyclerViewAdapter allAdapter;
  GameCommentRecyclerViewAdapter essenceAdapter;
  BaseFragmentListener listener;
  /**
   * True when another page may be requested; loadMoreIfAtBottom only fires while it holds.
   */
  boolean refreshing;
  List<CommentListModel> essenceComments = new ArrayList<>();
  List<CommentListModel> allComments = new ArrayList<>();

  public static GameCommentFragment newInstance(String gameId) {
    GameCommentFragment fragment = new GameCommentFragment();
    Bundle args = new Bundle();
    args.putString("gameId", gameId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      gameId = getArguments().getString("gameId");
    }

  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_game_comment_list;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    unbinder = ButterKnife.bind(this, rootView);
    essenceList.setHasFixedSize(true);
    essenceList.setNestedScrollingEnabled(false);
    essenceList.setLayoutManager(new LinearLayoutManager(context));
    allList.setHasFixedSize(true);
    allList.setNestedScrollingEnabled(false);
    // Lays out an extra 200 px beyond the visible area of the full list.
    LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
      @Override
      protected int getExtraLayoutSpace(RecyclerView.State state) {
        return 200;
      }
    };
    allList.setLayoutManager(layoutManager);
    TextView tvEmptyViewText = (TextView) emptyView.findViewById(R.id.empty_text);
    tvEmptyViewText.setText(R.string.comment_empty_view_desc);
    allList.setEmptyView(emptyView);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Both lists are cleared and reloaded each time the fragment resumes. showMoreData handles the
    // reply under whatever loadMode currently holds, since this method leaves it unchanged.
    essenceComments.clear();
    commentPresenter.loadCommentList(gameId, "1", "1");
    page = 1;
    allComments.clear();
    setRefreshing(true);
    commentPresenter.loadCommentList(gameId, "2", String.valueOf(page));
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The view is attached here, before onResume sends any request, and detached in onDetach.
    commentPresenter.setView(this);
    // The host activity must implement BaseFragmentListener, or attaching throws a
    // RuntimeException.
    if (context instanceof BaseFragmentListener) {
      listener = (BaseFragmentListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnListFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    commentPresenter.detachView();
    listener = null;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls the bound views, which is why the delayed check in showMoreData tests
    // allList for null.
    unbinder.unbind();
  }

  @Override
  public void onBaseFragmentListener(Object item) {
    // Every item reaches the host before this fragment acts on it.
    listener.onBaseFragmentListener(item);

    if (item instanceof GameCommentRecyclerViewAdapter.CommentClickEvent) {
      CommentListModel commentListModel = ((GameCommentRecyclerViewAdapter.CommentClickEvent) item).comment;
      if (((GameCommentRecyclerViewAdapter.CommentClickEvent) item).type == GameCommentRecyclerViewAdapter.PRAISE_CLICK) {
        // Sends "1" to praise a comment not yet praised and "2" otherwise. The local flag and
        // count only change in praiseTopic.
        commentPresenter.praiseComment(String.valueOf(commentListModel.topicId),
            gameId,
            !commentListModel.praiseStatus ? "1" : "2");
      } else if (((GameCommentRecyclerViewAdapter.CommentClickEvent) item).type == GameCommentRecyclerViewAdapter.ATTENTION_CLICK) {
        // Sends "2" when already following and "1" otherwise; friendFollow flips the local state.
        commentPresenter.friendFollow(commentListModel.userId,
            commentListModel.followStatus ? "2" : "1");
      } else if (((GameCommentRecyclerViewAdapter.CommentClickEvent) item).type == GameCommentRecyclerViewAdapter.HEAD_CLICK) {
        Intent profileIntent = new Intent(getActivity(), ProfileActivity.class);
        String targetUserId = ((GameCommentRecyclerViewAdapter.CommentClickEvent) item).comment.userId;
        // 1 opens the own profile, 2 another user's
        int type = targetUserId.equals(AvgUtil.getUserId()) ? 1 : 2;

        profileIntent.putExtra("type", type);
        profileIntent.putExtra("id", targetUserId);
        startActivity(profileIntent);
        EventTracker.getInstance().onEvent("avg_event_0058", targetUserId, "游戏详情", "");
      }
    } else if (item instanceof CommentListModel) {
      Logger.debug("CommentListModel");
      Intent intent = new Intent(getActivity(), CommentDetailsActivity.class);
      intent.putExtra("comment", (CommentListModel) item);
      intent.putExtra("gameId", gameId);
      startActivity(intent);
    } else if (item instanceof String) {
      Logger.debug(item.toString());
      // Requests the current page of the full list in append mode.
      if (item.toString().equals("loadMore")) {
        loadMode = 0;
        commentPresenter.loadCommentList(gameId, "2", String.valueOf(page));
      }
    }
  }

  public void loadComments(String commentBarValue) {
    commentPresenter.loadCommentGame(gameId, commentBarValue);
  }

  @Override
  public void showData(List<CommentListModel> comments) {
    // The title is shown for a non-empty reply but never hidden here.
    if (comments.size() != 0) {
      essenceTitle.setVisibility(View.VISIBLE);
    }

    // essenceComments holds only this response's rows, the same list the adapter receives.
    essenceComments.clear();
    essenceComments.addAll(comments);
    if (essenceAdapter == null) {
      essenceAdapter = new GameCommentRecyclerViewAdapter(context, comments, this);
      essenceList.setAdapter(essenceAdapter);
    } else {
      essenceAdapter.setComments(comments);
    }
    essenceAdapter.setLoadState(2);
  }

  /**
   * Created with the fragment, so onAttach can hand it the view straight away.
   */
  CommentListPresenter commentPresenter = new CommentListPresenter();
  // 0 = load more, 1 = refresh, -1 = initial load
  private int loadMode = -1;

  /**
   * Sent to the host once a comment has been posted.
   */
  public enum CommentAction {
    COMMENT_GAME_FINISH
  }

  @Override
  public void showMoreData(List<CommentListModel> comments) {
    if (comments.size() != 0) {
      allTitle.setVisibility(View.VISIBLE);
    }
    switch (loadMode) {
      case 0:
        // On a full page, page advances and refreshing is set so the next scroll to the bottom can
        // load again. On a short page both stay as they are, so load-more stops firing.
        if (comments.size() < (pageSize > 0 ? pageSize : 1)) {
          Logger.debug("no more data");
        } else {
          setRefreshing(true);
          page++;
        }
        break;
      case 1:
        // A refresh reply tells the host to stop its refresh indicator and replaces the list. A
        // full page sets page to 2 because page 1 was just loaded.
        Map map = new HashMap();

        map.put("isRefreshing", false);
        listener.onBaseFragmentListener(map);
        allComments.clear();
        if (comments.size() < (pageSize > 0 ? pageSize : 1)) {
          Logger.debug("no more data");
        } else {
          setRefreshing(true);
          page = 2;
        }
        break;
      // Initial load: page advances on a full page, and refreshing is left as onResume set it.
      default:
        if (comments.size() < (pageSize > 0 ? pageSize : 1)) {

        } else {
          page++;
        }
        break;
    }

    allComments.addAll(comments);

    // The first reply creates the adapter and fixes pageSize. Later replies hand the same
    // accumulated allComments list to setComments.
    if (allAdapter == null) {
      allAdapter = new GameCommentRecyclerViewAdapter(context, allComments, this);
      allList.setAdapter(allAdapter);
      pageSize = comments.size();
    } else {
      allAdapter.setComments(allComments);
      Logger.debug("更新了 " + comments.size() + " 条目数据");
    }

    // After one second, checks whether the last visible row plus a 60 dp margin reaches past the
    // screen height. Example: top 1700, height 200, margin 180, screen 1920 gives 160 > 0, so the
    // list counts as full. A short page, or a list that does not fill the screen, stops further
    // loading.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (allList != null) {
          int lastItemPosition =
              ((LinearLayoutManager) allList.getLayoutManager()).findLastVisibleItemPosition();
          // A negative position means no rows are laid out, so loading stops.
          if (lastItemPosition < 0) {
            setRefreshing(false);
            allAdapter.setLoadState(2);
            return;
          }
          int[] locationInWindow = new int[2];
          allList.getChildAt(lastItemPosition).getLocationInWindow(locationInWindow);
          int childHeight = allList.getChildAt(lastItemPosition).getMeasuredHeight();
          boolean isFullScreen =
              (locationInWindow[1] + childHeight + DensityUtils.dpToPx(60.0F) - ScreenUtil.getScreenHeight(context))
                  > 0;
          // 有滑动不满
          Logger.debug("lastItemPosition:" + locationInWindow[1]);
          Logger.debug("childHeight:" + childHeight);
          Logger.debug("bottomHeight:" + DensityUtils.dpToPx(60.0F));
          Logger.debug("screenHeight:" + ScreenUtil.getScreenHeight(context));
          if (comments.size() < (pageSize > 0 ? pageSize : 1) || !isFullScreen) {
            setRefreshing(false);
            allAdapter.setLoadState(2);
          } else {
            allAdapter.setLoadState(0);
          }
        }
      }
    }, 1000L);
  }

  private void setRefreshing(boolean refreshing) {
    this.refreshing = refreshing;
  }

  private boolean isRefreshing() {
    return refreshing;
  }

  /**
   * Fires only when the last item is visible and refreshing is true. The flag is cleared before
   * the request, so repeated scroll calls do not send the same page again. The host is told to
   * disable its own control ("isEnabled" false) meanwhile.
   */
  public void loadMoreIfAtBottom() {
    if (allList == null) {
      return;
    }
    if (allAdapter == null) {
      return;
    }
    LinearLayoutManager layoutManager = ((LinearLayoutManager) allList.getLayoutManager());
    // 当拉到底部时加载更多
    if ((layoutManager.findLastVisibleItemPosition() == allAdapter.getItemCount() - 1)
        && isRefreshing()) {
      loadMode = 0;
      Map map = new HashMap();

      map.put("isEnabled", false);
      listener.onBaseFragmentListener(map);
      allAdapter.setLoadState(1);
      setRefreshing(false);
      commentPresenter.loadCommentList(gameId, "2", String.valueOf(page));
    }
  }

  /**
   * Reloads the essence list and page 1 of the full list in refresh mode; showMoreData then clears
   * the old rows and resets page.
   */
  public void refreshComments() {
    Logger.debug("refresh collect");
    setRefreshing(false);
    loadMode = 1;
    commentPresenter.loadCommentList(gameId, "1", "1");
    commentPresenter.loadCommentList(gameId, "2", String.valueOf(1));
  }

  @Override
  public void commentTopic(String result) {
    // After a comment is posted, the host is notified and both lists are reloaded.
    EventTracker.getInstance().onEvent("avg_event_0031", "", "", "");
    Logger.debug("评论成功啦");
    listener.onBaseFragmentListener(CommentAction.COMMENT_GAME_FINISH);
    refreshComments();
  }

  @Override
  public void praiseTopic(String topicId) {
    Logger.debug("点赞成功啦");

    // Both lists are searched, and every row with a matching topicId is flipped. Example: praise 5
    // with praiseStatus false becomes true with 6. Integer.parseInt throws on a non-numeric
    // topicId. A row in allComments always has allAdapter, since showMoreData creates the adapter
    // right after adding rows.
    for (int i = 0; i < allComments.size(); i++) {
      if (allComments.get(i).topicId == Integer.parseInt(topicId)) {
        CommentListModel commentListModel = allComments.get(i);
        commentListModel.praiseStatus = !commentListModel.praiseStatus;
        if (commentListModel.praiseStatus) {
          commentListModel.praise++;
        } else {
          commentListModel.praise--;
        }
        allAdapter.notifyItemChanged(i, commentListModel);
      }
    }

    // Rows only enter essenceComments in showData, which also creates essenceAdapter, so it is set
    // whenever there is a match.
    for (int i = 0; i < essenceComments.size(); i++) {
      if (essenceComments.get(i).topicId == Integer.parseInt(topicId)) {
        CommentListModel commentListModel = essenceComments.get(i);
        commentListModel.praiseStatus = !commentListModel.praiseStatus;
        if (commentListModel.praiseStatus) {
          commentListModel.praise++;
        } else {
          commentListModel.praise--;
        }
        essenceAdapter.notifyItemChanged(i, commentListModel);
      }
    }
  }

  @Override
  public void friendFollow(String userId) {
    Logger.debug("关注成功啦");
    // Every row by this user flips in both lists, and each flip to followed logs its own event.
    for (int i = 0; i < allComments.size(); i++) {
      if (allComments.get(i).userId.equals(userId)) {
        CommentListModel commentListModel = allComments.get(i);
        commentListModel.followStatus = !commentListModel.followStatus;
        if(commentListModel.followStatus){
          EventTracker.getInstance().onEvent("avg_event_0029","关注成功","","");
        }
        allAdapter.notifyItemChanged(i, commentListModel);
      }
    }

    for (int i = 0; i < essenceComments.size(); i++) {
      if (essenceComments.get(i).userId.equals(userId)) {
        CommentListModel commentListModel = essenceComments.get(i);
        commentListModel.followStatus = !commentListModel.followStatus;
        if(commentListModel.followStatus){
          EventTracker.getInstance().onEvent("avg_event_0029","关注成功","","");
        }
        essenceAdapter.notifyItemChanged(i, commentListModel);
      }
    }
  }

  @Override
  public void showFailureMessage(String message) {
    // Shows the presenter's message text as a short toast.
    ToastHelper.showShort(message);
  }

  @Override
  public void showErrorMessage() {
    // Used for network failures; logs and shows the same fixed string.
    Logger.debug(getString(R.string.network_anomaly));
    showToast(getString(R.string.network_anomaly));
  }
}
