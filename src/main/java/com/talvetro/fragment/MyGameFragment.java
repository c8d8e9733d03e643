/*
 * Hosts a two-tab pager. initView binds the views, fills a ViewPagerAdapter with a
 * CollectionFragment page and a MyHistoryFragment page, links the TabLayout to the LazyViewPager
 * and then sets each tab's title. The host activity must implement BaseFragmentListener or
 * attaching throws; the listener is held from onAttach to onDetach. Bindings made in initView are
 * released in onDestroyView.
 */
package com.talvetro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvetro.adapter.ViewPagerAdapter;
import com.talvetro.aninterface.BaseFragment;
import com.talvetro.aninterface.BaseFragmentListener;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.lazyviewpager.LazyFragmentPagerAdapter;
import com.talvetro.baselibrary.lazyviewpager.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyGameFragment extends BaseFragment implements LazyFragmentPagerAdapter.LazyLoadListener {
    private BaseFragmentListener listener;
    Unbinder unbinder;
    @BindView(R.id.layout_container)
    ConstraintLayout layout_container;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewPage)
    LazyViewPager viewPage;
    /**
     * Holds the two tabs created by setupWithViewPager so their titles can be set.
     */
    private List<TabLayout.Tab> tabTitles;

    public MyGameFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle is empty because the fragment takes no parameters.
     */
    public static MyGameFragment newInstance() {
        MyGameFragment fragment = new MyGameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Logs each visibility change before normal handling.
        Logger.debug("isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_game;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, rootView);
        tabTitles = new ArrayList<>();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
        adapter.addFragment(CollectionFragment.newInstance());
        adapter.addFragment(MyHistoryFragment.newInstance());
        viewPage.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page and takes titles from the adapter,
        // so tabs 0 and 1 exist only after this call and their text must be set afterwards.
        tabs.setupWithViewPager(viewPage);
        tabTitles.add(tabs.getTabAt(0));
        tabTitles.add(tabs.getTabAt(1));
        tabTitles.get(0).setText(R.string.tab_collect);
        tabTitles.get(1).setText(R.string.tab_history);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFragmentListener) {
            listener = (BaseFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in initView.
        unbinder.unbind();
    }

}
