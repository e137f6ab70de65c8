/*
 * Shows a paged list from the vipLogList endpoint, ten per page, under a fixed title. onCreateView
 * inflates the layout and binds the views through ButterKnife before initView sets up the adapter
 * and loads page one. Pull-to-refresh restarts at page one. Load-more advances the page while it
 * is below the server-reported total. getList merges each reply into the list that the adapter
 * displays.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.eldalin.app.mine.adapter.KtjlAdapter;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Describe 开通记录列表
 */


public class KtjlFra extends TitleFragment {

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
     * Page number sent as pageNo. It is raised by load-more and stepped back when a later-page
     * request fails.
     */
    private int page = 1;

    /**
     * Page count from the last successful reply. Load-more stops once page reaches it.
     */
    private int totalPage = 1;

    KtjlAdapter adapter;
    /**
     * Created once in initView, passed to the adapter, and only mutated in place afterwards.
     */
    List<DataListBean> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and unbinder go into inherited fields. Binding has to happen before initView,
        // because initView uses the bound views at once.
        rootView = inflater.inflate(R.layout.fra_ktjl, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "开通记录";
    }

    private void initView() {
        list = new ArrayList<>();
        adapter = new KtjlAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerView.setAdapter(adapter);


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With totalPage 2, a load-more at page 2 only sets the no-more-data flag. At page
                // 1 it fetches page 2.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1 so the next reply replaces the list. The no-more-data flag is
                // cleared so load-more works again.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        getList();

    }

    private void getList() {
        Map<String, Object> map = new HashMap<>();
        // Only paging parameters are sent. This list has no filters.
        map.put("pageSize", 10);
        map.put("pageNo", page);


        mOkHttpHelper.post_json(mContext, Url.vipLogList, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The count arrives as a string. An absent value keeps the previous count.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

                // Page one clears old rows before adding, and later pages append to what is shown.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }

                if (resultBean.dataList != null) {
                    list.addAll(resultBean.dataList);
                }

                adapter.notifyDataSetChanged();

                // The empty view appears only when the whole list is empty, not merely the latest
                // page.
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
                // A failed page above 1 is stepped back so the next load-more retries it.
                if (page > 1) {
                    page--;
                }
            }
        });

    }
}
