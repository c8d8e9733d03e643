/*
 * Supplies fragments to a lazy view pager from a list filled by addFragment. getItem returns the
 * fragment at the pager's position and getCount reports the list size. addFragment does not notify
 * the pager, so the list should be complete before the pager reads the count.
 */
package com.talvetro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.talvetro.baselibrary.lazyviewpager.LazyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends LazyFragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected Object getItem(ViewGroup container, int position) {
        return getFragment(container, position);
    }

    protected Fragment getFragment(ViewGroup container, int position) {
        // Returns the stored instance, so a position always maps to the same fragment; a position
        // outside the list throws IndexOutOfBoundsException.
        Fragment fragment = fragments.get(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
}
