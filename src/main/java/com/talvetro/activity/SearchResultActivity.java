/*
 * Shows a list of game search results passed in as JSON, lets the user search again and like or
 * open a game. onCreate parses the "searchList" intent extra into SearchModel objects and gives
 * them to the adapter. Submitted queries go to SearchPresenter, whose results come back through
 * showData and replace the list. Adapter clicks arrive in onBaseFragmentListener: a like event
 * stores the row in selectedModel and asks the presenter to praise it, and gamePraise later uses
 * that same selectedModel to update the counts and redraw the row.
 */
package com.talvetro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvetro.adapter.SearchResultViewAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.ResourceHelper;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.model.HotSearchModel;
import com.talvetro.model.SearchModel;
import com.talvetro.presenter.SearchPresenter;
import com.talvetro.view.SearchView2;

import java.lang.reflect.Field;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements BaseFragmentListener, SearchView2 {
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Replaced as a whole by showData; gamePraise searches it to find the row index to refresh.
     */
    private List<SearchModel> searchList;
    private SearchPresenter presenter;
    private SearchResultViewAdapter adapter;
    /**
     * Set on every click; gamePraise assumes it still holds the item whose praise request is
     * answering.
     */
    private SearchModel selectedModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Binding must come before initSearchView and initResultView, which use searchView and
        // list.
        ButterKnife.bind(this);
        presenter = new SearchPresenter();
        presenter.setView(this);
        String str = getIntent().getStringExtra("searchList");

        // The anonymous TypeToken subclass keeps the generic type, so Gson builds SearchModel
        // elements rather than generic maps; a missing extra yields null, which goes to the
        // adapter as is.
        searchList = new Gson().fromJson(str, new TypeToken<List<SearchModel>>() {
        }.getType());
        initSearchView();
        initResultView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private void initSearchView() {
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the collapsed search view expands it for typing.
                searchView.setIconified(false);
            }
        });
        // 设置搜索输入框样式
        TextView textView = (TextView) searchView.findViewById(com.vanniktech.emoji.R.id.search_src_text);
        // The cast requires the text view's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // -2 is the value of LayoutParams.WRAP_CONTENT, so the input shrinks to its text height.
        params.height = -2;
        textView.setLayoutParams(params);
        textView.setTextSize(12.0F);
        textView.setHintTextColor(getResources().getColor(R.color.colorGray));

        if (null != searchView) {
            try {
                //--拿到字节码
                Class<?> argClass = searchView.getClass();
                //--指定私有属性mSearchPlate
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                //--通过反射访问私有属性
                ownField.setAccessible(true);
                View mView = (View) ownField.get(searchView);
                //--设置背景
                mView.setBackgroundColor(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.d("onQueryTextSubmit:" + query);
                // Results arrive later through showData, not through this return value.
                presenter.searchGames(query, "1", "10");
                new SearchActivity().setRecentSearchList(query);
                // Returning false lets SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Logger.d("onQueryTextChange:" + newText);
                return false;
            }
        });
    }

    private void initResultView() {
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchResultViewAdapter(this, searchList, this);
        list.setAdapter(adapter);
    }

    /**
     * Takes a View so it fits the android:onClick handler signature.
     */
    public void cancel(View view) {
        finish();
    }

    @Override
    public void onBaseFragmentListener(Object object) {
        Logger.d(object.toString());
        if (object instanceof SearchResultViewAdapter.ClickEvent) {
            // Only a ClickEvent with this exact type starts a like request; other ClickEvents are
            // only logged.
            if (((SearchResultViewAdapter.ClickEvent) object).type == 0x10000) {
                selectedModel = ((SearchResultViewAdapter.ClickEvent) object).item;
                // Sends the row's current praise state; the new state comes back in gamePraise.
                presenter.praiseGame(selectedModel.gameId, String.valueOf(selectedModel.userData.praise));
            }
        } else if (object instanceof SearchModel) {
            // A bare SearchModel means the row itself was tapped: log the event, then open
            // GameActivity for that gameId.
            selectedModel = (SearchModel) object;
            EventTracker.getInstance().onEvent("avg_event_0015", selectedModel.title, "", "");
            Intent intent = new Intent(SearchResultActivity.this, GameActivity.class);
            intent.putExtra("gameId", selectedModel.gameId);
            Logger.d("gameId=" + selectedModel.gameId);
            startActivity(intent);
        }
    }

    @Override
    public void showData(List<SearchModel> data) {
        // Keeping searchList in step with the adapter matters because gamePraise looks up row
        // positions in it.
        searchList = data;
        adapter.setModels(data);
    }

    @Override
    public void showHotData(List<HotSearchModel> data) {

    }

    @Override
    public void showFailureMessage(String msg) {
        Logger.d("search result showFailureMessage:" + msg);
        showToast(msg);
    }

    @Override
    public void showErrorMessage() {
        Logger.d("search result showErrorMessage");
        showToast(ResourceHelper.getInstance().getString(this, R.string.network_anomaly));
    }

    @Override
    public void gamePraise(String type) {
        Logger.d("");
        // Every row whose gameId matches is updated and redrawn. Example: praise 5 with type "1"
        // becomes 6 and userData.praise becomes 1; with type "0" it becomes 4. A non-numeric type
        // makes parseInt throw NumberFormatException.
        for (int i = 0; i < searchList.size(); i++) {
            if (searchList.get(i).gameId.equals(selectedModel.gameId)) {
                selectedModel.userData.praise = Integer.parseInt(type);
                if ("1".equals(type))
                    selectedModel.praise++;
                else
                    --selectedModel.praise;
                // 刷新点赞按钮
                adapter.notifyItemChanged(i, selectedModel);
            }
        }
    }
}
