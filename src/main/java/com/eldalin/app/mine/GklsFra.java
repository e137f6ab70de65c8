/*
 * Lists records from Url.logRoomList in a two-column staggered grid with pull-to-refresh and
 * load-more. onCreateView inflates the shared recycler layout, binds the views and calls initView.
 * initView builds the adapter over the list field, wires the refresh listener and requests page 1.
 * The listener and getList's callback share page and totalPage: the listener decides whether to
 * ask for another page, and the callback fills list on success or steps page back on error. When
 * list ends up empty, the no-data panel replaces the grid.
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
import com.eldalin.app.mine.adapter.GklsAdapter;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.widget.SpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class GklsFra extends TitleFragment {

    @BindView(com.dorrivik.baselibrary.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(com.dorrivik.baselibrary.R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    GklsAdapter adapter;
    List<DataListBean> list;
    /**
     * pageNo for the next request; raised before a load-more and lowered again if that request
     * fails.
     */
    private int page = 1;
    /**
     * Parsed from the last response; stays 1 until the server reports a count.
     */
    private int totalPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);

        // Views must be bound before initView touches recyclerView and refreshLayout.
        unbinder = ButterKnife.bind(this, rootView);

        initView();

        return rootView;
    }

    private void initView() {
        list = new ArrayList<>();
        // The adapter shows this same list object, so clear and addAll on list change what it
        // displays.
        adapter = new GklsAdapter(list);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, AppUtil.dip2px(mContext, 10), true));
        recyclerView.setAdapter(adapter);


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3 and page 3 loaded, pulling up shows the end-of-list
                // footer instead of requesting page 4.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes the callback replace the list; setNoMoreData(false) reopens
                // load-more after the end was reached.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });

        getList();
    }

    private void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 10);
        map.put("pageNo", page);
        mOkHttpHelper.post_json(mContext, Url.logRoomList, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean bean) {
                if (bean.totalPage != null) {
                    totalPage = Integer.parseInt(bean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the contents; any later page appends.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if (bean.dataList != null) {
                    list.addAll(bean.dataList);
                }
                adapter.notifyDataSetChanged();

                // Decided on the whole list, so an empty later page keeps earlier items visible.
                if (list.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
                // Undoes onLoadMore's increment so the next pull retries the same page.
                if (page > 1) {
                    page--;
                }

            }
        });
    }

    @Override
    public String getTitleName() {
        return "观看历史";
    }
}
