/*
 * Shows each DataListBean as an item_wdgz row with its name, its endTime after the 有效期: label, and
 * its icon loaded through GlideUtil.setImag with the adapter's context.
 */
package com.eldalin.app.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.utils.GlideUtil;

import java.util.List;

public class WdgzAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public WdgzAdapter(List<DataListBean> list) {
        super(R.layout.item_wdgz, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        ImageView ivIcon = helper.getView(com.dorrivik.baselibrary.R.id.ivIcon);
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvEndDate = helper.getView(R.id.tvEndDate);

        tvName.setText(item.name);
        // endTime is appended as it is, so a null endTime shows as "有效期:null".
        tvEndDate.setText("有效期:" + item.endTime);
        GlideUtil.setImag(getContext(), item.icon, ivIcon);
    }
}
