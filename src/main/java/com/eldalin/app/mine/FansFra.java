/*
 * Shows a paged list of the user's fans, and each row's follow button toggles following that user.
 * initView builds the list and adapter, wires pull-to-refresh and load-more, and loads page 1.
 * getList fetches the current page and either replaces or extends the list. flawZb toggles a row's
 * follow state on the server, flips it locally and posts a GZ event; this fragment also receives
 * that event and answers it by reloading page 1. The fragment registers on EventBus when its view
 * is created and unregisters in onDestroyView.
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
import com.eldalin.app.mine.adapter.FansAdapter;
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

public class FansFra extends TitleFragment{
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
     * Backing list shared with the adapter; getList and flawZb change it in place and then notify
     * the adapter.
     */
    List<DataListBean> list;
    FansAdapter adapter;
    /**
     * Page last requested, starting at 1. totalPage comes from the server response and caps
     * load-more.
     */
    private int page = 1;
    private int totalPage = 1;

    @Override
    public String getTitleName() {
        return "粉丝";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.layout_recyclerview, container, false);
        unbinder= ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // This registration is paired with the unregister in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
        list=new ArrayList<>();
        adapter=new FansAdapter(list);
        // A one-column staggered grid lays the rows out as a vertical list, with 10dp converted to
        // pixels passed to the spacing decoration.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, AppUtil.dip2px(mContext,10),true));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            }
        });
        //关注
        adapter.addChildClickViewIds(R.id.tvGz);
        // tvGz is the only child view registered as clickable, so it is the only id this listener
        // receives.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tvGz:
                        flawZb(position);
                        break;
                    default:
                        break;
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With totalPage 3, load-more from page 3 stops here and marks no more data
                // instead of requesting page 4.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                // page is advanced before the request, and onListFailed steps it back if the
                // request fails.
                page++;
                getList();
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
    }

    private void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 10);
        map.put("pageNo",page);
        mOkHttpHelper.post_json(mContext, Url.fansList, map, new BaseCallback<ResultBean>() {
            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // totalPage arrives as a string and keeps its previous value when the response
                // omits it.
                if(resultBean.totalPage!=null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                // Both finish calls run on every success, so whichever gesture started the request
                // ends its indicator.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the list and later pages append to it; for example, two pages of
                // 10 give 20 rows.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if(resultBean.dataList!=null) {
                    list.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
                // When the list ends up empty, the no-data view replaces the list.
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
            public void onBeforeRequest(Request request) {

            }
        });
    }
    /**
     * Shared by the error and failure callbacks. It undoes the load-more increment: a failed page
     * 3 request returns page to 2, so the next load-more asks for page 3 again.
     */
    private void onListFailed() {
        if (page > 1) {
            page--;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void flawZb(int position) {
        Map<String,Object> map=new HashMap<>();
        // The row's userId is sent as "zbId". A state of "1" makes this an unfollow request (type
        // "2"); any other state makes it a follow request (type "1").
        map.put("zbId",list.get(position).userId);
        if(list.get(position).state.equals("1")){
            map.put("type","2");// 1关注 2取消关注
        }else{
            map.put("type","1");// 1关注 2取消关注
        }
        mOkHttpHelper.post_json(mContext, Url.flawZb, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The local state flips only after the server accepts, and then the row is
                // redrawn. The posted GZ event also reaches onEvent here, which reloads page 1.
                if(list.get(position).state.equals("1")){
                    list.get(position).state="0";
                }else{
                    list.get(position).state="1";
                }
                adapter.notifyItemChanged(position);
                EventBus.getDefault().post(new NormalEvent(NormalEvent.GZ));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalEvent normalEvent) {
        // PUSH and GZ both reset to page 1 and refetch, and other event kinds are ignored. The
        // handler runs on the main thread because it updates views.
        if(normalEvent.getEvent()==NormalEvent.PUSH||normalEvent.getEvent()==NormalEvent.GZ){
            page=1;
            getList();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
