/*
 * Shows the wealth-level screen as two grids, both filled from one server reply. The first grid
 * holds two rule rows that this class builds from the reply's numbers. The second grid holds the
 * reply's own list of privileges. initView must run first, because it creates the lists and
 * adapters that the request callback later adds to.
 */
package com.eldalin.app.mine;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eldalin.app.R;
import com.eldalin.app.mine.adapter.DjtqAdapter;
import com.eldalin.app.mine.adapter.RhsjAdapter;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 财富等级
 */
public class CfdjFra extends CachableFrg {

    @BindView(R.id.rvRhsj)
    RecyclerView rvRhsj;
    @BindView(R.id.rvDjtq)
    RecyclerView rvDjtq;

    /**
     * Each adapter is given the very list object it displays, so the callback only has to add to
     * sjList or tqList and then call notifyDataSetChanged.
     */
    RhsjAdapter sjAdapter;
    DjtqAdapter tqAdapter;

    List<DataListBean> sjList;
    List<DataListBean> tqList;

    @Override
    protected int rootLayout() {
        return R.layout.fra_cfdj;
    }

    @Override
    protected void initView() {
        sjList = new ArrayList<>();
        tqList = new ArrayList<>();

        sjAdapter = new RhsjAdapter(sjList);
        tqAdapter = new DjtqAdapter(tqList);

        // Two columns are used for the rule rows and three for the privilege items.
        rvRhsj.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvDjtq.setLayoutManager(new GridLayoutManager(mContext, 3));

        rvRhsj.setAdapter(sjAdapter);
        rvDjtq.setAdapter(tqAdapter);

        caifuLevel();
    }

    private void caifuLevel() {
        // The request carries no fields; the map stays empty.
        HashMap<String, Object> map = new HashMap<>();

        mOkHttpHelper.post_json(mContext, Url.caifuLevel, map, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                // The rule rows are built on the client. For example, fayan 10 and fayanTotal 100
                // give the content "每次+10/上限100".
                DataListBean bean = new DataListBean();
                bean.title = "发言";
                bean.content = "每次+" + resultBean.fayan + "/上限" + resultBean.fayanTotal;
                sjList.add(bean);

                DataListBean bean1 = new DataListBean();
                bean1.title = "直播礼物钻石消费";
                // For example, zuanshijingyan 5 gives "+5*消费钻石数量".
                bean1.content = "+" + resultBean.zuanshijingyan + "*消费钻石数量";
                sjList.add(bean1);
                sjAdapter.notifyDataSetChanged();

                // The privilege list is added only when it has entries. notifyDataSetChanged runs
                // either way.
                if (ListUtil.isNoEmpty(resultBean.dataList)) {
                    tqList.addAll(resultBean.dataList);
                }
                tqAdapter.notifyDataSetChanged();

            }

            // Failures are ignored, so both grids keep their current rows; on the first load they
            // stay empty.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
