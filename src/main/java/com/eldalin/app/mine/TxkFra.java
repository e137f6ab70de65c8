/*
 * Shows a three-column grid of items fetched from Url.zhuangbanList and keeps one of them
 * selected, with its icon, name, zhenzhu and zuanshi values shown in the preview views. The
 * fragment, its adapter and the load callback all share the `list` and `selectBean` fields.
 * getList always sends type "2" plus the current `cate` filter, replaces the list's contents, and
 * auto-selects the first item. A tap on a grid cell moves the selection, and the popup on tvType
 * changes `cate` and reloads. The buy button opens BuyDialogFra with whatever `selectBean`
 * currently holds.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.eldalin.app.R;
import com.eldalin.app.dialog.BuyDialogFra;
import com.eldalin.app.mine.adapter.TxkAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class TxkFra extends CachableFrg {

    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.tvBuy)
    TextView tvBuy;
    @BindView(R.id.tvSelectIcon)
    ImageView tvSelectIcon;
    @BindView(R.id.tvSelectName)
    TextView tvSelectName;
    @BindView(R.id.tvZuanshi)
    TextView tvZuanshi;
    @BindView(R.id.tvZhenzhu)
    TextView tvZhenzhu;

    /**
     * Backing list handed to TxkAdapter; it is only ever mutated in place (clear, addAll, flag
     * changes), so the adapter keeps seeing the same list and only needs notifyDataSetChanged
     * afterwards.
     */
    List<DataListBean> list;
    TxkAdapter adapter;
    /**
     * Category filter sent with every load: null before the popup is first used, "1" to "4" for
     * the first four popup entries, and "" for the last one.
     */
    private String cate;
    /**
     * Item shown in the preview and passed to the buy dialog; it stays null until a load returns
     * at least one item or a cell is tapped.
     */
    DataListBean selectBean;

    @Override
    protected int rootLayout() {
        return R.layout.fra_ltqp;
    }

    @Override
    protected void initView() {
        list = new ArrayList<>();
        adapter = new TxkAdapter(list);
        // The span count 3 given to the decoration matches the layout manager's 3 columns; the
        // 10dp gap is converted to pixels for the current screen density.
        rvList.setLayoutManager(new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL));
        rvList.addItemDecoration(new SpacingItemDecoration(3, AppUtil.dip2px(mContext, 10), false));
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Clearing every flag first keeps at most one item marked as selected.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isSelect = false;
                }
                list.get(position).isSelect = true;
                selectBean = list.get(position);
                // A full refresh is used because two cells change at once: the previously selected
                // one and the new one.
                adapter.notifyDataSetChanged();
                GlideUtil.setImag(mContext, list.get(position).icon, tvSelectIcon);
                tvSelectName.setText(list.get(position).name);
                tvZhenzhu.setText(list.get(position).zhenzhu);
                tvZuanshi.setText(list.get(position).zuanshi);
            }
        });
        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Attach-list popup anchored under tvType with five text entries; the empty int
                // array means no icons are shown.
                new XPopup.Builder(getContext())
                        .hasStatusBarShadow(false).hasShadowBg(false)
                        .atView(tvType).asAttachList(new String[]{"珍品", "稀有", "史诗", "传奇", "全部"},
                        new int[]{}, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // The position maps directly to the filter, e.g. tapping the third
                                // entry (position 2) sets cate to "3", while the last entry
                                // (position 4) blanks the label and sets cate to "".
                                switch (position) {
                                    case 0:
                                        tvType.setText("珍品");
                                        cate = "1";
                                        break;
                                    case 1:
                                        tvType.setText("稀有");
                                        cate = "2";
                                        break;
                                    case 2:
                                        tvType.setText("史诗");
                                        cate = "3";
                                        break;
                                    case 3:
                                        tvType.setText("传奇");
                                        cate = "4";
                                        break;
                                    case 4:
                                        tvType.setText("");
                                        cate = "";
                                        break;
                                }
                                // Reloads page 1 with the new filter, replacing the grid and
                                // resetting the selection to the first result.
                                getList("2");
                            }
                        }).show();
            }
        });
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives the current selectBean, which is null if nothing has loaded
                // and no cell was tapped.
                new BuyDialogFra().setData(selectBean).show(getChildFragmentManager(), "");
            }
        });
        // The first load runs with cate still null, so no category value is set in the request.
        getList("2");
    }

    /**
     * 获取列表数列
     */
    private void getList(String type) {
        // Requests page 1 with a page size of 1000 in a single call, so no further paging happens
        // here.
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", "1000");
        params.put("pageNo", "1");
        params.put("type", type);
        params.put("cate", cate);
        mOkHttpHelper.post_json(mContext, Url.zhuangbanList, params,
                new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean bb) {
                        // Clearing before adding makes each response replace, not extend, the
                        // grid.
                        list.clear();
                        // On an empty result the grid ends up empty, but the preview views and
                        // selectBean keep their previous values.
                        if (ListUtil.isNoEmpty(bb.dataList)) {
                            list.addAll(bb.dataList);
                            // Preselecting the first item gives the preview and the buy button a
                            // target before any tap.
                            list.get(0).isSelect = true;
                            selectBean = list.get(0);
                            GlideUtil.setImag(mContext, list.get(0).icon, tvSelectIcon);
                            tvSelectName.setText(list.get(0).name);
                            tvZhenzhu.setText(list.get(0).zhenzhu);
                            tvZuanshi.setText(list.get(0).zuanshi);
                        }
                        // Runs outside the if so that an empty response also clears the grid on
                        // screen.
                        adapter.notifyDataSetChanged();
                    }

                    // On failure nothing is touched: list, grid, preview and selectBean all keep
                    // their current state.
                    @Override
                    public void onError(Response response, int code, Exception e) {
                    }
                });
    }
}
