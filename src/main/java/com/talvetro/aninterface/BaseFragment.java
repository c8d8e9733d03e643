package com.talvetro.aninterface;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetro.model.R;
import com.talvetro.mvp.MvpView;

/**
 * Base of the app's fragments: inflates getLayoutId() and then calls the subclass's set-up hook,
 * which is written initView in some fragments and initViews in others (both are called; each
 * fragment overrides one). The root view and context are kept under both names the fragments use
 * (rootView/mRootView, context/mContext). As an MvpView it shows loading, toasts and errors through
 * its activity.
 */
public abstract class BaseFragment extends Fragment implements MvpView {

    protected View rootView;
    protected View mRootView;
    protected Context context;
    protected Context mContext;

    public abstract int getLayoutId();

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        mRootView = rootView;
        initView(savedInstanceState);
        initViews(savedInstanceState);
        return rootView;
    }

    @Override
    public void showToast(String msg) {
        if (getActivity() instanceof MvpView) {
            ((MvpView) getActivity()).showToast(msg);
        }
    }

    @Override
    public void showErr() {
        showToast(getString(R.string.api_error_msg));
    }

    @Override
    public void showLoading() {
        if (getActivity() instanceof MvpView) {
            ((MvpView) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof MvpView) {
            ((MvpView) getActivity()).hideLoading();
        }
    }
}
