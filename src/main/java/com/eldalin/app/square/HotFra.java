/*
 * Drives the hot tab of the square: a paged two-column feed of posts plus a banner of tags, four
 * per page. initView wires the listeners and starts both loads, tagList for the banner and getList
 * for page 1. page and totalPage are shared between pull-to-refresh, load-more, the failure
 * rollback and the PUSH event, and every path reloads through getList. Tapping a post opens
 * DtDetailFra, tapping a tag opens HtSquareListFra, and like and avatar taps act on the tapped
 * row. The fragment registers with EventBus in initView and unregisters in onDestroy.
 */
package com.eldalin.app.square;

import android.content.Context;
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

import cn.ymex.widget.banner.Banner;
import cn.ymex.widget.banner.callback.BindViewCallBack;
import cn.ymex.widget.banner.callback.CreateViewCallBack;
import cn.ymex.widget.banner.callback.OnClickBannerListener;

import com.eldalin.app.R;
import com.eldalin.app.bean.HtPageBean;
import com.eldalin.app.event.NormalEvent;
import com.eldalin.app.mine.UserInfoFra;
import com.eldalin.app.square.adapter.HtHotAdapter;
import com.eldalin.app.square.adapter.SquareHotAdapter;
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
import com.dorrivik.baselibrary.indicator.TitleIndicatorLayout;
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

public class HotFra extends CachableFrg {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    /**
     * Backing list for adapter. Rows are appended or cleared in place, so the adapter shares this
     * same instance.
     */
    List<DataListBean> list;
    SquareHotAdapter adapter;
    /**
     * Current feed page, starting at 1. It is advanced before load-more and rolled back by
     * onListFailed.
     */
    private int page = 1;
    /**
     * Last page reported by the server. It stays 1 until a response carries totalPage, so
     * load-more is refused until then.
     */
    private int totalPage = 1;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.indicator)
    TitleIndicatorLayout indicator;
    /**
     * Tag pages for the banner. tagList appends to it without clearing, and tagList is only called
     * from initView.
     */
    List<HtPageBean> banners = new ArrayList<>();
    /**
     * Number of four-tag banner pages computed by tagList.
     */
    int htPage;

    @Override
    protected void initView() {
        list = new ArrayList<>();
        adapter = new SquareHotAdapter(list);
        EventBus.getDefault().register(this);
        // Two columns in a vertical staggered grid with 10dp spacing, matching the banner pages'
        // inner lists.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpacingItemDecoration(2,
                AppUtil.dip2px(mContext, 10), true));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the post id as "id", the key DtDetailFra reads from its arguments.
                bundle.putString("id", list.get(position).id);
                ActivitySwitcher.startFragment(getActivity(), DtDetailFra.class, bundle);
            }
        });
        // Child clicks are only delivered for ids registered here; the switch below handles
        // exactly these two.
        adapter.addChildClickViewIds(R.id.llZan, R.id.ivUserIcon);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.llZan:
                        dyLike(position);
                        break;
                    case R.id.ivUserIcon:
                        // The avatar tap is ignored when the row's isNm is "1"; otherwise it opens
                        // the profile of userId.
                        if (list.get(position).isNm != null && list.get(position).isNm.equals("1")) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("id", list.get(position).userId);
                        ActivitySwitcher.startFragment(getActivity(), UserInfoFra.class, bundle);
                        break;
                }

            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Stops paging once the last known page is loaded. For example, with totalPage 3
                // and page 3 the footer shows no more data and no request is made.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets to page 1. getList clears the list when that page arrives, and
                // no-more-data is re-enabled for later load-more.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        tagList();
        getList();
    }

    private void tagList() {
        Map<String, Object> map = new HashMap<>();
        // Asks for up to 1000 tags on a single page so the whole set can be split locally.
        map.put("pageSize", 1000);
        map.put("pageNo", "1");
        mOkHttpHelper.post_json(mContext, Url.tagList, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                // Page count is the ceiling of size divided by 4, with a minimum of 1. For
                // example, 8 tags give 2 pages and 9 tags give 9 / 4 + 1 = 3. An empty list still
                // gives one empty page.
                if (resultBean.dataList.size() < 4) {
                    htPage = 1;
                } else if (resultBean.dataList.size() % 4 == 0) {
                    htPage = resultBean.dataList.size() / 4;
                } else {
                    htPage = resultBean.dataList.size() / 4 + 1;
                }

                // The indicator is hidden when everything fits on one page.
                if (htPage == 1) {
                    indicator.setVisibility(View.GONE);
                } else {
                    indicator.setVisibility(View.VISIBLE);
                }

                // With fewer than 3 tags the banner is shrunk to 70dp. This relies on its parent
                // being a LinearLayout, or the cast fails.
                if (resultBean.dataList.size() < 3) {
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) banner.getLayoutParams();
                    layoutParams.height = AppUtil.dp2px(mContext, 70);
                    banner.setLayoutParams(layoutParams);
                }

                for (int i = 1; i <= htPage; i++) {
                    HtPageBean htPageBean = new HtPageBean();
                    htPageBean.list = new ArrayList<>();
                    // Slices tags by index. With 9 tags the pages hold 0 to 3, 4 to 7 and 8,
                    // because end is clamped to the list size.
                    int first = (i - 1) * 4;
                    int end = first + 4;
                    if (end > resultBean.dataList.size()) {
                        end = resultBean.dataList.size();
                    }
                    for (int j = first; j < end; j++) {
                        htPageBean.list.add(resultBean.dataList.get(j));
                    }
                    banners.add(htPageBean);
                }
                setBanner(banners);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    private void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 10);
        map.put("pageNo", page);
        // Uses BaseCallback rather than SpotsCallBack, and both failure paths route to
        // onListFailed so the refresh indicators stop.
        mOkHttpHelper.post_json(mContext, Url.hotDyList, map, new BaseCallback<ResultBean>() {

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
            public void onSuccess(Response response, ResultBean resultBean) {
                // totalPage is only updated when the server sends it; otherwise the previous value
                // keeps limiting load-more.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);

                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // On page 1 the old rows are dropped before adding new ones, so a refresh or a
                // PUSH reload replaces the feed instead of appending to it.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    list.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
                // The empty state is based on the whole accumulated list, not only the latest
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
            public void onError(Response response, int errorCode, Exception e) {
                onListFailed();
            }
        });
    }

    private void onListFailed() {
        // Ends both indicators as failed. page is rolled back so the next load-more retries the
        // same page, and it never goes below 1.
        refreshLayout.finishLoadMore(false);
        refreshLayout.finishRefresh(false);
        if (page > 1) {
            page--;
        }
    }

    private void dyLike(int position) {
        Map<String, Object> map = new HashMap<>();
        // Sends type "2" when the row is already liked and "1" otherwise, following the same rule
        // as the detail screen.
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

                // Only the tapped row is redrawn, using the count the server returned.
                list.get(position).dzCount = resultBean.data.dzCount;
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    @Override
    protected int rootLayout() {
        return R.layout.fra_hot;
    }

    /**
     * Builds the tag banner. Each page inflates custom_banner_ht and fills its rvList with that
     * page's up to four tags.
     */
    private void setBanner(List<HtPageBean> list) {
        banner.createView(new CreateViewCallBack() {
            @Override
            public View createView(Context context, ViewGroup group, int position) {
                View view = LayoutInflater.from(context).inflate(R.layout.custom_banner_ht, null);
                return view;
            }
        }).bindView(new BindViewCallBack<View, HtPageBean>() {
            @Override
            public void bindView(View pagerView, final HtPageBean data, int position) {

                RecyclerView rvList = pagerView.findViewById(R.id.rvList);
                HtHotAdapter htHotAdapter = new HtHotAdapter(data.list);
                rvList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                // A decoration is added every time a page is bound, so spacing stacks if the same
                // view is bound again.
                rvList.addItemDecoration(new SpacingItemDecoration(2, AppUtil.dip2px(mContext, 10), true));
                rvList.setAdapter(htHotAdapter);
                htHotAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        Bundle bundle = new Bundle();
                        // Tag id and title are passed as "id" and "title" to HtSquareListFra.
                        bundle.putString("id", data.list.get(position).id);
                        bundle.putString("title", data.list.get(position).title);
                        ActivitySwitcher.startFragment(getActivity(), HtSquareListFra.class, bundle);
                    }
                });
            }
        }).setOnClickBannerListener(new OnClickBannerListener<View, HtPageBean>() {
            @Override
            public void onClickBanner(View view, HtPageBean data, int position) {
            }
        }).execute(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalEvent event) {
        // A PUSH event reloads the feed from page 1. It is delivered on the main thread because
        // getList and its callback touch views.
        if (event.getEvent() == NormalEvent.PUSH) {
            page = 1;
            getList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so the bus stops delivering to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
