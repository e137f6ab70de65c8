/*
 * Shows one tag's posts as a two-column staggered grid loaded page by page from the server, with
 * pull-to-refresh, load-more, opening a post and toggling its like state. initView reads the tag
 * id and title from the arguments, wires the adapter and listeners, then requests page 1. getList
 * sends page and tag; its success callback replaces the list on page 1 or appends later pages,
 * then switches between the list and the empty view. Failures go through onListFailed, which rolls
 * the page counter back. The list instance is shared by the adapter, the click handlers and
 * dyLike, which all index it by adapter position.
 */
package com.eldalin.app.square;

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
import com.eldalin.app.square.adapter.SquareHotAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.BaseCallback;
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

import okhttp3.Request;
import okhttp3.Response;

public class HtSquareListFra extends TitleFragment {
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
     * page is the 1-based page last requested and totalPage is the server's page count; for
     * example with totalPage 3, load-more at page 3 marks no more data instead of fetching.
     */
    private int page = 1;
    private int totalPage = 1;

    /**
     * Read from the "id" argument and sent as tagId with every list request.
     */
    private String tagId;

    /**
     * The adapter holds this same list object, so it is cleared and filled in place and never
     * reassigned.
     */
    List<DataListBean> list;
    SquareHotAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, parent, false);
        // Binding must follow inflation because initView uses the bound views at once.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // The fragment must be started with an arguments bundle holding "id" and "title", or this
        // line fails.
        tagId = getArguments().getString("id");
        act.titleTv.setText(getArguments().getString("title"));

        list = new ArrayList<>();
        adapter = new SquareHotAdapter(list);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayout.VERTICAL));
        // The 10dp gap is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, AppUtil.dip2px(mContext, 10), true));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped post's id is passed to the detail screen under "id".
                bundle.putString("id",list.get(position).id);
                ActivitySwitcher.startFragment(getActivity(), DtDetailFra.class, bundle);
            }
        });
        // Child clicks are only reported for registered view ids, so without this the like handler
        // never fires.
        adapter.addChildClickViewIds(R.id.llZan);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.llZan) {
                    dyLike(position);
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // At the last page nothing is fetched; the layout is told there is no more data.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    // Incremented before the request so getList sends the next page number.
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getList();
                // Clears an earlier no-more-data state so load-more works again after refreshing.
                refreshLayout.setNoMoreData(false);
            }
        });
        getList();

    }

    private void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 10);
        map.put("pageNo", page);
        map.put("tagId",tagId);
        mOkHttpHelper.post_json(mContext, Url.hotDyList, map, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A missing totalPage keeps the previous value.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                // Both are finished because the same callback serves refresh and load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 means a first load or refresh, so old items are dropped before the new
                // page is added.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    list.addAll(resultBean.dataList);
                }

                adapter.notifyDataSetChanged();

                // An empty list after the merge shows the no-data view in place of the grid.
                if (list.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                onListFailed();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                onListFailed();
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }
    /**
     * Sends type "2" when the post's isDz is "1" and type "1" otherwise, including when isDz is
     * null.
     */
    private void dyLike(int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("dyId", list.get(position).id);
        if (list.get(position).isDz != null && list.get(position).isDz.equals("1")) {
            map.put("type", "2");
        } else {
            map.put("type", "1");
        }
        mOkHttpHelper.post_json(mContext, Url.dyLike, map, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Flips the flag and shows the server's count.
                if (list.get(position).isDz != null && list.get(position).isDz.equals("1")) {
                    list.get(position).isDz = "0";
                } else {
                    list.get(position).isDz = "1";
                }
                list.get(position).dzCount = resultBean.data.dzCount;
                // Only the changed row is redrawn, so the grid keeps its scroll position.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * Rolling page back means the next load-more asks for the same page again; for example a
     * failed page 3 leaves page at 2. Page 1 is never lowered.
     */
    private void onListFailed() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (page > 1) page--;
    }

    /**
     * Fixed name for the TitleFragment base; initView sets the visible title from the arguments
     * instead.
     */
    @Override
    public String getTitleName() {
        return "发布";
    }

}
