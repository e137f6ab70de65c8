/*
 * Binds DataListBean items to item_mx_qb ledger rows: title, date and a signed amount in
 * tvZuanshi. frompage switches the amount source: when it is null or empty, zuanshi or zhenzhu is
 * shown with its unit; any non-empty value shows jine with no unit. setfrompage only affects rows
 * bound after it is called.
 */
package com.eldalin.app.mine.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.utils.StringUtil;

import java.util.List;

public class QbmxAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    /**
     * Null until setfrompage is called; only whether it is empty matters, not its value.
     */
    private String frompage;

    public QbmxAdapter(List<DataListBean> data) {
        super(R.layout.item_mx_qb, data);
    }

    public void setfrompage(String frompage) {
        this.frompage = frompage;
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        TextView tvMoney = helper.getView(R.id.tvZuanshi);


        helper.setText(R.id.tvTitle, item.title);
        helper.setText(R.id.tvCreateDate, item.createDate);

        // type "1" gives a plus sign; null or any other type gives a minus.
        if (item.type != null && item.type.equals("1")) {
            tvMoney.setTextColor(Color.parseColor("#FF446B"));
            if (TextUtils.isEmpty(frompage)) {
                // zuanshi takes priority over zhenzhu: with zuanshi empty and zhenzhu "5" the text
                // is "+5珍珠". When both are empty, no text is set.
                if (StringUtil.isNoEmpty(item.zuanshi)) {
                    tvMoney.setText("+" + item.zuanshi + "钻石");
                } else if (StringUtil.isNoEmpty(item.zhenzhu)) {
                    tvMoney.setText("+" + item.zhenzhu + "珍珠");
                }

            } else {
                tvMoney.setText("+" + item.jine);
            }
        } else {
            if (TextUtils.isEmpty(frompage)) {
                tvMoney.setTextColor(Color.parseColor("#FF446B"));
                if (StringUtil.isNoEmpty(item.zuanshi)) {
                    tvMoney.setText("-" + item.zuanshi + "钻石");
                } else if (StringUtil.isNoEmpty(item.zhenzhu)) {
                    tvMoney.setText("-" + item.zhenzhu + "珍珠");
                }
            } else {
                // With frompage set, only the sign is added to jine, so "8.5" shows as "-8.5".
                tvMoney.setText("-" + item.jine);
            }
        }


    }
}
