/*
 * Paged list of withdrawal records from Url.txLogList, shown in a RecyclerView inside a
 * SmartRefreshLayout. page and totalPage are the shared state: the refresh and load-more listeners
 * move page, getList requests that page with a size of 10, and its callbacks update totalPage,
 * fill the list, and step page back on error. When the list ends up empty, the no-data view
 * replaces the RecyclerView.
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
import com.eldalin.app.mine.adapter.TxjlAdapter;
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
 * 提现记录
 */
public class TxjlFra extends TitleFragment {
    @BindView(com.dorrivik.baselibrary.R.id.recyclerView)
    RecyclerView recyclerView;
    TxjlAdapter adapter;
    /**
     * Created once in initView and then only cleared or appended to by getList, always followed by
     * an adapter notification.
     */
    List<DataListBean> list;

    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(com.dorrivik.baselibrary.R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * page is the 1-based page to request next. totalPage starts at 1, so load-more stops until a
     * response reports more pages.
     */
    private int page = 1;
    private int totalPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fra_txjl, container, false);
        unbinder = ButterKnife.bind(this, rootView);//绑定framgent

        initView();

        return rootView;

    }

    protected void initView() {
        list = new ArrayList<>();
        adapter = new TxjlAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, with totalPage 3 and page 3, this marks no more data and sends no
                // request; with page 2, page moves to 3 and that page is fetched.
                if (page >= totalPage) {
                    refreshlayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1 and turns load-more back on after it was switched
                // off at the last page. The rows are cleared only when page 1's response arrives,
                // so old rows stay visible until then.
                page = 1;
                getList();
                refreshlayout.setNoMoreData(false);
            }
        });

        getList();

    }

    private void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 10);
        map.put("pageNo", page);
        mOkHttpHelper.post_json(mContext, Url.txLogList, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                // A response without totalPage keeps the previous value.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                // Both finish calls run on every success, so the indicator stops whichever gesture
                // started the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

                // Clearing only on page 1 makes a refresh replace the rows, while later pages are
                // appended.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }

                if (resultBean.dataList != null) {
                    list.addAll(resultBean.dataList);
                }

                adapter.notifyDataSetChanged();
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
                // Steps a failed load-more back so the same page is requested again. For example,
                // a failed page 3 leaves page at 2, and the next load-more asks for 3 again; page
                // 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }
        });
    }


    @Override
    public String getTitleName() {
        return "提现记录";
    }


}
