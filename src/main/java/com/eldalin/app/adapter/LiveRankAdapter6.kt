/*
 * Fills ranking rows with a circular avatar, a 1-based rank, a name and a formatted count. The
 * constructor's type chooses the count.
 */
package com.eldalin.app.adapter

import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.LiveHotUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LiveRankAdapter6(layoutResId: Int, private val type: String) :
    BaseQuickAdapter<CommonDataListBean.CommonBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: CommonDataListBean.CommonBean) {
        GlideLoaderHelper.loadCircleUrl(context, item.icon ?: "", holder.itemView.findViewById(R.id.ivUserIcon))
        holder.setText(R.id.tvRank, (holder.adapterPosition + 1).toString())
        holder.setText(R.id.tvName, item.name ?: "")
        // Type "1" uses meili and any other type uses zuanshi; a null value becomes "0".
        val value = if (type == "1") item.meili ?: "0" else item.zuanshi ?: "0"
        holder.setText(R.id.tvHotCount, LiveHotUtils.formatLiveHot(value))
    }

}
