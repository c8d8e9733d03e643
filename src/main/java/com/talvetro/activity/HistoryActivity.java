/*
 * Lists the user's play history in pages, with pull-to-refresh and load-more, and reopens a game
 * or resumes a chapter from a tapped row. The presenter loads one page number at a time and
 * reports back through showData or showFailureMessage. Those callbacks read the shared pageNum to
 * decide between replacing and appending rows, and to roll the page number back after a failure.
 * Row taps arrive as adapter events in onBaseFragmentListener. A resume first fetches the game's
 * chapter list, then starts either a chapter page or a Unity activity, depending on the chapter's
 * game type.
 */
package com.talvetro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvetro.adapter.HistoryRecycleViewAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.DensityUtils;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.helper.LinearDividerItemDecoration;
import com.talvetro.model.GameChaptersModel;
import com.talvetro.model.UserHistoryModel;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.modelloader.ModelFactory;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.presenter.UserHistoryPresenter;
import com.talvetro.common.ToastHelper;
import com.talvetro.utils.ChapterLauncher;
import com.talvetro.view.UserHistoryView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 游戏历史记录 界面
 */
public class HistoryActivity extends BaseActivity implements BaseFragmentListener, UserHistoryView {
  private XRecyclerView recyclerView;
  private HistoryRecycleViewAdapter adapter;
  /**
   * One-based page to request next; refresh resets it to 1 and load-more increments it before the
   * request is sent.
   */
  private int pageNum = 1;
  private boolean isRefresh = true;
  private UserHistoryPresenter presenter;
  private View emptyView;
  private ImageView emptyImage;
  private TextView emptyText;
  private TextView titleText;
  private RelativeLayout backLayout;

  /**
   * Set in continueReading's success callback and read later when the Unity activity is started.
   */
  private String chapterJson;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_history);

    presenter = new UserHistoryPresenter();
    recyclerView = (XRecyclerView) findViewById(R.id.rv);
    emptyView = findViewById(R.id.empty_view);
    emptyImage = (ImageView) findViewById(R.id.empty_image);
    emptyText = (TextView) findViewById(R.id.empty_text);
    titleText = (TextView) findViewById(R.id.title_tv);
    backLayout = (RelativeLayout) findViewById(R.id.back_rl);
    titleText.setText("");
    backLayout.setOnClickListener(v -> finish());

    recyclerView.setEmptyView(emptyView);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(linearLayoutManager);
    adapter = new HistoryRecycleViewAdapter(this, this);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL,
        DensityUtils.dpToPx(1.0F)));

    // The view must be attached before the first load, so results have somewhere to go.
    presenter.setView(this);
    presenter.loadUserHistory(String.valueOf(pageNum), null);
    recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        pageNum = 1;
        isRefresh = true;
        presenter.loadUserHistory(String.valueOf(pageNum), null);
      }

      @Override
      public void onLoadMore() {
        pageNum += 1;
        isRefresh = false;
        presenter.loadUserHistory(String.valueOf(pageNum), null);
      }
    });
  }

  /**
   * Page 1 replaces the list, and an empty first page switches to the empty view. A later page
   * appends its rows, and an empty later page only shows a toast, so pageNum stays at the page
   * that came back empty.
   */
  @Override
  public void showData(List<UserHistoryModel> dataList) {
    if (pageNum == 1) {
      adapter.setData(dataList);
      if (dataList == null || dataList.size() == 0) {
        emptyView.setVisibility(View.VISIBLE);
        emptyText.setText("");
        recyclerView.setVisibility(View.GONE);
      }
    } else {
      if (dataList != null && dataList.size() != 0) {
        adapter.appendData(dataList);
      } else {
        ToastHelper.showShort("");
      }
    }
    // Both indicators are finished, because the same callback serves a refresh and a load-more.
    recyclerView.loadMoreComplete();
    recyclerView.refreshComplete();
  }

  @Override
  public void showFailureMessage(String msg) {
    // Undoes the load-more increment so the failed page is asked for again. For example, if page 3
    // fails, pageNum drops to 2 and the next load-more requests 3 again; a failed page 1 stays at
    // 1.
    if (pageNum > 1) pageNum--;
    emptyImage.setImageResource(R.drawable.ic_net_error);
    emptyText.setText(R.string.net_error);
    // Tapping the error text reloads from page 1 rather than the page that failed.
    emptyText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        pageNum = 1;
        presenter.loadUserHistory(String.valueOf(pageNum), null);
      }
    });

    // The failure toast appears only for logged-in users; otherwise only the empty view's error
    // text and image change.
    if (AvgUtil.isLogin()) {
      ToastHelper.showShort(msg);
    }
    recyclerView.loadMoreComplete();
    recyclerView.refreshComplete();
  }

  @Override
  public void showErrorMessage() {
    Logger.debug("showErrorMessage");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Detaching keeps late presenter results from reaching this finished activity.
    if (presenter != null) {
      presenter.detachView();
    }
  }

  @Override
  public void onBaseFragmentListener(Object object) {

    // Two actions are handled: "replay" resumes the saved chapter, and "intoGame" opens the game
    // screen by its id; any other action is ignored.
    if (object instanceof HistoryRecycleViewAdapter.ItemClickEvent) {
      UserHistoryModel historyModel = ((HistoryRecycleViewAdapter.ItemClickEvent) object).model;
      String event = ((HistoryRecycleViewAdapter.ItemClickEvent) object).action;
      if ("replay".equals(event)) {
        continueReading(historyModel.gameData.gameId, historyModel.userData.chapterId,
            historyModel.gameData.title);
      } else if ("intoGame".equals(event)) {
        EventTracker.getInstance().onEvent("avg_event_0015", historyModel.gameData.title, "", "");
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra("gameId", historyModel.gameData.gameId);
        Logger.debug("gameId=" + historyModel.gameData.gameId);
        startActivity(intent);
      }
    }
  }

  /**
   * Fetches every chapter of the game and looks for chapterId. The loop does not stop on a match,
   * so if several chapters share the id, the last one wins. Errors and a missing match end
   * silently, without feedback to the user.
   */
  private void continueReading(String gameId, final String chapterId, final String gameName) {
    ModelFactory.createModel("com.talvetro.model.GameChaptersModel")
        .params(gameId)
        .execute(new RequestCallback2<List<GameChaptersModel>>() {

          @Override
          public void onStart() {

          }

          @Override
          public void onError(String errorMsg) {

          }

          @Override
          public void onFinish() {

          }

          @Override
          public void onSuccess(List<GameChaptersModel> gameChaptersModels) {
            Gson gson = new Gson();
            GameChaptersModel model = null;
            for (GameChaptersModel gameChaptersModel : gameChaptersModels) {
              if (gameChaptersModel.id.equals(chapterId)) {
                chapterJson = gson.toJson(gameChaptersModel);
                model = gameChaptersModel;
              }
            }
            if (model == null) {
              Logger.debug("model == null");
              return;

            }
            // Chapters of type "fungus1" open through ChapterLauncher with only the game id, name
            // and type. Every other type goes through the Unity path, which also needs the full
            // chapter list serialized as the book.
            if (TextUtils.equals(model.getGameType(), "fungus1")) {
              Logger.debug("GAME_TYPE_JXB");
              ChapterLauncher.startChapterPage(HistoryActivity.this, model.getGameId()
                  , gameName, model.getGameType());
            } else {
              Logger.debug("GAME_TYPE_JXB");
              final String bookJson = gson.toJson(gameChaptersModels);
              // The Unity activity starts only after startChapter reports success. The chapter
              // detail JSON it returns is passed along with the chapter, book and game name.
              new UnityActivity().startChapter(chapterJson, "play", new UnityActivity.ChapterCallback() {
                @Override
                public void onFailure(String jsonString) {
                }

                @Override
                public void onSuccess(String resultJsonStrong) {
                  Intent intent = new Intent(HistoryActivity.this, UnityActivity.class);
                  intent.putExtra("chapter", chapterJson);
                  intent.putExtra("book", bookJson);
                  intent.putExtra("chapterDetail", resultJsonStrong);
                  intent.putExtra("bookName", gameName);
                  HistoryActivity.this.startActivity(intent);
                }
              });
            }
          }
        });

  }

}
