/*
 * Shows member levels as two fixed grids built when the view opens: six empty DataListBean items
 * in a two-column grid and nine in a three-column grid. Nothing is fetched, so what each cell
 * shows comes only from RhsjAdapter and DjtqAdapter.
 */
package com.eldalin.app.mine;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eldalin.app.R;
import com.eldalin.app.mine.adapter.DjtqAdapter;
import com.eldalin.app.mine.adapter.RhsjAdapter;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.fragment.CachableFrg;

import java.util.ArrayList;
import java.util.List;

//会员等级
public class HydjFra extends CachableFrg {

    @BindView(R.id.rvRhsj)
    RecyclerView rvRhsj;
    @BindView(R.id.rvDjtq)
    RecyclerView rvDjtq;

    RhsjAdapter sjAdapter;
    DjtqAdapter tqAdapter;

    List<DataListBean> sjList;
    List<DataListBean> tqList;

    @Override
    protected int rootLayout() {
        return R.layout.fra_hydj;
    }

    @Override
    protected void initView() {
        sjList = new ArrayList<>();
        tqList = new ArrayList<>();

        // Six items over two columns fill three rows, and nine items over three columns also fill
        // three rows.
        for (int i = 0; i < 6; i++) {
            sjList.add(new DataListBean());
        }
        for (int i = 0; i < 9; i++) {
            tqList.add(new DataListBean());
        }

        sjAdapter = new RhsjAdapter(sjList);
        tqAdapter = new DjtqAdapter(tqList);

        // The column counts here must match the item counts above for the grids to come out as
        // full rows.
        rvRhsj.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvDjtq.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvRhsj.setAdapter(sjAdapter);
        rvDjtq.setAdapter(tqAdapter);
    }

}
