/*
 * Shows the user's items from Url.myZhuangban as a paged, three-column staggered grid with
 * pull-to-refresh and load-more, and lets each item be applied or removed through its tvDo button.
 * initView sizes the status-bar spacer, wires the adapter and listeners, and fetches page 1.
 * getList is the only loader: refresh, use and cancel reset page to 1 and load-more increments it
 * before calling getList. The fields page and totalPage are shared between the refresh listener
 * and the request callbacks. A successful response replaces the list on page 1 and appends
 * otherwise, while a failure rolls page back.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.eldalin.app.mine.adapter.WdzbAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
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

/**
 * 我的装扮
 */

public class WdzbFra extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.barView)
    View barView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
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
     * The adapter and this list are the same backing object; getList changes list in place and
     * then notifies the adapter, so list must not be reassigned after initView creates it.
     */
    WdzbAdapter adapter;
    List<DataListBean> list;
    /**
     * 1-based page sent as pageNo; totalPage is the page count from the latest successful response
     * and starts at 1, so load-more stops until a response reports more pages.
     */
    private int page = 1;
    private int totalPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_wdzb, container, false);
        // Binding has to happen before initView, which reads every bound view; unbinder is kept so
        // the bindings can be released later.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.hindNaviBar();

        // Looks up the platform's status bar height resource; an identifier of 0 means it was not
        // found, which leaves the spacer at height 0.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (identifier > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(identifier);
        }

        // The cast requires barView's parent to be a LinearLayout; giving the spacer the status
        // bar height keeps the content below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        barView.setLayoutParams(layoutParams);

        list = new ArrayList<>();
        adapter = new WdzbAdapter(list);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpacingItemDecoration(3, AppUtil.dip2px(mContext,10),false));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3 and page 3, load-more only marks no more data; at page
                // 2 it moves to page 3 and fetches it, and onError moves it back to 2 if that
                // request fails.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getList();
                // Clears the no-more-data flag that load-more may have set, so paging works again
                // after a refresh.
                refreshLayout.setNoMoreData(false);

            }
        });
        getList();

        adapter.addChildClickViewIds(R.id.tvDo);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, final int position) {
                // Only items whose state is "2" react to the tap: isSy equal to "1" leads to
                // cancelZhuangban, any other isSy to useZhuangban, and every other state is
                // ignored.
                if (view.getId() == R.id.tvDo) {
                    //装扮
                    if (list.get(position).state.equals("2") && !list.get(position).isSy.equals("1")) {
                        useZhuangban(list.get(position).id);
                        //取消装扮
                    } else if(list.get(position).state.equals("2") && list.get(position).isSy.equals("1")){
                        cancelZhuangban(list.get(position).id);
                    }
                }
            }
        });

        ivBack.setOnClickListener(this);
    }

    private void getList() {
        Map<String, Object> map = new HashMap<>();
        // Fixed page size of 12; pageNo is read from the shared page field, so callers must set
        // page first.
        map.put("pageSize", 12);
        map.put("pageNo", page);

        mOkHttpHelper.post_json(mContext, Url.myZhuangban, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // totalPage arrives as a string and keeps its previous value when the response
                // leaves it out.
                if (null != resultBean.totalPage) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                // Both finish calls run on every response so that whichever indicator started the
                // request stops.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the list and later pages append, so a refresh never duplicates
                // items.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if (null != resultBean.dataList)
                    list.addAll(resultBean.dataList);
                adapter.notifyDataSetChanged();

                // With no items, the placeholder layout replaces the grid; otherwise the grid is
                // shown again.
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
                // Undoes the increment made by load-more so the next attempt asks for the same
                // page; page 1 stays at 1 and the current list is kept.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    //使用装扮
    private void useZhuangban(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("zbId", id);

        mOkHttpHelper.post_json(mContext, Url.useZhuangban, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                //装扮成功后从第一页刷新列表
                page = 1;
                getList();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
    //取消装扮
    private void cancelZhuangban(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("zbId", id);

        mOkHttpHelper.post_json(mContext, Url.cancelZhuangban, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                //取消成功后从第一页刷新列表
                page = 1;
                getList();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public String getTitleName() {
        return "我的装扮";
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Only the back arrow is handled; it asks the hosting activity to finish.
        switch (v.getId()) {
            case R.id.iv_back:
                act.finishSelf();
                break;
            default:
                break;
        }
    }
}
