/*
 * Renders a popularity ranking row with a 1-based rank, a circular avatar, a name, a formatted
 * popularity value and a follow-state label. Live indicators appear only for users whose isLive
 * flag is "1".
 */
package com.eldalin.app.adapter

import com.eldalin.app.R
import com.eldalin.app.bean.CommonDataListBean.CommonBean
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.LiveHotUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LiveRankAdapter(layoutResId: Int) : BaseQuickAdapter<CommonBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: CommonBean) {
        holder.setText(R.id.tvNumIndex, (holder.adapterPosition + 1).toString())
        GlideLoaderHelper.loadCircleUrl(
            context,
            item.icon ?: "",
            holder.itemView.findViewById(R.id.ivUserAvatar)
        )
        holder.setText(R.id.tvName, item.nickName ?: "")
        // A null renqi reaches LiveHotUtils.formatLiveHot as an empty string.
        holder.setText(R.id.tvID, "人气值：${LiveHotUtils.formatLiveHot(item.renqi?:"")}")
        // isGz equal to "1" shows the followed label; anything else, including null, shows the
        // follow label.
        holder.setText(R.id.tvAttentionOrCancel, if (item.isGz == "1") "已关注" else "关注")
        // Any isLive other than "1", null included, removes both live indicators from the layout.
        holder.setGone(R.id.tvConcern,item.isLive!="1")
        holder.setGone(R.id.ivCheckLiving,item.isLive!="1")

    }
}
