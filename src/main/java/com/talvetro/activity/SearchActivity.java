/*
 * Drives a search screen from SearchPresenter and the preferences. Hot words load once in
 * onCreate; recent searches are read from a JSON list in the preferences on create, on resume and
 * after each search. Submitting typed text, or tapping a word in either list (the adapters get
 * this activity as their listener), goes through search, which trims the query, starts the game
 * search and records the word. Results arrive in showData and are passed to SearchResultActivity
 * as JSON.
 */
package com.talvetro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvetro.adapter.SearchRecyclerViewAdapter;
import com.talvetro.aninterface.BaseActivity;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.model.HotSearchModel;
import com.talvetro.model.SearchModel;
import com.talvetro.presenter.SearchPresenter;
import com.talvetro.view.SearchView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: the hot words (home/hot-search) and this device's recent searches. A word, or what is typed
 * into the box, is searched (home/search) and the games found open in SearchResultActivity.
 */
public class SearchActivity extends BaseActivity implements SearchView2, BaseFragmentListener {

    /**
     * Preference key for the recent searches, stored as a JSON array of strings, newest first.
     */
    private static final String RECENT_KEY = "recent_search";
    private static final int RECENT_MAX = 10;

    private SearchView searchView;
    private SearchRecyclerViewAdapter hotAdapter;
    private SearchRecyclerViewAdapter recentAdapter;
    private SearchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        findViewById(R.id.cancel_tv).setOnClickListener(v -> finish());
        searchView = findViewById(R.id.searchView);
        // Opened expanded, so the box is ready for typing without a tap on the icon.
        searchView.setIconified(false);
        searchView.setQueryHint(getString(R.string.profile_search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                // Returning true marks the submit as handled here.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default behaviour; nothing is searched
                // until submit.
                return false;
            }
        });
        hotAdapter = new SearchRecyclerViewAdapter(new ArrayList<>(), this);
        recentAdapter = new SearchRecyclerViewAdapter(getRecentSearchList(), this);
        list(R.id.hot_rv, hotAdapter);
        list(R.id.recent_rv, recentAdapter);
        presenter = new SearchPresenter();
        presenter.attachView(this);
        presenter.loadHotSearch("1", "10");
    }

    private void list(int id, SearchRecyclerViewAdapter adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every return to the screen, so the list follows what is stored.
        recentAdapter.setItems(getRecentSearchList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private void search(String query) {
        // A blank query is ignored; the trimmed text is searched and recorded, while the box shows
        // the query as given.
        if (TextUtils.isEmpty(query.trim())) {
            return;
        }
        // false puts the word in the box without submitting it, which would otherwise search a
        // second time.
        searchView.setQuery(query, false);
        presenter.searchGames(query.trim(), "1", "10");
        setRecentSearchList(query.trim());
        recentAdapter.setItems(getRecentSearchList());
    }

    /** Keeps a searched word at the top of the recent searches (the newest ten). */
    public void setRecentSearchList(String query) {
        // Move to front with a cap: a repeated word is removed before it is put first, so
        // ["b","a"] with "a" becomes ["a","b"], and an eleventh word drops the oldest.
        List<String> recent = getRecentSearchList();
        recent.remove(query);
        recent.add(0, query);
        while (recent.size() > RECENT_MAX) {
            recent.remove(recent.size() - 1);
        }
        // The whole list is written back as JSON under RECENT_KEY.
        PreferenceHelper.getInstance().putString(RECENT_KEY, new Gson().toJson(recent));
    }

    private static List<String> getRecentSearchList() {
        String json = PreferenceHelper.getInstance().getString(RECENT_KEY, "");
        // A missing value gives a fresh empty list, and a stored JSON null parses to null and is
        // treated the same way; each call returns a new list that callers may change.
        List<String> recent = TextUtils.isEmpty(json) ? null
                : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return recent == null ? new ArrayList<>() : recent;
    }

    @Override
    public void onBaseFragmentListener(Object object) {
        // A tapped hot or recent word arrives as an object and is searched as its text.
        search(String.valueOf(object));
    }

    @Override
    public void showData(List<SearchModel> data) {
        // No results give a toast and keep the user on this screen.
        if (data == null || data.size() == 0) {
            showToast(getString(R.string.profile_search_none));
            return;
        }
        Intent intent = new Intent(this, SearchResultActivity.class);
        // The results travel as a JSON string in the extra "searchList".
        intent.putExtra("searchList", new Gson().toJson(data));
        startActivity(intent);
    }

    @Override
    public void showHotData(List<HotSearchModel> data) {
        List<String> words = new ArrayList<>();
        for (HotSearchModel word : data) {
            words.add(word.getName());
        }
        // Only the names are shown; the other fields of each hot word are dropped.
        hotAdapter.setItems(words);
    }

    @Override
    public void showFailureMessage(String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void showErrorMessage() {
        showToast(getString(R.string.network_anomaly));
    }

    @Override
    public void gamePraise(String res) {
    }
}
