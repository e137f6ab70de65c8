/*
 * Binds each DataListBean to one item_ltqp_sc row in a BaseQuickAdapter list, which calls convert
 * each time a row is shown or recycled. The frame gets a pink border when isSelect is true. The
 * cate code picks a rarity label. The days, name, zuanshi and zhenzhu fields fill text views, and
 * icon goes to GlideUtil.setImag. The adapter only reads isSelect and never writes it.
 */
package com.eldalin.app.mine.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.utils.GlideUtil;

import java.util.List;

public class QpAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public QpAdapter(List<DataListBean> list) {
        super(R.layout.item_ltqp_sc, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        FrameLayout flBg = helper.getView(R.id.flBg);
        // Background resource 0 clears the border, so a recycled row that was selected loses it
        // when rebound to an unselected item.
        if (item.isSelect) {
            flBg.setBackgroundResource(com.dorrivik.baselibrary.R.drawable.bg_border_ff5cd8_5dp);
        } else {
            flBg.setBackgroundResource(0);
        }

        TextView tvClassifyName = helper.getView(R.id.tvClassifyName);
        ImageView ivIcon = helper.getView(com.dorrivik.baselibrary.R.id.ivIcon);
        TextView tvDays = helper.getView(R.id.tvDays);
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvZuanshi = helper.getView(R.id.tvZuanshi);
        TextView tvZhenzhu = helper.getView(R.id.tvZhenzhu);

        if (item.isSelect) {
            flBg.setBackgroundResource(com.dorrivik.baselibrary.R.drawable.bg_border_ff5cd8_5dp);
        } else {
            flBg.setBackgroundResource(0);
        }

        // Codes 1 to 4 map to the labels 珍品, 稀有, 史诗 and 传奇. A null cate skips the String switch,
        // which would otherwise throw, and any other code leaves the label unchanged.
        if (item.cate != null) {
            switch (item.cate) {
                case "1":
                    tvClassifyName.setText("珍品");
                    break;
                case "2":
                    tvClassifyName.setText("稀有");
                    break;
                case "3":
                    tvClassifyName.setText("史诗");
                    break;
                case "4":
                    tvClassifyName.setText("传奇");
                    break;
            }
        }

        // For example, days 7 is shown as "7天".
        tvDays.setText(item.days + "天");
        tvName.setText(item.name);
        tvZuanshi.setText(item.zuanshi);
        tvZhenzhu.setText(item.zhenzhu);
        GlideUtil.setImag(getContext(), item.icon, ivIcon);
    }
}
