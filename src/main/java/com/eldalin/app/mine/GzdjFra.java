/*
 * Shows the member level rules as a three-column grid of items fetched from the server, with a
 * button that opens CfgzFra. initView builds an empty list and adapter, wires up the grid and the
 * button, then calls guizuLevel. Its success callback fills that same list and refreshes the
 * adapter.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eldalin.app.R;
import com.eldalin.app.mine.adapter.DjtqGzAdapter;
import com.dorrivik.baselibrary.bean.ChildListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

//会员-会员等级规则
public class GzdjFra extends CachableFrg {

    @BindView(R.id.rvDjtq)
    RecyclerView rvDjtq;
    @BindView(R.id.tvBuy)
    TextView tvBuy;

    DjtqGzAdapter tqAdapter;
    List<ChildListBean> tqList;

    @Override
    protected int rootLayout() {
        return R.layout.fra_gzdj;
    }

    @Override
    protected void initView() {
        tqList = new ArrayList<>();
        // tqList is filled later in place and never replaced, so the adapter is built on the same
        // list that guizuLevel appends to.
        tqAdapter = new DjtqGzAdapter(tqList);

        rvDjtq.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvDjtq.setAdapter(tqAdapter);

        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySwitcher.startFragment(getActivity(), CfgzFra.class);
            }
        });

        guizuLevel();
    }

    //会员等级-会员规则
    private void guizuLevel() {
        // The request body is an empty JSON map. Only the first entry of dataList is used for the
        // rules.
        Map<String, Object> map = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.guizuLevel, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Both checks come before get(0). An empty dataList, or a first entry with an
                // empty itemList, adds nothing and leaves the grid as it was.
                if (ListUtil.isNoEmpty(resultBean.dataList) && ListUtil.isNoEmpty(resultBean.dataList.get(0).itemList)) {
                    tqList.addAll(resultBean.dataList.get(0).itemList);
                }

                // This runs even when nothing was added. The list is never cleared, so a second
                // successful call would append to the items rather than replace them.
                tqAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorType, Exception e) {

            }
        });
    }

}
