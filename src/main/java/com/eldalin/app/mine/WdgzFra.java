/*
 * Shows a one-item grid built from the icon, name and end-time strings in the fragment arguments,
 * under a spacer sized to the system status bar. onCreateView inflates the layout and binds the
 * annotated views through ButterKnife, then runs initView, which needs those bindings in place.
 * The list gets its single entry once and is never reloaded: refresh and load-more are switched
 * off and the empty-state panel is hidden from the start. The back arrow closes the host activity
 * through onClick.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.eldalin.app.mine.adapter.WdgzAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.widget.SpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WdgzFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(com.dorrivik.baselibrary.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.dorrivik.baselibrary.R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    private int page = 1;
    private int totalPage = 1;

    /**
     * Backing list handed to the adapter; initView fills it with exactly one entry.
     */
    List<DataListBean> list;
    WdgzAdapter adapter;

    @BindView(R.id.barView)
    View barView;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_wdgz, container, false);
        // Binding must come before initView, which dereferences barView, ivBack, recyclerView,
        // llNoData and refreshLayout; the unbinder is kept so the views can be released later.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.hindNaviBar();
        // Stays 0 when the platform dimension is not found, which collapses the spacer to zero
        // height.
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The cast assumes barView sits in a LinearLayout; any other parent type makes this throw
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        barView.setLayoutParams(layoutParams);
        ivBack.setOnClickListener(this);

        // getArguments() must be non-null, or this throws NullPointerException; a missing key just
        // yields null, which is copied into the item as is.
        String icon = getArguments().getString("icon");
        String name = getArguments().getString("name");
        String endTime = getArguments().getString("endTime");

        DataListBean dataListBean = new DataListBean();
        dataListBean.icon = icon;
        dataListBean.name = name;
        dataListBean.endTime = endTime;
        list = new ArrayList<>();
        list.add(dataListBean);
        recyclerView.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.GONE);
        adapter = new WdgzAdapter(list);
        // Three vertical columns, so the single item fills only the first cell.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL));
        // 10dp is converted to pixels for the current screen density before being used as the gap
        // across the 3 columns.
        recyclerView.addItemDecoration(new SpacingItemDecoration(3, AppUtil.dip2px(mContext, 10), true));
        recyclerView.setAdapter(adapter);
        // Taps on the item are accepted but do nothing.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

            }
        });

        // Both gestures are off because the content comes only from the arguments and there is
        // nothing to fetch.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so any other id falls through
        // without effect.
        switch (v.getId()) {
            case R.id.iv_back:
                act.finishSelf();
                break;
        }
    }

    @Override
    public String getTitleName() {
        return "我的贵族";
    }

}
