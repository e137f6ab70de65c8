package com.dorrivik.baselibrary.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.dorrivik.baselibrary.activity.CommonActivity;
import com.dorrivik.baselibrary.http.OkHttpHelper;

/**
 * A screen shown by {@link CommonActivity} under its title bar, which shows getTitleName().
 * Subclasses inflate rootView in onCreateView and keep their ButterKnife unbinder here; it is
 * released with the view.
 */
public abstract class TitleFragment extends Fragment {
    protected Context mContext;
    protected OkHttpHelper mOkHttpHelper = OkHttpHelper.getInstance();
    protected View rootView;
    protected Unbinder unbinder;
    /** the hosting activity; null when hosted elsewhere */
    protected CommonActivity act;

    public abstract String getTitleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof CommonActivity) {
            act = (CommonActivity) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
