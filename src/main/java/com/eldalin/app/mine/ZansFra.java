/*
 * Shows a paged list of entries fetched from Url.likeMeList in a single-column list with
 * pull-to-refresh and load-more. initView builds the adapter around the list field and fires the
 * first request. The refresh listener resets page to 1 and the load-more listener advances it, and
 * both fetch through getList. The page and totalPage fields are shared between these listeners and
 * the request callbacks. A successful response updates totalPage and either replaces the rows
 * (page 1) or appends to them, while a failed one stops the indicators and rolls page back so the
 * same page is asked for again.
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
import com.eldalin.app.mine.adapter.ZansAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.BaseCallback;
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

public class ZansFra extends TitleFragment {

    @BindView(com.dorrivik.baselibrary.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Page number sent as pageNo. It starts at 1, grows only in onLoadMore, is reset to 1 in
     * onRefresh and is reduced by finishFailedRequest.
     */
    private int page = 1;
    /**
     * Page count reported by the server. Starting at 1 means a load-more before any successful
     * response is refused as the last page (1 >= 1).
     */
    private int totalPage = 1;
    /**
     * Backing list handed to the adapter. It is changed in place and the adapter notified, never
     * replaced, so the adapter always sees the same instance.
     */
    List<DataListBean> list;
    ZansAdapter adapter;
    @BindView(com.dorrivik.baselibrary.R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // initView uses the bound views, so it must run after ButterKnife.bind.
        initView();
        return rootView;
    }

    private void initView() {
        list = new ArrayList<>();
        adapter = new ZansAdapter(list);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // One span with 10dp spacing, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, AppUtil.dip2px(mContext, 10), true));
        recyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3 and page 3, no request is made and the footer switches
                // to its no-more-data state. With page 2, page becomes 3 and that page is fetched.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page, and the page == 1 branch in
                // onSuccess then clears the old rows before adding the new ones.
                page = 1;
                getList();
                // Re-enables load-more that an earlier end-of-list check may have turned off.
                refreshLayout.setNoMoreData(false);
            }
        });

        getList();
    }

    @Override
    public String getTitleName() {
        return "点赞";
    }

    /**
     * Shared by onFailure and onError. It stops both indicators because either a refresh or a
     * load-more may be running. Example: after a load-more of page 2 fails, page returns to 1 and
     * the next load-more asks for 2 again, while a failed refresh leaves page at 1.
     */
    private void finishFailedRequest() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // The page advanced by onLoadMore was not loaded, so step back to retry it next time.
        if (page > 1) {
            page--;
        }
    }

    private void getList() {
        Map<String, Object> args = new HashMap<>();
        // Ten rows per page. It is totalPage from the response, not this size, that bounds how far
        // page can advance.
        args.put("pageSize", 10);
        args.put("pageNo", page);
        mOkHttpHelper.post_json(mContext, Url.likeMeList, args, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                finishFailedRequest();
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // totalPage arrives as a string. When it is absent the previous value is kept, and
                // a non-numeric string makes parseInt throw NumberFormatException.
                if (resultBean.totalPage != null)
                totalPage = Integer.parseInt(resultBean.totalPage);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Only the first page replaces the list. Later pages are appended after the rows
                // already shown.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    list.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
                // The empty view is chosen from the whole accumulated list, so an empty later page
                // never hides rows that are already loaded.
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
                finishFailedRequest();
            }
        });
    }
}
