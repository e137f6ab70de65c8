/*
 * Shows a paged, optionally month-filtered list of records fetched from Url.zhenzhuLog, with
 * pull-to-refresh and load-more. initView builds the list and adapter, connects the refresh layout
 * to getList and makes a first request for page 1 with no month. getList posts the shared page and
 * time fields. It then either replaces the list (page 1) or extends it (later pages), and switches
 * between the list and the empty view. Picking a month in selectDate stores it in time and
 * triggers a refresh, which resets page to 1 so the filtered rows replace the old ones.
 */
package com.eldalin.app.mine;

import android.graphics.Color;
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
import com.eldalin.app.mine.adapter.QbmxAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.fragment.TitleFragment;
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

// 礼物获取记录
public class LwhqFra extends TitleFragment {

    /**
     * Rows for the adapter. getList clears it for page 1 and appends for later pages, calling
     * notifyDataSetChanged after each change.
     */
    List<DataListBean> list;
    QbmxAdapter adapter;
    /**
     * 1-based page number sent as pageNo. onLoadMore raises it before requesting, and onError
     * lowers it again if that request fails.
     */
    private int page = 1;
    /**
     * Last page count reported by the server. Starting at 1 means load-more stops until a response
     * says there are more pages.
     */
    private int totalPage = 1;
    /**
     * Month filter in yyyy-MM form, null until a month is picked.
     */
    private String time;

    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(com.dorrivik.baselibrary.R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(com.dorrivik.baselibrary.R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public String getTitleName() {
        return "礼物获取";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_jymx_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    protected void initView() {
        list = new ArrayList<>();
        adapter = new QbmxAdapter(list);
        // One span gives a single vertical column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpacingItemDecoration(1, AppUtil.dip2px(mContext, 10), true));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3, successive load-mores fetch pages 2 and 3, and the
                // next one only marks the footer as having no more data.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes getList clear the old rows. setNoMoreData(false) re-enables
                // load-more after an earlier end of list.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });

        getList();
        tvDate.setText("选择日期");
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate();
            }
        });
    }

    private void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 10);
        map.put("pageNo", page);
        map.put("time", time);
        mOkHttpHelper.post_json(mContext, Url.zhenzhuLog, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                // totalPage is kept when the field is absent; otherwise it must be an integer
                // string or parseInt throws.
                if (resultBean.totalPage != null)
                    totalPage = Integer.parseInt(resultBean.totalPage);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Only the first page replaces the list, so a refresh or a new month doesn't
                // append to stale rows.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null)
                    list.addAll(resultBean.dataList);
                adapter.notifyDataSetChanged();
                // If the list is still empty after the merge, the no-data layout is shown instead
                // of the list.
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
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
                // Undoes the increment from onLoadMore. If page 2 fails, page goes back to 1 and
                // the next load-more asks for page 2 again. Page 1 is never lowered.
                if (page > 1)
                    page--;
            }
        });
    }

    private void selectDate() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The picker range runs from today's month and day 120 years back up to the current date,
        // which is also preselected; only the year and month columns are enabled.
        startDate.set(DateUtil.getYear() - 120, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The server gets yyyy-MM while the label uses a year-month display format.
                // autoRefresh runs onRefresh, which reloads from page 1 with the new filter.
                String fromDate = DateUtil.formatDate(date.getTime(), "yyyy-MM");
                tvDate.setText(DateUtil.formatDate(date.getTime(), "yyyy年MM月"));
                time = fromDate;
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
