/*
 * Shows a three-column grid of items loaded in one request, next to a panel that mirrors the
 * selected item's icon, name and two values. A buy button opens BuyDialogFra for the selected
 * item. getList always asks for type "3", page 1 and up to 1000 rows, filtered by a category
 * chosen from a popup list. A successful reply replaces the grid and selects its first item.
 * Tapping an item moves the single selection flag to it and refills the panel. selectBean links
 * that selection to the buy dialog.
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
import com.eldalin.app.mine.adapter.QpAdapter;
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

public class LtqpFra extends CachableFrg {
    QpAdapter adapter;
    List<DataListBean> list;
    /**
     * Null until a non-empty reply arrives or an item is tapped. It is the item handed to the buy
     * dialog.
     */
    DataListBean selectBean;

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

    @Override
    protected int rootLayout() {
        return R.layout.fra_ltqp;
    }

    /**
     * Category filter sent as "cate". It stays null until the popup is used, then takes "1" to "4"
     * for the first four choices or an empty string for the last.
     */
    String cate;
    @Override
    protected void initView() {
        list = new ArrayList<>();
        adapter = new QpAdapter(list);
        rvList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rvList.addItemDecoration(new SpacingItemDecoration(3, AppUtil.dip2px(mContext, 10), false));
        rvList.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Clearing every flag before setting one keeps exactly one item marked as
                // selected.
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).isSelect = false;
                }
                list.get(position).isSelect = true;
                selectBean = list.get(position);
                // A full refresh redraws both the newly selected cell and the one that lost its
                // flag.
                adapter.notifyDataSetChanged();

                GlideUtil.setImag(mContext,list.get(position).icon,tvSelectIcon);
                tvSelectName.setText(list.get(position).name);
                tvZhenzhu.setText(list.get(position).zhenzhu);
                tvZuanshi.setText(list.get(position).zuanshi);
            }
        });


        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives whatever selectBean holds at the moment of the click.
                new BuyDialogFra().setData(selectBean).show(getChildFragmentManager(),"");
            }
        });
        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(getContext())
                        .hasStatusBarShadow(false)
                        .hasShadowBg(false) // 去掉半透明背景
                        .atView(tvType)
                        .asAttachList(new String[]{"珍品", "稀有", "史诗", "传奇", "全部"},
                                new int[]{}, new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The position maps to a category code. For example,
                                        // position 2 sets the label and cate "3", and position 4
                                        // blanks the label and sends cate as an empty string.
                                        switch (position) {
                                            case 0:
                                                tvType.setText("珍品");
                                                cate="1";
                                                break;

                                            case 1:
                                                tvType.setText("稀有");
                                                cate="2";
                                                break;
                                            case 2:
                                                tvType.setText("史诗");
                                                cate="3";
                                                break;
                                            case 3:
                                                tvType.setText("传奇");
                                                cate="4";
                                                break;

                                            case 4:
                                                tvType.setText("");
                                                cate="";
                                                break;

                                        }

                                        // Reloads with the new category. The type stays "3" on
                                        // every request.
                                        getList("3");
                                    }
                                })
                        .show();
            }
        });


        getList("3");
    }

    private void getList(String type) {
        Map<String, Object> map = new HashMap<>();
        // Values are sent as strings, and one page of 1000 rows is the whole list. This fragment
        // has no paging or pull-to-refresh.
        map.put("pageSize", "1000");
        map.put("pageNo", "1");
        map.put("type", type);
        map.put("cate", cate);

        mOkHttpHelper.post_json(mContext, Url.zhuangbanList, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The list is cleared before the check, so an empty reply empties the grid and
                // leaves the panel showing its previous content.
                list.clear();
                if (ListUtil.isNoEmpty(resultBean.dataList)) {
                    list.addAll(resultBean.dataList);
                    // The first row becomes the default selection, and the panel is filled from
                    // it.
                    list.get(0).isSelect = true;
                    selectBean = list.get(0);

                    GlideUtil.setImag(mContext, list.get(0).icon, tvSelectIcon);
                    tvSelectName.setText(list.get(0).name);
                    tvZhenzhu.setText(list.get(0).zhenzhu);
                    tvZuanshi.setText(list.get(0).zuanshi);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });


    }
}
