/*
 * Shows a paged list of records in a titled fragment, fetched from Url.zhenzhuLog ten at a time,
 * with pull-to-refresh and load-more. onCreateView inflates and binds the views, then initView
 * builds the list and adapter and sends the first request. page and totalPage are shared between
 * the refresh listener and getList: the listener moves page, getList sends it, and the response
 * either replaces or appends rows or, on error, rolls page back. The list object is handed to the
 * adapter once and then changed in place, so reassigning it would detach it from the adapter.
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
import com.eldalin.app.mine.adapter.ZzmxAdapter;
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

public class ZzhqFra extends TitleFragment {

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

    /**
     * page is 1-based and holds the page last requested; totalPage stays 1 until a response
     * reports otherwise, so load-more is refused before the first success.
     */
    private int page = 1;
    private int totalPage = 1;
    List<DataListBean> list;
    ZzmxAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        // Binding has to come before initView, which uses recyclerView and refreshLayout straight
        // away; the returned Unbinder is kept in the inherited field.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    protected void initView() {
        list = new ArrayList<>();
        adapter = new ZzmxAdapter(list);
        // A staggered grid with one span lays rows out as a plain vertical list; the spacing is
        // 10dp converted to pixels for the current density.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, AppUtil.dip2px(mContext, 10), true));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // With totalPage 3 and page 3, no-more-data is flagged and no request goes out;
                // with page 2, page becomes 3 and page 3 is fetched.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from the first page and clears the no-more-data flag, so
                // load-more works again after an earlier end of list.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        getList();
    }

    /**
     * 获取珍珠获取记录
     */
    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", 10);
        // pageNo sends the current page and pageSize is fixed at ten; type is always "1" for this
        // screen.
        params.put("pageNo", page);
        params.put("type", "1");
        mOkHttpHelper.post_json(mContext, Url.zhenzhuLog, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // totalPage changes only when the server sends it; otherwise the previous value
                // stays.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                // Both indicators are finished whichever gesture started the request, because the
                // callback cannot tell them apart.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the contents and later pages append to them.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }

                if (resultBean.dataList != null) {
                    list.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
                // The empty view depends on the accumulated list, so it shows only when page 1
                // comes back with no rows, not when a later page is empty.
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
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A failed load-more is undone so the next attempt asks for the same page again;
                // page 1 is left as it is.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public String getTitleName() {
        return "珍珠获取记录";
    }
}
