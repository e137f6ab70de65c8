/*
 * Lists entries from Url.myGuanzhu in a single column with pull-to-refresh and load-more, and lets
 * each row's tvGz button call Url.flawZb for that row. initView registers for EventBus events,
 * builds the adapter over the list field, wires the child-click and refresh listeners and requests
 * page 1. getList's callback fills list on success and hands every failure to onListFailed, which
 * restores page. A successful row action removes that row and posts NormalEvent.GZ; onEvent on
 * this same fragment answers GZ and PUSH by reloading page 1.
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
import com.eldalin.app.event.NormalEvent;
import com.eldalin.app.mine.adapter.GzAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GzFra extends TitleFragment {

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

    GzAdapter adapter;
    List<DataListBean> list;
    /**
     * page and totalPage are shared by the refresh listener, getList's callback, onListFailed and
     * onEvent.
     */
    private int page = 1;
    private int totalPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        initView();

        return rootView;
    }

    private void initView() {
        // Paired with unregister in onDestroyView. Registration must happen before any NormalEvent
        // is expected.
        EventBus.getDefault().register(this);
        list = new ArrayList<>();
        adapter = new GzAdapter(list);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, AppUtil.dip2px(mContext, 10), true));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

            }
        });

        // Child clicks are delivered only for ids registered here, so tvGz must be added for the
        // listener below to see it.
        adapter.addChildClickViewIds(R.id.tvGz);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter,
                    View view, int position) {
                if (view.getId() == R.id.tvGz) {
                    // position indexes list directly because the adapter displays that same list
                    // object.
                    flawZb(position);
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: page 2 of totalPage 2 is already loaded, so the footer switches to no
                // more data and no request is sent.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the callback clear the list; setNoMoreData(false) reopens
                // load-more.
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
        // Both failure paths, onFailure and onError, lead to onListFailed so page and the
        // indicators are restored the same way; onBeforeRequest and onResponse do nothing here.
        mOkHttpHelper.post_json(mContext, Url.myGuanzhu, map, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                onListFailed();
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean bean) {
                // totalPage arrives as a string; when it is absent the previous count is kept.
                if (bean.totalPage != null) {
                    totalPage = Integer.parseInt(bean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1, whether from the first load, a refresh or onEvent, clears before adding;
                // other pages append.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if (bean.dataList != null) {
                    list.addAll(bean.dataList);
                }
                adapter.notifyDataSetChanged();

                // Visibility depends on the whole list, so an empty later page leaves earlier rows
                // on screen.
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
                onListFailed();
            }
        });
    }

    private void onListFailed() {
        // Undoes the load-more increment so the next pull asks for the same page again; page 1 is
        // never lowered.
        if (page > 1) {
            page--;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    private void flawZb(final int position) {
        Map<String, Object> map = new HashMap<>();
        // Captured before the request so the callback removes this object, not whatever sits at
        // position when the response arrives.
        final DataListBean item = list.get(position);
        map.put("zbId", item.id);
        map.put("type", "2");
        mOkHttpHelper.post_json(mContext, Url.flawZb, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean bean) {
                list.remove(item);
                adapter.notifyDataSetChanged();

                // This fragment is itself a subscriber, so the post also reloads page 1 through
                // onEvent.
                EventBus.getDefault().post(new NormalEvent(NormalEvent.GZ));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalEvent event) {
        // Other event types are ignored; both handled ones reset page so the callback replaces the
        // list.
        if (event.getEvent() == NormalEvent.PUSH || event.getEvent() == NormalEvent.GZ) {
            page = 1;
            getList();
        }
    }

    @Override
    public void onDestroyView() {
        // Balances the register call in initView, so a torn-down view receives no further events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public String getTitleName() {
        return "关注";
    }
}
