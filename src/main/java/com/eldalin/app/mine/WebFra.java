/*
 * Generic page screen: both the title and the address come from the fragment arguments, and the
 * page is loaded once when the view is created.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.widget.MyWebView;

/**
 * A web page (agreements, rules, level notes): arguments "url" is loaded into myWebView and
 * "title" is the title bar text.
 */
public class WebFra extends TitleFragment {

    @BindView(R.id.myWebView)
    MyWebView myWebView;

    @Override
    public String getTitleName() {
        // Missing arguments or a missing "title" give an empty title rather than null.
        return getArguments() != null && getArguments().getString("title") != null
                ? getArguments().getString("title") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_web, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        String url = getArguments() != null ? getArguments().getString("url") : null;
        // With no "url" the web view is left empty, and nothing else reports it.
        if (StringUtil.isNoEmpty(url)) {
            myWebView.loadUrl(url);
        }
        return rootView;
    }
}
