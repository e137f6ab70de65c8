/*
 * Binds DataListBean items to item_type_txk chips, each one TextView whose background follows
 * isSelect and whose label comes from type or title.
 */
package com.eldalin.app.mine.adapter;

import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.utils.StringUtil;

import java.util.List;

public class FeedbackTypeAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public FeedbackTypeAdapter(List<DataListBean> data) {
        super(R.layout.item_type_txk, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {

        TextView tvContent = helper.getView(R.id.tvContent);

        if (item.isSelect) {
            tvContent.setBackgroundResource(R.drawable.bg_selected_type);
        } else {
            // The unselected background comes from the baselibrary drawables, unlike the selected
            // one.
            tvContent.setBackgroundResource(com.dorrivik.baselibrary.R.drawable.bg_rect_f3f3f6_50dp);
        }


        // type is written first, and a non-empty title then overwrites it: type "A" with title "B"
        // shows "B". When both are empty, no text is set here.
        if (StringUtil.isNoEmpty(item.type)) {
            tvContent.setText(item.type);
        }

        if (StringUtil.isNoEmpty(item.title)) {
            tvContent.setText(item.title);
        }

    }

}
