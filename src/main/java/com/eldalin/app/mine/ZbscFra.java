/*
 * Shows a storefront with two three-column grids: type 2 items go into txkList and type 3 items
 * into qpList, each filled by its own request for the first six items. Tapping a grid item opens
 * BuyDialogFra with that item. The section and more buttons open ZbscChildFra, on its second tab
 * for the Ltqp section, and the top buttons either go back or open WdzbFra. initView sizes the
 * status-bar spacer, builds both adapters around their lists, routes every button click to this
 * fragment's onClick and then starts both requests.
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
import com.eldalin.app.dialog.BuyDialogFra;
import com.eldalin.app.mine.adapter.QpAdapter;
import com.eldalin.app.mine.adapter.TxkAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class ZbscFra extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.barView)
    View barView;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvWdzb)
    TextView tvWdzb;
    @BindView(R.id.tvTxk)
    TextView tvTxk;
    @BindView(R.id.tvLtqp)
    TextView tvLtqp;

    @BindView(R.id.rvTxk)
    RecyclerView rvTxk;
    @BindView(R.id.rvLtqp)
    RecyclerView rvLtqp;

    /**
     * Backing lists for txkAdapter and qpAdapter. getList fills them in place, and the item click
     * handlers read them by position.
     */
    List<DataListBean> txkList;
    List<DataListBean> qpList;

    TxkAdapter txkAdapter;
    QpAdapter qpAdapter;
    @BindView(R.id.tvTxkMore)
    TextView tvTxkMore;
    @BindView(R.id.tvLtqpMore)
    TextView tvLtqpMore;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_zbsc, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    private void initView() {
        act.hindNaviBar();
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A resourceId of 0 means the dimension was not found, which leaves the spacer at height
        // 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // This cast holds only while barView's parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        barView.setLayoutParams(layoutParams);

        txkList = new ArrayList<>();
        qpList = new ArrayList<>();
        txkAdapter = new TxkAdapter(txkList);
        qpAdapter = new QpAdapter(qpList);

        // Three columns with 10dp gaps, the same setup that rvLtqp uses below.
        rvTxk.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rvTxk.addItemDecoration(new SpacingItemDecoration(3, AppUtil.dip2px(mContext, 10), false));
        rvTxk.setAdapter(txkAdapter);

        rvLtqp.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rvLtqp.addItemDecoration(new SpacingItemDecoration(3, AppUtil.dip2px(mContext, 10), false));
        rvLtqp.setAdapter(qpAdapter);

        txkAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // i is the adapter position, and it indexes txkList directly because the adapter
                // was built on that same list.
                new BuyDialogFra().setData(txkList.get(i)).show(getChildFragmentManager(), "");
            }
        });

        qpAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                new BuyDialogFra().setData(qpList.get(i)).show(getChildFragmentManager(), "");
            }
        });

        ivBack.setOnClickListener(this);
        tvTxk.setOnClickListener(this);
        tvLtqp.setOnClickListener(this);
        tvWdzb.setOnClickListener(this);
        tvTxkMore.setOnClickListener(this);
        tvLtqpMore.setOnClickListener(this);

        // Both requests go out together and may finish in either order. onSuccess routes each
        // result by type, so the order does not matter.
        getList("2");
        getList("3");
    }

    private void getList(String type) {
        Map<String, Object> args = new HashMap<>();
        // Only the first six items of page 1 are fetched, which fills two rows of the three-column
        // grid (6 / 3 = 2).
        args.put("pageSize", 6);
        args.put("pageNo", "1");
        args.put("type", type);
        mOkHttpHelper.post_json(mContext, Url.zhuangbanList, args, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(final Response response, final ResultBean resultBean) {
                // type is the argument captured from getList, so each callback knows which list
                // its result belongs to. A type other than 2 or 3 adds nothing.
                switch (type) {
                    case "2":
                        txkList.addAll(resultBean.dataList);
                        break;
                    case "3":
                        qpList.addAll(resultBean.dataList);
                        break;
                }
                // Both adapters are refreshed whichever list changed, so the unchanged one simply
                // rebinds its rows.
                txkAdapter.notifyDataSetChanged();
                qpAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(final Response response, final int code, final Exception e) {

            }
        });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.ivBack://返回
                act.finishSelf();
                break;
            case R.id.tvWdzb://我的装扮
                ActivitySwitcher.startFragment(act, WdzbFra.class);
                break;
            case R.id.tvTxk:
            // A section's header and its more link share one action through case fall-through.
            case R.id.tvTxkMore:
                ActivitySwitcher.startFragment(act, ZbscChildFra.class);
                break;
            case R.id.tvLtqp:
            case R.id.tvLtqpMore:
                // index 1 makes ZbscChildFra start on its second tab, the LtqpFra page.
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                ActivitySwitcher.startFragment(act, ZbscChildFra.class, bundle);
                break;

        }
    }

    @Override
    public String getTitleName() {
        return "装扮商城";
    }
}
