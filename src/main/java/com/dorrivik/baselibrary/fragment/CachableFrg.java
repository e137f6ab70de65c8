package com.dorrivik.baselibrary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.baselibrary.http.OkHttpHelper;

/**
 * Inflates rootLayout() once, binds its ButterKnife fields and calls initView(); when the view is
 * made again (e.g. in a pager) the same view is returned.
 */
public abstract class CachableFrg extends Fragment {
    protected Context mContext;
    protected OkHttpHelper mOkHttpHelper = OkHttpHelper.getInstance();
    private View mRootView;
    private Unbinder mUnbinder;

    protected abstract int rootLayout();

    protected abstract void initView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(rootLayout(), container, false);
            mUnbinder = ButterKnife.bind(this, mRootView);
            initView();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            // A view can have only one parent.
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
