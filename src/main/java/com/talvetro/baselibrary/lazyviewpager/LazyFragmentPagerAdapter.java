package com.talvetro.baselibrary.lazyviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager 的 Fragment 适配器: the Fragment counterpart of LazyViewPagerAdapter. A fragment that
 * implements LazyLoadListener is created with the page but added to the FragmentManager (and so
 * inflated and loaded) only when its page is shown or scrolled towards (LazyViewPager asks for it
 * through getPage); other fragments are added at once, as a plain fragment pager adapter does.
 */
public abstract class LazyFragmentPagerAdapter extends LazyPagerAdapter<Fragment> {

    /** Marks a fragment whose page is loaded only when it is first shown. */
    public interface LazyLoadListener {
    }

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment current;

    public LazyFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of a page, made when the pager first asks for the page. */
    protected abstract Object getItem(ViewGroup container, int position);

    @Override
    protected Fragment createItem(ViewGroup container, int position) {
        return (Fragment) getItem(container, position);
    }

    private static String tag(ViewGroup container, int position) {
        return "lazy:" + container.getId() + ":" + position;
    }

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag(container, position));
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = createItem(container, position);
            if (fragment instanceof LazyLoadListener) {
                views.put(position, fragment);
            } else {
                transaction().add(container.getId(), fragment, tag(container, position));
            }
        }
        if (fragment != current) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    /** Adds a lazy page's fragment when its page is reached; returns the page's fragment. */
    @Override
    protected Fragment getPage(ViewGroup container, int position) {
        Fragment fragment = views.get(position);
        if (fragment != null) {
            views.remove(position);
            transaction().add(container.getId(), fragment, tag(container, position));
            return fragment;
        }
        return fragmentManager.findFragmentByTag(tag(container, position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Fragment fragment = (Fragment) object;
        if (fragment != current) {
            if (current != null) {
                current.setMenuVisibility(false);
                current.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            current = fragment;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (views.get(position) == fragment) {
            views.remove(position);
        } else {
            transaction().detach(fragment);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
