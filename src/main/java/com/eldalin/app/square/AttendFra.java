/*
 * Shows a paged list from Url.myFlowDyList in a RecyclerView, with pull-to-refresh and load-more
 * driven by the page and totalPage fields. getList posts pageSize 10 and the current page. On
 * success it either replaces the shared list (page 1) or appends to it, then switches between the
 * list and the no-data view. A failed request rolls page back. Row taps open a detail, profile or
 * live-room screen, and the llDz child tap sends a like request through dyLike. NormalEvent PUSH
 * or GZ reloads from page 1, and the EventBus registration made in initView is removed in
 * onDestroy.
 */
package com.eldalin.app.square;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eldalin.app.R;
import com.eldalin.app.dialog.SquareDoDialogFra;
import com.eldalin.app.event.NormalEvent;
import com.eldalin.app.mine.UserInfoFra;
import com.eldalin.app.square.adapter.SquareAdapter;
import com.eldalin.app.utils.JumpUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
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

/**
 * 关注
 */
public class AttendFra extends CachableFrg {

    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(com.dorrivik.baselibrary.R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(com.dorrivik.baselibrary.R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The same list instance backs SquareAdapter and is changed in place by getList and dyLike, so
     * adapter notifications alone redraw it.
     */
    List<DataListBean> list;


    /**
     * The 1-based page last requested; it is raised before a load-more request and lowered again
     * in onListFailed.
     */
    private int page = 1;
    /**
     * Starts at 1, so any load-more before the first successful response stops at once because
     * page >= totalPage.
     */
    private int totalPage = 1;


    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview;
    }


    SquareAdapter adapter;


    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        list = new ArrayList<>();
        adapter = new SquareAdapter(list);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);


        // Only taps on these three ids reach onItemChildClick; other taps in a row go to
        // onItemClick.
        adapter.addChildClickViewIds(R.id.tvInviteFollow, R.id.ivHead, R.id.llDz);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.ivHead:

                        // Rows whose isnm is "1" ignore head taps; the null check keeps a missing
                        // isnm from throwing.
                        if (list.get(position).isnm != null && list.get(position).isnm.equals("1")) {

                            return;
                        }
                        // When isLive is "1" the row's roomId opens the live room; otherwise the
                        // profile fragment opens with the row's userId.
                        if (list.get(position).isLive.equals("1")) {

                            JumpUtils.Companion.startLiveRoomActivity(mContext, list.get(position).roomId,"");
                        } else {

                            Bundle bundle = new Bundle();
                            bundle.putString("id", list.get(position).userId);
                            ActivitySwitcher.startFragment(getActivity(), UserInfoFra.class, bundle);
                        }
                        break;
                    case R.id.tvInviteFollow:

                        new SquareDoDialogFra()
                                .setData(list.get(position))
                                .show(getChildFragmentManager(), "");
                        break;
                    case R.id.llDz:

                        dyLike(position);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                Bundle bundle = new Bundle();
                // The detail screen gets the row's id, not its userId as the profile screen does.
                bundle.putString("id",list.get(position).id);
                ActivitySwitcher.startFragment(getActivity(),DtDetailFra.class,bundle);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Example: with page 3 and totalPage 3, no request is sent and the footer is
                // marked as having no more data.
                if (page >= totalPage) {

                    refreshLayout.setNoMoreData(true);
                    return;
                }

                // Raised before the request so getList asks for the next page; onListFailed undoes
                // this if the request fails.
                page++;
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Resetting to 1 makes onSuccess clear the list before adding results, and
                // setNoMoreData(false) re-enables load-more after an earlier end.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        getList();
    }
    /**
     * Reads page when building the request and again when the callback runs, so page changes made
     * in between affect whether the list is cleared.
     */
    private void getList() {

        Map<String, Object> map = new HashMap<>();

        map.put("pageSize", 10);
        map.put("pageNo", page);

        mOkHttpHelper.post_json(mContext, Url.myFlowDyList, map, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {


            }

            @Override
            public void onFailure(Request request, Exception e) {
                onListFailed();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {


                // When totalPage is absent the previous value is kept; a non-numeric value makes
                // parseInt throw NumberFormatException.
                if (resultBean.totalPage != null) {

                    totalPage = Integer.parseInt(resultBean.totalPage);
                }

                // Both indicators are finished because either a refresh or a load-more may have
                // started this request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

                if (page == 1) {

                    list.clear();
                    adapter.notifyDataSetChanged();
                }

                if (resultBean.dataList != null) {

                    list.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();

                // The size is checked on the whole list, so after any successful response the
                // no-data view shows only while the list is empty.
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
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * Example: a load-more from page 2 to 3 fails, page returns to 2, and the next load-more asks
     * for 3 again. The list and the no-data view are left as they were.
     */
    private void onListFailed() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (page > 1) {
            page--;
        }
    }

    /**
     * Sends type "2" when the row's isDz is "1", otherwise "1". On success it changes only that
     * row and redraws it with notifyItemChanged, using the position captured when tapped.
     */
    private void dyLike(final int position) {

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

                // The count comes from the response's data object rather than being raised or
                // lowered locally.
                list.get(position).dzCount = resultBean.data.dzCount;
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * Events are delivered on the main thread, so the views can be touched here; PUSH and GZ both
     * reload the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalEvent event) {


        if (event.getEvent() == NormalEvent.PUSH) {

            page = 1;

            getList();

        } else if (event.getEvent() == NormalEvent.GZ) {


            page = 1;
            getList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initView; without it the bus would keep delivering
        // events to the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
