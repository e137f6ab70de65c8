/*
 * Renders each DataListBean as an item_vip_buy purchase option showing its title, its current
 * price and a struck-through original price. One of two background drawables is chosen by
 * isSelect.
 */
package com.eldalin.app.mine.adapter;

import android.graphics.Paint;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.bean.DataListBean;

import java.util.List;

public class VipBuyAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder>{

    public VipBuyAdapter(List<DataListBean> list) {
        super(R.layout.item_vip_buy, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        LinearLayout llBg = helper.getView(R.id.llBg);
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvPrice = helper.getView(R.id.tvPrice);
        TextView tvOldPrice = helper.getView(R.id.tvOldPrice);

        // Both branches set a drawable, so a recycled row always shows the one that matches the
        // bound item.
        if (item.isSelect) {
            llBg.setBackgroundResource(R.drawable.bg_selected_vip_buy);
        } else {
            llBg.setBackgroundResource(R.drawable.bg_rect_39427d_10dp);
        }

        tvTitle.setText(item.title);
        tvPrice.setText(item.price);
        // yPrice is shown after the AppConsts.RMB prefix. Applying the strike flag on every bind
        // does not build up, since OR with a bit that is already set leaves the flags unchanged.
        tvOldPrice.setText(AppConsts.RMB + item.yPrice);
        // Strike-through is added to the paint's existing flags, so anti-aliasing and the other
        // default flags stay set.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);                    //加中划线
    }
}
