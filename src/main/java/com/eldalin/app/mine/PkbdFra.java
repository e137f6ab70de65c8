/*
 * Shows a paged ranking list plus the current user's own rank card for the period named in the
 * response. initView sizes the status-bar spacer, attaches the adapter to the shared list, and
 * hooks up the refresh layout. Every fetch goes through getList: the first load, a pull-to-refresh
 * and a load-more alike. getList posts the user id, fills the header card from the response, and
 * either replaces the list (page 1) or extends it. page and totalPage carry the paging state
 * between calls, and an error rolls page back so the next load-more retries the same page.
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
import com.eldalin.app.mine.adapter.PkphbAdapter;
import com.eldalin.app.utils.MMKVUtils;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * pk排行榜
 */
public class PkbdFra extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.barView)
    View barView;
    @BindView(R.id.navi_title)
    TextView naviTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivGz)
    ImageView ivGz;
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
    @BindView(R.id.tvSaiJi)
    TextView tvSaiJi;
    @BindView(R.id.ivLevelIcon)
    ImageView ivLevelIcon;
    @BindView(R.id.tvLevel)
    TextView tvLevel;
    @BindView(R.id.ivStar01)
    ImageView ivStar01;
    @BindView(R.id.ivStar02)
    ImageView ivStar02;
    @BindView(R.id.ivStar03)
    ImageView ivStar03;
    @BindView(R.id.ivStar04)
    ImageView ivStar04;
    @BindView(R.id.ivStar05)
    ImageView ivStar05;
    @BindView(R.id.tvNo)
    TextView tvNo;
    @BindView(com.dorrivik.baselibrary.R.id.ivIcon)
    CircleImageView ivIcon;
    @BindView(R.id.tvNickName)
    TextView tvNickName;

    /**
     * Backing list shared by reference with the adapter; it is changed in place and never
     * reassigned, so the adapter always sees the same data.
     */
    List<DataListBean> list = new ArrayList<>();
    PkphbAdapter adapter;

    /**
     * Page last requested, starting at 1; totalPage holds the latest count the server reported and
     * bounds load-more.
     */
    private int page = 1;
    private int totalPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_pkbd, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.hindNaviBar();

        // Stays 0 when the platform dimension is not found, which collapses the spacer view to no
        // height.
        int statusBarHeight1 = 0;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }

        // The cast requires barView's parent to be a LinearLayout; the spacer gets the exact
        // status bar height in pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) barView.getLayoutParams();
        params.height = statusBarHeight1;
        barView.setLayoutParams(params); //使设置好的布局参数应用到控件

        // Starts with the list shown and the empty view hidden; the first response decides the
        // final state.
        recyclerView.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.GONE);
        // The adapter wraps the same list object that getList later fills.
        adapter = new PkphbAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3, a load-more at page 3 only marks no more data and
                // sends no request; at page 2 it moves to 3 and fetches.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to the first page so the success handler clears the old rows. The no-more
                // flag is cleared so load-more works again after a refresh.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });

        // Initial fetch of page 1, run once the listeners are in place.
        getList();
        ivBack.setOnClickListener(this);
        ivGz.setOnClickListener(this);
    }

    @Override
    public String getTitleName() {
        return "PK榜单";
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        // The request body carries only the current user's id, taken from MMKVUtils.
        params.put("uid", MMKVUtils.Companion.getRealUserId());
        mOkHttpHelper.post_json(mContext, Url.pksaijiList, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Header text joins the name and the start and end times as "name:start-end".
                tvSaiJi.setText(resultBean.saijiName + ":" + resultBean.startTime + "-" + resultBean.endTime);
                if (resultBean.data != null) {
                    tvNickName.setText(resultBean.data.nickName);
                    tvNo.setText(resultBean.data.no);
                    GlideUtil.setImag(mContext, resultBean.data.icon, ivIcon);
                    GlideUtil.setImag(mContext, resultBean.data.levelIcon, ivLevelIcon);
                    tvLevel.setText(resultBean.data.level);
                    // levelStar is a string from "0" to "4" that lights that many of the five
                    // stars from the left, e.g. "2" lights ivStar01 and ivStar02 and dims the
                    // other three; any other value leaves the star images as they were.
                    if (resultBean.data.levelStar != null) {
                        switch (resultBean.data.levelStar) {
                            case "0":
                                ivStar01.setImageResource(R.mipmap.ic_xing0);
                                ivStar02.setImageResource(R.mipmap.ic_xing0);
                                ivStar03.setImageResource(R.mipmap.ic_xing0);
                                ivStar04.setImageResource(R.mipmap.ic_xing0);
                                ivStar05.setImageResource(R.mipmap.ic_xing0);
                                break;
                            case "1":
                                ivStar01.setImageResource(R.mipmap.ic_xing1);
                                ivStar02.setImageResource(R.mipmap.ic_xing0);
                                ivStar03.setImageResource(R.mipmap.ic_xing0);
                                ivStar04.setImageResource(R.mipmap.ic_xing0);
                                ivStar05.setImageResource(R.mipmap.ic_xing0);
                                break;
                            case "2":
                                ivStar01.setImageResource(R.mipmap.ic_xing1);
                                ivStar02.setImageResource(R.mipmap.ic_xing1);
                                ivStar03.setImageResource(R.mipmap.ic_xing0);
                                ivStar04.setImageResource(R.mipmap.ic_xing0);
                                ivStar05.setImageResource(R.mipmap.ic_xing0);
                                break;
                            case "3":
                                ivStar01.setImageResource(R.mipmap.ic_xing1);
                                ivStar02.setImageResource(R.mipmap.ic_xing1);
                                ivStar03.setImageResource(R.mipmap.ic_xing1);
                                ivStar04.setImageResource(R.mipmap.ic_xing0);
                                ivStar05.setImageResource(R.mipmap.ic_xing0);
                                break;
                            case "4":
                                ivStar01.setImageResource(R.mipmap.ic_xing1);
                                ivStar02.setImageResource(R.mipmap.ic_xing1);
                                ivStar03.setImageResource(R.mipmap.ic_xing1);
                                ivStar04.setImageResource(R.mipmap.ic_xing1);
                                ivStar05.setImageResource(R.mipmap.ic_xing0);
                                break;
                        }
                    }
                }

                // totalPage arrives as a string and is parsed; when it is absent, the previous
                // count is kept.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                // Both finish calls run whichever gesture started the fetch, so the spinner stops
                // in either case.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the list, while later pages append to it; the clear is announced
                // before new rows are added.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }

                if (resultBean.dataList != null) {
                    list.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();

                // The empty view replaces the list only when nothing is held after merging, so an
                // empty later page keeps the earlier rows visible.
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
                // Undoes the increment from onLoadMore. For example, a failed load of page 3
                // leaves page at 2, so the next load-more asks for 3 again; page 1 is never
                // lowered.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The bundle is only filled for the rules button.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ivBack:
                // The back icon closes the host activity.
                act.finishSelf();
                break;
            case R.id.ivGz:
                // Opens WebFra with the rules page URL and its title.
                bundle.putString("url", Url.PKGZ);
                bundle.putString("title", "pk榜单规则");
                ActivitySwitcher.startFragment(act, WebFra.class, bundle);
                break;
        }
    }
}
