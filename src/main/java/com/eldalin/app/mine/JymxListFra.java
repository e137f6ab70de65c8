/*
 * Shows a server-side list of records, ten per page, filtered by a "type" argument and by an
 * optional year and month picked in a date picker. initView reads the arguments, wires the adapter
 * and the refresh listener, and loads page one. Pull-to-refresh resets the page counter and
 * load-more advances it. getList posts the request and merges the reply into the list shared with
 * the adapter. Picking a date stores it in time and starts a refresh, so the list restarts from
 * page one with the new filter.
 */
package com.eldalin.app.mine;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.eldalin.app.R;
import com.eldalin.app.mine.adapter.QbmxAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.DateUtil;
import com.dorrivik.baselibrary.widget.SpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * @Describe 交易明细列表
 */

public class JymxListFra extends CachableFrg {
    @BindView(R.id.tvDate)
    TextView tvDate;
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
     * Page number sent as pageNo. It starts at 1, goes up on load-more, and steps back when a
     * request for a later page fails.
     */
    private int page = 1;

    /**
     * Page count last reported by the server. Because it starts at 1, a load-more before any reply
     * only sets the no-more-data flag.
     */
    private int totalPage = 1;
    QbmxAdapter adapter;
    /**
     * The same list object is handed to the adapter at construction and afterwards only cleared or
     * appended in place.
     */
    List<DataListBean> list;
    private String type;
    /**
     * Null until a date is picked. After that it holds the year, a dash and the two-digit month,
     * sent as the "time" filter.
     */
    private String time;
    /**
     * initView overwrites this default with the argument value, which may be null.
     * TextUtils.isEmpty treats null and "" alike, so either one selects the zuanshiLog endpoint.
     */
    private String frompage = "";

    @Override
    protected int rootLayout() {
        return R.layout.fra_jymx_list;
    }

    @Override
    protected void initView() {
        // getArguments() must be non-null, so the fragment has to be created with a Bundle that
        // carries "type" and "frompage".
        type = getArguments().getString("type");
        frompage = getArguments().getString("frompage");

        list = new ArrayList<>();
        adapter = new QbmxAdapter(list);
        adapter.setfrompage(frompage);
        // A staggered grid with a single span lays the rows out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, AppUtil.dip2px(mContext, 10), true));
        recyclerView.setAdapter(adapter);


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With totalPage 3, a load-more at page 3 only sets the no-more-data flag. At page
                // 2 it moves to page 3 and fetches it.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onSuccess clear the list before adding. The
                // no-more-data flag is lifted because the refreshed list may have further pages
                // again.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        getList();

        tvDate.setText("选择日期");
        //选择日期
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate();
            }
        });

    }

    private void getList() {
        // The body carries a fixed page size of 10, the current page, and the type and time
        // filters. Time is null until a date is chosen.
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 10);
        map.put("pageNo", page);
        map.put("type", type);
        map.put("time", time);
        String url = "";

        // A non-empty frompage selects the zsdLog endpoint. Anything else uses zuanshiLog.
        if(!TextUtils.isEmpty(frompage)) {
            url = Url.zsdLog;
        }
        else {
            url = Url.zuanshiLog;
        }

        mOkHttpHelper.post_json(mContext, url, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The page count arrives as a string and is parsed here. If the field is absent,
                // the previous count is kept.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                // Both finish calls run whichever gesture started the request, so any running
                // refresh or load animation stops.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

                // Page one replaces the contents and later pages append. For example, after two
                // pages the list holds 20 rows, and a refresh clears it and adds the next 10.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }

                if (resultBean.dataList != null) {
                    list.addAll(resultBean.dataList);
                }

                adapter.notifyDataSetChanged();

                // The empty view depends on the whole list, not on this reply. An empty later page
                // still leaves earlier rows visible.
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
                // Stepping back means the next load-more asks for the same page again. A failure
                // on page 1 leaves the counter at 1.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });

    }

    private void selectDate() {
        //设起始时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The picker range starts 120 years before the current year, on today's month and day, and
        // ends at the current moment.
        startDate.set(DateUtil.getYear() - 120, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));


        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The request uses the numeric year-month form, while the label uses the
                // Chinese-formatted one. autoRefresh goes through onRefresh, which resets page to
                // 1 and calls getList with the new time.
                String timeForApi = DateUtil.formatDate(date.getTime(), "yyyy-MM");
                tvDate.setText(DateUtil.formatDate(date.getTime(), "yyyy年MM月"));
                time =timeForApi;
                refreshLayout.autoRefresh();
            }
        })
                .setCancelColor(Color.parseColor("#6E6E6E"))
                .setRangDate(startDate, endDate)
                .setTextColorCenter(0xFF333333)
                .setTextColorOut(0xFFC5C5C5)
                .setTitleBgColor(0xFFFFFFFF)
                .setSubmitColor(0xFFFF446B)
                .setDate(endDate)
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();
        pvTime.show();
    }

}
