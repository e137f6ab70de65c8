/*
 * Binds each DataListBean to an item_wdzb row. The type and cate codes become a type label and a
 * rarity label, and days becomes a remaining-time text. state and isSy decide the action button:
 * state 1 gives a grey button and 已过期 text, and any other state gives a main-style button with
 * white text reading 取消装扮 or 装扮.
 */
package com.eldalin.app.mine.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.utils.GlideUtil;

import java.util.List;

public class WdzbAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder>{

    public WdzbAdapter(List<DataListBean> list) {
        super(R.layout.item_wdzb, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        TextView tvClassifyName = helper.getView(R.id.tvClassifyName);
        ImageView ivIcon = helper.getView(com.dorrivik.baselibrary.R.id.ivIcon);
        TextView tvType = helper.getView(R.id.tvType);
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvEndTime = helper.getView(R.id.tvEndTime);
        TextView tvDo = helper.getView(R.id.tvDo);

        // Type 1 is 坐骑, 2 is 头像框 and 3 is 聊天框. A null type skips the switch, and other codes set
        // no text.
        if (item.type != null) {
            switch (item.type) {
                case "1":
                    tvType.setText("坐骑");
                    break;
                case "2":
                    tvType.setText("头像框");
                    break;
                case "3":
                    tvType.setText("聊天框");
                    break;
            }
        }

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

        // This must run before the state check, which overwrites it with 已过期 for state 1.
        // Otherwise, days 5 shows "剩余5天".
        tvEndTime.setText("剩余" + item.days + "天");
        tvName.setText(item.name);
        GlideUtil.setImag(getContext(), item.icon, ivIcon);
        // state, and isSy in the else branch, are compared by calling equals on the field, so both
        // must be non-null. isSy 1 labels the button 取消装扮, and any other value labels it 装扮.
        if (item.state.equals("1")) {
            tvDo.setBackgroundResource(com.dorrivik.baselibrary.R.drawable.bg_rect_f7f8fa_50dp);
            tvDo.setTextColor(Color.parseColor("#333333"));
            tvDo.setText("已过期");
            tvEndTime.setText("已过期");
        } else {
            tvDo.setBackgroundResource(com.dorrivik.baselibrary.R.drawable.selector_btn_round_main);
            tvDo.setTextColor(Color.parseColor("#ffffff"));
            if (item.isSy.equals("1")) {
                tvDo.setText("取消装扮");
            } else {
                tvDo.setText("装扮");
            }
        }
    }
}
