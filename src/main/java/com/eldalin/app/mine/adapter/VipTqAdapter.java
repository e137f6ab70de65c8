/*
 * Lists items in item_vip_tq rows and highlights the selected one. Each row is named by its place
 * in the list rather than by any bean field.
 */
package com.eldalin.app.mine.adapter;

import android.widget.LinearLayout;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;

import java.util.List;

public class VipTqAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder>{

    public VipTqAdapter(List<DataListBean> list) {
        super(R.layout.item_vip_tq, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        LinearLayout llItem = helper.getView(R.id.llItem);

        if (item.isSelect) {
            llItem.setBackgroundResource(R.drawable.bg_rect_232b55_5dp);
        } else {
            llItem.setBackgroundResource(0);
        }

        // getItemPosition gives the item's index in the adapter data, so positions 0 to 4 get the
        // five fixed names. A later index, or -1 when the item is absent, sets no name.
        switch (getItemPosition(item)) {
            case 0:
                helper.setText(R.id.tvName, "钻石赠送");
                break;
            case 1:
                helper.setText(R.id.tvName, "专属礼物");
                break;
            case 2:
                helper.setText(R.id.tvName, "聊天框");
                break;
            case 3:
                helper.setText(R.id.tvName, "贵族标识");
                break;
            case 4:
                helper.setText(R.id.tvName, "谁喜欢我");
                break;
        }
    }
}
