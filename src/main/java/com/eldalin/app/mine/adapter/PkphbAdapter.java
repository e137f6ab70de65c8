/*
 * Binds DataListBean items to item_pkbd ranking rows: avatar, name and a luohou value inside fixed
 * text. The rank number is drawn in onBindViewHolder from the adapter position, because convert
 * receives no position.
 */
package com.eldalin.app.mine.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.utils.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PkphbAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public PkphbAdapter(List<DataListBean> data) {
        super(R.layout.item_pkbd, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {

        CircleImageView ivIcon = helper.getView(com.dorrivik.baselibrary.R.id.ivIcon);

        GlideUtil.setImag(getContext(), item.icon, ivIcon);

        helper.setText(R.id.tvName, item.name);
        // luohou "12" shows as "落后12星".
        helper.setText(R.id.tvLuoHou, "落后" + item.luohou + "星");
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // super runs convert first, and the rank is written afterwards, so it is not overwritten.
        super.onBindViewHolder(holder, position);
        TextView tvIndex = holder.getView(R.id.tvIndex);
        // position is 0-based and the rank 1-based: position 0 shows "1".
        tvIndex.setText((position + 1) + "");
        // Positions 0, 1 and 2 each get their own colour, and position 3 onward gets the fallback.
        // Every branch sets a colour, so a recycled row never keeps a top-three colour.
        switch (position) {
            case 0:
                tvIndex.setTextColor(Color.parseColor("#FF3248"));
                break;

            case 1:
                tvIndex.setTextColor(Color.parseColor("#FF755C"));
                break;

            case 2:
                tvIndex.setTextColor(Color.parseColor("#FFC017"));
                break;

            default:
                tvIndex.setTextColor(Color.parseColor("#969DAF"));
                break;
        }
    }
}
